package com.cyvotia.inapp

/**
 * Marks analytics events the SDK sends about itself. The in-app manager ignores them, so its own
 * reports never trigger a message.
 */
internal interface CopilotSystemEvent

package com.cyvotia.inapp

/**
 * Session calls the SDK makes on the in-app manager. Copilot forwards its session listener here:
 * a started session calls startSession, an ended one calls endSession.
 */
internal interface InappManagerPrivateApi {
    /**
     * @param sessionId the user's id, or null when the session has none (it is then left out of
     * basic authorization)
     */
    fun startSession(sessionId: String?)

    fun endSession()
}

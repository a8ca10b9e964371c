package com.cyvotia.system.interfaces;

/**
 * Declares no operations yet; the factory returns a live or a no-op instance.
 */
public interface SystemConfigurationAPI {
}

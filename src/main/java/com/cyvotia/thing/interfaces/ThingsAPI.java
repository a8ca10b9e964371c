package com.cyvotia.thing.interfaces;

/**
 * Declares no operations yet; the factory returns a live or a no-op instance.
 */
public interface ThingsAPI {
}

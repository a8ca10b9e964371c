package com.cyvotia.core.facade.interfaces;

/**
 * Public access point; it declares no operations yet.
 */
public interface ThingAccess {
}

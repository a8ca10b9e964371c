package com.cyvotia.docstorage;

/**
 * Document storage API; it declares no operations yet.
 */
public interface DocumentStorageApi {
}

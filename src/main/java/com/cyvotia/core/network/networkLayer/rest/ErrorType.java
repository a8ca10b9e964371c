package com.cyvotia.core.network.networkLayer.rest;

/**
 * An error kind of one SDK request; the constant carries the debug message of its last occurrence.
 */
public interface ErrorType {
    String getDebugMessage();

    ErrorType setDebugMessage(String debugMessage);
}

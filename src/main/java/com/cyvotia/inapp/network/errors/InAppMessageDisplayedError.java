package com.cyvotia.inapp.network.errors;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

public enum InAppMessageDisplayedError implements ErrorType {
    GeneralError, ConnectivityError, RequiresRelogin, MessageIdNotFound;

    private String debugMessage;

    @Override
    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public InAppMessageDisplayedError setDebugMessage(String debugMessage) {
        this.debugMessage = debugMessage;
        return this;
    }
}

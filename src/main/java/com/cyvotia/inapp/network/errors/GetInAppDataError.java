package com.cyvotia.inapp.network.errors;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

public enum GetInAppDataError implements ErrorType {
    GeneralError, ConnectivityError, RequiresRelogin;

    private String debugMessage;

    @Override
    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public GetInAppDataError setDebugMessage(String debugMessage) {
        this.debugMessage = debugMessage;
        return this;
    }
}

package com.cyvotia.raf.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

public enum GetJobStatusError implements ErrorType {
    GeneralError, RequiresRelogin, ConnectivityError;

    private String debugMessage;

    @Override
    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public GetJobStatusError setDebugMessage(String debugMessage) {
        this.debugMessage = debugMessage;
        return this;
    }
}

package com.cyvotia.raf.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

public enum ClaimCreditError implements ErrorType {
    GeneralError, RequiresRelogin, ConnectivityError, ClaimAlreadyInProgress, RewardIdNotFound;

    private String debugMessage;

    @Override
    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public ClaimCreditError setDebugMessage(String debugMessage) {
        this.debugMessage = debugMessage;
        return this;
    }
}

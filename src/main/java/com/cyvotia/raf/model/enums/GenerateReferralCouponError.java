package com.cyvotia.raf.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

public enum GenerateReferralCouponError implements ErrorType {
    GeneralError, RequiresRelogin, ConnectivityError, NoActiveRafProgramFound;

    private String debugMessage;

    @Override
    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public GenerateReferralCouponError setDebugMessage(String debugMessage) {
        this.debugMessage = debugMessage;
        return this;
    }
}

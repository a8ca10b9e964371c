package com.cyvotia.core.facade.impl.manage;

import com.cyvotia.core.facade.interfaces.AppAccess;
import com.cyvotia.core.facade.interfaces.AuthAccess;
import com.cyvotia.core.facade.interfaces.ThingAccess;
import com.cyvotia.core.facade.interfaces.UserAccess;

import unnamed.TokenProviderHolder;

/**
 * Management mode backed by the SDK's own authentication. The access objects are taken from the
 * factory once, at construction.
 */
public abstract class CopilotConnect {

    public final AppAccess appAccess;
    public final ThingAccess thingAccess;
    public final AuthAccess authAccess;
    public final UserAccess userAccess;
    public final TokenProviderHolder transport;

    protected CopilotConnect(ConnectAccessFactory connectAccessFactory) {
        appAccess = connectAccessFactory.getAppAccess();
        thingAccess = connectAccessFactory.getThingAccess();
        authAccess = connectAccessFactory.getAuthAccess();
        userAccess = connectAccessFactory.getUserAccess();
        transport = connectAccessFactory.getTransport();
    }

    public interface ConnectAccessFactory {
        AppAccess getAppAccess();

        ThingAccess getThingAccess();

        AuthAccess getAuthAccess();

        UserAccess getUserAccess();

        TokenProviderHolder getTransport();
    }
}

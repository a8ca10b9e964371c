package com.cyvotia.system.communication.networkLayer.rest;

import okhttp3.OkHttpClient;

import unnamed.htm;
import unnamed.htq;
import unnamed.ExecutorProvider;
import unnamed.HttpClientFactory;

/**
 * Unlike the user and thing handlers, this client gets no auth interceptor or authenticator.
 */
public class SystemConfigServerHandler {
    private final htm retrofit;
    private final Service service;

    interface Service {

    }

    public SystemConfigServerHandler(String systemConfigEndPoint) {
        final OkHttpClient parallelClient = HttpClientFactory.createParallelClient(null, null, null);

        retrofit = new htm.a()
                .a(systemConfigEndPoint)
                .a(parallelClient)
                .a(ExecutorProvider.getInstance().getCallbackExecutor())
                .a(htq.a())
                .a();
        service = retrofit.a(Service.class);
    }
}

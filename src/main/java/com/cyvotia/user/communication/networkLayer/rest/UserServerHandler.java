package com.cyvotia.user.communication.networkLayer.rest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import unnamed.UserResponseTypeAdapter;
import unnamed.UserResponse;
import unnamed.cgh;
import unnamed.cgi;
import unnamed.htm;
import unnamed.htq;
import unnamed.TokenAuthenticator;
import unnamed.AuthInterceptor;
import unnamed.TokenProviderHolder;
import unnamed.ExecutorProvider;
import unnamed.HttpClientFactory;

public class UserServerHandler {
    private final htm retrofit;
    private final Service service;

    interface Service {

    }

    public UserServerHandler(String userEndPoint, TokenProviderHolder providerHolder) {
        final List<Interceptor> interceptors = new ArrayList<>();
        // The interceptor and the authenticator are both built on the same providerHolder, so they
        // use one token source.
        interceptors.add(new AuthInterceptor(providerHolder));
        final OkHttpClient callbackClient = HttpClientFactory.createCallbackClient(
                interceptors, null, new TokenAuthenticator(providerHolder));

        final cgh gson = new cgi()
                .a(UserResponse.class, new UserResponseTypeAdapter())
                .b();

        retrofit = new htm.a()
                .a(userEndPoint)
                .a(callbackClient)
                .a(ExecutorProvider.getInstance().getCallbackExecutor())
                .a(htq.a(gson))
                .a();
        service = retrofit.a(Service.class);
    }
}

/*
 * Builds an authenticated Retrofit client for the user endpoint. AuthInterceptor sits on every
 * request and TokenAuthenticator answers auth challenges; both draw on the same token provider
 * holder. Gson is customized with an adapter for UserResponse, and results go to the shared
 * callback executor. Service declares no methods, so the proxy offers no requests.
 */
package com.cyvotia.user.communication.networkLayer.rest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import unnamed.UserResponseTypeAdapter;
import unnamed.UserResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.TokenAuthenticator;
import unnamed.AuthInterceptor;
import unnamed.TokenProviderHolder;
import unnamed.ExecutorProvider;
import unnamed.HttpClientFactory;

public class UserServerHandler {
    private final Retrofit retrofit;
    private final Service service;

    interface Service {

    }

    public UserServerHandler(String userEndPoint, TokenProviderHolder providerHolder) {
        final List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new AuthInterceptor(providerHolder));
        // The null argument leaves that client option unset; only the interceptor list and the
        // authenticator are supplied.
        final OkHttpClient callbackClient = HttpClientFactory.createCallbackClient(
                interceptors, null, new TokenAuthenticator(providerHolder));

        // UserResponse bodies are decoded by UserResponseTypeAdapter, not by Gson's reflective
        // default.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(UserResponse.class, new UserResponseTypeAdapter())
                .create();

        retrofit = new Retrofit.Builder()
                .baseUrl(userEndPoint)
                .client(callbackClient)
                .callbackExecutor(ExecutorProvider.getInstance().getCallbackExecutor())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        service = retrofit.create(Service.class);
    }
}

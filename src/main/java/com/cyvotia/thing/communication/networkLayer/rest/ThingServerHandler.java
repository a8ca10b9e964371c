/*
 * Builds an authenticated Retrofit client for the thing endpoint. Each request passes through
 * AuthInterceptor, and TokenAuthenticator handles auth challenges; both share one token provider
 * holder. JSON uses a Gson instance with a custom adapter for ThingResponse, and results go to the
 * shared callback executor. Service declares no methods, so no requests are exposed yet.
 */
package com.cyvotia.thing.communication.networkLayer.rest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import unnamed.ThingResponseTypeAdapter;
import unnamed.ThingResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.TokenAuthenticator;
import unnamed.AuthInterceptor;
import unnamed.TokenProviderHolder;
import unnamed.ExecutorProvider;
import unnamed.HttpClientFactory;

public class ThingServerHandler {
    private final Retrofit retrofit;
    private final Service service;

    interface Service {

    }

    public ThingServerHandler(String thingEndPoint, TokenProviderHolder providerHolder) {
        final List<Interceptor> interceptors = new ArrayList<>();
        // The interceptor is added before the client is built, so it applies to every request the
        // client sends.
        interceptors.add(new AuthInterceptor(providerHolder));

        final OkHttpClient callbackClient = HttpClientFactory.createCallbackClient(
                interceptors, null, new TokenAuthenticator(providerHolder));
        // Registers ThingResponseTypeAdapter so ThingResponse bodies are decoded by it, not by
        // Gson's reflective default.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(ThingResponse.class, new ThingResponseTypeAdapter())
                .create();

        // Without GsonConverterFactory.create(gson), the custom ThingResponse adapter would not be
        // used.
        retrofit = new Retrofit.Builder()
                .baseUrl(thingEndPoint)
                .client(callbackClient)
                .callbackExecutor(ExecutorProvider.getInstance().getCallbackExecutor())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        service = retrofit.create(Service.class);
    }
}

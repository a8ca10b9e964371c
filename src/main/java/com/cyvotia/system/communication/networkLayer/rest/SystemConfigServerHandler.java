/*
 * Builds a Retrofit client for the system-config endpoint on a parallel OkHttp client with no
 * interceptors or authenticator. Results go to the shared callback executor and JSON is decoded
 * with default Gson. Service declares no methods, so the created proxy makes no requests.
 */
package com.cyvotia.system.communication.networkLayer.rest;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.ExecutorProvider;
import unnamed.HttpClientFactory;

public class SystemConfigServerHandler {
    private final Retrofit retrofit;
    private final Service service;

    interface Service {

    }

    public SystemConfigServerHandler(String systemConfigEndPoint) {
        final OkHttpClient parallelClient = HttpClientFactory.createParallelClient(null, null, null);

        // Retrofit's builder throws IllegalArgumentException if the endpoint string is not a valid
        // HTTP URL or its path does not end in "/".
        retrofit = new Retrofit.Builder()
                .baseUrl(systemConfigEndPoint)
                .client(parallelClient)
                .callbackExecutor(ExecutorProvider.getInstance().getCallbackExecutor())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(Service.class);
    }
}

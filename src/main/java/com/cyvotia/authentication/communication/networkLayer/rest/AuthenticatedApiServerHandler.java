/*
 * Builds a Retrofit client for authenticated calls to the given endpoint. The same
 * TokenProviderHolder feeds both an AuthInterceptor and a TokenAuthenticator on the OkHttp client.
 * Callbacks run on the shared callback executor, and JSON is converted with Gson.
 */
package com.cyvotia.authentication.communication.networkLayer.rest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import unnamed.AuthInterceptor;
import unnamed.ExecutorProvider;
import unnamed.HttpClientFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;
import unnamed.TokenAuthenticator;
import unnamed.TokenProviderHolder;

public class AuthenticatedApiServerHandler {

	private Retrofit retrofit = null;
	private APIService apiService;

	public AuthenticatedApiServerHandler(String serverEndPoint, TokenProviderHolder tokenProviderHolder) {

        List<Interceptor> interceptors = new ArrayList<>();
        // The interceptor list holds only this auth interceptor; the authenticator is passed
        // separately as the third factory argument.
        interceptors.add(new AuthInterceptor(tokenProviderHolder));
        OkHttpClient httpClient = HttpClientFactory.createCallbackClient(interceptors, null, new TokenAuthenticator(tokenProviderHolder));

        retrofit = new Retrofit.Builder()
                .baseUrl(serverEndPoint)
                .client(httpClient)
                .callbackExecutor(ExecutorProvider.getInstance().getCallbackExecutor())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
		apiService = retrofit.create(APIService.class);

	}

	/**
	 * Declares no endpoints, so the created apiService exposes no calls.
	 */
	interface APIService {
	}
}

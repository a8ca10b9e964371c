/*
 * Calls the authentication server's token refresh endpoint through Retrofit and maps the HTTP
 * outcome to a token or to an exception. The OkHttp client here gets no interceptors and no
 * authenticator. refreshToken runs the request synchronously on the calling thread, returns the
 * body only when both tokens are present, and distinguishes 401 and 403 from every other failure.
 */
package com.cyvotia.authentication.communication.networkLayer.rest;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

import unnamed.AuthenticationException;
import unnamed.ExecutorProvider;
import unnamed.GeneralErrorException;
import unnamed.HttpClientFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.RefreshTokenRequest;
import retrofit2.Retrofit;
import retrofit2.Response;
import unnamed.TokenResponse;

public class AuthenticationServerHandler {

	private final Retrofit retrofit;
    private final AuthenticationService authenticationService;

	public AuthenticationServerHandler(String serverEndPoint) {

        // All three factory arguments are null, so requests carry no interceptor or authenticator.
        OkHttpClient httpClient = HttpClientFactory.createCallbackClient(null, null, null);

        retrofit = new Retrofit.Builder()
                .baseUrl(serverEndPoint)
                .client(httpClient)
                .callbackExecutor(ExecutorProvider.getInstance().getCallbackExecutor())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

		authenticationService = retrofit.create(AuthenticationService.class);
	}

	/**
	 * Uses the refresh token to issue a new access token.
	 *
	 * @param refreshTokenRequest request carrying the refresh token
	 * @return the response holding the new tokens
	 * @throws AuthenticationException when the session expired or the user is marked for deletion
	 * @throws GeneralErrorException on any other failure
	 * @throws IOException on network errors
	 */
	public TokenResponse refreshToken(RefreshTokenRequest refreshTokenRequest) throws AuthenticationException,
            GeneralErrorException, IOException {
		// execute() blocks the calling thread until the response arrives; network failures surface
		// as IOException.
		Response<TokenResponse> response = authenticationService.refreshToken(refreshTokenRequest).execute();
		int error = response.code();

		if (response.isSuccessful()) {
            TokenResponse tokenResponse = response.body();
			// A 2xx response still fails when the body is missing or either token is null or
			// empty, since TextUtils.isEmpty covers both cases.
			if (tokenResponse == null || TextUtils.isEmpty(tokenResponse.getAccessToken()) || TextUtils.isEmpty(tokenResponse.getRefreshToken())) {
				throw new GeneralErrorException("General error when refreshing token. Unable to retrieve token from response");
			}
			return tokenResponse;
		} else if (error == 401) {
			// Both 401 and 403 raise AuthenticationException, differing only in message.
			throw new AuthenticationException("Session with server expired - requires relogin");
		} else if (error == 403) {
            throw new AuthenticationException("User is marked for deletion - requires relogin");
        } else {
			// Any other status, such as 500, ends here with the message "Error code = 500".
			throw new GeneralErrorException("General error when refreshing token. Error code = " + error);
		}
	}

    interface AuthenticationService {

        /**
         * The leading slash makes Retrofit resolve this path against the host root of baseUrl,
         * ignoring any path in the base URL.
         */
        @PUT(value = "/v4/auth/refresh")
        Call<TokenResponse> refreshToken(@Body RefreshTokenRequest refreshTokenRequest);
    }
}

/*
 * Wraps the raf HTTP endpoints in an asynchronous Java API. The constructor builds one OkHttp
 * client that adds auth through an interceptor and a token authenticator sharing the same token
 * provider holder. It then builds a Retrofit instance with Gson conversion and a shared callback
 * executor, and creates the Service proxy from it. Each public method enqueues one Service call
 * and hands the caller's callback to an adapter together with the Retrofit instance.
 */
package com.cyvotia.raf.communication.networkLayer;

import com.cyvotia.core.network.networkLayer.rest.ApiCallback;
import com.cyvotia.core.network.networkLayer.rest.ApiWithHeadersCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import unnamed.ApiCallbackAdapter;
import unnamed.ApiErrorBody;
import unnamed.ApiWithHeadersCallbackAdapter;
import unnamed.AuthInterceptor;
import unnamed.ClaimCreditRequest;
import unnamed.ExecutorProvider;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.HttpClientFactory;
import unnamed.JobStatusResponse;
import unnamed.RafResponse;
import unnamed.RafJobResponse;
import retrofit2.Retrofit;
import unnamed.TokenAuthenticator;
import unnamed.TokenProviderHolder;

public class RafServerHandler {

    private final Retrofit retrofit;
    private final Service service;

    public RafServerHandler(String baseUrl, TokenProviderHolder tokenProviderHolder) {
        List<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.add(new AuthInterceptor(tokenProviderHolder));
        OkHttpClient httpClient = HttpClientFactory.createCallbackClient(interceptorList, null,
                new TokenAuthenticator(tokenProviderHolder));

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .callbackExecutor(ExecutorProvider.getInstance().getCallbackExecutor())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(Service.class);
    }

    public void fetchReferrer(final ApiCallback<RafResponse, ApiErrorBody> apiCallback) {
        // The trailing {} creates an anonymous subclass, whose class signature keeps the generic
        // type arguments so they can be read at runtime.
        service.fetchReferrer().enqueue(new ApiCallbackAdapter<RafResponse, ApiErrorBody>(apiCallback, retrofit) {});
    }

    public void generateCoupon(final ApiCallback<RafJobResponse, ApiErrorBody> apiCallback) {
        service.generateCoupon().enqueue(new ApiCallbackAdapter<RafJobResponse, ApiErrorBody>(apiCallback, retrofit) {});
    }

    public void claimReward(ClaimCreditRequest request, final ApiCallback<RafJobResponse, ApiErrorBody> apiCallback) {
        service.claimReward(request).enqueue(new ApiCallbackAdapter<RafJobResponse, ApiErrorBody>(apiCallback, retrofit) {});
    }

    public void fetchJob(String jobId, final ApiWithHeadersCallback<JobStatusResponse, ApiErrorBody> apiCallback) {
        service.fetchJob(jobId).enqueue(new ApiWithHeadersCallbackAdapter<JobStatusResponse, ApiErrorBody>(apiCallback, retrofit) {});
    }

    /**
     * Retrofit implements this interface at runtime. The leading slash makes each path absolute,
     * so it resolves against the host of baseUrl and replaces any path that baseUrl has.
     */
    interface Service{

        @GET("/v4/raf/referrers/me")
        Call<RafResponse> fetchReferrer();

        /**
         * Retrofit substitutes jobId, URL-encoded, into this path segment.
         */
        @GET("/v4/raf/jobs/{jobId}")
        Call<JobStatusResponse> fetchJob(@Path("jobId") String jobId);

        @POST("/v4/raf/referrers/me/rewards/claim")
        Call<RafJobResponse> claimReward(@Body ClaimCreditRequest request);

        @POST("/v4/raf/referrers/me/coupons")
        Call<RafJobResponse> generateCoupon();
    }
}

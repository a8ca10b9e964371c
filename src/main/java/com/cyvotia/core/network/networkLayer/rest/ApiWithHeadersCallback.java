package com.cyvotia.core.network.networkLayer.rest;

import okhttp3.Headers;
import unnamed.ApiError;

public interface ApiWithHeadersCallback<T, S> {
    void onSuccess(T result, Headers headers);

    /** headers is null when the request failed before a response arrived. */
    void onFailure(ApiError<S> error, Headers headers);
}

package com.cyvotia.core.network.networkLayer.rest;

import unnamed.ApiError;

public interface ApiCallback<T, S> {
    void onSuccess(T result);

    void onFailure(ApiError<S> error);
}

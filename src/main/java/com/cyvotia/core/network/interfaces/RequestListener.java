package com.cyvotia.core.network.interfaces;

public interface RequestListener<T, E> {
    void onSuccess(T result);

    void onError(E error);
}

package com.cyvotia.core.facade.interfaces;

import com.cyvotia.core.network.interfaces.RequestListener;

/**
 * A prepared request. Each execute call sends it once and reports the outcome to the listener.
 *
 * @param <T> the result type
 * @param <E> the error type
 */
public interface Executable<T, E> {

    void execute(RequestListener<T, E> listener);
}

package com.cyvotia.core.facade.interfaces;

/**
 * Prepares a request; nothing is sent until the executable it gives is executed.
 *
 * @param <T> the result type
 * @param <E> the error type
 */
public interface RequestBuilder<T, E> {

    Executable<T, E> toExecutable();
}

/*
 * Delivers an asynchronous result: a typed model on success, or an untyped error object.
 */
package com.valletra.rentaoventa.data.remote;

public interface APICallback<T> {
    void onSuccess(T model);
    void onError(Object errorMessage);
}

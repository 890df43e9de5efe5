/*
 * Callback pair for asynchronous results: success gets a typed response, error gets an untyped
 * object.
 */
package com.valletra.rentaoventa.service;

public interface APICallback<T> {
    void onSuccess(T response);
    void onError(Object response);
}

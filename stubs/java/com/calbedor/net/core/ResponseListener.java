package com.calbedor.net.core;

import com.calbedor.net.error.AHError;

/**
 * Stand-in for the host app's net library: the callback of a servant's request, always answered
 * on the main thread.
 */
public abstract class ResponseListener<T> {

    /** Called on the main thread when the request is sent. */
    public void onStart(Object tag) {
    }

    /** Called on the main thread when the request is canceled before it was answered. */
    public void onCancel(Object tag) {
    }

    public void onReceiveData(T data, EDataFrom dataFrom, Object tag) {
    }

    public void onFailure(AHError error, Object tag) {
    }
}

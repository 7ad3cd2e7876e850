package com.calbedor.mainlib.common.net;

import com.calbedor.net.core.AHBaseServant;

/**
 * Stand-in for the host app's mainlib: the base of this plug-in's servants, over the net
 * stand-in {@link AHBaseServant} (real HTTP, parse through the servant, answers on the main thread).
 */
public class BaseServant<T> extends AHBaseServant<T> {

    /** How a failed request is retried; null: the net layer's own way. */
    public com.calbedor.net.antihijack.interceptor.RetryInterceptor getRetryInterceptor() {
        return null;
    }
}

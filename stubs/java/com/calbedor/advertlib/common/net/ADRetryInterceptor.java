package com.calbedor.advertlib.common.net;

import com.calbedor.net.antihijack.interceptor.RetryInterceptor;

/**
 * Stand-in for the ad library's retry rule of ad requests; the net stand-in does not retry.
 */
public class ADRetryInterceptor extends RetryInterceptor {
}

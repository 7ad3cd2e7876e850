package com.calbedor.net.antihijack.interceptor;

/**
 * Stand-in for the host app's net library: how a failed request is retried; the net stand-in
 * does not retry (written from this plug-in's callers).
 */
public class RetryInterceptor {
}

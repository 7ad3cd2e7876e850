package com.calbedor.mainlib.common.net;

/**
 * Stand-in for the host app's mainlib: a server answer that could not be used, with its code.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

package com.calbedor.net.error;

/**
 * Stand-in for the host app's net library: a failed request, with the server's returncode (or a
 * negative code for a network or parse fault) and its message.
 */
public class AHError {
    public static final int NETWORK_ERROR = -1;
    public static final int PARSE_ERROR = -2;

    public int errorcode;
    public String errorMsg;

    public AHError() {
    }

    public AHError(int errorcode, String errorMsg) {
        this.errorcode = errorcode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "AHError{" + errorcode + ", " + errorMsg + "}";
    }
}

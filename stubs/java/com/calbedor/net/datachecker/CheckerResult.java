package com.calbedor.net.datachecker;

/**
 * Stand-in for the host app's net library: the verdict of an {@link IDataChecker} on a body.
 */
public class CheckerResult {
    public boolean isSuccess;
    public int returnCode;
    public String message;

    public CheckerResult(boolean isSuccess, int returnCode, String message) {
        this.isSuccess = isSuccess;
        this.returnCode = returnCode;
        this.message = message;
    }
}

package com.calbedor.mainlib.common.bean;

/**
 * Stand-in for the host app's common answer bean: the return code and message of a server answer
 * (written from this plug-in's callers).
 */
public class CommonResultEntity {
    private int returnCode;
    private String message;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

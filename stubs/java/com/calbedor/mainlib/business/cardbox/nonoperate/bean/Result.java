package com.calbedor.mainlib.business.cardbox.nonoperate.bean;

/**
 * Stand-in for the host app's common reply holder: returncode, message and the parsed result,
 * filled in by the servants that use it.
 */
public class Result<T> {
    public int returncode;
    public String message;
    public T result;

    public T getResult() {
        return result;
    }
}

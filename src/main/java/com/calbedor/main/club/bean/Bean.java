/*
 * Response wrapper that exposes only getters; fields absent from the JSON stay 0 or null.
 */
package com.calbedor.main.club.bean;

/**
 * 接口通用返回体：returncode、message 和 result，由 Gson 按字段名解析。
 */
public class Bean<T> {

    private int returncode;
    private String message;
    private T result;

    public int getReturncode() {
        return returncode;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}

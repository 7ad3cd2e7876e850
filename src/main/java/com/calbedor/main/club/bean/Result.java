/*
 * Generic response envelope: returncode and message describe the outcome, and result carries a
 * payload of any type T, which can be read directly or through getResult.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 接口返回的通用结果：returncode、message 和 result。
 * Servants fill the public fields from the response JSON, and ClubTopicSyncTransmitServant
 * parses the whole body with Gson, so the field names are the JSON names.
 * Written from this plug-in's callers.
 */
public class Result<T> implements Serializable {

    /**
     * 0 表示成功
     */
    public int returncode;

    public String message;

    /**
     * 返回的数据，例如上传后的图片地址、新帖子id
     */
    public T result;

    public T getResult() {
        return result;
    }
}

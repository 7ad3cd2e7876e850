/*
 * Exposes only the draft count, as a String that callers must parse.
 */
package com.calbedor.main.club.bean.publish;

/**
 * 个人中心消息数，这里只用草稿数。
 */
public class QueryMessageBean {

    private String draftCount;

    public String getDraftCount() {
        return draftCount;
    }
}

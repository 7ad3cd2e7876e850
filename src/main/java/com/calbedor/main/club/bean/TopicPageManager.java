/*
 * Holds one moderator action for a topic page as a name and the address it opens, with no logic of
 * its own.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 帖子页版主的一项管理操作：操作名称和打开的操作页地址
 */
public class TopicPageManager implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    // 操作名称，如"删除"、"设置精华"
    private String opName;
    // 操作页地址
    private String opValue;

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public String getOpValue() {
        return opValue;
    }

    public void setOpValue(String opValue) {
        this.opValue = opValue;
    }
}

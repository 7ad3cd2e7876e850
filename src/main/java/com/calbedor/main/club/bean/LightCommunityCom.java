/*
 * Holds one comment: a numeric id, the commenter's name and the text. It implements Serializable
 * without an explicit version id, so the JVM derives one from the class shape, and changing the
 * fields changes that id.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 轻社区评论（comlist 的一项）
 */
public class LightCommunityCom implements Serializable {

    private int id;
    private String name;
    private String comment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}

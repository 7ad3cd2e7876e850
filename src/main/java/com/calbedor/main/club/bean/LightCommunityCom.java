package com.calbedor.main.club.bean;

/**
 * 轻社区评论（comlist 的一项）
 */
public class LightCommunityCom {

    private int id;
    private String name;
    private String comment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
import java.io.Serializable;

/**
 * 轻社区图片下的一条评论：评论者、内容和编号。
 */
public class LightCommunityCom implements Serializable {
    private String comment;
    private String name;
    private int id;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}

/*
 * A write-only carrier for one favourite change to be uploaded: it has setters and no getters.
 */
package com.calbedor.main.club.bean;

/**
 * 同步收藏时上传的一条变更：id 收藏内容id，action 0添加 1删除，time 操作时间。
 * Written from this plug-in's callers.
 */
public class FavoriteUpParamEntity {
    private int id;
    private int action;
    private String time;
    /**
     * Marked transient, so serializers that honour the modifier leave it out of the uploaded form.
     */
    private transient int iissync;// 本地同步状态，不上传

    public void setId(int id) {
        this.id = id;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setIissync(int iissync) {
        this.iissync = iissync;
    }
}

package com.calbedor.mainlib.business.club.bean;

import java.util.ArrayList;

/**
 * Stand-in for the host app's mainlib reply-draft bean: the text, the chosen pictures (as a list
 * and as the stored JSON text) and the upload flag of a reply being written (written from this
 * plug-in's callers).
 */
public class ReplyCacheEntity {
    private String replyContent;
    private ArrayList<String> selImgList = new ArrayList<String>();
    private String selimg;
    private boolean uploading;

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public ArrayList<String> getSelImgList() {
        return selImgList;
    }

    public void setSelImgList(ArrayList<String> selImgList) {
        this.selImgList = selImgList;
    }

    public String getSelimg() {
        return selimg;
    }

    public void setSelimg(String selimg) {
        this.selimg = selimg;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}

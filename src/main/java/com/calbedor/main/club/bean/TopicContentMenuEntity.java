/*
 * One entry in a thread's table of contents: its text, the id of the card it jumps to, and a
 * selected flag that starts as false. All three are read and written directly.
 */
package com.calbedor.main.club.bean;

/**
 * 帖子目录中的一项：标题和对应卡片的位置（卡片 id）
 */
public class TopicContentMenuEntity {
    private String content;
    private int position;
    // 目录弹窗中当前阅读位置所在的一项
    private boolean selected;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

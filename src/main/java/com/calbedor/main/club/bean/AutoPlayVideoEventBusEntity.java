/*
 * Event carrying a page index through a setter and getter; it is 0 when unset.
 */
package com.calbedor.main.club.bean;

/**
 * 事件：切换到第 position 页，该页列表可自动播放视频。
 */
public class AutoPlayVideoEventBusEntity {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

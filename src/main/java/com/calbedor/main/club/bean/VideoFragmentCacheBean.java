/*
 * Gathers one snapshot of list state into a single mutable object: a saved-state flag, three int
 * positions, a banner list, a head topic bean and a list of VideoFragmentBean. It offers accessors
 * and a toString. Nothing here fills, restores or checks the snapshot, and the lists are held by
 * reference, so later changes to them show through this object.
 */
package com.calbedor.main.club.bean;

import java.util.List;

public class VideoFragmentCacheBean {
    /**
     * Named with an is prefix, so its accessors are isSaveState() and setSaveState(boolean). The
     * setter's parameter name differs from the field, so the assignment needs no this qualifier.
     */
    private boolean isSaveState;
    private int leaveClubPosition;
    private int leaveClubOffset;
    private int leaveBannerPosition;
    private List<VideoFragmentHeadBannerBean> bannerList;
    private VideoFramentHeadTopicBean headTopicBean;
    private List<VideoFragmentBean> videoList;

    public boolean isSaveState() {
        return isSaveState;
    }

    public void setSaveState(boolean saveState) {
        isSaveState = saveState;
    }

    public int getLeaveClubPosition() {
        return leaveClubPosition;
    }

    public void setLeaveClubPosition(int leaveClubPosition) {
        this.leaveClubPosition = leaveClubPosition;
    }

    public int getLeaveClubOffset() {
        return leaveClubOffset;
    }

    public void setLeaveClubOffset(int leaveClubOffset) {
        this.leaveClubOffset = leaveClubOffset;
    }

    public int getLeaveBannerPosition() {
        return leaveBannerPosition;
    }

    public void setLeaveBannerPosition(int leaveBannerPosition) {
        this.leaveBannerPosition = leaveBannerPosition;
    }

    public List<VideoFragmentHeadBannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<VideoFragmentHeadBannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public VideoFramentHeadTopicBean getHeadTopicBean() {
        return headTopicBean;
    }

    public void setHeadTopicBean(VideoFramentHeadTopicBean headTopicBean) {
        this.headTopicBean = headTopicBean;
    }

    public List<VideoFragmentBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoFragmentBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * Prints the lists through their own toString. VideoFragmentBean declares no toString, so each
     * video entry appears as its class name and hash code.
     */
    @Override
    public String toString() {
        return "VideoFragmentCacheBean{" +
                "isSaveState=" + isSaveState +
                ", leaveClubPosition=" + leaveClubPosition +
                ", leaveClubOffset=" + leaveClubOffset +
                ", leaveBannerPosition=" + leaveBannerPosition +
                ", bannerList=" + bannerList +
                ", headTopicBean=" + headTopicBean +
                ", videoList=" + videoList +
                '}';
    }
}

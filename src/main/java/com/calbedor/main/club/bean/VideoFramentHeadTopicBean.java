/*
 * Holds the moreschema string and two lists, one of VideoFragmentHeadRecyBean and one of
 * HotClubBean, with plain accessors.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so one is computed from the class shape and changes when fields
 * change. Serializing also needs both list element types to be serializable.
 */
public class VideoFramentHeadTopicBean implements Serializable{
    private String moreschema;
    private List<VideoFragmentHeadRecyBean> list;
    private List<HotClubBean> hotclublist;

    public String getMoreschema() {
        return moreschema;
    }

    public void setMoreschema(String moreschema) {
        this.moreschema = moreschema;
    }

    public List<VideoFragmentHeadRecyBean> getList() {
        return list;
    }

    public void setList(List<VideoFragmentHeadRecyBean> list) {
        this.list = list;
    }

    public List<HotClubBean> getHotclublist() {
        return hotclublist;
    }

    public void setHotclublist(List<HotClubBean> hotclublist) {
        this.hotclublist = hotclublist;
    }
}

/*
 * Carries an authorization value together with two favorite lists, one for posts and one for
 * topics, each made of FavoriteUpParamEntity items.
 */
package com.calbedor.main.club.bean;

import java.util.ArrayList;

public class PushClubEntity {
    private String authorization;    //!< 凭证
    /**
     * Stored and returned by reference, so changes a caller makes to the list after setBbslist
     * show up here too.
     */
    private ArrayList<FavoriteUpParamEntity> bbslist;//!< 帖子 的收藏列表
    private ArrayList<FavoriteUpParamEntity> topiclist;//!< 话题 的收藏列表

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public ArrayList<FavoriteUpParamEntity> getBbslist() {
        return bbslist;
    }

    public void setBbslist(ArrayList<FavoriteUpParamEntity> bbslist) {
        this.bbslist = bbslist;
    }

    public ArrayList<FavoriteUpParamEntity> getTopiclist() {
        return topiclist;
    }

    public void setTopiclist(ArrayList<FavoriteUpParamEntity> topiclist) {
        this.topiclist = topiclist;
    }
}

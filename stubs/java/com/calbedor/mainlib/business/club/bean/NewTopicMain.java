package com.calbedor.mainlib.business.club.bean;

/**
 * Stand-in for the host app's topic head: id (0 for a new topic), author, club, title.
 */
public class NewTopicMain {
    private int topicid;
    private int memberid;
    private int bbsid;
    private String bbs;
    private String title;
    private int informfriends;
    private String clientip;
    private String autohomeua;

    public int getTopicid() {
        return topicid;
    }

    public void setTopicid(int topicid) {
        this.topicid = topicid;
    }

    public int getMemberid() {
        return memberid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public int getBbsid() {
        return bbsid;
    }

    public void setBbsid(int bbsid) {
        this.bbsid = bbsid;
    }

    public String getBbs() {
        return bbs;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getInformfriends() {
        return informfriends;
    }

    public void setInformfriends(int informfriends) {
        this.informfriends = informfriends;
    }

    public void setClientip(String clientip) {
        this.clientip = clientip;
    }

    public void setAutohomeua(String autohomeua) {
        this.autohomeua = autohomeua;
    }
}

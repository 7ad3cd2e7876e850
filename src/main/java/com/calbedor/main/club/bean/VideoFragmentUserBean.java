/*
 * Holds one active member's name, avatar address and sex for display.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 车友会活跃用户（视频页头部热门车友会里的头像）。Filled by VideoFragmentHotTopicServant from the
 * "userlist" items of "activenum" (username, headimg, sex). Serializable because ActivenumBean
 * holds a list of these.
 */
public class VideoFragmentUserBean implements Serializable {
    /**
     * No serialVersionUID is declared, so field changes break loading of older serialized copies.
     */
    private String userName;
    /**
     * 头像url（JSON key "headimg"）
     */
    private String heading;
    /**
     * An int code that is 0 until set; the class gives no mapping of its values.
     */
    private int sex;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}

/*
 * Serializable holder for a count kept as text and the list of users that goes with it, both as
 * plain get/set fields.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;
import java.util.List;

public class ActivenumBean implements Serializable {
    private String num;
    private List<VideoFragmentUserBean> userList;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<VideoFragmentUserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<VideoFragmentUserBean> userList) {
        this.userList = userList;
    }
}

package com.calbedor.main.club.bean;

/**
 * 一分钟发帖用户（有权限的用户id、名称和角色）。
 */
public class OneMinUserEntity {
    private int role;
    private int userId;
    private String userName;

    public void setRole(int role) {
        this.role = role;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

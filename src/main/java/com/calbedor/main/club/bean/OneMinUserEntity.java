/*
 * Plain holder for one user entry: a numeric role, a numeric user id and a user name, each read
 * and written through its own getter and setter with no checks or defaults.
 */
package com.calbedor.main.club.bean;

/**
 * 可发一分钟视频的用户
 */
public class OneMinUserEntity {

    private int role;
    private int userId;
    private String userName;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

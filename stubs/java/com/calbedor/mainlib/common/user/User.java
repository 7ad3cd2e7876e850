package com.calbedor.mainlib.common.user;

/**
 * Stand-in for the host app's sign-in: the signed-in user.
 */
public class User {
    private int userId;
    private String userName;
    private String userToken;
    private String userPicUrl;
    private int initName;
    private boolean vUser;

    public User(int userId, String userName, String userToken) {
        this.userId = userId;
        this.userName = userName;
        this.userToken = userToken;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserPicUrl() {
        return userPicUrl;
    }

    /** 0 when the user has set a user name. */
    public int getInitName() {
        return initName;
    }

    public boolean getVUser() {
        return vUser;
    }
}

package com.calbedor.mainlib.common.user;

import android.text.TextUtils;

/**
 * Stand-in for the host app's sign-in service, which this plug-in cannot reach. Nobody is signed
 * in unless the system property {@code club.user} ("id,name,token", or "id,name,token,phone" for
 * a user whose phone is bound) is set, or a test calls {@link #setUser(User)}. Asking the user to
 * sign in again or to bind a phone is only recorded.
 */
public class UserHelper {
    private static User sUser;
    private static boolean sPhoneAuth;
    /** How often the host was asked to show the sign-in again / the phone binding. */
    public static int sReloginRequests;
    public static int sBindPhoneRequests;

    public static void setUser(User user) {
        sUser = user;
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    public static User getUser() {
        if (sUser == null) {
            String setting = System.getProperty("club.user");
            if (!TextUtils.isEmpty(setting)) {
                String[] p = setting.split(",");
                sUser = new User(Integer.parseInt(p[0].trim()), p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : "");
                sPhoneAuth = p.length > 3 && "phone".equals(p[3].trim());
            }
        }
        return sUser;
    }

    public static boolean getPhoneAuth() {
        getUser();
        return sPhoneAuth;
    }

    public static void setPhoneAuth(boolean phoneAuth) {
        sPhoneAuth = phoneAuth;
    }

    public static void showRelogin() {
        sReloginRequests++;
    }

    public static void invokeBindPhone() {
        sBindPhoneRequests++;
    }
}

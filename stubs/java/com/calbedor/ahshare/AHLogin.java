package com.calbedor.ahshare;

import android.content.Intent;

/**
 * Stand-in for the host app's third-party sign-in (WeChat, QQ, ...), which cannot be reached
 * here: its activity results are taken and dropped. Nobody is signed in through it; a user is
 * signed in only through UserHelper's setting or a test's own call.
 */
public class AHLogin {
    private static final AHLogin INSTANCE = new AHLogin();

    public static AHLogin instance() {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

package com.calbedor.ahshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's share SDK, which would hand the share to WeChat, QQ, Weibo, ...:
 * here no service is contacted. Each share is recorded in {@link #REQUESTS} and the callback is
 * told that it started; no result ever comes back, so it never completes.
 */
public class AHBaseShare {
    /** The shares asked for, oldest first. */
    public static final List<Request> REQUESTS = new ArrayList<Request>();

    public static class Request {
        public final AHBaseShareDrawer.SharePlatform platform;
        public final ShareInfoBean info;

        Request(AHBaseShareDrawer.SharePlatform platform, ShareInfoBean info) {
            this.platform = platform;
            this.info = info;
        }
    }

    protected final Context mContext;
    private AHBaseShareDrawer.ShareCallback mCallback;

    public AHBaseShare(Context context) {
        mContext = context;
    }

    public void setShareCallback(AHBaseShareDrawer.ShareCallback callback) {
        mCallback = callback;
    }

    public void shareToWechatFriends(ShareInfoBean info) {
        share(AHBaseShareDrawer.SharePlatform.Wechatfriends, info);
    }

    public void shareToCarFriend(ShareInfoBean info) {
        share(AHBaseShareDrawer.SharePlatform.CarFriend, info);
    }

    void share(AHBaseShareDrawer.SharePlatform platform, ShareInfoBean info) {
        synchronized (REQUESTS) {
            REQUESTS.add(new Request(platform, info));
        }
        if (mCallback != null) {
            mCallback.onStart(platform);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume() {
    }
}

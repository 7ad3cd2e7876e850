package com.calbedor.mainlib.business.third.login.IF;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the host app's listener of a UMeng share: told its end (written from this
 * plug-in's callers).
 */
public interface UMengListener {
    void onComplete(Bundle bundle, SHARE_MEDIA media);

    void onError(int request, int status, SHARE_MEDIA media);

    void onCancel(SHARE_MEDIA media);
}

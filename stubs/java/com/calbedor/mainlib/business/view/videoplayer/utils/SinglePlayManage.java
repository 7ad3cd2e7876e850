package com.calbedor.mainlib.business.view.videoplayer.utils;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/**
 * Stand-in for the host app's video player: keeps the one player that may play in a list; a
 * different player taking its place resets the one before.
 */
public class SinglePlayManage {
    private static SinglePlayManage sInstance;

    private AHVideoBizView mAHVideoBizView;

    public static synchronized SinglePlayManage getInstance() {
        if (sInstance == null) {
            sInstance = new SinglePlayManage();
        }
        return sInstance;
    }

    public void singlePlay(AHVideoBizView ahVideoBizView, int position) {
        if (mAHVideoBizView != null && mAHVideoBizView != ahVideoBizView) {
            mAHVideoBizView.resetVideoView();
        }
        mAHVideoBizView = ahVideoBizView;
    }

    public AHVideoBizView getSingleAHVideoBizView() {
        return mAHVideoBizView;
    }

    public void clearSinglePlayManage(boolean isResetVideoView) {
        if (isResetVideoView && mAHVideoBizView != null) {
            mAHVideoBizView.resetVideoView();
        }
        mAHVideoBizView = null;
    }
}

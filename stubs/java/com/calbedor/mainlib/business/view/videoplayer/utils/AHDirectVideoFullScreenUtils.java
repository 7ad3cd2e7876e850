package com.calbedor.mainlib.business.view.videoplayer.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/**
 * Stand-in for the host app's direct full-screen player: a player put over the whole content of
 * an activity, in full screen mode, playing at once; back closes it (stopped, taken away).
 */
public class AHDirectVideoFullScreenUtils {
    private static AHDirectVideoFullScreenUtils sInstance;

    private AHVideoBizView mView;

    /** What the full-screen player tells about its play state. */
    public static class FullScreenPlayStateListener extends AbstractPlayStateListener {
    }

    /** The taps on the full-screen player's controls. */
    public static class FullScreenOperateListener extends AbstractOperateListener {
        /** The full-screen control was tapped; true when handled. */
        public boolean onClickFullScreen() {
            return false;
        }
    }

    public static synchronized AHDirectVideoFullScreenUtils getInstance() {
        if (sInstance == null) {
            sInstance = new AHDirectVideoFullScreenUtils();
        }
        return sInstance;
    }

    public void startFullScreen(Activity activity, AHVideoViewSetting setting, MediaInfo mediaInfo,
                                FullScreenOperateListener operateListener,
                                FullScreenPlayStateListener stateListener) {
        onBackPressed();
        if (activity == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        AHVideoBizView view = new AHVideoBizView(activity);
        view.initVideoViewSetting(setting, setting);
        view.setContentMediaInfo(mediaInfo);
        view.setVideoPlayOperateListener(operateListener);
        view.registerPlayBizStateListener(stateListener);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mView = view;
        view.trySwitchBigAndSmall(true);
        view.startPlay();
    }

    public AHVideoBizView getAHVideoView() {
        return mView;
    }

    /** Closes the full-screen player; false when there is none. */
    public boolean onBackPressed() {
        AHVideoBizView view = mView;
        if (view == null) {
            return false;
        }
        mView = null;
        view.stopPlay();
        view.trySwitchBigAndSmall(false);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return true;
    }

    public void onPause() {
        if (mView != null) {
            mView.onPause();
        }
    }

    public void onResume() {
        if (mView != null) {
            mView.onResume();
        }
    }
}

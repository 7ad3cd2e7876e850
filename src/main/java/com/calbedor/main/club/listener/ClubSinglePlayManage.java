/*
 * Process-wide singleton that tracks the one AHVideoBizView allowed to play and its list position,
 * resetting the previous view whenever a different one is registered. It also moves that player
 * between containers. saveNetherSwap detaches the player and records its parent, layout params and
 * both view settings; the netherSwap overloads hand the player to a new host; netherSwapReturn
 * puts it back into the recorded parent. netherSwapReturn works only after a swap has recorded a
 * parent and params, and those two are cleared again by cancelNetherSwap.
 */
package com.calbedor.main.club.listener;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/**
 * 接续播放，单片管理(AHVideoBizView)
 */
public class ClubSinglePlayManage {

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static ClubSinglePlayManage mInstance;
    
    /**
     * 当前单一播放的AHVideoBizView对象，全局只能单片播放，list内不能同时播放
     */
    protected AHVideoBizView mAHVideoBizView;

    /**
     * 记录交换前播放器所在的父布局
     */
    protected ViewGroup        mNowViewParent;
    /**
     * -1 means no player is registered.
     */
    protected int              mPosition = -1;            // 当前播放位置
    /**
     * This value and the two settings below are captured by saveNetherSwap and restored by
     * netherSwapReturn.
     */
    protected ViewGroup.LayoutParams mNowViewParentlayoutParams;
    protected AHVideoViewSetting mNowAHVideoViewSetting;
    protected AHVideoViewSetting mNowFullAHVideoViewSetting;

    public static ClubSinglePlayManage getInstance() {
        if (mInstance == null) {
            synchronized (ClubSinglePlayManage.class) {
                if (mInstance == null) {
                    mInstance = new ClubSinglePlayManage();
                }
            }
        }
        return mInstance;
    }

    /**
     * 单一播放设置处理 </br>增加新的播放处理时需要启动此方法，此方法内做重置处理
     * 
     * @param ahVideoBizView
     *            当前播放的view
     * @param position
     *            当前播放的view位置
     * */
    public void singlePlay(AHVideoBizView ahVideoBizView, int position) {
        // The old view is reset only when a different view is registered, so registering the same
        // view again leaves its playback untouched.
        if ((mAHVideoBizView != null) && mAHVideoBizView != ahVideoBizView) {
            mAHVideoBizView.resetVideoView();
        }

        mAHVideoBizView = ahVideoBizView;
        mPosition = position;
    }

    /**
     * 读取播放对象
     * */
    public AHVideoBizView getSingleAHVideoBizView() {

        return mAHVideoBizView;
    }
    
    /**
     * 读取播放位置
     */
    public int getSinglePosition() {

        return mPosition;
    }
    
    /**
     * 清除单一对象
     * 
     * @param isResetVideoView
     *            是否重置video
     * */
    public void clearSinglePlayManage(boolean isResetVideoView) {
        // Resetting the video is optional, but the reference and position are always cleared.
        if (isResetVideoView && mAHVideoBizView != null) {
            mAHVideoBizView.resetVideoView();
        }
        mAHVideoBizView = null;
        mPosition = -1;
    }

    /***
     * 
     * 清除单一对象
     */
    public void clearSinglePlayManage() {
        this.clearSinglePlayManage(true);
    }

    /**
     * 是否全屏状态
     * */
    public static boolean isFullScreenPlayback() {
        // Returns false when no player is registered.
        return getInstance().getSingleAHVideoBizView() == null ? false : getInstance().getSingleAHVideoBizView().isFullScreen();
    }

    /**
     * 中间人交换Before
     * 
     * @param luckyView
     *            小视频
     * */
    public void netherSwapBefore(AHVideoBizView luckyView, int toVideoViewWidth, int toVideoViewHigh) {
        luckyView.saveScreenshot(toVideoViewWidth, toVideoViewHigh);
    }

    /**
     * 中间人交换返回对象
     * 
     * @param context
     *            外部传过来的Context
     * @return 存储当前播放的AHVideoBizView对象
     * */
    public AHVideoBizView netherSwap(Context context) {
        // Returns null, with nothing recorded, when there is no registered player or it has no
        // parent.
        AHVideoBizView nowView = this.saveNetherSwap();
        if (nowView == null) {
            return null;
        }

        nowView.setHostContext(context);
        // For UI states 1 and 2 the screen is kept on, which requires the passed context to be an
        // Activity.
        if(nowView.getCurrentUIState() == 2 || nowView.getCurrentUIState() == 1){
            nowView.keepScreenOn((Activity)context, true);
        }
        return nowView;
    }

    /**
     * 中间人交换返回对象
     * 
     * @param luckyView
     *            交换小视频位置的的大视频
     * @param layoutParams
     *            加入到交换大视频时的布局位置
     * @return 存储当前播放的AHVideoBizView对象
     * */
    public AHVideoBizView netherSwap(AHVideoBizView luckyView, ViewGroup.LayoutParams layoutParams) {

        AHVideoBizView nowView = this.saveNetherSwap();
        if (nowView == null) {
            return null;
        }

        if (luckyView != null) {
            // The player takes luckyView's place in the same parent, using the given layout
            // params. If luckyView is null, the player is still detached but is not added
            // anywhere.
            ViewGroup luckyViewwParent = (ViewGroup) luckyView.getParent();
            luckyViewwParent.removeView(luckyView);
            luckyViewwParent.addView(nowView, layoutParams);
            nowView.setHostContext(luckyView.getContext());
            if(nowView.getCurrentUIState() == 2 || nowView.getCurrentUIState() == 1){
                nowView.keepScreenOn((Activity)luckyView.getContext(), true);
            }
        }
        return nowView;
    }

    @Nullable
    private AHVideoBizView saveNetherSwap() {
        AHVideoBizView nowView = null;
        // Without a parent nothing is detached and the recorded fields keep their earlier values.
        if (mAHVideoBizView != null && mAHVideoBizView.getParent() != null) {
            mNowViewParent = (ViewGroup) mAHVideoBizView.getParent();
            mNowViewParentlayoutParams = mAHVideoBizView.getLayoutParams();
            mNowAHVideoViewSetting = mAHVideoBizView.getVideoViewSetting();
            mNowFullAHVideoViewSetting = mAHVideoBizView.getAHVideoViewFullScreenSetting();
            mNowViewParent.removeView(mAHVideoBizView);
            nowView = mAHVideoBizView;
        }
        return nowView;
    }

    /**
     * 中间人交换返回对象和Return便利方法
     * 
     * @return 存储当前播放的AHVideoBizView对象
     * */
    public AHVideoBizView netherSwapReturn() {
        // Delegates with width and height 0.
        return this.netherSwapReturn(0, 0);
    }

    /**
     * 中间人交换返回对象
     * 
     * @return 存储当前播放的AHVideoBizView对象
     * */
    public AHVideoBizView netherSwapReturn(int toVideoViewWidth, int toVideoViewHigh) {

        AHVideoBizView nowView = ClubSinglePlayManage.getInstance().getSingleAHVideoBizView();
        if (nowView == null) {
            return null;
        }

        // Without a recorded parent and params this returns null and leaves the player where it
        // is.
        if (mNowViewParent != null && mNowViewParentlayoutParams != null) {
            if (nowView.getParent() != null) {
                ViewGroup nowViewParent = ((ViewGroup) nowView.getParent());
                nowViewParent.removeView(nowView);
            }
            // Drops the host context given by netherSwap before the player goes back to its
            // original place.
            nowView.setHostContext(null);
            // mAHVideoBizView is the same object as nowView here, so this restores the settings
            // captured when the player was detached.
            mAHVideoBizView.initVideoViewSetting(mNowAHVideoViewSetting, mNowFullAHVideoViewSetting);
            mNowViewParent.addView(nowView, mNowViewParentlayoutParams);

            // Clearing the parent and params makes a second return call give null; the saved
            // settings are kept.
            this.cancelNetherSwap();
            return nowView;
        } else {
            return null;
        }
    }

    /**
     * 中间人交换取消
     * */
    public void cancelNetherSwap() {
        mNowViewParent = null;
        mNowViewParentlayoutParams = null;
    }
}

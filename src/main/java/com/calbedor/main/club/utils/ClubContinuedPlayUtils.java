/*
 * Static helpers that forward video continuous-play calls to the ClubSinglePlayManage singleton.
 * They also keep a global flag recording whether the last play request was for an ad slot. The
 * playing view's position is read from its tag.
 */
package com.calbedor.main.club.utils;

import com.calbedor.main.club.listener.ClubSinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.LogUtil;

/**
 * Description: 不同tab页间切换时的视频连播代码
 */
public class ClubContinuedPlayUtils {

    /**
     * Overwritten by every singlePlay call, including the two-argument form, which sets it to
     * false.
     */
    public static boolean isAdPlay = false;

    public static void singlePlay(AHVideoBizView ahVideoBizView, int position){
        LogUtil.e("cts","------singlePlay  --------=" + (ahVideoBizView == null));
        singlePlay(ahVideoBizView, position, false);
    }

    /**
     * 开启单例连播
     *
     * @param isAdPlay       是否广告位
     */
    public static void singlePlay(AHVideoBizView ahVideoBizView, int position, boolean isAdPlay) {
        ClubContinuedPlayUtils.isAdPlay = isAdPlay;
        ClubSinglePlayManage.getInstance().singlePlay(ahVideoBizView, position);
    }


    /**
     * 获取当前播放的播放view
     *
     * @return AHVideoBizView或者null
     */
    public static AHVideoBizView getSingleAHVideoBizView() {
        return ClubSinglePlayManage.getInstance().getSingleAHVideoBizView();
    }

    /**
     * 获取当前播放的播放view的postion
     *
     * @return int
     */
    public static int getSinglePosition() {
        // Uses -1 as the fallback position when nothing is playing or the tag cannot be parsed.
        return getSinglePosition(ClubSinglePlayManage.getInstance().getSingleAHVideoBizView(), -1);
    }

    /**
     * 获取当前播放的播放view的postion
     */
    public static int getSinglePosition(AHVideoBizView ahVideoBizView, int defaultPosition) {
        // When the view is null, String.valueOf receives a null Object and produces "null". That
        // string goes to NumberFormatUtil.parseInt with defaultPosition as the fallback argument.
        return NumberFormatUtil.parseInt(String.valueOf(ahVideoBizView == null ? null : ahVideoBizView.getTag()), defaultPosition);
    }

    /**
     * 清除垃圾
     */
    public static void clearSinglePlayManage(boolean isResetVideoView) {
        ClubSinglePlayManage.getInstance().clearSinglePlayManage(isResetVideoView);
    }

    public static void clearSinglePlayManage() {
        // The no-argument form always asks the manager to reset the video view.
        clearSinglePlayManage(true);
    }
}

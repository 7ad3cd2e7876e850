/*
 * Keeps one shared video player playing as the user moves between a playing list and a concern
 * feed card. Single-play calls go to the SinglePlayManage singleton, which holds the current
 * AHVideoBizView, and that view's tag carries its list position. tryConvertVideoView uses
 * isEqualData to check that the card shows the same video id as the shared player. It then calls
 * replacePlayerView twice to move the playing view into the card, and calls updateContext to bind
 * it to the new Activity. Two static flags, isContinuedToList and isAdPlay, are process-wide state
 * that callers read and write between these steps.
 */
package com.calbedor.main.club.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ConcernListEntity;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.IVideoCardView;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play.IVideoPlayView;
import com.calbedor.mainlib.common.util.LogUtil;

/**
 * 连续播放工具类
 */
public class ContinuedPlayUtils {

    /**
     * Process-wide flag set through setContinuedToList; tryConvertVideoView resets it to false
     * after a successful move.
     */
    private static boolean isContinuedToList=false;
    /**
     * View tag key under which a player's click listener is stored, so replacePlayerView can carry
     * the listener to the replacement view and setPlayerViewConfig can clear it.
     */
    static public final int KEY_VIDEO_LISTENER = R.id.club_video_listener_key;
    /**
     * Records whether the latest singlePlay call came from an ad; the two-argument overload always
     * stores false.
     */
    public static boolean isAdPlay=false;
    public static void saveScreenshot(AHVideoBizView luckyView,int toVideoViewWidth,int toVideoViewHigh){
        // A null view is ignored; otherwise the target width and height are handed straight to the
        // view.
        if(null==luckyView) return;
        luckyView.saveScreenshot(toVideoViewWidth, toVideoViewHigh);
    }
    public static void singlePlay(AHVideoBizView ahVideoBizView, int pos) {
        // Logs whether the view is null, then delegates with isFromAd set to false.
        LogUtil.e("ContinuedPlay","------singlePlay  --------="+(ahVideoBizView==null));
        singlePlay(ahVideoBizView,pos,false);
    }
    public static void singlePlay(AHVideoBizView ahVideoBizView, int pos,boolean isFromAd) {
        // The ad flag is written before handing off to the manager, so it reflects this call.
        isAdPlay=isFromAd;
        SinglePlayManage.getInstance().singlePlay(ahVideoBizView, pos);
    }
    public static AHVideoBizView getSingleAHVideoBizView() {
        return SinglePlayManage.getInstance().getSingleAHVideoBizView();
    }
    public static int getSinglePosition() {
        // Uses -1 as the fallback position for the view the manager currently holds.
        return getSinglePosition(SinglePlayManage.getInstance().getSingleAHVideoBizView(), -1);
    }
    /**
     * The position is the view's tag read back as text. A null view becomes the text "null", which
     * is passed to NumberFormatUtil.parseInt with defaultPos as the fallback.
     */
    public static int getSinglePosition(AHVideoBizView ahVideoBizView, int defaultPos) {
        return NumberFormatUtil.parseInt(String.valueOf(ahVideoBizView == null ? null : ahVideoBizView
                .getTag()), defaultPos);
    }
    public static void clearSinglePlayManage(boolean needContinuedPlay) {
        SinglePlayManage.getInstance().clearSinglePlayManage(needContinuedPlay);
    }
    public static void clearSinglePlayManage() {
        // Defaults to asking for continued play.
        clearSinglePlayManage(true);
    }
    /**
     * <br>功能简述:向新的视频控件中设置某些状态
     * @param ahVideoBizView 新的视频控件
     * @param config 通过AHVideoBizView获得VideoViewConfig
     */
    public static void setPlayerViewConfig(AHVideoBizView ahVideoBizView, VideoViewConfig config) {
        // Both arguments are required; if either is null, nothing is changed.
        if(null == ahVideoBizView || null == config) {
            return;
        }
        ahVideoBizView.initVideoViewSetting(config.normalSetting, config.fullScreenSetting);
        ahVideoBizView.setCompleteLayout(config.completeView);
        ahVideoBizView.setLoadFailLayout(config.errorView);
        ahVideoBizView.setInitialLayout(config.initialView);
        ahVideoBizView.setPlayLayout(config.playView);
        ahVideoBizView.setLoadingLayout(config.loadingView);
        ahVideoBizView.setShowVideo234GAlertCallback(config.video234GAlertCallback);
        ahVideoBizView.setAutoGainFocusEnabled(config.isAutoGainFocusEnabled);
        ahVideoBizView.setQuietPlayMode(config.isQuietPlayMode);
        ahVideoBizView.setInterceptTouchEvent(config.isInterceptTouchEvent);
        // The click listener and its stored tag are cleared here, whereas replacePlayerView copies
        // them from the old view.
        ahVideoBizView.setOnClickListener(null);
        ahVideoBizView.setTag(KEY_VIDEO_LISTENER, null);
        
    }
    /**
     * <br>功能简述:替换掉原有的播放器控件，并尽可能的保持旧播放器控件的属性
     * @param oldView 旧的播放器控件
     * @param newView 新的播放器控件
     */
    public static void replacePlayerView(AHVideoBizView oldView, AHVideoBizView newView) {
        // Only a view that is attached to a parent can be replaced, because the new view takes its
        // slot in that parent.
        if(null == oldView || null == oldView.getParent()) {
            return;
        }
        
        ViewGroup parent = (ViewGroup) oldView.getParent();
        
        // With no replacement given, a fresh player is built on the old view's context and media
        // info and run through the common setup, so the old slot keeps a player for the same
        // content.
        if (newView == null) {
            newView = new AHVideoBizView(oldView.getContext());
            newView.setContentMediaInfo((oldView.getContentMediaInfo()));
            AHVideoBizViewUtils.commonInit(newView);
        }
        
        //初始化播放器控件的一些状态
        newView.initVideoViewSetting(oldView.getAHVideoViewNormalSetting(), oldView.getAHVideoViewFullScreenSetting());
        
        //取出旧的view，清除父布局，重新设置到其他播放器控件上，这样避免出现重复view的问题
        IVideoCompleteView completeView = oldView.getCompleteLayout();
        // Each state layout is removed from its current parent before it is set on the new view,
        // because an Android View may have only one parent and adding it again would throw.
        clearIVideoStateView(completeView);
        newView.setCompleteLayout(completeView);
        IVideoErrorView errorView = oldView.getLoadFailLayout();
        clearIVideoStateView(errorView);
        newView.setLoadFailLayout(errorView);
        IVideoInitialView initialView = oldView.getInitialLayout();
        clearIVideoStateView(initialView);
        newView.setInitialLayout(initialView);
        IVideoLoadingView loadingView = oldView.getLoadingLayout();
        clearIVideoStateView(loadingView);
        newView.setLoadingLayout(loadingView);
        IVideoPlayView playView = oldView.getPlayLayout();
        clearIVideoStateView(playView);
        newView.setPlayLayout(playView);
        
        //设置某些状态变量
        newView.setShowVideo234GAlertCallback(oldView.getShowVideo234GAlertCallback());
        newView.setAutoGainFocusEnabled(oldView.isAutoGainFocusEnabled());
        newView.setQuietPlayMode(oldView.isQuietPlayMode());
        newView.setInterceptTouchEvent(oldView.isInterceptTouchEvent());
        
        //最后设置一下Tag数据
        newView.setTag(oldView.getTag());
        // The listener stored under KEY_VIDEO_LISTENER is moved over. Any tag value that is not an
        // OnClickListener is dropped, so the new view then gets null for both the listener and the
        // tag.
        Object tempListener = oldView.getTag(KEY_VIDEO_LISTENER);
        if(tempListener instanceof View.OnClickListener) {
            tempListener = (View.OnClickListener)tempListener;
        } else {
            tempListener = null;
        }
        newView.setOnClickListener((View.OnClickListener)tempListener);
        newView.setTag(KEY_VIDEO_LISTENER, tempListener);
        newView.setClickable(oldView.isClickable());
        
        //同时告诉与之绑定的IVideoCardView实例进行替换操作
        IVideoCardView cardView = tryObtainIVideoCardView(oldView);
        // The enclosing card, if any, is updated before the layout swap, so its own reference
        // already points at the new view.
        if(null != cardView) {
            cardView.replaceVideoView(newView);
        }
        
        //按照布局参数，把新的播放器控件添加到父布局中，旧控件替换掉
        ViewGroup.LayoutParams layoutParams = oldView.getLayoutParams();
        // Layout params are read before removal; the new view is appended after the parent's
        // existing children with those params.
        parent.removeView(oldView);
        parent.addView(newView, layoutParams);
    }
    /**
     * <br>功能简述:尝试从指定控件的父布局寻找IVideoCardView实例
     * <br>注意:递归的方式向上查找，直至找到返回，找不到就返回null
     * @param view 指定控件
     * @return null表示找不到，否则返回实例
     */
    private static IVideoCardView tryObtainIVideoCardView(View view) {
        // Walks up the parent chain one level per call and returns the nearest ancestor that
        // implements IVideoCardView.
        if(null == view || null == view.getParent()) {
            return null;
        }
        
        ViewParent parent = view.getParent();
        if(parent instanceof IVideoCardView) {
            return (IVideoCardView) parent;
        }
        
        // Recursion ends at a parent that is not a View, such as the root of the window, and the
        // result is then null.
        if(parent instanceof View) {
            return tryObtainIVideoCardView((View)parent);
        }
        
        return null;
    }
    
    public static void updateContext(AHVideoBizView videoBizView, Context context) {
        if(null == videoBizView || null == context) {
            return;
        }
        videoBizView.setHostContext(context);
        // Screen-on is requested only when the host is an Activity and the player's UI state is 1
        // or 2; in other states the view only gets the new host context.
        if(context instanceof Activity && (videoBizView.getCurrentUIState() == 2
                || videoBizView.getCurrentUIState() == 1)) {
            videoBizView.keepScreenOn((Activity)context, true);
        }
    }
    /**
     * <br>功能简述:从IVideoStateView的父布局中清除对应的view
     */
    private static void clearIVideoStateView(IVideoStateView stateView) {
        // A state view that is null or already detached needs no work, which lets
        // replacePlayerView call this on every layout without its own checks.
        if(null == stateView || null == stateView.getView().getParent()) {
            return;
        }
        ViewGroup parent = (ViewGroup) stateView.getView().getParent();
        parent.removeView(stateView.getView());
    }
    /**
     * <br>功能简述:尝试把正在播放的小视频从播放列表转播到视界视频中
     * @param context 视频播放器显示在的Activity
     * @param concernCardView 视界的一个视频的IVideoCardView实例
     * @return false:转播失败 true:转播成功
     */
    public static boolean tryConvertVideoView(Context context,IVideoCardView concernCardView,ConcernListEntity concernListEntity) {
        if(null == context || null == concernCardView || null == concernListEntity) {
            return false;
        }
        AHVideoBizView singlePlayBizView = getSingleAHVideoBizView();
        // There is nothing to move when no shared player exists or when the card already holds it.
        if(null != singlePlayBizView && singlePlayBizView != concernCardView.getVideoView()) {
            String vid = concernListEntity.getVideoId();
            if(isEqualData(vid,singlePlayBizView.getContentMediaInfo())) {//检测两个播放器的vid一致
                // The playing view's reserve layout is emptied before the move.
                singlePlayBizView.getReserveLayout().removeAllViews();
                // Order matters here. The first call detaches the playing view from the list and
                // leaves a new player in its slot. That lets the second call add the playing view
                // to the card's parent, because it no longer has a parent.
                replacePlayerView(singlePlayBizView, null);
                replacePlayerView(concernCardView.getVideoView(), singlePlayBizView);
                // The moved view is bound to the given Activity and keeps the screen on if its UI
                // state is 1 or 2.
                updateContext(singlePlayBizView, context);
                setContinuedToList(false);
                return true;
            }
        }
        return false;
    }

    private static boolean isEqualData(String vid, MediaInfo mediaInfo) {
        // An empty id or missing media info never counts as a match, so a blank id cannot pair two
        // players.
        if(TextUtils.isEmpty(vid) || mediaInfo==null) return false;
        String vid2=mediaInfo.mVId;
        return vid.equals(vid2);
    }
    public static boolean isContinuedToList() {
        return isContinuedToList;
    }
    public static void setContinuedToList(boolean isContinuedToList) {
        ContinuedPlayUtils.isContinuedToList = isContinuedToList;
    }
    public static boolean isCanContinuedPlay(ConcernListEntity concernListEntity) {
        // Returns true only when the entity has a non-empty id, a shared player exists, the
        // player's UI state is not 0, and the player's media info id equals the entity's id.
        final String vid = concernListEntity.getVideoId();
        if(TextUtils.isEmpty(vid)) return false;
        AHVideoBizView ahVideoBizView=getSingleAHVideoBizView();
        if(ahVideoBizView==null) return false;
        int singleState=ahVideoBizView.getCurrentUIState();
        if(singleState== 0) return false;
        MediaInfo mediaInfo=ahVideoBizView.getContentMediaInfo();
        if(mediaInfo==null) return false;
        String vid2=mediaInfo.mVId;
        if(vid.equals(vid2)) return true;
        return false;
    }
}

/*
 * Decides when the single video in a club RecyclerView feed should auto-play, stop or reset, based
 * on how much of the first or last visible video is on screen and on the network and play-mode
 * setting. All state is static and shared: mVideoView is the current player, isPlay says it was
 * started through setVideoView, and isScrollPlay and isUserConfirm234GPlay are flags read by other
 * code. A scroll handler would pick a view with getVideoBizView, test it with isFirstItemValid or
 * isLastItemValid, then call isScrollToPlay, while shopPlay stops or resets the current player and
 * clear drops everything when the screen is destroyed.
 */
package com.calbedor.main.club.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.calbedor.commontools.android.NetUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.ClubMainBAdapter;
import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

public class ClubMainPlayUtils {
    public final static String TAG = ClubMainPlayUtils.class.getSimpleName();
    private static boolean isPlay;
    private static boolean isScrollPlay;
    private static boolean isUserConfirm234GPlay;
    private static AHVideoBizView mVideoView;
    /**
     * One dp in pixels, computed once when the class loads, so the application context must
     * already be set before this class is first used.
     */
    private static final int DPI1 = ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 1);
    /**
     * Records the type of the last shopPlay call that ended a tracked playback; within this class
     * it is only logged and reset.
     */
    private static int mType = 0;

    /**
     * Types 1 (stop) and 2 or 3 (reset) act only when the player reports it may be playing; any
     * other type leaves the player alone but still clears isPlay.
     */
    public static void shopPlay(int type) {
        if (mVideoView != null) {
            boolean play = mVideoView.isGuessTheStatePlay();
            if (type == 1 && play) {
                mVideoView.stopPlay();
            } else if (type == 2 && play) {
                mVideoView.resetVideoView();

            } else if (type == 3 && play) {
                mVideoView.resetVideoView();

            }

            LogUtil.w(TAG, "shopPlay " + type + " " + play + " " + isPlay);
            if (isPlay) {
                isPlay = false;
                mType = type;
            }
        } else {
            LogUtil.v(TAG, "stopPlay");
        }
    }

    /**
     * 滚动停止后自动播放
     */
    public static void isScrollToPlay(AHVideoBizView view) {
        LogUtil.w(TAG, "isScrollToPlay " + mType + " " + isPlay);
        if (view != null) {
            if (!isAutoPlay(view.getContext())) {
                LogUtil.e(TAG, "mutePlay isAutoPlay");
                // Auto-play not allowed: resets the currently tracked player, which can be a
                // different view from the one passed in.
                shopPlay(3);
            }
            else if (view.isPlay()) {
                LogUtil.e(TAG, "mutePlay isPlay");
            } else {
                int currentUIState = view.getCurrentUIState();
                // 4: completed state
                if (4 == currentUIState && isPlay) {
                    LogUtil.e(TAG, "mutePlay ui_state_completed");
                } else {
                    setScrollPlay(true);
                    view.startPlay();
                    LogUtil.i(TAG, "startPlay");
                    // The newly started view becomes the tracked player and isPlay turns true, so
                    // the next shopPlay acts on it.
                    setVideoView(view);
                }
            }
        }
    }

    /**
     * The two indexes are positions among the RecyclerView's attached children, not adapter
     * positions; the second is tried only when the first child has no video view.
     */
    public static boolean isLastItemValid(RecyclerView recyclerView, int firstViewNull, int secondViewNull) {
        boolean isValid = false;
        AHVideoBizView playView = getVideoBizView(recyclerView, firstViewNull);
        if (playView == null) {
            playView = getVideoBizView(recyclerView, secondViewNull);
        }
        if (playView != null) {
            int playHeight = playView.getHeight();
            int[] playLocation = new int[2];
            playView.getLocationOnScreen(playLocation);
            int[] recycLocation = new int[2];
            recyclerView.getLocationOnScreen(recycLocation);
            LogUtil.i(TAG, "isLastItemValid videoHeight " + playHeight);
            LogUtil.i(TAG, "isLastItemValid videoLocation " + playLocation[0] + " " + playLocation[1]);
            LogUtil.i(TAG, "isLastItemValid viewLocation " + recycLocation[0] + " " + recycLocation[1]);
            if (playLocation[1] < (recycLocation[1] + recyclerView.getHeight())) {
                // Space from the video's top to the list's bottom, minus 30 dp; e.g. list top 100
                // and height 1000 give bottom 1100, a video at 800 with height 400 and 1 dp = 3 px
                // gives 1100-800-90 = 210, which is at least 200, so it is valid.
                int visibleHeight = recycLocation[1] + recyclerView.getHeight() - playLocation[1]-DPI1*30;
                LogUtil.i(TAG, "isLastItemValid visibleHeight " + visibleHeight);
                isValid = visibleHeight >= (playHeight/2);
            }
        }
        return isValid;
    }

    /**
     * Valid by default once a video view is found; it only fails when the video sticks out above
     * the list's top.
     */
    public static boolean isFirstItemValid(RecyclerView recyclerView, int firstViewNull, int secondViewNull) {
        boolean isValid = false;
        AHVideoBizView playView = getVideoBizView(recyclerView, firstViewNull);
        if (playView == null) {
            playView = getVideoBizView(recyclerView, secondViewNull);
        }
        if (playView != null) {
            isValid = true;
            int playHeight = playView.getHeight();
            int[] playLocation = new int[2];
            playView.getLocationOnScreen(playLocation);
            int[] recycLocation = new int[2];
            recyclerView.getLocationOnScreen(recycLocation);
            LogUtil.i(TAG, "isFirstItemValid videoHeight " + playHeight);
            LogUtil.i(TAG, "isFirstItemValid videoLocation " + playLocation[0] + " " + playLocation[1]);
            LogUtil.i(TAG, "isFirstItemValid viewLocation " + recycLocation[0] + " " + recycLocation[1]);
            if (playLocation[1] < recycLocation[1]) {
                int visibleHeight = playLocation[1] + playHeight - recycLocation[1];
                LogUtil.i(TAG, "isFirstItemValid visibleHeight " + visibleHeight);
                // With integer division, a video at -50 with height 300 under a list top of 100
                // shows 150 px, below the 200 needed, so it is invalid.
                isValid = visibleHeight >= (playHeight*2 / 3);
            }
        }
        return isValid;

    }

    /**
     * getChildAt returns null for an index outside the attached children, which makes this return
     * null; the cast fails if video_layout is not an AHVideoBizView.
     */
    public static AHVideoBizView getVideoBizView(RecyclerView recyclerView, int viewNull) {
        View childAt =null;
        if(recyclerView !=null) {
            childAt =recyclerView.getChildAt(viewNull);
        }
        AHVideoBizView view = null;
        if (childAt != null) {
            view = (AHVideoBizView) childAt.findViewById(R.id.video_layout);
        }
        return view;
    }

    public static void updatePlayList(SparseArray<Object> cacheItem, RecyclerView recyclerView,
                                      int firstVisibleItemPosition, int lastVisibleItemPosition) {
        // The map is rebuilt from scratch, keyed by adapter position, holding only video items
        // (type 20) in the visible range.
        cacheItem.clear();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; ) {
            try {
                // The adapter's last position is never added, and the adapter must be a
                // ClubMainBAdapter or the cast throws.
                if(i <recyclerView.getAdapter().getItemCount() - 1) {
                    ClubBeanB obj = ((ClubMainBAdapter) recyclerView.getAdapter()).getItem(i);
                    // 20: video item
                    if (obj.getItemType() == 20) {
                        cacheItem.put(i, obj);
                        LogUtil.v(TAG, "updatePlayList " + i + " " + obj.toString());
                    }
                }
                i++;
            } catch (Exception e) {
                LogUtil.e(TAG, "updatePlayList", e);
                break;
            }
        }
    }

    public static void setVideoView(AHVideoBizView view) {
        mVideoView = view;
        isPlay = true;
    }

    public static AHVideoBizView getVideoView(){
        return mVideoView;
    }
    //销毁clear
    public static void clear() {
        // isScrollPlay is not reset here and keeps its last value.
        isPlay = false;
        mType =0;
        mVideoView = null;
        isUserConfirm234GPlay =false;
    }

    /**
     * 移动智能设备（软件）播放模式
     *
     * @param context 应用的Context
     * @return true：自动播放； false：手动播放
     */
    public static boolean isAutoPlay(Context context) {
        boolean auto = false;
        if (context != null) {
            int videoPlayMode = VideoDefinitionSPreferences.getVideoPlayType(context);
            // Mode 1 plays automatically only on Wi-Fi, mode 0 on any available network; any other
            // mode, or a null context, gives manual play.
            auto = (NetUtils.isWifiNet(context) && videoPlayMode == 1)
                    || (NetUtils.isNetAvailable(context) && videoPlayMode == 0);
        }
        return auto;
    }

    public static boolean isPlaying(AHVideoBizView view) {
        boolean isPlaying =false;
        if (view != null) {
            int currentUIState = view.getCurrentUIState();
            // 2: playing, 1: buffering
            isPlaying = (view.isPlay() && currentUIState== 2)
                    || (view.getProgressBarProgress()>0 && currentUIState== 1);
        }
        return isPlaying;
    }

    public static void setConfirm234GPlay(boolean confirm234gPlay) {
        LogUtil.v(TAG, "setConfirm234GPlay " +confirm234gPlay);
        isUserConfirm234GPlay =confirm234gPlay;
    }
    public static boolean isIsUserConfirm234GPlay() {
        return isUserConfirm234GPlay;
    }

    public static boolean isScrollPlay() {
        LogUtil.v(TAG, "isScrollPlay "+isScrollPlay);
        return isScrollPlay;
    }

    public static void setScrollPlay(boolean scrollPlay) {
        LogUtil.v(TAG, "setScrollPlay "+scrollPlay);
        isScrollPlay = scrollPlay;
    }
}

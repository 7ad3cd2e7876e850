/*
 * Picks one video item to start when a ListView stops scrolling, and releases videos that scroll
 * out while it moves. When scrolling goes idle and the saved play-type preference and network
 * allow auto-play, the visible ConcernListEntity items of type 2 or 13 are collected by position.
 * The first of them that passes the half-visibility check for edge rows is started through
 * mutePlay. onScroll uses the same half-visibility checks to shrink the range it passes to
 * VideoUtils.relaseVideoWhenScrollOut. mutePlay registers the view with
 * ContinuedPlayUtils.singlePlay and resumes from the progress held by the nested MutePlayManager
 * singleton, which keeps up to three recent "vId-progress" entries.
 */
package com.calbedor.main.club.listener;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calbedor.commontools.android.NetUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.club.bean.ConcernListEntity;
import com.calbedor.main.club.cardbox.ClubVideoCardView;
import com.calbedor.main.club.utils.ContinuedPlayUtils;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.VideoUtils;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MutePlayOnScrollListener implements AbsListView.OnScrollListener {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Candidate video items keyed by adapter position. SparseArray keeps its keys sorted, so keyAt
     * walks them from top to bottom. The array is rebuilt on every idle scroll.
     */
    private SparseArray<Object> playList = new SparseArray<>();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //停止滑动的时候选出要播放的item
        if (scrollState == SCROLL_STATE_IDLE) {
            // Nothing is selected unless the play-type preference and the current network allow
            // auto-play.
            if (isAutoPlay(view.getContext())) {
                int firstPosition = view.getFirstVisiblePosition();
                int lastPosition = view.getLastVisiblePosition();
                playList.clear();
                for (int i = firstPosition; i <= lastPosition; i++) {
                    Object object = view.getAdapter().getItem(i);
                    //如果是视频类型，全部存入队列
                    if (object instanceof ConcernListEntity) {
                        if (((ConcernListEntity) object).getType() == 2 || ((ConcernListEntity) object).getType() == 13) {
                            playList.put(i, object);
                        }
                    }

                }
                //只筛选出第一个合格的进行播放，防止同时播放多个视频
                if (playList.size() != 0) {
                    int size = playList.size();
                    for (int i = 0; i < size; i++) {
                        int index = playList.keyAt(i);
                        // Candidates in the first or last visible row must be at least half
                        // visible, and a failing edge candidate is passed over for the next one. A
                        // middle candidate plays without any check. For example, with first=5,
                        // last=8 and candidates {5,7}, if row 5 is less than half visible, row 7
                        // plays.
                        if (index == firstPosition) {
                            boolean isValid = isFirstItemValid(view);
                            if (isValid) {
                                mutePlay(view, index);
                                // The break ensures at most one video starts per idle event.
                                break;
                            }

                        } else if (index == lastPosition) {
                            boolean isValid = isLastItemValid(view);
                            if (isValid) {
                                mutePlay(view, index);
                                break;
                            }

                        } else {
                            mutePlay(view, index);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisiblePosition, int visibleItemCount, int totalItemCount) {
        //可见不足一半的首尾item不计入可见范围
        boolean firstItemValid = isFirstItemValid(view);
        boolean lastItemValid = isLastItemValid(view);
        if (!firstItemValid) {
            ++firstVisiblePosition;
        }
        // Keeps the start position at or below the last item index when the skipped first row was
        // the final item.
        if (firstVisiblePosition >= totalItemCount) {
            --firstVisiblePosition;
        }
        if (!lastItemValid) {
            --visibleItemCount;
        }
        // The count never drops below 1, even when both edges are dropped from a single visible
        // row.
        if (visibleItemCount < 1) {
            visibleItemCount = 1;
        }
        // The cast means this listener must be attached to a ListView.
        VideoUtils.relaseVideoWhenScrollOut((ListView) view, firstVisiblePosition, visibleItemCount);

    }

    /**
     * Returns false when there is no first child. Non-video rows, and video cards whose top is not
     * above the list's top, count as valid. Otherwise the visible height is card top + video view
     * height − list top, and a value under half the video height fails. For example, list top 200,
     * card top 120 and video height 300 give 220 ≥ 150, so the row is valid.
     */
    private boolean isFirstItemValid(AbsListView view) {
        View firstView = null;
        if (view != null) {
            firstView = view.getChildAt(0);
        }
        if (firstView == null) {
            return false;
        } else {
            ClubVideoCardView tempView = null;
            if (firstView instanceof ClubVideoCardView) {
                tempView = (ClubVideoCardView) firstView;
            }
            if (tempView != null) {
                VideoBizCardView_V2 videoBizCardView = tempView.getViewHolder().getVideoCardView();
                int visibleHeight = 0;
                int videoHeight = videoBizCardView.getVideoView().getHeight();

                int location1[] = new int[2];
                videoBizCardView.getLocationOnScreen(location1);
                int location[] = new int[2];
                view.getLocationOnScreen(location);
                if (location1[1] < location[1]) {
                    visibleHeight = location1[1] + videoHeight - location[1];
                    LogUtil.i(TAG, "First---visibleHeight--- " + visibleHeight);
                    if (visibleHeight < videoHeight / 2) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Mirrors the first-row check at the bottom edge, but uses the card's own height. A card whose
     * top is at or below the list's bottom is invalid. For example, list top 200 and height 1000
     * (bottom 1200), with card top 1000 and height 300, give a visible 200 ≥ 150, so the row is
     * valid.
     */
    private boolean isLastItemValid(AbsListView view) {

        int childCount = 0;
        if (view != null) {
            childCount = view.getChildCount();
        }
        if (childCount == 0) {
            return false;
        } else {
            View lastView = view.getChildAt(childCount-1);
            if (lastView == null) {
                return false;
            } else {
                ClubVideoCardView tempView = null;
                if (lastView instanceof ClubVideoCardView) {
                    tempView = (ClubVideoCardView) lastView;
                }
                if (tempView == null) {
                    return true;
                } else {
                    VideoBizCardView_V2 videoBizCardView = tempView.getViewHolder().getVideoCardView();
                    int visibleHeight = 0;
                    int videoHeight = videoBizCardView.getHeight();

                    int location1[] = new int[2];
                    videoBizCardView.getLocationOnScreen(location1);
                    int location[] = new int[2];
                    view.getLocationOnScreen(location);
                    if (location1[1] < location[1] + view.getHeight()) {
                        visibleHeight = location[1] + view.getHeight() - location1[1];
                        LogUtil.i(TAG, "Last---visibleHeight--- " + visibleHeight);
                        if (visibleHeight < videoHeight / 2) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    private void mutePlay(AbsListView view, int index) {
        LogUtil.i(TAG, "mutePlay method is called");
        // The static scroll-play flag is set before any check, even when no video ends up
        // starting.
        ClubVideoCardView.isScrollPlay = true;
        ClubVideoCardView tempView = null;
        // Converts the adapter position into a child index, since children exist only for visible
        // rows.
        View listItemView = view.getChildAt(index - view.getFirstVisiblePosition());
        if (listItemView instanceof ClubVideoCardView) {
            tempView = (ClubVideoCardView) listItemView;
        }
        // A video that is already playing is left alone, so a repeated idle scroll does not
        // restart it.
        if (tempView != null && !tempView.getViewHolder().getVideoCardView().getVideoView().isPlay()) {
            AHVideoBizView videoView = tempView.getViewHolder().getVideoCardView().getVideoView();
            LogUtil.v("qiao", "===qiao===CurrentUIState=" + videoView.getCurrentUIState());
            // Stays -1 unless the view's tag holds an Integer.
            Integer realPosition = -1;
            Object tag = videoView.getTag();
            if (tag!=null&&tag instanceof Integer){
                realPosition = (Integer) tag;
            }
            // Registers this view through ContinuedPlayUtils.singlePlay before playback begins.
            ContinuedPlayUtils.singlePlay(videoView, realPosition);

            MediaInfo mediaInfo = videoView.getContentMediaInfo();
            String vId = mediaInfo != null ? mediaInfo.mVId :"";
            // Nothing starts when there is no media info or its video id is empty.
            if (!TextUtils.isEmpty(vId)) {
                //获取历史播放记录
                int progress = MutePlayManager.getInstance().getProgress(vId);
                if (progress > 0) {
                    //从记录的进度继续播放
                    videoView.startPlay(progress);
                } else {
                    videoView.startPlay();
                }
            }

        }
    }

    /**
     * Play type 2 disables auto-play, 1 needs Wi-Fi, and 0 needs any available network. Any other
     * value, or a null context, gives false.
     */
    private boolean isAutoPlay(Context context) {
        boolean isAutoPlay = false;
        if (context != null) {
            int playType = VideoDefinitionSPreferences.getVideoPlayType(context.getApplicationContext());
            LogUtil.v("qiao", "qiao===isAutoPlay==playType=" + playType);
            isAutoPlay = (playType != 2
                    && ((NetUtils.isWifiNet(PluginContext.getInstance().getContext()) && playType == 1)
                    || (NetUtils.isNetAvailable(PluginContext.getInstance().getContext()) && playType == 0)));
        }
        return isAutoPlay;
    }

    /**
     * 静音播放进度管理
     */
    public static class MutePlayManager {
        /**
         * Holds entries formatted as vId + "-" + progress, oldest first.
         */
        private List<String> vIdList = new LinkedList<>();
        private static MutePlayManager mInstance = null;
        private String connector = "-";

        /**
         * Creates the instance lazily, with a second null check inside the lock.
         */
        public static MutePlayManager getInstance() {
            if (mInstance == null) {
                synchronized (MutePlayManager.class) {
                    if (mInstance == null) {
                        mInstance = new MutePlayManager();
                    }
                }
            }
            return mInstance;
        }


        private MutePlayManager() {
        }

        /**
         * Removes any existing entry, appends the new one, then drops the oldest when more than
         * three remain. For example, [a,b,c] plus d becomes [b,c,d].
         */
        public void addProgress(String vId, int progress) {
            if (!TextUtils.isEmpty(vId)) {
                //先移除再添加，方便保存最新的进度
                deleteProgress(vId);
                vIdList.add(vId + connector + progress);
                //保存最新的视频进度
                if (vIdList.size() > 3) {
                    vIdList.remove(0);
                }
            }
        }

        /**
         * Removes the entries whose text contains the given id. An empty id removes nothing.
         */
        public void deleteProgress(String vId) {
            if (!TextUtils.isEmpty(vId)) {
                for (int i = 0; i < vIdList.size(); i++) {
                    String str = vIdList.get(i);
                    if (!TextUtils.isEmpty(str) && str.contains(vId)) {
                        vIdList.remove(i);
                    }
                }
            }

        }

        /**
         * Uses the first entry containing the id, splits it on "-" and parses the second piece.
         * For example, "123-4500" gives 4500. The result is 0 when no entry matches or the id is
         * empty.
         */
        public int getProgress(String vId) {
            int progress = 0;
            if (!TextUtils.isEmpty(vId)) {
                for (String str : vIdList) {
                    if (!TextUtils.isEmpty(str)) {
                        if (str.contains(vId)) {
                            String[] temp = str.split(connector);
                            progress = NumberFormatUtil.parseInt(temp.length > 1 ? temp[1] : "0");
                            break;
                        }
                    }
                }
            }
            return progress;
        }
    }

}

/*
 * Scroll listener for a list that, once scrolling stops and the autoplay setting and network allow
 * it, starts muted playback of one visible video card. Candidates are adapter items that are
 * TopicEntity with content type 6. The first candidate from the top is chosen, provided that, if
 * it is an edge row, its player is at least half inside the list. While the list scrolls, onScroll
 * narrows the visible range by dropping half-hidden edge cards and passes that range to
 * VideoUtils.relaseVideoWhenScrollOut_2. mutePlay registers the player with
 * ClubContinuedPlayUtils.singlePlay and resumes from the progress stored in the nested
 * MutePlayManager singleton, which keeps at most three "vid-progress" strings.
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
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.cardbox.VideoJingxuanCardView;
import com.calbedor.main.club.utils.ClubContinuedPlayUtils;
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

/**
 * 滑到可播放视频 静音播放
 *
 */
public class ClubMutePlayOnScrollListener implements AbsListView.OnScrollListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * Keyed by adapter position and rebuilt on every idle. SparseArray keeps its keys sorted, so
     * keyAt walks the candidates from top to bottom.
     */
    private SparseArray<Object> playList = new SparseArray<>();// 可以静音播放项的列表

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With no child views, neither edge checks nor child lookups are possible.
        if (view.getChildCount() == 0) {
            return;
        }
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (!isAutoPlay(view.getContext())) {
                    return;
                }
                {
                    final int firstVisiblePostion = view.getFirstVisiblePosition();
                    final int lastVisiblePostion = view.getLastVisiblePosition();

                    LogUtil.e("chents", "-----论坛列表--------lastVisiblePostion=" + lastVisiblePostion);
                    // 拿到可静音播放的list
                    playList.clear();
                    // The count check skips positions beyond the adapter. Any exception stops the
                    // scan, but the candidates already collected are still used.
                    for (int i = firstVisiblePostion; i <= lastVisiblePostion; i++) {
                        try {
                            if(i < view.getAdapter().getCount()){
                                Object object = view.getAdapter().getItem(i);
                                if (object instanceof TopicEntity) {
                                    TopicEntity topicEntity = (TopicEntity) object;
                                    if (topicEntity.getContetType() == 6) {
                                        playList.put(i, object);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    // Edge rows must pass their visibility check, while middle rows always
                    // qualify, and the loop returns after the first play. Example: rows 3 to 7 are
                    // visible and 3 and 5 are candidates; if row 3's player is more than half
                    // above the list, row 5 is played.
                    if (playList.size() != 0) {
                        final int size = playList.size();
                        for (int i = 0; i < size; i++) {
                            int position = playList.keyAt(i);
                            if (position == firstVisiblePostion) {
                                // 第一条
                                boolean isFirstValid = isFirstItemValid(view);
                                if (isFirstValid) {
                                    mutePlay(view, position);
                                    return;
                                }
                            } else if (position == lastVisiblePostion){
                                // 最后一条
                                boolean isLastValid = isLastItemValid(view);
                                if (isLastValid) {
                                    mutePlay(view, position);
                                    return;
                                }
                            } else {
                                // 中间的
                                mutePlay(view, position);
                                return;
                            }
                        }
                    }
                }
            // When the idle case starts nothing, it falls through to these labels and ends at the
            // break.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Read before any adjustment, so the log line reports the type of the real first row.
        Object object = view.getAdapter().getItem(firstVisibleItem);
        boolean isFirstValid = isFirstItemValid(view);
        boolean isLastValid = isLastItemValid(view);
        // Example: first 4, count 5, total 20; a half-hidden first card gives first 5, and an
        // invalid last card gives count 4, so rows 5 to 8 are passed on.
        if (!isFirstValid) {
            firstVisibleItem = firstVisibleItem + 1;
        }
        // Keeps the shifted start index inside the list when the shift ran past the last item.
        if (firstVisibleItem >= totalItemCount) {
            firstVisibleItem = firstVisibleItem - 1;
        }
        if (!isLastValid) {
            visibleItemCount = visibleItemCount - 1;
        }
        // At least one row is always passed on.
        if (visibleItemCount < 1) {
            visibleItemCount = 1;
        }

        if(object instanceof TopicEntity){
            TopicEntity entity = (TopicEntity) object;
            LogUtil.e("cts", "---type="+entity.getContetType()+"---firstVisible="+firstVisibleItem+"---visiCount="+visibleItemCount+"---isFirstItem="+isFirstValid+"---islastItem="+isLastValid);
        }
        VideoUtils.relaseVideoWhenScrollOut_2((ListView) view, firstVisibleItem, visibleItemCount);
    }

    /**
     * 第一条数据是否有效
     */
    private boolean isFirstItemValid(AbsListView view) {
        // Returns false only when there is no first child, or when the first child is a video card
        // whose player sticks out above the list by more than half its height. Example: player
        // height 400, top at 100 and list top at 300 gives 200 visible, which is not below 200, so
        // the row is valid.
        boolean isFirstValid = true;
        View firstChild = view != null ? view.getChildAt(0) : null;
        if (firstChild == null) {
            isFirstValid = false;
        } else {

            VideoJingxuanCardView containerHolder = null;
            if (firstChild instanceof VideoJingxuanCardView) {
                containerHolder = (VideoJingxuanCardView) firstChild;
            }
            if (containerHolder != null) {
                VideoBizCardView_V2 videoView = containerHolder.getViewHolder().getVideoCardView();

                // 这里是播放器的高度
                int videoViewHeight = videoView.getVideoView().getHeight();

                // 这里是播放器顶部的y坐标
                int[] videoLocation = new int[2];
                videoView.getLocationOnScreen(videoLocation);

                // 这里是可见区域顶部的y坐标
                int[] viewLocation = new int[2];
                view.getLocationOnScreen(viewLocation);

                // A player whose top is at or below the list top is not cut off at the top and
                // stays valid.
                if (videoLocation[1] < viewLocation[1]) {// 上部超出
                    int visibleHeight = videoLocation[1] + videoViewHeight - viewLocation[1];
                    LogUtil.i(TAG, "First---visibleHeight--- " + visibleHeight);
                    if (visibleHeight < (videoViewHeight / 2)) {
                        isFirstValid = false;
                    }
                }
            }
        }
        return isFirstValid;
    }

    /**
     * 最后一条数据是否有效
     */
    private boolean isLastItemValid(AbsListView view) {
        // Returns false for an empty list or a null last child, and true when the last child is
        // not a video card.
        boolean isLastValid = false;
        final int childCount = view != null ? view.getChildCount() : 0;
        if (childCount == 0) {
            return isLastValid;
        }

        View lastChild = view.getChildAt(childCount - 1);
        if (lastChild == null) {
            return isLastValid;
        } else {

            VideoJingxuanCardView containerHolder = null;
            if (lastChild instanceof VideoJingxuanCardView) {
                containerHolder = (VideoJingxuanCardView) lastChild;
            }

            // 不是视频卡片时视为有效
            if (containerHolder == null) {
                return true;
            }

            VideoBizCardView_V2 videoView = containerHolder.getViewHolder().getVideoCardView();

            // 这里是播放器的高度
            int videoViewHeight = videoView.getHeight();

            // 这里是播放器顶部的y坐标
            int[] videoLocation = new int[2];
            videoView.getLocationOnScreen(videoLocation);

            // 这里是可见区域顶部的y坐标
            int[] viewLocation = new int[2];
            view.getLocationOnScreen(viewLocation);

            // Visible height is the list bottom minus the card top. Example: list top 0, list
            // height 1000, card top 700 and height 400 gives 300, which is at least 200, so the
            // row is valid; a card whose top is at or below the list bottom stays invalid.
            if (videoLocation[1] < (viewLocation[1] + view.getHeight())) { // 下部超出
                int visibleHeight = viewLocation[1] + view.getHeight() - videoLocation[1];
                LogUtil.i(TAG, "Last---visibleHeight--- " + visibleHeight);
                if (visibleHeight < (videoViewHeight / 2)) {
                    isLastValid = false;
                } else {
                    isLastValid = true;
                }
            }
        }
        return isLastValid;
    }

    /**
     * 静音播放
     */
    private void mutePlay(AbsListView view, int position) {
        // ClubMainVideoFirstPlayStateListener reads this static flag to report the play as
        // automatic.
        VideoJingxuanCardView.isScrollPlay = true;// 滑动播放
        LogUtil.i(TAG, "mutePlay method is called");

        // 这里是获取item的view，然后强制转换为VideoJingxuanCardView，然后再获取播放AHVideoBizView对象
        View itemView = view.getChildAt(position - view.getFirstVisiblePosition());
        VideoJingxuanCardView containerHolder = null;
        if (itemView instanceof VideoJingxuanCardView) {
            containerHolder = (VideoJingxuanCardView) itemView;
        }
        if (containerHolder != null) {
            // A player that is already playing is left alone, so it is neither registered again
            // nor restarted.
            if (!containerHolder.getViewHolder().getVideoCardView().getVideoView().isPlay()) {// 未播放的才开始播放
                AHVideoBizView mediaPlayerView = containerHolder.getViewHolder().getVideoCardView().getVideoView();

                {
                    // 取出播放器tag中记录的列表位置，交给单片播放管理
                    Integer tagpositon = -1;
                    Object object = mediaPlayerView.getTag();
                    if (null != object && object instanceof Integer) {
                        tagpositon = (Integer) object;
                    }
                    ClubContinuedPlayUtils.singlePlay(mediaPlayerView, tagpositon);
                }

                MediaInfo mediaInfo = mediaPlayerView.getContentMediaInfo();
                String vid = mediaInfo != null ? mediaInfo.mVId : "";
                // With no video id nothing is started, even though the player was already
                // registered above.
                if (!TextUtils.isEmpty(vid)) {
                    // 获取之前的播放进度
                    int progress = MutePlayManager.getInstance().getProgress(vid);
                    if (progress > 0) {
                        // 这里接着播
                        mediaPlayerView.startPlay(progress);
                    } else {
                        // 这里重新播
                        mediaPlayerView.startPlay();
                    }
                }
            }
        }
    }

    /**
     * 是否自动播放：2 不自动播放，1 需在wifi下，0 需有网络
     */
    private boolean isAutoPlay(Context context) {
        // Setting 2 never autoplays, 1 needs Wi-Fi, and 0 needs any network; other values, or a
        // null context, give false.
        boolean isAutoPlay = false;
        int playType = 0;
        if (null != context) {
            playType = VideoDefinitionSPreferences.getVideoPlayType(context.getApplicationContext());
            if (playType == 2) {
                isAutoPlay = false;
            } else if (NetUtils.isWifiNet(PluginContext.getInstance().getContext()) && playType == 1) {
                isAutoPlay = true;
            } else if (NetUtils.isNetAvailable(PluginContext.getInstance().getContext()) && playType == 0) {
                isAutoPlay = true;
            }
        }
        return isAutoPlay;
    }

    
    /**
     * Lazily created singleton that remembers where muted plays stopped, so a video scrolled back
     * into view can resume.
     */
    public static class MutePlayManager {
        private static MutePlayManager mInstance;
        // 保存 "vid-进度"，最多保留3条
        private List<String> vIdList = new LinkedList<String>();
        private String connector = "-";

        private MutePlayManager() {
        }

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

        /**
         * 增加静音播放进度
         */
        public void addProgress(String vid, int progress) {
            if (!TextUtils.isEmpty(vid)) {
                // Removes any earlier entry for this id first, so re-adding an id moves it to the
                // newest slot with its new progress.
                deleteProgress(vid);
                vIdList.add(vid + connector +progress);
                if (vIdList.size() > 3) {
                    vIdList.remove(0);
                }
            }
        }

        public void deleteProgress(String vid) {
            // 首先遍历列表中存不存在
            if (!TextUtils.isEmpty(vid)) {
                for (int i = 0; i < vIdList.size(); i++) {
                    String tem = vIdList.get(i);
                    // Matching is by substring, so an entry matches any id contained in its
                    // "vid-progress" text.
                    if (!TextUtils.isEmpty(tem) && tem.contains(vid)) {
                        vIdList.remove(i);
                    }
                }
            }
        }

        /**
         * 获取要继续播放的进度，没有则返回0
         */
        public int getProgress(String vid) {
            int progress = 0;
            if (!TextUtils.isEmpty(vid)) {
                for (String string : vIdList) {
                    if (!TextUtils.isEmpty(string) && string.contains(vid)) {
                        // 分割
                        String[] tem = string.split(connector);
                        progress = NumberFormatUtil.parseInt( tem.length > 1 ? tem[1] : "0");
                        // Entries are scanned oldest first, and the first match wins.
                        break;
                    }
                }
            }
            return progress;
        }
    }
}

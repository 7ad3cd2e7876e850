/*
 * Drives autoplay of videos in a staggered-grid RecyclerView feed once scrolling comes to rest. On
 * each idle state it reads each span's first and last visible positions and gives that range to
 * ClubMainPlayUtils.updatePlayList along with the shared mPlayList. It then acts only on the
 * lowest-keyed entry, either handing its video view to ClubMainPlayUtils.isScrollToPlay or
 * stopping playback. The layout manager and play list persist between calls, so one instance
 * serves one list.
 */
package com.calbedor.main.club.listener.main;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;

import com.calbedor.main.club.utils.ClubMainPlayUtils;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.LogUtil;

/**
 * 社区帖子列表视频播放滑动回调
 */

public class ClubMainVideoPlayScrollListener extends RecyclerView.OnScrollListener{
    public static final String TAG = ClubMainPlayUtils.TAG;
    /**
     * Keyed by adapter position; SparseArray keeps keys ascending, so index 0 is the topmost
     * candidate.
     */
    private SparseArray<Object> mPlayList = new SparseArray<>();
    /**
     * Taken from the first RecyclerView passed in and never replaced; the cast requires a
     * StaggeredGridLayoutManager.
     */
    private StaggeredGridLayoutManager mManager;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A Throwable from the play logic is logged here instead of propagating into
        // RecyclerView's scroll dispatch.
        try {
            onPlay(recyclerView,newState);
        } catch (Throwable e){
            LogUtil.e(TAG,"onScrollStateChanged",e);
        }
    }

    private synchronized void onPlay(RecyclerView recyclerView, int newState) {
        if(recyclerView == null ||recyclerView.getChildCount() == 0){
            return;
        }

        if (mManager == null) {
            mManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        }

        LogUtil.v(TAG,"onScrollStateChanged " + newState);

        // Dragging and settling states are ignored, so playback is decided once per stop.
        if(newState == RecyclerView.SCROLL_STATE_IDLE){ // 停止滚动
            int[] firstVisiblePosition = mManager.findFirstVisibleItemPositions(null);
            int[] lastVisiblePosition = mManager.findLastVisibleItemPositions(null);
            if(firstVisiblePosition == null || firstVisiblePosition.length < 1){
                LogUtil.e(TAG,"firstVisiblePosition ");
                return;
            }
            if(lastVisiblePosition == null || lastVisiblePosition.length < 1){
                LogUtil.e(TAG,"lastVisiblePosition ");
                return;
            }
            LogUtil.v(TAG, "firstVisiblePosition " + firstVisiblePosition[0] + " " + firstVisiblePosition[1]);
            LogUtil.v(TAG, "lastVisiblePosition " + lastVisiblePosition[0] + " " + lastVisiblePosition[1]);
            // The range runs from the first span's first visible item to the second span's last
            // visible item.
            ClubMainPlayUtils.updatePlayList(mPlayList, recyclerView, firstVisiblePosition[0], lastVisiblePosition[1]);

            int size = mPlayList.size();
            LogUtil.v(TAG, "playList " + size);
            if(size == 0) {
                stopPlay();
                return;
            }
            for (int i = 0; i < size; i++) {
                int key = mPlayList.keyAt(i);
                // These are the key's offsets from each span's first visible position and are
                // tried as child indexes. For example, key 12 with first positions {10, 11} gives
                // first 2 and last 1.
                int first = key - firstVisiblePosition[0];
                int last = key - firstVisiblePosition[1];
                LogUtil.v(TAG, "playList " + first + " " + last + " " + key + " " + i);
                // Top-row and bottom-row items must pass the ClubMainPlayUtils validity checks
                // before playing, while items in between play directly.
                if (key == firstVisiblePosition[0] || key == firstVisiblePosition[1]) {
                    // 顶部的视频滚出屏幕
                    if (ClubMainPlayUtils.isFirstItemValid(recyclerView, first, last)) {
                        mutePlay(recyclerView, first, last);
                    } else {
                        stopPlay();
                    }
                } else if (key == lastVisiblePosition[0] || key == lastVisiblePosition[1]) {
                    // 底部露出一部分的视频
                    if (ClubMainPlayUtils.isLastItemValid(recyclerView, first, last)) {
                        mutePlay(recyclerView, first, last);
                    } else {
                        stopPlay();
                    }
                } else {
                    mutePlay(recyclerView, first, last);
                }
                // 只处理播放列表中的第一个视频
                break;
            }
        }
    }

    private void stopPlay() {
        ClubMainPlayUtils.shopPlay(1);
    }

    /**
     * Tries the view at offset first, then at last; if neither lookup finds one, the call does
     * nothing.
     */
    private void mutePlay(RecyclerView recyclerView, int first, int last) {
        AHVideoBizView videoView = ClubMainPlayUtils.getVideoBizView(recyclerView, first);
        if (videoView == null) {
            videoView = ClubMainPlayUtils.getVideoBizView(recyclerView, last);
        }
        if(videoView != null){
            ClubMainPlayUtils.isScrollToPlay(videoView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}

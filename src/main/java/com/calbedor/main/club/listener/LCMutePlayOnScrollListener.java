/*
 * Auto-starts video posts in a light-community RecyclerView when scrolling settles, and releases
 * the single continued-play video once its item leaves the visible window. onScrollStateChanged
 * collects visible items of type 2 and plays the first one that passes a visibility check. The
 * first visible child must have its top inside the list or be two-thirds shown, and the last must
 * be half shown above the navigation height. mutePlay registers the view with
 * ClubContinuedPlayUtils. It then either starts playback at a cached position or, when network
 * settings rule out auto-play, offers a confirmation dialog for the first video id seen.
 * MutePlayManager is a process-wide cache of the last three positions, stored as "id-progress"
 * strings.
 */
package com.calbedor.main.club.listener;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commontools.android.NetUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.LightCommunityDetailAdapter;
import com.calbedor.main.club.bean.LightCommunityBean;
import com.calbedor.main.club.cardbox.VideoJingxuanCardView;
import com.calbedor.main.club.doutu.activity.DouTuDetailNewActivity;
import com.calbedor.main.club.utils.ClubContinuedPlayUtils;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.VideoPlayDialog;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

import java.util.LinkedList;
import java.util.List;

/**
 * Description:   支持视频帖子静音播放
 */
public class LCMutePlayOnScrollListener extends RecyclerView.OnScrollListener {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Fetched lazily from the RecyclerView on the first callback and cast to LinearLayoutManager.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Keyed by adapter position and rebuilt on each idle scroll. SparseArray keeps keys ascending,
     * so candidates are tried top to bottom.
     */
    private SparseArray<Object> playList = new SparseArray<Object>();

    /**
     * Subtracted from the last item's visible height in isLastItemValid.
     */
    private int navHeight = 0;

    /**
     * Holds the first non-empty video id that mutePlay sees, and this class never resets it. When
     * auto-play is disallowed, only this id can raise the dialog.
     */
    private String fristUrl;
    private VideoPlayDialog videoPlayDialog;
    /**
     * Cleared after the dialog is shown, so each listener shows it at most once.
     */
    private boolean fristIntercept;
    private Context mContext;

    public LCMutePlayOnScrollListener(int actionBarHeight, Context context) {
        super();
        navHeight = actionBarHeight;
        fristUrl = "";
        mContext = context;
        fristIntercept = true;
    }

    /**
     * 滚动停止时，在可见的视频item中选出第一个显示足够的进行播放：
     * 第一个可见item需显示超过三分之二，最后一个可见item需显示超过二分之一
     */
    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Work happens only once the list is idle and has children.
        if (recyclerView.getChildCount() == 0 || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        //静音播放
        if (layoutManager == null) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        Object object;
        playList.clear();
        // The adapter is cast to LightCommunityDetailAdapter. Any exception is printed and ends
        // collection, keeping the candidates gathered so far.
        try {
            for (int i = first; i <= last; i++) {
                //最后一个item不参与
                if (i < recyclerView.getAdapter().getItemCount() - 1) {
                    object = ((LightCommunityDetailAdapter) recyclerView.getAdapter()).getItem(i);
                    if (object instanceof LightCommunityBean && (((LightCommunityBean) object).getType() == 2)) {
                        playList.put(i, object);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: first=4, last=7, with videos at 4 and 6. Key 4 is tested with isFirstItemValid.
        // If that fails, key 6 is a middle item and plays at once. The loop breaks after the first
        // mutePlay call, whether or not playback actually starts.
        if (playList.size() != 0) {
            int size = playList.size();              // 记录集合的大小
            for (int position = 0; position < size; position++) {
                int key = playList.keyAt(position);
                if (key == first) {
                    boolean isFirstItem = isFirstItemValid(recyclerView);
                    if (isFirstItem) {
                        mutePlay(recyclerView, key);
                        break;
                    }
                } else if (key == last) {
                    boolean isLastItem = isLastItemValid(recyclerView);
                    if (isLastItem) {
                        mutePlay(recyclerView, key);
                        break;
                    }
                } else {
                    mutePlay(recyclerView, key);
                    break;
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (layoutManager == null) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Narrows the window to items that count as visible. Example: first=3, last=6 gives count
        // 4. An invalid first child moves first to 4, and an invalid last child drops the count to
        // 3, so the window becomes 4..6. If first reaches the final adapter position it steps back
        // one, and the count never goes below 1.
        int currentVisibleCounts = lastVisibleItem - firstVisibleItem + 1;

        //正在滚动的item
        LightCommunityDetailAdapter adapter = (LightCommunityDetailAdapter) recyclerView.getAdapter();
        LightCommunityBean entity;

        // Read before the adjustments and used only for logging.
        entity = adapter.getItem(firstVisibleItem);
        int lastItemId = recyclerView.getAdapter().getItemCount() - 1;

        boolean isFirstValid = isFirstItemValid(recyclerView);
        boolean isLastValid = isLastItemValid(recyclerView);
        if (!isFirstValid) {
            firstVisibleItem = firstVisibleItem + 1;
        }
        if (firstVisibleItem >= lastItemId) {
            firstVisibleItem = firstVisibleItem - 1;
        }
        if (!isLastValid) {
            currentVisibleCounts = currentVisibleCounts - 1;
        }
        if (currentVisibleCounts < 1) {
            currentVisibleCounts = 1;
        }
        if (entity instanceof LightCommunityBean) {
            LogUtil.e("cts", "---type=" + entity.getType() + "---firstVisible=" + firstVisibleItem + "---visiCount=" + currentVisibleCounts + "---isFirstItem=" + isFirstValid + "---islastItem=" + isLastValid);
        }
        relaseVideoWhenScrollOut_2(recyclerView, firstVisibleItem, currentVisibleCounts);
    }

    /**
     * Clears the continued-play state when its recorded position lies outside
     * first..first+count-1, unless the video is full screen. A recorded position of -1 means
     * nothing is tracked.
     */
    private void relaseVideoWhenScrollOut_2(RecyclerView recyclerView, int firstVisibleItemIndex, int visibleItemCount) {
        AHVideoBizView ahVideoBizView = ClubContinuedPlayUtils.getSingleAHVideoBizView();
        LogUtil.e("cts", "------ahVideoBizView is null---------=" + (ahVideoBizView != null));

        if (ahVideoBizView != null) {
            int position = ClubContinuedPlayUtils.getSinglePosition();

            if (position != -1) {
                final int firstVisibleItem = firstVisibleItemIndex;
                int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                LogUtil.e("cts", "------videoPosition=" + position + "---firstVisibleItem=" + firstVisibleItem + "---lastVisibleItem=" + lastVisibleItem);

                if ((position < firstVisibleItem || position > lastVisibleItem) && !ahVideoBizView.isFullScreen()) {
                    LogUtil.e("cts", "------clearSinglePlayManage= -----------=");
                    ClubContinuedPlayUtils.clearSinglePlayManage();
                }
            }
        }


    }

    /**
     * 控制第一个item播放
     */
    private boolean isFirstItemValid(RecyclerView recyclerView) {
        boolean result = false;
        View cellItemTitale = null;
        if (recyclerView != null) {
            cellItemTitale = recyclerView.getChildAt(0);
        }

        if (cellItemTitale != null) {

            AHVideoBizView ahVideoBizView = (AHVideoBizView) cellItemTitale.findViewById(R.id.video_layout);
            if (ahVideoBizView instanceof AHVideoBizView && ahVideoBizView != null) {

                int videoHeight = ahVideoBizView.getHeight();
                int[] location = new int[2];
                ahVideoBizView.getLocationOnScreen(location);
                int y = location[1];

                int[] location_rv = new int[2];
                recyclerView.getLocationOnScreen(location_rv);
                int y_rv = location_rv[1];
                //视频顶部完整可见时可播放
                if (y >= y_rv) {
                    result = true;
                } else {
                    //video控件在屏幕中的高度
                    int visibleHeight = (y + videoHeight) - (y_rv);
                    LogUtil.i(TAG, "First---visibleHeight--- " + visibleHeight);

                    if (visibleHeight >= videoHeight * 2 / 3) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 控制最后一个item的播放
     */
    private boolean isLastItemValid(RecyclerView recyclerView) {
        boolean result = false;
        int childNum = 0;
        if (recyclerView != null) {

            childNum = recyclerView.getChildCount();
        }
        if (childNum != 0) {

            View lastItem = recyclerView.getChildAt(childNum - 1);

            if (lastItem != null) {
                AHVideoBizView ahVideoBizView = (AHVideoBizView) lastItem.findViewById(R.id.video_layout);
                if (ahVideoBizView != null && ahVideoBizView instanceof AHVideoBizView) {

                    int videoHeight = ahVideoBizView.getHeight();
                    int[] location = new int[2];
                    ahVideoBizView.getLocationOnScreen(location);
                    int y = location[1];

                    int[] location_rv = new int[2];
                    recyclerView.getLocationOnScreen(location_rv);
                    int y_rv = location_rv[1];

                    if (y < y_rv + recyclerView.getHeight()) {

                        //可见高度需减去底部导航高度
                        int visibleHeight = (y_rv + recyclerView.getHeight()) - y - navHeight;
                        LogUtil.i(TAG, "Last---visibleHeight--- " + visibleHeight);
                        if (visibleHeight >= videoHeight / 2) {
                            result = true;

                        }

                    }

                }
            }
        }

        return result;
    }

    /**
     * 静音播放
     */
    private void mutePlay(RecyclerView recyclerView, int position) {
        // This static flag is set before any check, even when nothing ends up playing.
        VideoJingxuanCardView.isScrollPlay = true;
        LogUtil.i(TAG, "mutePlay method is called");
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //firstVisibleItemPosition的位置，
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        // Converts the adapter position to a child index by subtracting the first visible
        // position.
        View currentItem = recyclerView.getChildAt(position - firstVisibleItemPosition);
        AHVideoBizView ahVideoBizView = (AHVideoBizView) currentItem.findViewById(R.id.video_layout);
        TextView videoDurationText = (TextView) currentItem.findViewById(R.id.ahlib_video_duration_right);
        // A view that is already playing is left untouched.
        if (ahVideoBizView instanceof AHVideoBizView && ahVideoBizView != null && !ahVideoBizView.isPlay()) {

            // The position recorded in ClubContinuedPlayUtils comes from the view's Integer tag,
            // or -1 without one. onScrolled later compares this value with the visible window.
            Integer pos = -1;
            Object tag = ahVideoBizView.getTag();
            if (tag != null && tag instanceof Integer) {
                pos = (Integer) tag;
            }
            //记录是单列模式；当前播放视频和位置记录
            ClubContinuedPlayUtils.singlePlay(ahVideoBizView, pos);

            String vId = "";
            MediaInfo mediaInfo = ahVideoBizView.getContentMediaInfo();

            if (mediaInfo != null) {
                vId = mediaInfo.mVId;
            }

            // An empty video id starts nothing.
            if (!TextUtils.isEmpty(vId)) {
                if (TextUtils.isEmpty(fristUrl)) {
                    fristUrl = vId;
                }
                // When auto-play is disallowed, a video whose id differs from fristUrl does not
                // start here.
                if (!isAutoPlay(recyclerView.getContext())) {
                    if (fristUrl.equals(vId)) {
                        int progress = LCMutePlayOnScrollListener.MutePlayManager.getInstance().getProgress(vId);
                        showVideoPlayDialog(mContext, ahVideoBizView, progress);
                    }
                } else {
                    int progress = LCMutePlayOnScrollListener.MutePlayManager.getInstance().getProgress(vId);
                    // The duration label is hidden before playback starts.
                    if (videoDurationText != null) {
                        videoDurationText.setVisibility(View.GONE);
                    }
                    // Resumes from the cached position when it is positive, otherwise starts from
                    // the beginning.
                    if (progress > 0) {
                        ahVideoBizView.startPlay(progress);
                    } else {
                        ahVideoBizView.startPlay();
                    }
                }
            }

        }
    }

    public void showVideoPlayDialog(Context context, final AHVideoBizView ahVideoBizView, final int progress) {
        // The dialog appears only when PhoneHelper.getNetWorkCode() is non-zero and the static
        // DouTuDetailNewActivity.intercept is true. Otherwise playback starts directly. If
        // intercept is still true but fristIntercept is already false, nothing happens.
        if (PhoneHelper.getNetWorkCode() != 0 && DouTuDetailNewActivity.intercept) {
            if (DouTuDetailNewActivity.intercept && fristIntercept) {
                videoPlayDialog = new VideoPlayDialog(context);

                videoPlayDialog.setMessage("您正在使用非wifi网络，播放将会产生流量费用");
                videoPlayDialog.setOkBtnClickListener("确认", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Confirming clears the shared static intercept flag, so later calls skip
                        // the dialog and play directly.
                        DouTuDetailNewActivity.intercept = false;
                        videoPlayDialog.dismiss();

                        if (progress > 0) {
                            ahVideoBizView.startPlay(progress);
                        } else {
                            ahVideoBizView.startPlay();
                        }
                    }
                });

                videoPlayDialog.setCancelBtnClickListener("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        videoPlayDialog.dismiss();
                    }
                });
                videoPlayDialog.show();
                fristIntercept = false;
            }
        } else {
            if (progress > 0) {
                ahVideoBizView.startPlay(progress);
            } else {
                ahVideoBizView.startPlay();
            }
        }
    }

    /**
     * True for wifi with play type 1, or any available network with play type 0. The network
     * checks use PluginContext's context rather than the argument. A null context gives false.
     */
    private boolean isAutoPlay(Context context) {
        boolean autoPlay = false;
        if (context != null) {
            //判断当前是否允许自动播放
            int playType = VideoDefinitionSPreferences.getVideoPlayType(context.getApplicationContext());
            Log.i("LCplayType", "playType" + playType + "===" + NetUtils.isWifiNet(PluginContext.getInstance().getContext()) + "===" + NetUtils.isNetAvailable(PluginContext.getInstance().getContext()));
            autoPlay = (NetUtils.isWifiNet(PluginContext.getInstance().getContext()) && playType == 1) || (NetUtils.isNetAvailable(PluginContext.getInstance().getContext()) && playType == 0);
        }
        return autoPlay;
    }


    /**
     * 视频静音播放管理，记录已经静音播放过的视频
     * 同时记录固定数量的进度管理管理缓存，控制在3个以内，也就代表记录最后的3个视频内容
     */
    public static class MutePlayManager {
        // 静音播放进度内存缓存
        private List<String> vIdList = new LinkedList<>();
        private static MutePlayManager mInstance;
        private String connector = "-";

        /**
         * Lazily creates a single shared instance, checking under a class lock.
         */
        public static MutePlayManager getInstance() {
            if (mInstance == null) {
                synchronized (MutePlayManager.class) {
                    if (mInstance == null)
                        mInstance = new MutePlayManager();
                }
            }
            return mInstance;
        }

        private MutePlayManager() {
        }

        /**
         * Removes any earlier entry for the id, then appends the new one, so a re-added id moves
         * to the newest slot. Example: with a, b and c stored, adding d evicts a.
         */
        public void addProgress(String vId, int progress) {
            if (!TextUtils.isEmpty(vId)) {
                deleteProgress(vId);
                vIdList.add(vId + connector + progress);
                if (vIdList.size() > 3) {
                    vIdList.remove(0);
                }
            }
        }

        /**
         * Matches by substring: any entry whose text contains vId is removed.
         */
        public void deleteProgress(String vId) {
            if (!TextUtils.isEmpty(vId)) {
                for (int i = 0; i < vIdList.size(); i++) {
                    String data = vIdList.get(i);
                    if (!TextUtils.isEmpty(data) && data.contains(vId)) {
                        vIdList.remove(i);
                    }
                }
            }
        }

        /**
         * Returns the number after the first "-" of the first entry containing vId, so "abc-1500"
         * yields 1500. It returns 0 when nothing matches or the id is empty.
         */
        public int getProgress(String vId) {
            int progress = 0;
            if (!TextUtils.isEmpty(vId)) {
                for (String data : vIdList) {
                    if (!TextUtils.isEmpty(data) && data.contains(vId)) {
                        String[] temp = data.split(connector);
                        progress = NumberFormatUtil.parseInt(temp.length > 1 ? temp[1] : "0");
                        break;
                    }
                }
            }
            return progress;
        }
    }
}

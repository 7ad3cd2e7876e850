/*
 * Runs the video tab's two-column grid: one header row at position 0 holding the banner, hot
 * topics and hot-club strip, then the videos, then a footer row. initData either restores
 * everything from the process-wide AHConstant.videoFragmentCacheBean that onDestroyView fills, or
 * shows the servants' local caches and then calls requestAll. requestAll fires the banner, topic
 * and first-page list requests together. loadVideoList pages with the bsdata of the last item,
 * guarded by mIsLoading and mHasMore. The hot-club strip inside the header is wired by bindHead
 * whenever that row attaches.
 */
package com.calbedor.main.club.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.VideoFragmentAdapter;
import com.calbedor.main.club.adapter.VideoFragmentHeadClubRecyAdapter;
import com.calbedor.main.club.bean.HotClubBean;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.VideoFragmentBean;
import com.calbedor.main.club.bean.VideoFragmentCacheBean;
import com.calbedor.main.club.bean.VideoFragmentHeadBannerBean;
import com.calbedor.main.club.bean.VideoFragmentHeadRecyBean;
import com.calbedor.main.club.bean.VideoFramentHeadTopicBean;
import com.calbedor.main.club.constant.AHConstant;
import com.calbedor.main.club.servant.VideoFragmentHeadBannerServant;
import com.calbedor.main.club.servant.VideoFragmentHotTopicServant;
import com.calbedor.main.club.servant.VideoFragmentListServant;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.view.banner.VideoFragmentHeadFocusBanner;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 车友圈视频页（ClubMainActivity 的视频 tab）：头部焦点图、热门话题、热门车友会，下面是两列的视频列表，
 * 下拉刷新（operation 1），滑到底部加载下一页（operation 2）。离开页面时把数据和位置存进
 * AHConstant.videoFragmentCacheBean，再回来时直接用它，不再请求。
 */
public class VideoFragment extends BaseFragment {

    /** 列表请求的操作：0 首次加载，1 下拉刷新，2 加载更多 */
    public static final int OPERATION_FIRST = 0;
    public static final int OPERATION_REFRESH = 1;
    public static final int OPERATION_LOAD_MORE = 2;

    /**
     * The method-execution join point for onCreateView, built once in the static block.
     */
    private static JoinPoint.StaticPart createViewStaticPart;

    private View mainView;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private AHErrorLayout mErrorLayout;
    private VideoFragmentAdapter mAdapter;
    private VideoFragmentHeadClubRecyAdapter mClubAdapter;
    private RecyclerView mClubRecyclerView;

    /**
     * These two objects are the ones handed to the adapter in initView. setBanner and setHotTopic
     * change them in place, so notifyItemChanged(0) is enough, and replacing the references would
     * cut them off from the adapter.
     */
    private List<VideoFragmentHeadBannerBean> mBannerList = new ArrayList<>();
    private VideoFramentHeadTopicBean mTopicBean = new VideoFramentHeadTopicBean();

    private VideoFragmentHeadBannerServant mBannerServant;
    private VideoFragmentHotTopicServant mHotTopicServant;
    private VideoFragmentListServant mListServant;

    /** 每次请求的条数 */
    public static final int PAGE_SIZE = 20;

    /** 上一页返回的 bsdata，加载更多时带上，服务端据此接着给下一页 */
    private String mBsdata = "";
    /**
     * True while a list request is in flight; it blocks further loads, and requestAll clears it
     * before starting its own load.
     */
    private boolean mIsLoading;
    /**
     * Set again from every list response: an empty page makes it false, which stops load more.
     */
    private boolean mHasMore = true;
    /** 恢复时要滚到的车友会位置、偏移和焦点图页，用过一次即清为 -1 */
    private int mRestoreClubPosition = -1;
    /**
     * The offset is the first visible club's left edge in pixels, as saveState records it for
     * scrollToPositionWithOffset.
     */
    private int mRestoreClubOffset;
    private int mRestoreBannerPosition = -1;

    static {
        Factory factory = new Factory("VideoFragment.java", VideoFragment.class);
        createViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.VideoFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(createViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        // AjcClosure1.run 按 fragment、inflater、container、bundle、join point 的顺序取
        Object[] closureState = {this, inflater, container, savedInstanceState, point};
        // AHUIInjector's around advice receives the closure and decides when to run the real body
        // through it.
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(new AjcClosure1(closureState)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * The real view creation: it inflates, wires the views, then restores or loads the data.
     */
    static final View onCreateView_aroundBody0(VideoFragment fragment, LayoutInflater inflater, ViewGroup container,
                                               Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.mainView = inflater.inflate(R.layout.video_fragment, container, false);
        fragment.initView();
        fragment.initData();
        return fragment.mainView;
    }

    private void initView() {
        mRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.video_fragment_refresh);
        mRecyclerView = (RecyclerView) mainView.findViewById(R.id.video_fragment_recy);
        mErrorLayout = (AHErrorLayout) mainView.findViewById(R.id.video_fragment_error_layout);

        mAdapter = new VideoFragmentAdapter(getActivity());
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // 头部和底部占满两列，视频两列
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header and the last row span both columns; for example, with getItemCount
                // 12, positions 0 and 11 take 2 spans and positions 1 to 10 take 1.
                return position == 0 || position == mAdapter.getItemCount() - 1 ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // 适配器绑定头部时要读话题列表的 size，先给空列表
        mTopicBean.setList(new ArrayList<VideoFragmentHeadRecyBean>());
        mAdapter.setHeadData(mBannerList, mTopicBean);
        mAdapter.setOnItemClickListener(new VideoFragmentAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position 含头部，数据下标为 position - 1
                openVideo(mAdapter.getData().get(position - 1));
            }
        });
        mAdapter.setVideoFragmentAdapterErrorListener(new VideoFragmentAdapter.VideoFragmentAdapterErrorListener() {
            @Override
            public void onFailStatusAction(View view) {
                // The footer's retry tap runs another load more with the current bsdata.
                loadVideoList(OPERATION_LOAD_MORE);
            }

            @Override
            public void onNoDataStatusAction(View view) {
                // The footer's no-data tap refreshes the header requests and the first page
                // together.
                refresh();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Runs on every attach of the header, including after it scrolls back into view,
                // so bindHead must handle being called again on the same header.
                if (mRecyclerView.getChildAdapterPosition(view) == 0) {
                    bindHead(view);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滑到最后三条以内时加载下一页
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 3) {
                    loadVideoList(OPERATION_LOAD_MORE);
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                // Type 4 is the same loading state that ClubFragmentB names ERROR_TYPE_LOADING,
                // shown while the full first load runs again.
                mErrorLayout.setErrorType(4);
                requestAll(OPERATION_FIRST);
            }

            @Override
            public void onNoDataStatusAction(View view) {
                mErrorLayout.setErrorType(4);
                requestAll(OPERATION_FIRST);
            }
        });
    }

    /**
     * 有保存的状态就直接显示；否则先显示各 servant 的本地缓存，再请求网络。
     */
    private void initData() {
        mBannerServant = new VideoFragmentHeadBannerServant();
        mHotTopicServant = new VideoFragmentHotTopicServant();
        mListServant = new VideoFragmentListServant();

        VideoFragmentCacheBean cacheBean = AHConstant.videoFragmentCacheBean;
        // The restore path needs the flag and a non-empty video list. It sends no network request,
        // so fresh data comes only from a pull refresh or a later load more.
        if (cacheBean.isSaveState() && cacheBean.getVideoList() != null && !cacheBean.getVideoList().isEmpty()) {
            setBanner(cacheBean.getBannerList());
            setHotTopic(cacheBean.getHeadTopicBean());
            mAdapter.getData().addAll(cacheBean.getVideoList());
            // The saved last item's bsdata lets the next load more carry on from where the user
            // left.
            mBsdata = cacheBean.getVideoList().get(cacheBean.getVideoList().size() - 1).getBsdata();
            mRestoreClubPosition = cacheBean.getLeaveClubPosition();
            mRestoreClubOffset = cacheBean.getLeaveClubOffset();
            mRestoreBannerPosition = cacheBean.getLeaveBannerPosition();
            mAdapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_RESET);
            return;
        }

        ListDataResult<VideoFragmentHeadBannerBean> bannerCache = mBannerServant.loadCache();
        if (bannerCache != null) {
            setBanner(bannerCache.resourceList);
        }
        ListDataResult<VideoFragmentBean> listCache = mListServant.loadCache();
        // A cache with no items counts the same as no cache and shows the loading state.
        boolean hasCache = listCache != null && !listCache.resourceList.isEmpty();
        if (hasCache) {
            mAdapter.getData().addAll(listCache.resourceList);
            mAdapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_RESET);
        } else {
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setErrorType(4);
        }
        // The network is always asked here, even when cached rows are already shown.
        requestAll(OPERATION_FIRST);
    }

    private void refresh() {
        requestAll(OPERATION_REFRESH);
    }

    /** 头部两个请求和列表第一页（或刷新）一起发 */
    private void requestAll(int operation) {
        // An empty banner response leaves the previous banners showing.
        mBannerServant.getRequestParams(new ResponseListener<ListDataResult<VideoFragmentHeadBannerBean>>() {
            @Override
            public void onReceiveData(ListDataResult<VideoFragmentHeadBannerBean> data, EDataFrom dataFrom, Object tag) {
                if (data != null && !data.resourceList.isEmpty()) {
                    setBanner(data.resourceList);
                    mAdapter.notifyItemChanged(0);
                }
            }
        });
        mHotTopicServant.getRequestParams(AHDeviceUtils.getDeviceId(getActivity()), new ResponseListener<VideoFramentHeadTopicBean>() {
            @Override
            public void onReceiveData(VideoFramentHeadTopicBean data, EDataFrom dataFrom, Object tag) {
                // A topic response is applied only when its list is non-null, and the header row
                // is rebound after it.
                if (data != null && data.getList() != null) {
                    setHotTopic(data);
                    mAdapter.notifyItemChanged(0);
                }
            }
        });
        // Clearing the flag lets a first load or refresh start even while a load more is still
        // pending.
        mIsLoading = false;
        loadVideoList(operation);
    }

    private void loadVideoList(final int operation) {
        // Load more also needs at least one loaded item, because the next page is keyed on the
        // last item's bsdata.
        if (mIsLoading || (operation == OPERATION_LOAD_MORE && (!mHasMore || mAdapter.getData().isEmpty()))) {
            return;
        }
        mIsLoading = true;
        if (operation == OPERATION_LOAD_MORE) {
            mAdapter.setFooterStat(RefreshableView.FooterState.STATE_LOADING);
        }
        // A first load or refresh sends an empty bsdata, so the server starts from the top.
        mListServant.getRequestParams(getActivity(), operation, PAGE_SIZE, operation == OPERATION_LOAD_MORE ? mBsdata : "",
                new ResponseListener<ListDataResult<VideoFragmentBean>>() {
                    @Override
                    public void onReceiveData(ListDataResult<VideoFragmentBean> data, EDataFrom dataFrom, Object tag) {
                        mIsLoading = false;
                        // Once the fragment is detached, only the flag is reset and the views are
                        // left alone.
                        if (!isAdded()) {
                            return;
                        }
                        mRefreshLayout.setRefreshing(false);
                        List<VideoFragmentBean> list = data == null ? new ArrayList<VideoFragmentBean>() : data.resourceList;
                        // A first load or refresh replaces the list; load more appends.
                        if (operation != OPERATION_LOAD_MORE) {
                            mAdapter.getData().clear();
                        }
                        mAdapter.getData().addAll(list);
                        if (!list.isEmpty()) {
                            // An empty page keeps the previous bsdata, so a later retry asks for
                            // the same next page.
                            mBsdata = list.get(list.size() - 1).getBsdata();
                        }
                        mHasMore = !list.isEmpty();
                        mErrorLayout.setVisibility(View.GONE);
                        // The full-page state with type 3 appears only when no videos remain after
                        // this response.
                        if (mAdapter.getData().isEmpty()) {
                            mErrorLayout.setVisibility(View.VISIBLE);
                            mErrorLayout.setErrorType(3);
                        }
                        mAdapter.setFooterStat(mHasMore ? RefreshableView.FooterState.STATE_LOAD_RESET
                                : RefreshableView.FooterState.STATE_LOAD_NO_MORE);
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        mIsLoading = false;
                        if (!isAdded()) {
                            return;
                        }
                        mRefreshLayout.setRefreshing(false);
                        // A failure covers the page only when nothing is shown; otherwise the
                        // footer shows the error, and its retry tap calls load more again.
                        if (mAdapter.getData().isEmpty()) {
                            mErrorLayout.setVisibility(View.VISIBLE);
                            mErrorLayout.setErrorType(1);
                        } else {
                            mAdapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_ERROR);
                        }
                    }
                });
    }

    private void setBanner(List<VideoFragmentHeadBannerBean> list) {
        // This changes the list the adapter holds in place instead of replacing it.
        mBannerList.clear();
        if (list != null) {
            mBannerList.addAll(list);
        }
    }

    private void setHotTopic(VideoFramentHeadTopicBean bean) {
        if (bean == null) {
            return;
        }
        mTopicBean.setMoreschema(bean.getMoreschema());
        // The list is never left null, because binding the header reads its size.
        mTopicBean.setList(bean.getList() == null ? new ArrayList<VideoFragmentHeadRecyBean>() : bean.getList());
        mTopicBean.setHotclublist(bean.getHotclublist());
        // The club strip is refreshed only after bindHead has created its adapter; before that,
        // the next header attach shows the new data.
        if (mClubAdapter != null) {
            showClubRow();
        }
    }

    /**
     * 头部出现时：热门车友会一行由这里建（适配器只管焦点图和话题），并恢复离开时的位置。
     */
    private void bindHead(View headView) {
        RecyclerView clubRecy = (RecyclerView) headView.findViewById(R.id.video_fragment_head_club_recy);
        // The strip is rebuilt only when the header brings a different RecyclerView instance, so a
        // header that attaches again keeps its adapter and scroll position.
        if (clubRecy != mClubRecyclerView) {
            mClubRecyclerView = clubRecy;
            mClubRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mClubAdapter = new VideoFragmentHeadClubRecyAdapter(getActivity());
            mClubAdapter.setOnItemClickListener(new VideoFragmentHeadClubRecyAdapter.OnItemClickListener() {
                @Override
                public void OnClick(View view, int position) {
                    HotClubBean club = mClubAdapter.getData().get(position);
                    PluginUtil.launch2TopicListActivity(getActivity(), club.getClubid(), club.getClubName(),
                            club.getClubtype(), String.valueOf(club.getSeriesid()));
                }
            });
            mClubRecyclerView.setAdapter(mClubAdapter);
        }
        showClubRow();
        // Saved positions are applied once, on the first header attach after a restore, then
        // cleared to -1.
        if (mRestoreClubPosition >= 0) {
            ((LinearLayoutManager) mClubRecyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(mRestoreClubPosition, mRestoreClubOffset);
            mRestoreClubPosition = -1;
        }
        if (mRestoreBannerPosition >= 0) {
            VideoFragmentHeadFocusBanner banner = (VideoFragmentHeadFocusBanner) headView.findViewById(R.id.head_banner);
            // A saved banner page outside the current banner list is dropped instead of applied.
            if (mRestoreBannerPosition < mBannerList.size()) {
                banner.setCurrentPage(mRestoreBannerPosition);
            }
            mRestoreBannerPosition = -1;
        }
    }

    private void showClubRow() {
        List<HotClubBean> clubs = mTopicBean.getHotclublist();
        boolean show = clubs != null && !clubs.isEmpty();
        // The strip gets a copy, so later changes to the topic bean's list do not reach it until
        // showClubRow runs again.
        mClubAdapter.setData(show ? new ArrayList<>(clubs) : new ArrayList<HotClubBean>());
        mClubRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The strip's title is a sibling found through the strip's parent, and it is hidden along
        // with the strip.
        View parent = (View) mClubRecyclerView.getParent();
        parent.findViewById(R.id.video_fragment_head_club_title).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 打开视频帖：scheme 作为 intent 的 data */
    private void openVideo(VideoFragmentBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getScheme())) {
            return;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(bean.getScheme()));
        IntentHelper.startActivity(getActivity(), intent);
    }

    @Override
    public void onDestroyView() {
        saveState();
        super.onDestroyView();
    }

    /** 离开时保存数据和车友会、焦点图的位置，供再次进入时恢复 */
    private void saveState() {
        // With nothing to save, the method returns early and leaves any earlier saved state
        // untouched.
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            return;
        }
        VideoFragmentCacheBean cacheBean = AHConstant.videoFragmentCacheBean;
        cacheBean.setSaveState(true);
        cacheBean.setBannerList(new ArrayList<>(mBannerList));
        // The topic bean is stored by reference, while the banner and video lists are copied.
        cacheBean.setHeadTopicBean(mTopicBean);
        cacheBean.setVideoList(new ArrayList<>(mAdapter.getData()));
        if (mClubRecyclerView != null) {
            LinearLayoutManager manager = (LinearLayoutManager) mClubRecyclerView.getLayoutManager();
            int position = manager.findFirstVisibleItemPosition();
            View first = manager.findViewByPosition(position);
            // A missing visible item returns NO_POSITION (-1), which is clamped to 0.
            cacheBean.setLeaveClubPosition(Math.max(position, 0));
            cacheBean.setLeaveClubOffset(first == null ? 0 : first.getLeft());
            View headView = (View) mClubRecyclerView.getParent();
            VideoFragmentHeadFocusBanner banner = (VideoFragmentHeadFocusBanner) headView.findViewById(R.id.head_banner);
            // The saved page comes from getRealCurrentItem; bindHead applies it only when it is
            // within the banner list's range.
            cacheBean.setLeaveBannerPosition(banner == null ? 0 : banner.getRealCurrentItem());
        }
    }

    static class AjcClosure1 extends AroundClosure {
        /**
         * This holds the onCreateView arguments and join point for the advice to run the body
         * later.
         */
        public AjcClosure1(Object[] args) {
            super(args);
        }

        /**
         * Casts state slots 0 to 4 as fragment, inflater, container, bundle and join point; the array
         * must keep that order.
         */
        public Object run(Object[] args) {
            Object[] state = super.state;
            return VideoFragment.onCreateView_aroundBody0((VideoFragment) state[0], (LayoutInflater) state[1],
                    (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
        }
    }
}

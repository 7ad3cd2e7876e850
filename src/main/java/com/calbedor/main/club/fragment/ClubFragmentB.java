/*
 * Builds the two-column staggered club home feed. loadFeed fetches the featured categories and the
 * business cards, puts a my-clubs card built from stored favourites in front, then requestDynamic
 * loads a dynamic page that either replaces or extends the shared list read by both the adapter
 * and the exposure reporter. The loading flag and the cancel-then-replace servant fields keep one
 * chain of requests in flight. Cached responses fill the list without advancing the page. An item
 * touch listener catches card taps and hands them to openItem. onCreateView runs its body through
 * an AspectJ closure so AHUIInjector's around advice wraps it.
 */
package com.calbedor.main.club.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.ClubMainBAdapter;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.listener.main.ClubMainVideoPlayScrollListener;
import com.calbedor.main.club.servant.ClubBusinessServant;
import com.calbedor.main.club.servant.ClubDynamicBServant;
import com.calbedor.main.club.servant.JingXuanTypeServant;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.utils.pv.ExposureReportB.ExposureAssistantImpl;
import com.calbedor.main.club.utils.pv.ExposureReportB.ExposureReporterImpl;
import com.calbedor.main.club.view.refresh.recycle.AHRefreshableRecyclerView;
import com.calbedor.main.club.view.refresh.recycle.LoadMoreRecyclerView;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.uianalysis.AHUIInjector;
import com.google.gson.Gson;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页（B 版）：顶部是我的论坛入口（收藏的论坛），下面是运营位（clubbusiness）和动态流（newdynamic）的瀑布流，
 * 下拉刷新、滑到底加载更多。
 */
public class ClubFragmentB extends BaseFragment {

    /** 动态请求的 operation：0 首次（先读缓存），1 下拉刷新，2 加载更多 */
    public static final int OPERATION_FIRST = 0;
    public static final int OPERATION_REFRESH = 1;
    public static final int OPERATION_LOAD_MORE = 2;
    /** 选择论坛页返回 */
    public static final int REQUEST_SELECT_CLUB = 2001;
    /** AHErrorLayout 的状态：1 请求失败，4 加载中 */
    private static final int ERROR_TYPE_NET = 1;
    private static final int ERROR_TYPE_LOADING = 4;

    /**
     * The method-execution join point for onCreateView, built once in the static block and reused
     * for every call.
     */
    private static JoinPoint.StaticPart createViewStaticPart;

    private View mainView;
    private AHRefreshableRecyclerView refreshView;
    private LoadMoreRecyclerView recyclerView;
    private ClubMainBAdapter adapter;
    /**
     * The same list object is handed to the adapter through setList and to the exposure assistant,
     * so a row's adapter position is its index here, and the footer lies beyond size().
     */
    private final List<ClubBeanB> list = new ArrayList<>();
    /** 精选分类卡片（类型 11）显示的精选分类 */
    private final List<RecommentEntity> categories = new ArrayList<>();
    private ClubDynamicBServant dynamicServant;
    private ClubBusinessServant businessServant;
    private ExposureReporterImpl exposureReporter;
    /**
     * The last dynamic page loaded from the network; load more asks for currentPage + 1, and first
     * load or refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Set by loadFeed and cleared only by a network response or a failure, so a cached response
     * leaves it true.
     */
    private boolean loading;

    static {
        Factory factory = new Factory("ClubFragmentB.java", ClubFragmentB.class);
        createViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.ClubFragmentB",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The closure state must keep the order fragment, inflater, container, bundle, join point,
        // because AjcClosure1.run casts the slots in that order.
        JoinPoint point = Factory.makeJP(createViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        Object[] closureState = {this, inflater, container, savedInstanceState, point};
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(new AjcClosure1(closureState)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * The real view creation, reached only through the closure: it inflates, wires listeners, then
     * starts the first load with its cache-first read.
     */
    static final View onCreateView_aroundBody0(ClubFragmentB fragment, LayoutInflater inflater, ViewGroup container,
                                               Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.mainView = inflater.inflate(R.layout.club_fragment_b, container, false);
        fragment.initView();
        fragment.loadFeed(OPERATION_FIRST);
        return fragment.mainView;
    }

    private void initView() {
        mErrorLayout = (AHErrorLayout) mainView.findViewById(R.id.club_fragment_b_error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error layout retries the first load, but not while a request is
                // still outstanding.
                if (!loading) {
                    loadFeed(OPERATION_FIRST);
                }
            }
        });
        refreshView = (AHRefreshableRecyclerView) mainView.findViewById(R.id.club_fragment_b_list);
        recyclerView = refreshView.getListView();
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter starts with no data, and rows arrive later through setList in
        // requestDynamic.
        adapter = new ClubMainBAdapter(getActivity(), null);
        adapter.setOnFooterViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFeed(OPERATION_LOAD_MORE);
            }
        });
        recyclerView.setAdapter(adapter);
        // 视频卡片（类型 20）滚动停止后在屏幕内自动播放，滚出后停止
        recyclerView.addOnScrollListener(new ClubMainVideoPlayScrollListener());
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFeed(OPERATION_REFRESH);
            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFeed(OPERATION_LOAD_MORE);
            }
        });
        // Only onSingleTapUp returns true, so the touch listener below reacts to taps and not to
        // scrolls or flings.
        final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // 论坛入口条自己处理点击
                if (child != null && detector.onTouchEvent(e) && !"888".equals(child.getTag(R.id.card_item_type))) {
                    int position = rv.getChildAdapterPosition(child);
                    // The range check drops NO_POSITION and the footer row, which lie outside
                    // list.
                    if (position >= 0 && position < list.size()) {
                        openItem(list.get(position));
                    }
                }
                // Returning false never takes the gesture away, so the child view still gets the
                // touch events.
                return false;
            }
        });
        exposureReporter = new ExposureReporterImpl();
        exposureReporter.bindDataCaptor(new ExposureAssistantImpl(refreshView, list) {
            @Override
            public void reportExposureData(SparseArray<ClubBeanB> data) {
            }
        });
    }

    /**
     * 打开一张卡片：带链接的卡片（直播、活动等）打开链接，其他帖子卡片（图片、视频、纯文本）打开帖子详情
     */
    void openItem(ClubBeanB bean) {
        // A target link takes precedence over the topic id, even for cards that also carry a topic
        // id.
        if (bean != null && !TextUtils.isEmpty(bean.getTargetUrl())) {
            IntentHelper.startActivity(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getTargetUrl())));
            return;
        }
        // Cards with no positive topic id, or with classify type 5, open nothing.
        if (bean == null || bean.getTopicId() <= 0 || bean.getClassifyType() == 5) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("autohome://club/topicdetail?topicid=" + bean.getTopicId()));
        IntentHelper.startActivity(getActivity(), intent);
    }

    /**
     * 首次和刷新时先取运营位，再取动态；加载更多只取动态的下一页
     */
    void loadFeed(final int operation) {
        // Load more is ignored while anything is loading. A first load or refresh always proceeds
        // and replaces the servants below, so it wins over an older chain.
        if (loading && operation == OPERATION_LOAD_MORE) {
            return;
        }
        loading = true;
        if (operation == OPERATION_LOAD_MORE) {
            adapter.setFooter(LoadMoreRecyclerView.LoadMoreStatus.LOADING);
            // Load more only appends, so it passes an empty head.
            requestDynamic(operation, currentPage + 1, new ArrayList<ClubBeanB>());
            return;
        }
        // The categories list object is the one handed to type-11 items in requestDynamic, so
        // refilling it here updates those cards after notifyDataSetChanged. This request is never
        // cancelled and can arrive before or after the feed.
        new JingXuanTypeServant().getRequestParams(null, new ResponseListener<List<RecommentEntity>>() {
            @Override
            public void onReceiveData(List<RecommentEntity> data, EDataFrom from, Object tag) {
                categories.clear();
                categories.addAll(data);
                adapter.notifyDataSetChanged();
            }
        });
        // The loading state is shown only when there are no rows yet; a refresh over a filled list
        // relies on the pull indicator.
        if (list.isEmpty() && mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setErrorType(ERROR_TYPE_LOADING);
        }
        // Cancelling the previous business request keeps a stale response from starting a second
        // requestDynamic.
        if (businessServant != null) {
            businessServant.cancel();
        }
        businessServant = new ClubBusinessServant();
        businessServant.getRequestParams(String.valueOf(operation), new ResponseListener<List<ClubBeanB>>() {
            @Override
            public void onReceiveData(List<ClubBeanB> data, EDataFrom from, Object tag) {
                // The head always starts with the my-clubs card at index 0, followed by the
                // business cards; onActivityResult relies on that index.
                List<ClubBeanB> head = new ArrayList<>();
                ClubBeanB clubs = getMyClubsBean();
                head.add(clubs);
                if (data != null) {
                    head.addAll(data);
                }
                requestDynamic(operation, 1, head);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // If the business cards fail, the feed still loads, with just the my-clubs card as
                // its head.
                List<ClubBeanB> head = new ArrayList<>();
                head.add(getMyClubsBean());
                requestDynamic(operation, 1, head);
            }
        });
    }

    /**
     * Fetches one dynamic page and merges it into list with the given head. Each call cancels the
     * previous dynamic request, so only the newest response is applied.
     */
    private void requestDynamic(final int operation, final int page, final List<ClubBeanB> head) {
        if (dynamicServant != null) {
            dynamicServant.cancel();
        }
        dynamicServant = new ClubDynamicBServant();
        dynamicServant.getRequestParams(getActivity(), operation, page, new ResponseListener<ListDataResult<ClubBeanB>>() {
            @Override
            public void onReceiveData(ListDataResult<ClubBeanB> data, EDataFrom from, Object tag) {
                // A null result or null resourceList counts as an empty page.
                List<ClubBeanB> items = data != null && data.resourceList != null ? data.resourceList : new ArrayList<ClubBeanB>();
                for (ClubBeanB item : items) {
                    if (item.getItemType() == 11) {
                        item.setRecommentEntityList(categories);
                    }
                }
                // Load more appends. A first load or refresh rebuilds the list as head plus items,
                // so a cached page is fully replaced when the network page for the same operation
                // arrives.
                if (operation == OPERATION_LOAD_MORE) {
                    list.addAll(items);
                } else {
                    list.clear();
                    list.addAll(head);
                    list.addAll(items);
                }
                // 缓存的数据不算一页，网络数据回来时再计页
                if (from != EDataFrom.FromCache) {
                    // page is 1 for first load and refresh, and currentPage + 1 for load more, so
                    // a successful load more moves the counter forward by one.
                    currentPage = page;
                    loading = false;
                    recyclerView.setLoadMoreComplete();
                    refreshView.onRefreshComplete();
                    // An empty network page turns off load more and shows the no-more footer; any
                    // other page leaves the footer in its loading state for the next page.
                    recyclerView.setLoadMoreEnable(!items.isEmpty());
                    adapter.setFooter(items.isEmpty() ? LoadMoreRecyclerView.LoadMoreStatus.NO_MORE
                            : LoadMoreRecyclerView.LoadMoreStatus.LOADING);
                }
                // The error layout is dismissed once anything is shown, including cached rows.
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                if (mErrorLayout != null && !list.isEmpty()) {
                    mErrorLayout.dismiss();
                }
                exposureReporter.notifyStoreVisible(500);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // A failure always ends loading and stops both indicators, whether or not a cached
                // page was shown.
                loading = false;
                recyclerView.setLoadMoreComplete();
                refreshView.onRefreshComplete();
                if (operation == OPERATION_LOAD_MORE) {
                    adapter.setFooter(LoadMoreRecyclerView.LoadMoreStatus.ERROR);
                } else if (list.isEmpty() && mErrorLayout != null) {
                    mErrorLayout.setErrorType(ERROR_TYPE_NET);
                }
            }
        });
    }

    /**
     * 我的论坛：收藏的论坛，最后一个是“更多论坛”（id 为 -1，打开论坛导航）
     */
    private ClubBeanB getMyClubsBean() {
        // Rebuilds the card from the favourites store on every call. Entries with empty content
        // are skipped, and so are entries whose JSON throws while parsing.
        List<Club> clubs = new ArrayList<>();
        Gson gson = new Gson();
        for (FavoritesDBEntity entity : ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(ClubFavoriteDb.FAVORITES_TYPE_BBS)) {
            if (!TextUtils.isEmpty(entity.getContent())) {
                try {
                    Club club = gson.fromJson(entity.getContent(), Club.class);
                    if (club != null) {
                        clubs.add(club);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The -1 entry always goes last, after every parsed favourite.
        Club more = new Club();
        more.setId(-1);
        more.setName(getString(R.string.club_main_more_club));
        clubs.add(more);
        ClubBeanB bean = new ClubBeanB();
        // Item type 7 is the value onActivityResult checks before it replaces index 0.
        bean.setItemType(7);
        bean.setClubList(clubs);
        return bean;
    }

    /** 是否有请求未返回 */
    boolean isLoading() {
        return loading;
    }

    public List<ClubBeanB> getList() {
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择论坛回来，刷新我的论坛入口
        if (requestCode == REQUEST_SELECT_CLUB && adapter != null && !list.isEmpty() && list.get(0).getItemType() == 7) {
            list.set(0, getMyClubsBean());
            adapter.notifyItemChanged(0, "clubs");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending visibility work is cancelled and whatever has been gathered is reported when the
        // fragment pauses.
        if (exposureReporter != null) {
            exposureReporter.cancelStoreVisible();
            exposureReporter.notifyReportVisible();
        }
    }

    static class AjcClosure1 extends AroundClosure {
        /**
         * This holds the onCreateView arguments and join point for the advice to run the body
         * later.
         */
        public AjcClosure1(Object[] state) {
            super(state);
        }

        /**
         * Unpacks state as fragment, inflater, container, saved state and join point, then runs
         * ClubFragmentB's body. The args parameter is ignored.
         */
        public Object run(Object[] args) {
            Object[] state = this.state;
            ClubFragmentB fragment = (ClubFragmentB)state[0];
            LayoutInflater inflater = (LayoutInflater)state[1];
            ViewGroup container = (ViewGroup)state[2];
            Bundle savedInstanceState = (Bundle)state[3];
            return ClubFragmentB.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, (JoinPoint)state[4]);
        }
    }
}

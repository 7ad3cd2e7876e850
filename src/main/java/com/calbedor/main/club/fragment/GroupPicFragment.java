/*
 * Shows a two-column staggered grid of pictures for one target, chosen by the type, id and name
 * passed as fragment arguments, and loads it page by page through DouTuHotListServant into
 * DoutuHotItemAdapter. onCreateView hands a closure to an aspect, which runs
 * onCreateView_aroundBody0; that reads the arguments, measures the screen, wires the views in
 * initView and requests page 1. Pull-to-refresh and error retry reset mPageindex to 1, load-more
 * reuses it, and each non-empty response advances it while mPageCount bounds it. Scrolling hides
 * or shows the publish button and reports an accumulated offset to OnViewChangeListener for the
 * navigation bar. Page-view begin and end events are posted on resume, pause and each successful
 * load.
 */
package com.calbedor.main.club.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ForumCountInfo;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.PraisePicInfo;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.doutu.adapter.DividerItemDecoration;
import com.calbedor.main.club.doutu.adapter.DoutuHotItemAdapter;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.servant.DouTuAddPriceServant;
import com.calbedor.main.club.doutu.servant.DouTuHotListServant;
import com.calbedor.main.club.doutu.servant.DouTuPraisePicServant;
import com.calbedor.main.club.servant.CircleNumAndMyCarServant;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.refresh.AHRefreshableRecyView;
import com.calbedor.main.club.view.refresh.RefreshRecyclerview;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;
import com.calbedor.ums.UmsAgent;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 车友圈图片
 */
public class GroupPicFragment extends BaseFragment {

    /**
     * Join point description for onResume; ajc$preClinit fills it from the static initializer, so
     * it is set before any instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Join point description for onCreateView, filled the same way as ajc$tjp_0.
     */
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        // The join point carries this fragment as both this and target, with no arguments, and is
        // handed to the tracer before super.onResume runs.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);

        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        // isRecordPv stays false until the first successful list response, so the first resume
        // posts no page-view begin; the load callback posts it instead, and later resumes pair
        // with the end posted in onPause.
        if (this.isAdded() && this.isRecordPv) {
            UmsAgent.postPVBegin(this.getActivity(), "cf_circle_pics_page" + "_pv", "cf_circle_pics_page", null, (new ClubUmsParam()).getHashMap());
        }

    }

    public void onSkinChangedFragment() {
    }

    public interface OnScrollListener {
        void onScroll(int x, int y);
    }

    /**
     * Only one listener is kept; every use checks it for null, so with none set the scroll offsets
     * and publish-button changes are simply not reported.
     */
    public void setmOnViewChangeListener(OnViewChangeListener pmOnViewChangeListener) {
        this.mOnViewChangeListener = pmOnViewChangeListener;
    }

    private OnViewChangeListener mOnViewChangeListener;
    /**
     * Total page count from the most recent non-null response; it stays 0 until then, which makes
     * any load-more for a page other than 1 stop at the no-more footer.
     */
    private int mPageCount;
    private AHErrorLayout mErrorView;
    private List<DouTuBean> dataList;
    /**
     * Defaults to "5" but is replaced by the targettype argument whenever arguments exist. "5"
     * enables the header description, the placeholder view and the offline error page; "2" hides
     * the placeholder; the value is also parsed with 0 as fallback for the publish screen.
     */
    private String mType = "5";
    private String mTargetname;
    private String mttid;
    /**
     * Marks that a page-view begin has been posted, so the next successful load ends it before
     * beginning another.
     */
    private boolean isRecordPv;

    private DouTuHotListServant mGroupPicListServant;
    private CircleNumAndMyCarServant mCarfriendNumAndCarNameServant;
    private DouTuPraisePicServant mDouTuPraisePicServant;
    private DouTuAddPriceServant mDouTuAddPriceServant;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * Next page to request: starts at 1, reset to 1 by refresh and retry, and incremented only
     * after a non-empty page arrives, so a failed load leaves it pointing at the same page.
     */
    private int mPageindex = 1;

    private DoutuHotItemAdapter adapter;

    private ForumCountInfo mForumCountInfo;
    private PraisePicInfo mPraisePicInfo;
    private View publish_root;
    private AHRefreshableRecyView hot_list;
    private int screenWidth; // 屏幕宽度

    private float titleBarHeight; // 标题栏高度
    private float hotChatHeaderHeight; // 头部高度

    /**
     * -1 until the first onScrolled call; afterwards the first visible position in span 0 seen by
     * the previous call.
     */
    private int preFirstVisibleItemPosition = -1;
    /**
     * Accumulated vertical scroll in pixels, reset to 0 on refresh and when the list settles at
     * the top.
     */
    private int currentY = 0;
    private View take_place_view;
    /**
     * The field defaults to false but the argument lookup defaults to true, so arguments without
     * the key give true while no arguments at all give false. True means this fragment shows and
     * animates publish_root; false leaves the button to the listener.
     */
    private boolean needHideHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same join point shape as in onResume, plus the three lifecycle arguments.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, container, savedInstanceState});
        // The view returned is whatever the aspect returns after running the closure, which calls
        // onCreateView_aroundBody0 with the packed state.
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(new GroupPicFragment.AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, point}).linkClosureAndJoinPoint(69648));
    }

    static final View onCreateView_aroundBody0(GroupPicFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        // Inflated with a null parent, so the container supplies no layout params and the view is
        // not attached here.
        View view = inflater.inflate(R.layout.club_doutu_hot_fragment_new, (ViewGroup) null);
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            fragment.mTargetname = bundle.getString("targetname");
            fragment.mType = bundle.getString("targettype");
            fragment.mttid = bundle.getString("targetid");
            fragment.needHideHeader = bundle.getBoolean("needHideHeader", true);
        }

        fragment.screenWidth = ScreenUtils.getScreenWidth(fragment.getActivity());
        fragment.titleBarHeight = ScreenUtils.dpToPx(fragment.getActivity(), 44f);
        fragment.hotChatHeaderHeight = ScreenUtils.dpToPx(fragment.getActivity(), 100f);

        // initView must run after the arguments are read, because it branches on needHideHeader
        // and mType.
        fragment.initView(view);

        // 首次进入页面，获取数据
        if (fragment.mErrorView != null) {
            // The same error type is set by the retry action before refetching; the response later
            // hides the view or switches its type.
            fragment.mErrorView.setVisibility(View.VISIBLE);
            fragment.mErrorView.setErrorType(4);
        }
        // mPageindex is still 1 here, so the first request is always page 1.
        fragment.getHotListData(fragment.mPageindex);
        return view;
    }

    private void initView(View view) {

        mErrorView = (AHErrorLayout) view.findViewById(R.id.dou_tu_last_error_view);
        // 没有网络时页面按钮监听
        mErrorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                mErrorView.setErrorType(4);
                mPageindex = 1;
                getHotListData(mPageindex);
            }

            @Override
            public void onNoDataStatusAction(View view) {
                PvAnalyticsUtil.createGroupPicListSendClickPV();
                if (UserHelper.isLogin()) {
                    if (isAdded()) {
                        PluginUtil.launchToPublishLightCommunity(getActivity(), mttid, mTargetname, NumberFormatUtil.parseInt(mType, 0));
                    }
                } else {
                    PluginUtil.launchLoginForResult(getActivity(), 1002);
                }
            }
        });

        publish_root = view.findViewById(R.id.publish_root);
        // Only when this fragment owns the publish button does it get a click handler and take
        // part in the scroll animation.
        if (needHideHeader) {
            publish_root.setVisibility(View.VISIBLE);
            publish_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserHelper.isLogin()) {
                        if (isAdded()) {
                            PluginUtil.launchToPublishLightCommunity(getActivity(), mttid, mTargetname, NumberFormatUtil.parseInt(mType, 0));
                        }
                    } else {
                        PluginUtil.launchLoginForResult(getActivity(), 1002);
                    }
                }
            });
        } else {
            publish_root.setVisibility(View.GONE);
        }

        take_place_view = view.findViewById(R.id.take_place_view);
        // Other type values leave the placeholder with its layout-defined visibility.
        if ("5".equals(mType))
            take_place_view.setVisibility(View.VISIBLE);
        if ("2".equals(mType))
            take_place_view.setVisibility(View.GONE);

        hot_list = (AHRefreshableRecyView) view.findViewById(R.id.hot_list);
        hot_list.getRecyclerview().setHasFixedSize(true);
        hot_list.getRecyclerview().setNestedScrollingEnabled(false);
        hot_list.getRecyclerview().setBackgroundColor(getResources().getColor(R.color.color_b8));
        hot_list.getRecyclerview().addItemDecoration(new DividerItemDecoration(getActivity()));
        // Two vertical spans; GAP_HANDLING_NONE stops the manager from moving items to close gaps
        // by itself, so gaps are handled in onScrollStateChanged.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        hot_list.setLayoutMannager(staggeredGridLayoutManager);

        hot_list.setPullToRefreshCallback(new RefreshRecyclerview.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean isClick) {
                // Page 1 is requested again and the whole adapter is replaced when it arrives.
                mPageindex = 1;
                currentY = 0; // 只用于统计滑动过 header 距离
                getHotListData(mPageindex);
                return false;
            }
        });
        hot_list.setLoadMoreCallback(new RefreshRecyclerview.LoadMoreCallback() {
            @Override
            public boolean onLoadMore(boolean isClick) {
                // mPageindex already points past the last loaded page, so this requests the next
                // one.
                getHotListData(mPageindex);
                return false;
            }
        });

        adapter = new DoutuHotItemAdapter(getActivity());
        hot_list.setAdapter(adapter);

        hot_list.setRecyclerScorllListener(new RefreshRecyclerview.RecyclerScorllListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Two slots match the span count set above; the manager writes one position per
                // span.
                int[] first = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(first);

                // When scrolling stops with item 1 fully visible in either span, the spans are
                // reassigned to close gaps left near the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (first[0] == 1 || first[1] == 1)) {
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE && mOnViewChangeListener != null && (!hot_list.getRecyclerview().canScrollVertically(-1))) { // 在顶部即位置为0，currentY 赋值为0
                    currentY = 0;
                    if (mPraisePicInfo != null) {
                        // Alpha 1 with flag 0 reports the top state, the same call the scroll
                        // handler makes when currentY is 50 or less.
                        mOnViewChangeListener.onUpDateNavigationBar(1, 0, 0); // 背景动到最高度
                    }

                    mOnViewChangeListener.onPublishButtonStatChange(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any positive dy hides and zero or negative shows; startAnimation ignores calls
                // while animating or already in the requested state, so calling it on every scroll
                // event is harmless.
                if (needHideHeader) {
                    if (dy > 0)
                        startAnimation(publish_root, false);
                    else
                        startAnimation(publish_root, true);
                } else {
                    if (dy > 0) {// 向上滑动
                        if (mOnViewChangeListener != null)
                            mOnViewChangeListener.onPublishButtonStatChange(false);
                    } else { // 向下滑动
                        if (mOnViewChangeListener != null)
                            mOnViewChangeListener.onPublishButtonStatChange(true);
                    }
                }

                if (mOnViewChangeListener != null) {

                    // Sized by the span count, but only span 0 is read below.
                    int[] firstVisibleItemPosition = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItemPosition);

                    int firstItemTmp = firstVisibleItemPosition[0];
                    // The first call only records the position and adds dy.
                    if (preFirstVisibleItemPosition == -1) {
                        preFirstVisibleItemPosition = firstItemTmp;
                        currentY += dy;
                    } else if (preFirstVisibleItemPosition == 0) {
                        if (firstItemTmp == 1) {
                            currentY = (int) (screenWidth + hotChatHeaderHeight);
                        } else {
                            currentY += dy;
                        }

                    } else if (preFirstVisibleItemPosition == 1) {
                        if (firstItemTmp == 0) {
                            currentY = (int) (screenWidth + hotChatHeaderHeight);
                        } else {
                            currentY += dy;
                        }
                    }

                    // Stored for comparison on the next scroll event.
                    preFirstVisibleItemPosition = firstItemTmp;

                    if (currentY <= 50) { // 接近顶部时按顶部状态更新导航栏
                        if (mPraisePicInfo != null) {
                            mOnViewChangeListener.onUpDateNavigationBar(1, 0, currentY);
                        }
                    } else {
                        // The int offset divided by a float gives a float widened to double, so no
                        // integer truncation occurs. With currentY 400, width 1080 and a 132 px
                        // title bar, alpha is 400 / 948 ≈ 0.42; it exceeds 1 once currentY passes
                        // 948.
                        double tmpAlpha = currentY / (screenWidth - titleBarHeight);
                        if (mPraisePicInfo != null) {
                            mOnViewChangeListener.onUpDateNavigationBar(tmpAlpha, 1, currentY);
                        }
                    }

                }

            }
        });

        adapter.setClickListener(new DoutuHotItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(DouTuBean clickedItem, int position, View v) {
                // The item id and its adapter position are logged before navigating.
                PvAnalyticsUtil.createClubCommListClickPv(String.valueOf(clickedItem.getInfoId()), String.valueOf(position));

                String img = clickedItem.getCoverImg();
                // The detail screen receives the item, author, check state, current type, target
                // id, label and cover image as query parameters.
                Uri detailUri = Uri.parse("autohome://club/doutudetail").buildUpon()
                        .appendQueryParameter("infoid", String.valueOf(clickedItem.getInfoId()))
                        .appendQueryParameter("userid", String.valueOf(clickedItem.getUserId()))
                        .appendQueryParameter("username", String.valueOf(clickedItem.getUserName()))
                        .appendQueryParameter("ischecked", String.valueOf(clickedItem.getIsChecked()))
                        .appendQueryParameter("type", mType).appendQueryParameter("objId", mttid)
                        .appendQueryParameter("labelName", mTargetname).appendQueryParameter("img", img).build();
                // An implicit VIEW intent resolved from the URI scheme; IntentHelper performs the
                // launch.
                Intent detailIntent = new Intent("android.intent.action.VIEW", detailUri);
                IntentHelper.startActivity(getActivity(), detailIntent);
            }

            @Override
            public void onItemPrized(DouTuBean clickedItem, int position) {
                // The boolean returned by clickPrize is ignored here.
                clickPrize(clickedItem, position);
            }

            @Override
            public void onHeaderClicked(final String wtitle, String wcontent) {
                // A new dialog is built for every click, with the message left-aligned and a
                // single button that only dismisses it.
                final AHCustomDialog mCustomDialog = new AHCustomDialog(getActivity());
                mCustomDialog.setTitle(wtitle);
                TextView message = mCustomDialog.getMessageView();
                message.setText(wcontent);
                message.setGravity(Gravity.LEFT);
                mCustomDialog.setOkBtnOnClickListener("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCustomDialog.dismiss();
                    }
                });
                mCustomDialog.show();
            }

            @Override
            public void onHeaderClicked(String wtitle, String wcontent, String wurl) {
                // The URL is ignored; this variant shows the same dialog as the two-argument form.
                onHeaderClicked(wtitle, wcontent);
            }

            @Override
            public void onItemReloadFooterClicked() {
                // Retries the same page, since mPageindex is not advanced after a failure.
                getHotListData(mPageindex);
            }
        });
    }

    /**
     * isAnimPlaying is set when an animation starts and cleared on end or cancel; isViewHide
     * changes only on a completed end.
     */
    private boolean isAnimPlaying = false;
    private boolean isViewHide = false;

    /**
     * Builds both animators on every call but starts at most one: hide moves the view from 0 to
     * 500 px down and show moves it back, each over 500 ms with acceleration. A request matching
     * the current state, or any request during an animation, does nothing.
     */
    private void startAnimation(final View v, boolean needShow) {
        if (!isAnimPlaying) {
            ValueAnimator animatorHide = ValueAnimator.ofFloat(0f, 500f);
            animatorHide.setDuration(500);
            animatorHide.setInterpolator(new AccelerateInterpolator());

            ValueAnimator animatorShow = ValueAnimator.ofFloat(500f, 0f);
            animatorShow.setDuration(500);
            animatorShow.setInterpolator(new AccelerateInterpolator());

            if (!needShow && !isViewHide) {
                animatorHide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float height = (Float) animation.getAnimatedValue();
                        // Casting to int keeps the translation on whole pixels.
                        v.setTranslationY((int) height);
                    }
                });
                animatorHide.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimPlaying = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimPlaying = false;
                        isViewHide = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled hide leaves isViewHide false, so the next hide request
                        // replays from translation 0.
                        isAnimPlaying = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animatorHide.start();
            } else if (needShow && isViewHide) {
                animatorShow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float height = (Float) animation.getAnimatedValue();
                        v.setTranslationY((int) height);
                    }
                });
                animatorShow.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimPlaying = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimPlaying = false;
                        isViewHide = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled show leaves isViewHide true, so the next show request
                        // replays from 500 px.
                        isAnimPlaying = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animatorShow.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each servant that was ever created is asked to cancel, covering list, count,
        // picture-praise and add-praise requests.
        super.onDestroy();
        if (mGroupPicListServant != null) {
            mGroupPicListServant.cancel();
        }
        if (mCarfriendNumAndCarNameServant != null) {
            mCarfriendNumAndCarNameServant.cancel();
        }
        if (mDouTuPraisePicServant != null) {
            mDouTuPraisePicServant.cancel();
        }
        if (mDouTuAddPriceServant != null) {
            mDouTuAddPriceServant.cancel();
        }

    }

    /**
     * 点赞
     */
    private boolean clickPrize(final DouTuBean clickdate, final int position) {
        // Returns true only when a request is sent, which needs the item not already praised, a
        // network connection and a logged-in user. Without login, login is launched and false is
        // returned; an already praised item or no network does nothing.
        boolean isSend = false;
        if (clickdate.getIsPrize() != 1 && NetUtil.CheckNetState()) {
            // 取消未完成的点赞请求
            if (mDouTuAddPriceServant != null) {
                // The previous praise request is cancelled and dropped, so only the latest pending
                // request can update the adapter.
                mDouTuAddPriceServant.cancel();
                mDouTuAddPriceServant = null;
            }

            if (UserHelper.isLogin()) {// 已登录则发送点赞请求，否则跳转登录

                isSend = true;
                mDouTuAddPriceServant = new DouTuAddPriceServant();
                // Sends the author's user id, the item id, the notice text, the cover image and a
                // detail link for the item; success marks the item at this adapter position as
                // praised.
                mDouTuAddPriceServant.getRequestParams(clickdate.getUserId(), clickdate.getInfoId(), "赞了你的图片", clickdate.getCoverImg(), "autohome://club/doutudetail?infoid=" + clickdate.getInfoId(), new ResponseListener<Result<String>>() {
                    @Override
                    public void onReceiveData(Result<String> data, EDataFrom fromCache, Object tag) {
                        // 刷新adapter
                        adapter.setPrized(hot_list.getRecyclerview(), position);
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        // Failure only shows a toast; the adapter is left unchanged.
                        AHCustomToast.makeTextShow(getActivity(), 2, "点赞失败");
                    }
                });
            } else {
                PluginUtil.launchLogin(getActivity());
            }
        }

        return isSend;
    }

    private boolean checkEmpty() {
        // A missing adapter counts as empty.
        return adapter == null || adapter.getItemCount() == 0;
    }

    private void getHotListData(final int pageindex) {
        if (!NetUtil.CheckNetState()) { // 无网络
            // Offline, the full error page appears only for type "5" on page 1 with nothing
            // loaded; otherwise a toast and a footer error appear. Both paths end refresh and
            // load-more so their spinners stop.
            if ("5".equals(mType) && mPageindex == 1 && checkEmpty()) {
                mErrorView.setErrorType(1);
            } else {
                AHCustomToast.makeTextShow(getActivity(), 0, "当前网络不可用，请检查网络设置");
                hot_list.showFooterInfoError();
            }
            hot_list.onLoadMoreComplete();
            hot_list.onRefreshComplete();
            return;
        }
        // Stops without a request once past the known page count; for example with mPageCount 3,
        // after page 3 loads mPageindex is 4 and only the no-more footer appears. Page 1 is always
        // requested.
        if (pageindex != 1 && pageindex > mPageCount) {
            hot_list.onLoadMoreComplete();
            hot_list.onRefreshComplete();
            hot_list.showFooterInfoNoMore();
            return;
        }

        // Any pending list request is cancelled and replaced, so a refresh during load-more leaves
        // only the refresh in flight.
        if (mGroupPicListServant != null) {
            mGroupPicListServant.cancel();
            mGroupPicListServant = null;
        }

        mGroupPicListServant = new DouTuHotListServant();
        mGroupPicListServant.getGroupPicRequestParams(pageindex, mttid, mType, new ResponseListener<ListDataResult<DouTuBean>>() {
            @Override
            public void onReceiveData(ListDataResult<DouTuBean> result, EDataFrom fromCache, Object tag) {
                // Responses arriving after the fragment is detached or its activity is finishing
                // are dropped before touching views.
                if (isFragmentFinished(GroupPicFragment.this)) {
                    return;
                }

                if (result != null) {
                    mPageCount = result.getPageCount();
                }

                // Header settings are pushed to the adapter on every response, before the data.
                adapter.setNeedHideHeader(needHideHeader);
                adapter.setHeaderType("1");
                if ("5".equals(mType) && result != null) {
                    adapter.setDescription(result.description);
                    adapter.setLabelname(result.labelname);
                }

                // Each successful response ends the previous page-view, if one was begun, and
                // begins a new one.
                if (isAdded()) {
                    if (isRecordPv) {
                        UmsAgent.postPVEnd(GroupPicFragment.this.getActivity(), "cf_circle_pics_page" + "_pv", "cf_circle_pics_page");
                    }
                    UmsAgent.postPVBegin(GroupPicFragment.this.getActivity(), "cf_circle_pics_page" + "_pv", "cf_circle_pics_page", null, (new ClubUmsParam()).getHashMap());
                    isRecordPv = true;
                }

                // A non-empty page hides the error view; page 1 replaces the adapter data and
                // later pages append to it.
                if (result != null && result.getResourceList() != null && result.getResourceList().size() > 0) {
                    mErrorView.setVisibility(View.GONE);
                    if (pageindex == 1) {
                        adapter.refreshData(result.getResourceList());
                    } else {
                        adapter.notifyData(result.getResourceList());
                    }

                    // Checks the field, not the parameter, before it is incremented: a first page
                    // with 4 items shows the no-more footer while mPageindex still moves to 2.
                    if (result.getResourceList().size() < 6 && mPageindex == 1) {
                        hot_list.onLoadMoreComplete();
                        hot_list.onRefreshComplete();
                        hot_list.showFooterInfoNoMore();
                    } else {
                        hot_list.onLoadMoreComplete();
                        hot_list.onRefreshComplete();
                    }

                    // Advanced only here, so empty or failed pages keep the same index.
                    mPageindex++;
                } else {
                    // An empty page 1 shows the no-data page with an upload action, and hides the
                    // publish button when nothing has been loaded; an empty later page just shows
                    // the no-more footer.
                    if (pageindex == 1) {
                        hot_list.onRefreshComplete();
                        if (mPageindex == 1 && (dataList == null || dataList.size() == 0)) {
                            if (publish_root != null && publish_root.isShown()) {
                                publish_root.setVisibility(View.GONE);
                            }
                            if (mOnViewChangeListener != null) {
                                mOnViewChangeListener.onPublishButtonStatChange(false);
                            }
                        }
                        mErrorView.setVisibility(View.VISIBLE);
                        mErrorView.setNoDataActionContent("上传图片");
                        mErrorView.setNoDataContent("快来上传你的爱车图片吧!");
                        mErrorView.setErrorType(6);
                    } else {
                        hot_list.onLoadMoreComplete();
                        hot_list.onRefreshComplete();
                        hot_list.showFooterInfoNoMore();
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // Sets the error type without changing visibility, so the error page shows only if
                // it was already visible, as during the first load.
                mErrorView.setErrorType(1);
                hot_list.onLoadMoreComplete();
                hot_list.onRefreshComplete();
                hot_list.showFooterInfoError();
            }
        });
    }

    /**
     * 验证fragment 是否销毁完成
     */
    private boolean isFragmentFinished(Fragment fragment) {
        // Treats a null fragment, a missing or finishing activity, or a detached fragment as
        // finished.
        return fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || !fragment.isAdded();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes the page-view begun in onResume or in the load callback.
        if (this.isAdded()) {
            UmsAgent.postPVEnd(this.getActivity(), "cf_circle_pics_page" + "_pv", "cf_circle_pics_page");
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 支持折叠屏的改变
        if (isAdded() && AHPadAdaptUtil.isFoldable(getActivity()) && hot_list != null && hot_list.getAdapter() != null) {
            hot_list.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Receives navigation-bar updates and publish-button visibility changes driven by scrolling
     * and loading.
     */
    public interface OnViewChangeListener {
        /**
         * update background
         *
         * @param alpha
         * @param flag
         */
        void onUpDateNavigationBar(double alpha, int flag, int currentHeight);

        /**
         * True when scrolling down or settling at the top; false when scrolling up or when the
         * first page is empty.
         */
        void onPublishButtonStatChange(boolean isShown);
    }

    static {
        // Fills the join point fields before any instance can reach onResume or onCreateView.
        ajc$preClinit();
    }

    /**
     * Carries the packed arguments into the aspect; run unpacks them by index, so the order must
     * match the array built in onCreateView: fragment, inflater, container, bundle, join point.
     */
    static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            return GroupPicFragment.onCreateView_aroundBody0((GroupPicFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
        }
    }

    private static void ajc$preClinit() {
        // Builds the method signatures of onResume and onCreateView that the aspects receive
        // through the join points.
        Factory factory = new Factory("GroupPicFragment.java", GroupPicFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.main.club.fragment.GroupPicFragment", "", "", "", "void"), 119);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.GroupPicFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 127);
    }
}

/*
 * Shows a paged list of hot topic posts under a banner-ad header, with pull-to-refresh and
 * load-more. A refresh resets mPageIndex to the first page and requests it from the network; the
 * response replaces the adapter data and stores the page count, and later pages are appended as
 * the user scrolls. mPageIndex and totalPage are shared by loadMore, the response listener and the
 * failure path, which rolls the index back when a later page fails. onCreateView runs its body
 * through AHUIInjector's aroundAllFragmentCreateView via AjcClosure1, using join-point static
 * parts set in the static initializer. Clicking a row opens either a live detail page or
 * TopicPageActivity and posts analytics events.
 */
package com.calbedor.main.club.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.TopicPageActivity;
import com.calbedor.main.club.adapter.HotPostsAdapter;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.HotClubServant;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Hot Topic Fragment
 */
public class HotThemesPostFragment extends HotThemesBaseFragment {
	/**
	 * Callback type; in this class the mErrorInfoListener field is read only as a null check
	 * deciding whether showErrorView shows a network-error tip.
	 */
	public static interface OnErrorInfoListener {
		void showError();
	}

	/**
	 * Pages are numbered from 1, and getHotTopicData compares a page against this value to choose
	 * between replacing and appending rows.
	 */
	private static final int FIRST_PAGE = 1;
	/** PageSize **/
	private int PAGE_SIZE = 50;

	private String USER_DETAIL_INIFO_FROM_HOT_TOPIC_LIST = "12";
	private AHRefreshableListView hotTopicListView; // 列表控件
	private HotPostsAdapter adapter;
	private ClickUtil clickUtil;
	/** 错误页面 **/
	private AHErrorLayout errorView;
	/**
	 * Page count from the last first-page response; it stays 0 until one arrives, so loadMore
	 * requests nothing before that (mPageIndex becomes 2, and 2 <= 0 fails).
	 */
	private int totalPage = 0;
	/**
	 * Last page requested: incremented by loadMore before its request, reset by onRefreshList, and
	 * rolled back by onFailure.
	 */
	private int mPageIndex = FIRST_PAGE;
	private OnErrorInfoListener mErrorInfoListener;
	private boolean isMenuVisible;
	/**
	 * Created on the first request and reused afterwards, so the cache policy and cache flag of
	 * that first call stay in force.
	 */
	public HotClubServant mHotClubServant;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads the first page once the activity is created, after onCreateView has built the list
		// and adapter that onRefreshList reads.
		refresh();
	}

	@Override
	protected String getBannerAreaId() {
		return "2080";
	}

	@Override
	public int getCurrPageIndex() {
		return 0;
	}

	static{
		// The join-point static parts must exist before any instance runs onCreateView or
		// onResume, which build join points from them.
		initJoinPoints();
	}

	/**
	 * onCreateView 的实际内容，由切面闭包调用
	 */
	static final View onCreateView_aroundBody0(HotThemesPostFragment fragment, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
		// Real body of onCreateView. initView must run before initHeadView, because the header is
		// added to hotTopicListView, which initView looks up. clickUtil is created last; until it
		// exists, ItemListener skips the double-click check.
		fragment.setIsNeedLoadAdvert(true);
				fragment.setPvEnabled(false);
		        View view = inflater.inflate(R.layout.fragment_hot_topic, container, false);
				fragment.initView(view);
				fragment.initHeadView(inflater);
				if(!PvAnalyticsUtil.isGamePage){
					fragment.setPvLabel("club_choiceness_hot_list");
				}
				fragment.clickUtil = new ClickUtil();
				return view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The join point pairs the static part from initJoinPoints with this instance and the
		// three arguments in declaration order.
		JoinPoint joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this,
				new Object[]{inflater, container, savedInstanceState});
		AHUIInjector injector = AHUIInjector.aspectOf();
		// The closure reads this array by index: 0 fragment, 1 inflater, 2 container, 3 bundle, 4
		// join point. This order must stay in step with AjcClosure1.run.
		Object[] closureState = {this, inflater, container, savedInstanceState, joinPoint};
		// The returned view is whatever aroundAllFragmentCreateView returns; the closure's run
		// calls onCreateView_aroundBody0 with the state packed above.
		return injector.aroundAllFragmentCreateView(new AjcClosure1(closureState)
				.linkClosureAndJoinPoint(69648));
	}

	@Override
	public void refreshCurrPageAd() {

	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		isMenuVisible = menuVisible;
	}

	/**
	 * 显示时隐藏提示
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Acts only when the page becomes visible; hiding it leaves any tip as it is.
		if(isVisibleToUser){
			TipViewController.hideTip(hotTopicListView);
		}
	}

	private void updatePvParams() {
	}

	private void initView(View view) {
		errorView = (AHErrorLayout) view.findViewById(R.id.hot_topic_fragment_error_view);
		// Both error-layout actions do what a manual pull does: request the header ad for the
		// first page again, then reload from page one.
		errorView.setActionListener(new AHErrorLayout.LoadActionListener() {

			@Override
			public void onNoDataStatusAction(View parent) {
				setIsNeedLoadAdvert(true);
				loadSDKAdvert(FIRST_PAGE,false);
				onRefreshList();
			}

			@Override
			public void onFailStatusAction(View parent) {
				setIsNeedLoadAdvert(true);
				loadSDKAdvert(FIRST_PAGE,false);
				onRefreshList();
			}
		});

		hotTopicListView = (AHRefreshableListView) view.findViewById(R.id.hot_topic_fragment_list);
		hotTopicListView.setDivider(getResources().getDrawable(R.drawable.club_list_item_divider));
		hotTopicListView.setDividerHeight(1);
		hotTopicListView.setPullRefreshEnabled(true);
		hotTopicListView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {

			@Override
			public boolean onPullToRefresh(boolean isUserManual) {
				// Only a user pull reloads the ad; other refreshes reload just the list.
				if (isUserManual) {// if user refresh feed by pull action
					setIsNeedLoadAdvert(true);
					loadSDKAdvert(FIRST_PAGE,false);
				}
				onRefreshList();
				return true;
			}
		});

		hotTopicListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {

			@Override
			public boolean onLoadMore(boolean isUserManual) {
				loadMore();

				return true;
			}
		});
		hotTopicListView.setOnItemClickListener(new ItemListener());
		adapter = new HotPostsAdapter(getActivity());
		hotTopicListView.setAdapter(adapter);
		adapter.setOnUserInfoClickListener(new HotPostsAdapter.UserInfoClickListener() {

			@Override
			public void onUserInfoClick(String userId, String username) {
				// Opens the poster's profile, passing USER_DETAIL_INIFO_FROM_HOT_TOPIC_LIST as the
				// source value.
				PluginUtil.viewUserDetailInfo(getActivity(), userId, username, USER_DETAIL_INIFO_FROM_HOT_TOPIC_LIST);
			}
		});
		loadSDKAdvert(FIRST_PAGE,false);
	}

	private void initHeadView(LayoutInflater inflater) {
		// Inflated without a parent because the list attaches it as a header view; its
		// bottom-margin view is made visible.
		View sdkAdvertView = inflater.inflate(
				R.layout.advert_image_banner_layout, null);
		sdkAdvertView.findViewById(R.id.advert_image_banner_layout_margin_bottom).setVisibility(View.VISIBLE);
		hotTopicListView.addHeaderView(sdkAdvertView);
	}

	public void refresh() {
		onRefreshList();
	}

	/**
	 * 刷新列表
	 */
	private void onRefreshList() {
		// With no rows yet, the refresh indicator is stopped, the error layout is set to type 4
		// and the list is hidden before the request goes out. Once rows exist, they stay visible
		// during the refresh.
		if (adapter != null && adapter.getList().isEmpty()) {
			hotTopicListView.onRefreshComplete();
			errorView.setErrorType(4);
			errorView.setVisibility(View.VISIBLE);
			hotTopicListView.setVisibility(View.GONE);
		}
		mPageIndex = FIRST_PAGE;
		// 获取数据
		getHotTopicData(FIRST_PAGE, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
	}

	/**
	 * loadMore<br>
	 */
	private void loadMore() {
		// When offline, this closes the load-more footer and shows a toast, leaving mPageIndex
		// unchanged.
		if (!NetUtil.CheckNetState()) {// 网络不可用
			hotTopicListView.onLoadMoreComplete();
			AHCustomToast.makeTextShow(getActivity(), 0, "当前网络不可用，请检查网络设置");
		} else {// 网络可用，加载列表
			// Example: with totalPage 3 and mPageIndex 3, the index becomes 4; 4 > 3, so no
			// request is made.
			mPageIndex++;
			if (mPageIndex <= totalPage) {
				getHotTopicData(mPageIndex, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
			}
		}
	}

	/**
	 * 获取热帖列表数据
	 *
	 * @param pageIndex
	 *            page Index
	 * @param isAddCache
	 */
	private void getHotTopicData(final int pageIndex, AHBaseServant.ReadCachePolicy cachePolicy, boolean isAddCache) {
		// When offline, no request is made, and the error path runs with the current mPageIndex.
		if (NetUtil.CheckNetState()) { // 网络可用，加载列表
			if (mHotClubServant == null) {
				mHotClubServant = new HotClubServant(cachePolicy, isAddCache);
			}

			mHotClubServant.getRequestParams(pageIndex, PAGE_SIZE,
					new ResponseListener<ListDataResult<TopicEntity>>() {
						@Override
						public void onReceiveData(ListDataResult<TopicEntity> data, EDataFrom dataFrom, Object tag) {
							// Null data, a detached fragment or a missing adapter is handled as an
							// empty refresh, which shows the error layout with type 3.
							if (data == null || getActivity() == null || adapter == null) {
								refreshComplete(new ArrayList<TopicEntity>());
								return;
							}
							List<TopicEntity> list = data.resourceList;
							// pageIndex is fixed when the request is made, so it decides between
							// refresh and append even if mPageIndex has changed since.
							if (FIRST_PAGE == pageIndex) { // refresh feed
								totalPage = data.getPageCount();
								refreshComplete(list);
							} else { // load more
								loadMoreComplete(list);
								hotTopicListView.onLoadMoreComplete();
							}
								// Example: with totalPage 2, after page 2 loads, mPageIndex 2 >=
								// 2, so the footer shows that there is nothing more.
								if (mPageIndex >= totalPage) {
									hotTopicListView.showFooterInfoNoMore();
								} else {
									hotTopicListView.showFooter(false);
								}
								if(!PvAnalyticsUtil.isGamePage) {
									 updatePvParams();
									pvBeginAfterDataSucceed();
								}
						}

						@Override
						public void onFailure(AHError error, Object tag) {
							super.onFailure(error, tag);
							showErrorView(mPageIndex);
							// Undoes loadMore's increment only if no newer page was requested
							// since. For example, if page 3 fails while mPageIndex is 3, the index
							// drops to 2 and the next loadMore asks for page 3 again.
							if (pageIndex != FIRST_PAGE && mPageIndex == pageIndex) {
								mPageIndex = pageIndex - 1;
							}
							// Stops before the tip and completion calls once the fragment is no
							// longer attached.
							if (!isAdded()) {
								return;
							}
							showNetWorkErrorTip(adapter);
							refreshComplete(getActivity());
						}
					});

		} else {// 网络不可用
			showErrorView(mPageIndex);
			if (!isAdded()) {
					return;
				}
			showNetWorkErrorTip(adapter);
			refreshComplete(getActivity());
			}
	}

	/**
	 * 刷新完成
	 */
	private void refreshComplete(List<TopicEntity> list) {
		// An empty first page shows the error layout with type 3 and hides the list; otherwise the
		// adapter's data is replaced with the new list.
		if (list.isEmpty()) {
			errorView.setErrorType(3);
			errorView.setVisibility(View.VISIBLE);
			hotTopicListView.setVisibility(View.GONE);
		} else {
			errorView.setVisibility(View.GONE);
			hotTopicListView.setVisibility(View.VISIBLE);
			adapter.initData(list);
		}
		// The refresh indicator is stopped in both branches; then the overload taking an activity
		// runs, but only while the fragment is attached.
		hotTopicListView.onRefreshComplete();
		if (!isAdded()) {
			return;
		}
		refreshComplete(getActivity());
	}

	/**
	 * 加载更新完成
	 */
	private void loadMoreComplete(List<TopicEntity> list) {
		// An empty page appends nothing, but the footer is still closed.
		if (!list.isEmpty()) {
			adapter.loadMoreData(list);
		}
		hotTopicListView.onLoadMoreComplete();
	}

	/**
	 * 显示错误view
	 *
	 * @param pageIndex
	 */
	private void showErrorView(int pageIndex) {
		// getResources needs an attached fragment, so a detached one returns here first.
		if (!isAdded()) return;
		if (FIRST_PAGE == pageIndex) { // refresh feed error
			hotTopicListView.onRefreshComplete();

			// A first-page failure with no rows shows the error layout with type 1. With rows, it
			// keeps them and shows a 2000 ms tip, but only if mErrorInfoListener is set.
			if (adapter != null && adapter.getList().isEmpty()) {
				errorView.setErrorType(1);
				errorView.setVisibility(View.VISIBLE);
				hotTopicListView.setVisibility(View.GONE);
			} else {
				if(mErrorInfoListener != null)
				{
					TipViewController.showTip(hotTopicListView,
							getResources().getString(R.string.network_error_info), 2000L);
				}
			}
		} else { // load more error
			// A load-more failure only closes the footer and, if mErrorInfoListener is set, shows
			// the same tip.
			hotTopicListView.onLoadMoreComplete();
			if(mErrorInfoListener != null){
				TipViewController.showTip(hotTopicListView,
						getResources().getString(R.string.network_error_info), 2000L);
			}
		}
	}

	private int getPVLive(TopicEntity entity)
	{
		// Maps live status 0 to 3, 1 to 2 and 2 to 4, and any other code to 0; the result is sent
		// as typeid2 in the click event.
		int liveCode = 0;

		switch(entity.getLiveStatusCode())
		{
			case 0:
				liveCode =  3;
				break;
			case 1:
				liveCode =  2;
				break;
			case 2:
				liveCode =  4;
				break;
			default:
				liveCode =  0;
				break;
		}

		return liveCode;
	}

	/**
	 * the list item listener
	 */
	private class ItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Ignores a click that comes within 2000 ms of the previous one.
			if (null != clickUtil && clickUtil.isFastDoubleClick(2000L)) {
				return;
			}
			// A null item is ignored.
			TopicEntity topicEntity = (TopicEntity) parent.getAdapter().getItem(position);
			if (topicEntity != null) {
				// Live items open the live detail page; all other items open TopicPageActivity.
				if(topicEntity.getIsLive()==1)
				{
					PluginUtil.launchToLiveDetail(getActivity(),topicEntity.getLiveId());
					createListItemPvParams(position,getPVLive(topicEntity));
					if(!PvAnalyticsUtil.isGamePage) {
						// The card-type event gets a one-based row (position + 1), while
						// createListItemPvParams gets the raw position.
						PvAnalyticsUtil.createClubListCardType(3, topicEntity.getLiveId(), position + 1);
					}
				}
		 		else
				{
					// Marks the topic as read and redraws only that row. It then stores a JSON
					// copy in the history table under category 5, then opens the topic page.
					topicEntity.setHaveRead(true);
					adapter.updataView(position,(ListView)hotTopicListView.getListView());
				ClubHistoryDb.getInstance().insertClubHistory(5, topicEntity.getTopicId(), new Gson().toJson(topicEntity));
				Intent intent = new Intent(getActivity(), TopicPageActivity.class);
					intent.putExtra("topicinfo", topicEntity);
					intent.putExtra("isFromAppInner", true);
				startActivity(intent);

					if(!PvAnalyticsUtil.isGamePage) {
						createListItemPvParams(position, 1);
					}
				}


			}
		}
	}

	public void onSkinChangedFragment() {

	}

	/**
	 * 列表项点击事件PV埋点
	 *
	 * @param currentPosition
	 *            当前点击了列表的第几行数据
	 */
	private void createListItemPvParams(int currentPosition, int liveTypeId) {
		// Parameters are numbered 1 to 4 in the order added; typeid is always 2 for this list.
		ClubUmsParam umsParam = new ClubUmsParam();
		umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()),1);
		umsParam.put("typeid", String.valueOf(2), 2);
		umsParam.put("position", String.valueOf(currentPosition), 3);
		umsParam.put("typeid2", String.valueOf(liveTypeId), 4);
		UmsAnalytics.postEventWithParams("club_hot_topic",
				umsParam);

	}

	/**
	 * Set once in initJoinPoints; shared by all instances.
	 */
	private static JoinPoint.StaticPart onResumeJoinPoint;
	private static JoinPoint.StaticPart onCreateViewJoinPoint;

	private static void initJoinPoints() {
		Factory factory = new Factory("HotThemesPostFragment.java",
				HotThemesPostFragment.class);
		onCreateViewJoinPoint = factory
				.makeSJP(JoinPoint.METHOD_EXECUTION, factory
						.makeMethodSig(
								"1",
								"onCreateView",
								"com.calbedor.main.club.fragment.HotThemesPostFragment",
								"android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
								"inflater:container:savedInstanceState", "",
								"android.view.View"), 85);
	    onResumeJoinPoint = factory
				.makeSJP(JoinPoint.METHOD_EXECUTION,
						factory.makeMethodSig("1", "onResume",
								"com.calbedor.main.club.fragment.HotThemesPostFragment", "",
								"", "", "void"), 134);
	}

	@Override
	public void onResume() {
		// The tracer is notified before super.onResume runs.
		org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(onResumeJoinPoint,
                this, this);
		VisitPathTracer.aspectOf().onFragmentResumeBefore(joinPoint);
		super.onResume();
	}

	/**
	 * Unpacks the state array given to its constructor and calls onCreateView_aroundBody0; the
	 * args parameter of run is not read.
	 */
	static class AjcClosure1 extends AroundClosure {
		public AjcClosure1(Object[] args) {
			super(args);
		}

		@Override
		public Object run(Object[] args) {
			Object[] state = this.state;
			HotThemesPostFragment fragment = (HotThemesPostFragment) state[0];
			Bundle savedInstanceState = (Bundle) state[3];
			ViewGroup container = (ViewGroup) state[2];
			LayoutInflater inflater = (LayoutInflater) state[1];
			JoinPoint joinPoint = (JoinPoint) state[4];
			return HotThemesPostFragment.onCreateView_aroundBody0(fragment,
					inflater, container, savedInstanceState, joinPoint);
		}
	}
}

/*
 * Shows a forum's curated topics in a pull-to-refresh list, fetched 50 per page through
 * TopicListInfoServant, with stream adverts mixed in by the base class. Its context comes from the
 * hosting TopicListActivity's clubInfo and sort condition, or, when opened from a car series, from
 * the fragment arguments; that mode turns off pull refresh and drops the tag header. getTopicList
 * serves both refresh and loadMore: page 1 replaces topicEntityList in refreshComplete, later
 * pages are appended by loadMoreComplete after duplicates are dropped, and failures step
 * mPageIndex back. Clicks open topic, live, video or category screens and post analytics events,
 * while onResume and onPause register and unregister the receiver that resets the stay timer read
 * by createCarSerisePv.
 */
package com.calbedor.main.club.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.JingHuaTypeListActivity;
import com.calbedor.main.club.activity.JinghuaTopicListActivity;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.main.club.adapter.ClubAdvertAdapter;
import com.calbedor.main.club.adapter.ListJinghuaAdater;
import com.calbedor.main.club.adapter.TopicListAdapter;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.listener.ClubSinglePlayManage;
import com.calbedor.main.club.listener.ToActivityListener;
import com.calbedor.main.club.listener.YoungSinglePlayManage;
import com.calbedor.main.club.servant.ClubDianZanOldServant;
import com.calbedor.main.club.servant.ClubDianZanServant;
import com.calbedor.main.club.servant.TopicListInfoServant;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.FlowLayout;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 精选
 */
public class TopicListJingFragment extends BaseScrollableFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Action of the broadcast sent on every row click; this fragment's own receiver listens for it
	 * and resets mCurrentTime when the extra under ACTION_KEY equals INIT_TIME.
	 */
	public static final String BROADCAST_INIT_TIME_ACTION = "com.calbedor.main.club.inittime.action";

	private AHRefreshableListView topicView;

	/**
	 * Tag type passed to every request built from the host activity's clubInfo; the series path
	 * passes a literal "0" instead.
	 */
	private String tagType = "0";
	/**
	 * Created lazily by getBusinessAdapter, which initView triggers through getRealAdapter(2)
	 * before any listener is attached, so the adapter is non-null once initView has passed that
	 * point.
	 */
	public TopicListAdapter adapter;

	private AHErrorLayout errorLayout;
	private RecyclerView recyclerViewTop;
	private TopicListInfoServant mTopicListServant;
	/**
	 * Overwritten from the arguments in onCreateView and sent as the "seriesid" PV parameter and
	 * as the tag id of series requests.
	 */
	private String mSeriesId = "0";
	
	private FlowLayout subTabTag;

	private View header;
	/**
	 * Club id from the latest successful response, copied back into the host activity's clubInfo
	 * so later requests use the id the server returned.
	 */
	private int mClubId = 0;

	/**
	 * One-based index of the page most recently requested; loadMore increments it before fetching,
	 * and the no-network and failure paths step it back, never below 1.
	 */
	private int mPageIndex = 1;
	private int PAGE_SIZE_50 = 50;
	/**
	 * Page count from the last page-1 response; loadMore compares against it to decide whether
	 * another page exists.
	 */
	private int totalPage;

	/** 暂无帖子提示 */
	private static final String NO_TOPIC = "暂无帖子";
	/** 精选专题标签字样 */
	private static final String SHOW_ALL = "查看全部";
	/** 精选标题字样 */
	private static final String JING_TEXT = "精";
	/** 精选标签pv数值 */
	private static final int ALL_JING_XUAN_LABEL = 0;
	/** 精选标签字体大小 */
	private static final float JINGXUAN_LABEL_TEXT_SIZE = 12;
	/** 排序条件：最新发表 */
	private static final String ORDER_CONDITION_LASTED_PUBLISH = "2";
	/**
	 * Tags from the last page-1 response, kept so onConfigurationChanged can rebuild the label
	 * layout for a new screen width.
	 */
	private ArrayList<RecommentEntity> jinHuaTags;

	/**
	 * Only set when the host is a TopicListActivity; null in every other case, which is what
	 * selects the series argument path in onCreateView, refresh and loadMore.
	 */
	private TopicListActivity activity;

	private View mainView;

	/**
	 * Mirrors the last setMenuVisibility call; getTopicList sends page PVs and loads first-page
	 * ads only while it is true.
	 */
	private boolean mMenuVisible = false;
	private static final String IS_FROM_CAR = "isfromcar";
	private static final String SERIES_ID = "seriesid";

	private ToActivityListener toActivityListener;

	/**
	 * Each time the page becomes visible, a fresh PV is recorded with type "1" when the host's
	 * condition is "0" and "2" for any other condition. Nothing is sent without a host condition.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		mMenuVisible = menuVisible;
		LogUtil.e("ahlog", "---JING--setMenuVisibility----"+menuVisible+"----"+this);
		if(activity != null && activity.condition != null){
			if (menuVisible) {
				createPvParams(activity.condition.equalsIgnoreCase("0") ? "1"
						: "2");
				addPvForMenuVisible(mPvParams);
			}
		}
	}
	/**
	 * Never assigned here, so the click PVs that pass it receive whatever default the field holds.
	 */
	private String abValue;

	public void setToActivityListener(ToActivityListener toActivityListener) {
		this.toActivityListener = toActivityListener;
	}

	/**
	 * Runs before onCreateView, so the label pixel sizes and the host reference are ready before
	 * the first request returns and setJinHuaItemLabel uses them. When the host is another
	 * activity, the sizes stay 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof TopicListActivity) {
			activity = (TopicListActivity) getActivity();
			// Converted from dp once: 36dp label height, 10dp gap between labels and 15dp outer
			// margin, all used in the label width formula in setJinHuaItemLabel.
			JING_XUAN_LABEL_HEIGH = ScreenUtils.dpToPxInt(getActivity(), 36);
			JING_XUAN_LABEL_MARGIN = ScreenUtils.dpToPxInt(getActivity(), 10);
			JING_XUAN_LAYTOUT_MARGIN = ScreenUtils.dpToPxInt(getActivity(), 15);
		}
		clickUtil = new ClickUtil();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.e("ahlog", "---JING--onCreateView----"+this);
		// Replaced again here, so a recreated view starts with a fresh double-click window.
		clickUtil = new ClickUtil();
		// 查看是否是从车系过来的
		Bundle b = getArguments();
		// Without arguments the series fields stay null, and the fallback request below goes out
		// with a null bbs type and id.
		if (b != null) {
			mIsFromClubSeries = b.getBoolean("isFromClubSeries");
			if (mIsFromClubSeries) {
				mBbsType = b.getString("bbsType");
				mBbsId = b.getString("bbsId");
				mSeriesId = b.getString("seriesId");
				mBbsName = b.getString("bbsName");
			} else {
				mSeriesId = b.getString(SERIES_ID);
			}
			// Must run after the argument fields are filled, because for series mode it reads
			// mBbsType and mBbsName to build the advert keyword.
			createAdvertTools();
		}
		// initView needs mainView, and the request after it needs topicView and errorLayout, so
		// this order is required.
		mainView = inflater.inflate(R.layout.club_jing_fragment, null);
		initView();
		setIsNeedLoadAdvert(true);
		// Initial load: with a club context it uses the host's tag, bbs and sort condition,
		// otherwise the series arguments with condition and quality "0"; both ask for page 1.
		if (activity != null && activity.clubInfo != null) {

			getTopicList(tagType, activity.clubInfo.getBbsType(),
					String.valueOf(activity.clubInfo.getBbsId()), "0", 1, activity.condition, "0");
		} else {
			getTopicList("0", mBbsType, mBbsId, mSeriesId, 1, "0", "0");
		}
		return mainView;
	}

	/**
	 * Advert keyword passed to every ad load. It is only filled for bbs type "c", where it is the
	 * board name with "论坛" removed, and stays empty for other types.
	 */
	String keyword = "";

	private void createAdvertTools() {
		if (activity != null && activity.clubInfo != null && "c".equals(activity.clubInfo.getBbsType())) {
			keyword = activity.clubInfo.getBbsName();
			keyword = keyword.replaceAll("论坛", "");
		} else if ("c".equals(mBbsType)) {
			keyword = mBbsName.replaceAll("论坛", "");
		}
	}

	private ClickUtil clickUtil;

	/**
	 * 初始化视图
	 *
	 */
	private void initView() {

		// The error view doubles as the empty state; it starts as the "暂无帖子" no-data message with
		// type 4 until a response arrives.
		errorLayout = (AHErrorLayout) mainView.findViewById(R.id.topic_list_error_view);
		errorLayout.setNoDataContent(NO_TOPIC);
		errorLayout.setErrorType(4);
		errorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

			@Override
			public void onNoDataStatusAction(View view) {
				// 从车系里面
				if (mIsFromClubSeries) {
					// In series mode pull refresh is disabled, so it is switched on just around
					// startRefreshing to allow this retry and switched off again so users still
					// cannot pull. The flag marks the refresh as started from the error view.
					mIsFailedClick = true;
					topicView.setPullRefreshEnabled(true);
					topicView.startRefreshing(true);
					topicView.setPullRefreshEnabled(false);
				} else {
					topicView.startRefreshing(true);
				}
			}

			@Override
			public void onFailStatusAction(View view) {
				if (mIsFromClubSeries) {
					mIsFailedClick = true;
					topicView.setPullRefreshEnabled(true);
					topicView.startRefreshing(true);
					topicView.setPullRefreshEnabled(false);
				} else {
					topicView.startRefreshing(true);
				}
			}
		});

		topicView = (AHRefreshableListView) mainView.findViewById(R.id.lv_topic_list_content);
		topicView.setOnItemClickListener(this);
		((ListView)topicView.getListView()).setOverScrollMode(View.OVER_SCROLL_NEVER);
		topicView.setBackgroundColor(0x00000000);
		topicView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {

			@Override
			public boolean onPullToRefresh(boolean isUserManual) {
				// With no network the refresh is ended at once and a toast shown, so refresh() is
				// never reached offline from a pull.
				if (!NetUtil.CheckNetState()) {
					topicView.onRefreshComplete();
					AHCustomToast.makeTextShow(getActivity(), 0,
							"当前网络不可用，请检查网络设置");
					return true;
				}
				// Stored so that, when the response arrives, getTopicList sends the page PV only
				// for refreshes the user started.
				mIsUserManual = isUserManual;
				if (mIsFailedClick && !NetUtil.CheckNetState()) {// 从车系进来的才加载空页面
					errorLayout.setErrorType(1);
					mIsFailedClick = false;
				} else {
					refresh();
				}
				return true;
			}

		});
		// Every load-more trigger goes through loadMore, which checks the network and total page
		// count before requesting.
		topicView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {

			@Override
			public boolean onLoadMore(boolean isUserManual) {
				mIsUserManual = isUserManual;
				loadMore();
				return true;
			}
		});
		// Footer stays hidden until loadMore reports no more pages or the list is refreshed.
		topicView.showFooter(false);
		// getRealAdapter comes from the base class and wraps the business adapter, so positions in
		// onItemClick can point at advert rows as well as topics.
		topicView.setAdapter(getRealAdapter(2));
		// The tag header exists only outside series mode, so subTabTag and recyclerViewTop stay
		// null in series mode and every tag routine checks them first.
		if (!mIsFromClubSeries) {
			header = LayoutInflater.from(getActivity()).inflate(R.layout.new_club_jing_header, null);
			subTabTag = (FlowLayout) header.findViewById(R.id.sub_tab_tag);
			recyclerViewTop = (RecyclerView) header.findViewById(R.id.recyclerView_top);
			topicView.addHeaderView(header);
		}else {
			//是车系来的就不允许下拉刷新
			topicView.setPullRefreshEnabled(false);
		}
		adapter.setOnUserInfoClickListener(new TopicListAdapter.UserInfoClickListener() {
			@Override
			public void onUserInfoClick(String userId, String userName) {
				PluginUtil.viewUserDetailInfo(getActivity(), userId, userName, "13");
			}
		});
		adapter.setOnShareClickListener(new TopicListAdapter.ShareClickListener() {
			@Override
			public void onShareClick(TopicEntity bean) {
				// Forwards to the listener set through setToActivityListener; it has to be set
				// before the share button is tapped.
				toActivityListener.onTypeClick(bean);
			}
		});
		adapter.setOnVideoContentClickListener(new TopicListAdapter.ContentClickListener() {

			@Override
			public void onContentClick(TopicEntity bean, int type) {
				// Opens the video topic detail through a custom-scheme URI that carries the topic
				// id and video id, ignoring rapid repeat taps.
				if (!ClickUtil.isFastDoubleClick()) {
					// 视频页面
					Uri uri = Uri.parse("autohome://club/videotopicdetail").buildUpon().appendQueryParameter("topicid", String.valueOf(bean.getTopicId()))
							.appendQueryParameter("videoid", String.valueOf(bean.getVideoId())).build();
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					IntentHelper.startActivity(getActivity(), intent);

				}
			}
		});
		adapter.setOnVideoUserClickListener(new TopicListAdapter.UserClickListener() {

			@Override
			public void onUserClick(TopicEntity bean) {
				// The fragment may already be detached when the callback fires; without a host
				// activity the profile cannot be opened.
				if (!isAdded() || ClickUtil.isFastDoubleClick()) {
					return;
				}
				/**
				 * 在论坛列表（话题列表）
				 */
				PluginUtil.viewUserDetailInfo(getActivity(), String.valueOf(bean.getUserId()),
						bean.getUserName(), "0");

				PvAnalyticsUtil
						.createHomePageSelectedClickPV(-6, 0, bean.getPvid(),
								String.valueOf(bean.getUserId()), abValue);
			}
		});
		// Tapping like sends the like request through zan (or asks for login) and always records a
		// click PV with the topic id.
		adapter.setZanClickListener(new TopicListAdapter.ZanClickListener() {
			@Override
			public void onmoreClick(TopicEntity item) {

				zan(item);
				PvAnalyticsUtil.createClickZanMorePvForItem(0, item.getTopicId());
			}
		});
		adapter.setReplycountsClickListener(new TopicListAdapter.ReplycountsClickListener() {
			@Override
			public void onmoreClick(TopicEntity bean) {
				// Topics with ispoll 80 open the video detail screen; every other value opens the
				// comment screen and logs a click PV with action -10.
				if (bean.getIspoll() == 80) {
					Uri uri = Uri.parse("autohome://club/videotopicdetail").buildUpon().appendQueryParameter("topicid", String.valueOf(bean.getTopicId()))
							.appendQueryParameter("videoid", String.valueOf(bean.getVideoId())).build();
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					IntentHelper.startActivity(getActivity(), intent);
				} else {
					if (isAdded() && bean != null && !ClickUtil.isFastDoubleClick()) {
						/***
						 * 点击跳转到帖子评论界面
						 *
						 */
						PluginUtil.launch2TopicDetailComment(getActivity(), bean.getTopicId(),
								bean.getTitle(), bean.getBbsId(), bean.getBbsType(), 1);
					}
					PvAnalyticsUtil.createHomePageSelectedClickPV(-10, 0, bean.getPvid(),
							String.valueOf(bean.getTopicId()), abValue);
				}
			}
		});
	}

	/**
	 * Only logged-in users can like: the old endpoint is called with the topic id, then the newer
	 * one with the topic's first image, user, board, PV id and three flags taken from the item.
	 * Anonymous users are sent to login with request code 1002.
	 */
	private void zan(TopicEntity item) {
		if (UserHelper.isLogin()) {
			ClubDianZanServant clubDianZanServant = new ClubDianZanServant();
			ClubDianZanOldServant clubDianZanOldServant = new ClubDianZanOldServant();
			clubDianZanOldServant.getRequestParams(item.getTopicId() + "", new ResponseListener<CommonResultEntity>() {
				@Override
				public void onReceiveData(CommonResultEntity data, EDataFrom dataFrom, Object tag) {
					Log.i("帖子列表点赞","帖子列表点赞成功");
				}

				@Override
				public void onFailure(AHError error, Object tag) {
					super.onFailure(error, tag);
				}
			});
			// Image source priority: jximgs if non-empty, else jhImgs, else an empty string.
			String uri = "";
			if (!TextUtils.isEmpty(item.getJximgs())) {
				uri = item.getJximgs();
			} else if (!TextUtils.isEmpty(item.getJhImgs())) {
				uri = item.getJhImgs();
			}
			// Both image fields may hold a comma-separated list, and only the first entry is sent;
			// "a.jpg,b.jpg" gives "a.jpg".
			if (!TextUtils.isEmpty(uri)) {
				String[] ivArray = uri.split(",");
				for (int i = 0; i < ivArray.length; i++) {
					uri = ivArray[0];
				}
			}
			// The three boolean arguments are, in order, whether the title is empty, a fixed true,
			// and whether the video id is empty.
			clubDianZanServant.getRequestParams(

					uri,
					item.getUserId(),
					item.getBbsId(),
					item.getBbsType(),
					item.getTopicId(),
					item.getPvid(),
					TextUtils.isEmpty(item.getTitle()),
					true,
					TextUtils.isEmpty(item.getVideoId()),
					null);
		} else {
			PluginUtil.launchLoginForResult(getActivity(), LOGON_REQUEST_CODE);
		}

	}

	/**
	 * 数字常量值定义
	 */
	private static final int LIVE_TOPIC = 1;
	/**
	 * Page number that counts as a refresh; requests for it replace the list instead of appending.
	 */
	private static final int FIRST_PAGE = 1;
	/**
	 * Pixel sizes filled in onCreate from dp values; they stay 0 if the host is not a
	 * TopicListActivity.
	 */
	private int JING_XUAN_LABEL_HEIGH = 0;
	private int JING_XUAN_LABEL_MARGIN = 0;
	private int JING_XUAN_LAYTOUT_MARGIN = 0;
	/**
	 * 每行最多精选标签数量
	 */
	private int LINE_MAX_LABEL_NUMBER = 4;
	/**
	 * Request code passed to the login screen when a signed-out user taps like.
	 */
	private static int LOGON_REQUEST_CODE = 1002;

	/**
	 * Returns one of three comma-separated advert id lists, chosen by bbs type: "c", "a" or
	 * anything else. The host's clubInfo is used when a host exists, otherwise the series type in
	 * series mode. An empty string comes back when the host has no clubInfo or when neither source
	 * applies.
	 */
	@Override
	protected String getStreamAdvertIds() {
		String adverIds = "";
		if (activity != null) {
			if (activity.clubInfo != null) {
				if (activity.clubInfo.getBbsType().equals("c")) {
					adverIds = "3091,3092,3093,3094,3134";
				} else if (activity.clubInfo.getBbsType().equals("a")) {
					adverIds = "3104,3106,3108,3135,3136";
				} else {
					adverIds = "3095,3098,3100,3137,3138";
				}
			}
		} else if (mIsFromClubSeries) {
			if (mBbsType.equals("c")) {
				adverIds = "3091,3092,3093,3094,3134";
			} else if (mBbsType.equals("a")) {
				adverIds = "3104,3106,3108,3135,3136";
			} else {
				adverIds = "3095,3098,3100,3137,3138";
			}
		}
		return adverIds;
	}

	/**
	 * Created on first use and reused after that, so the base class and this fragment always share
	 * one TopicListAdapter instance.
	 */
	@Override
	protected BaseAdapter getBusinessAdapter() {
		if(adapter ==null){
			adapter = new TopicListAdapter(getActivity());
		}
		return adapter;
	}

	/**
	 * The base class reads this to know which page's adverts to refresh.
	 */
	@Override
	int getCurrPageIndex() {
		return mPageIndex;
	}

	/**
	 * Skipped until the adapter exists, so adverts are never refreshed before the list is set up.
	 */
	@Override
	public void refreshCurrPageAd() {
		if (adapter != null) {
			refreshCurrpageAd(getCurrPageIndex(), keyword);
		}
	}

	public void loadData() {

	}

	/**
	 * Lets the base class show or hide the same error view this fragment drives.
	 */
	protected AHErrorLayout getErrorLayout() {
		return errorLayout;
	}

	public void fillUI() {

	}

	public void onSkinChangedFragment() {

	}

	/**
	 * Cancels any request still in flight so its callback does not touch views that were just
	 * destroyed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mTopicListServant != null) {
			mTopicListServant.cancel();
		}
	}

	/**
	 * Set when a retry starts from the error view in series mode, and cleared in the pull
	 * callback.
	 */
	private boolean mIsFailedClick;
	/**
	 * Defaults to true, so the first response after creation is treated as user-started for PV
	 * purposes.
	 */
	private boolean mIsUserManual = true;

	/**
	 * True until the first request or refresh; getTopicList loads ads only while it is still true,
	 * and refresh only once it has become false, so each path loads the first page's ads once.
	 */
	private boolean firstInit=true;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps within 2000 ms of the previous one are ignored; a null clickUtil lets every tap
		// through.
		if (clickUtil == null || !clickUtil.isFastDoubleClick(2000)) {
			if (position < 0) {
				return;
			}
			// Read in onPause, where it is cleared together with the stay timer after leaving via
			// a row tap.
			mIsClickItem = true;

			// Two init_time broadcasts go out: one to a quality plugin action and one to this
			// fragment's own action, whose receiver zeroes mCurrentTime.
			Intent feedBackIntent = new Intent();
			feedBackIntent.setAction("com.calbedor.plugin.quality.createpv.action");
			feedBackIntent.putExtra(ACTION_KEY, "init_time");
			IntentHelper.sendBroadcast(getContext(), feedBackIntent);

			Intent intent = new Intent();
			intent.setAction(BROADCAST_INIT_TIME_ACTION);
			intent.putExtra(ACTION_KEY, "init_time");
			IntentHelper.sendBroadcast(getContext(), intent);

			// The time spent before the tap is reported first, and then the timer is zeroed so the
			// next onResume only stamps a start time.
			createCarSerisePv();
			mCurrentTime = 0;
			// The wrapped adapter may return an advert entry instead of a topic; adverts open
			// their jump URL and stop here.
			Object object = parent.getAdapter().getItem(position);
			// 兼容广告数据
			if (object instanceof ClubAdvertAdapter.ClubAdvertPackEntity) {
				ClubAdvertAdapter.ClubAdvertPackEntity advertEntity = (ClubAdvertAdapter.ClubAdvertPackEntity) object;
				AdvertAHSchemaParser.clickAction(getActivity(), advertEntity.advertEntity.jumpUrl);
				return;
			}

			Intent intent2 = new Intent();

			// Only rows of the topic list that resolve to a TopicEntity inside the adapter's range
			// are handled; header rows and other items are ignored.
			if (parent.getId() == R.id.lv_topic_list_content && id < adapter.getCount()
					&& adapter.getCount() > 0 && id > -1 &&
					parent.getAdapter().getItem(position) instanceof TopicEntity) {
				TopicEntity topic = (TopicEntity) parent.getAdapter().getItem(position);
				// ispoll 70 marks a live topic. It opens the live page and logs a PV whose type
				// comes from getPVLive; position + 1 makes the logged position start at 1.
				if (70 == topic.getIspoll()) {
					PluginUtil.launchToLiveDetail(getActivity(), topic.getLiveId());
					createClickPvForItem(topic.getLiveId(), getPVLive(topic), position + 1);
				} else {
					// Marked read before the row is redrawn so the updated view shows the read
					// state; config topics with jump type 1 go through a separate redraw.
					topic.setHaveRead(true);
					if (topic.getIsopuptopic() == 1 && topic.getJumptype() == 1) {
						adapter.updataConfigView(position, (ListView) topicView.getListView());

					} else {
						adapter.updataView(position, (ListView) topicView.getListView());
					}
					// For promoted topics the click event carries the H5 URL when the topic id is
					// 0 and the topic id otherwise.
					if (1 == topic.getIsopuptopic()) {
						// 根据字段进行pv埋点
						if (topic.getTopicId() == 0) {
							UmsAnalytics.postEventWithParams("club_topic_club_list",
									generatePVEventForTopicClick(0, topic.getH5Url()));
						} else {
							UmsAnalytics.postEventWithParams("club_topic_club_list",
									generatePVEventForTopicClick(topic.getTopicId(), ""));
						}
						// Jump type 1 leaves the list for autolink when present, else the H5 page,
						// and returns before the detail screen opens; with neither set, nothing
						// opens.
						if (topic.getJumptype() == 1) {
							String autolink = topic.getAutolink();
							// 如果autoUrl不为空,取得autoUrl
							if (!TextUtils.isEmpty(autolink)) {
								PluginUtil.lanchTheActivity(getActivity(), autolink);
							} else if (!TextUtils.isEmpty(topic.getH5Url())) {
								CommBrowserActivity.invoke(getActivity(), topic.getH5Url());
							}
							return;
						}
					}
					// Launched with this fragment rather than the activity, presumably so a result
					// comes back to the fragment.
					PluginUtil.launch2TopicDetailComment(this, topic.getTopicId(),
							topic.getTitle(), topic.getBbsId(), topic.getBbsType(), 1);
					// 是否是车系
					if (mIsFromClubSeries) {
						//调整车系埋点
						PvAnalyticsUtil.createClubCarListClickPv("1", String.valueOf(topic.getTopicId()), "3", mSeriesId);
					} else {
						// Curated topics, whose type text equals "精", are logged with type 2 and
						// all others with type 1; a null topic type would throw here.
						createClickPvForItem(topic.getTopicId(),
								topic.getTopicType().equals(JING_TEXT) ? 2 : 1, position + 1);
					}
				}
			}
		}
	}

	/**
	 * 取得话题列表的数据请求
	 * 
	 * @param tagType
	 *            标签类型
	 * @param tagId
	 *            车系id
	 * @param pageIndex
	 *            页码
	 */
	private void getTopicList(String tagType, String bbsType, String bbsId,
			String tagId, final int pageIndex, String condition, String quality) {
		// Offline on page 1 with an empty list, the full-screen error view is shown; otherwise a
		// toast appears and the host's error view is requested. The page index is stepped back
		// either way, so a later retry asks for the same page again.
		if (!NetUtil.CheckNetState()) {
			if (FIRST_PAGE == pageIndex && adapter.mList.isEmpty()) {
				errorLayout.setErrorType(1);
				errorLayout.setVisibility(View.VISIBLE);
			} else if (isAdded() && activity != null) {
				activity.getErrorView();
				AHCustomToast.makeTextShow(getActivity(), 0,
						"当前网络不可用，请检查网络设置");
			}
			this.mPageIndex = mPageIndex == 1 ? 1 : --mPageIndex;
			topicView.onRefreshComplete();
			firstInit = false;
			return;
		}
		// First-page ads load only on the first request and only while the page is both the
		// visible menu item and visible to the user.
		if (mMenuVisible && isVisibleToUser && firstInit) {
				loadTopicListAd(2, false, mPageIndex, keyword);
		}
		firstInit = false;
		// Before the first page arrives, an empty list is hidden behind the error view;
		// refreshComplete makes the list visible again.
		if (FIRST_PAGE == pageIndex && topicEntityList.isEmpty()) {
			topicView.setVisibility(View.GONE);
			errorLayout.setErrorType(4);
			errorLayout.setVisibility(View.VISIBLE);
		}
		// Only one request is active at a time: starting a new one cancels the previous, so a slow
		// older response cannot overwrite newer data.
		if (mTopicListServant != null) {
			mTopicListServant.cancel();
		}
		mTopicListServant = new TopicListInfoServant();
		mTopicListServant.getRequestParams(getContext(), tagType, bbsType, bbsId, tagId, pageIndex,
				PAGE_SIZE_50, condition, quality, 1,
				new ResponseListener<ListDataResult<TopicEntity>>() {
					@Override
					public void onReceiveData(ListDataResult<TopicEntity> data, EDataFrom dataFrom,
							Object tag) {
						// Read before the null check below, so the callback assumes a non-null
						// result.
						mClubId = data.clubid;

						// 把精华的帖子都标记为精选页来的
						if(data!=null && data.resourceList!=null && data.resourceList.size()>0){
							// Every topic is flagged as coming from the curated page before it
							// reaches the adapter.
							for(int i=0;i<data.resourceList.size();i++){
								data.getResourceList().get(i).setIsjingFregment(true);
							}
						
						}
						
						if (activity != null && activity.clubInfo != null) {
							activity.clubInfo.setBbsId(mClubId);
						}
						// Page 1 replaces the list and refreshes the tag header. Sorting by
						// publish time applies only when the host's condition is "2"; without a
						// host it is always off.
						if (FIRST_PAGE == pageIndex) {
							totalPage = data.pageCount;
							if (activity != null) {
								refreshComplete(data.resourceList,
										ORDER_CONDITION_LASTED_PUBLISH
												.equalsIgnoreCase(activity.condition));
							} else {
								refreshComplete(data.resourceList, false);
							}
							// Tags are kept and shown only when present; an empty tag list hides
							// the flow layout.
							if (data.getJinghuaTags() != null && !data.getJinghuaTags().isEmpty()) {
								jinHuaTags = data.getJinghuaTags();
								setData2Tab(data.getJinghuaTags());
							} else if (subTabTag != null) {
								subTabTag.setVisibility(View.GONE);
							}
						} else {
							if (activity != null) {
								loadMoreComplete(data.resourceList, ORDER_CONDITION_LASTED_PUBLISH
										.equalsIgnoreCase(activity.condition));
							} else {
								loadMoreComplete(data.resourceList, false);
							}
						}

						// The page PV is sent only for user refreshes while visible. mPvParams is
						// cleared first, so new parameters are built from the current condition,
						// and it is cleared again afterwards in every case.
						if (mMenuVisible && mIsUserManual) {// 只有下拉刷新发送pv
							mPvParams = null;
							if(mPvParams == null && activity != null){
								createPvParams(activity.condition.equalsIgnoreCase("0") ? "1"
										: "2");
							}
							endCurrentDataBeginPv(mPvParams);
						}
						mPvParams = null;
					}

					// Failures are handled only while attached. On page 1 with no items the error
					// view turns into a "点击重新加载" retry, otherwise a toast is shown, and the page
					// index steps back so the same page is requested again.
					@Override
					public void onFailure(AHError error, Object tag) {
						super.onFailure(error, tag);
						if (isAdded()) {
							if (FIRST_PAGE == pageIndex) {
								if (topicEntityList.isEmpty()) {
									errorLayout.setNoDataActionContent("点击重新加载");
									errorLayout.setErrorType(6);
								} else {
									AHCustomToast
											.makeTextShow(
													getActivity(),
													2,
													getResources().getString(
															R.string.load_data_fail));
								}
								topicView.onRefreshComplete();
							} else {
								topicView.onLoadMoreComplete();
								if (isAdded()) {
									AHCustomToast
											.makeTextShow(
													getActivity(),
													2,
													getResources().getString(
															R.string.load_data_fail));
								}
							}
							TopicListJingFragment.this.mPageIndex = mPageIndex == 1 ? 1
									: --mPageIndex;
						}
					}
				});
	}

	/**
	 * 刷新数据
	 * 
	 */
	private void refresh() {
		// In series mode, refresh only needs the fragment to be attached. Otherwise it needs the
		// host's clubInfo, and a detached fragment just ends the refresh animation.
		if(mIsFromClubSeries){// 车系来的
			if(!isAdded()){
				return;
			}
		}else if (activity.clubInfo == null) {
			return;
		} else if (!isAdded()) {
			if (topicView != null) {
				topicView.onRefreshComplete();
			}
			return;
		}
		// A refresh re-enables paging that refreshComplete may have disabled after a short page.
		this.topicView.setLoadMoreEnabled(true);
		this.topicView.showFooter(false);
		mPageIndex = 1;
		
		// Ads are reloaded here only after the first load has happened, since getTopicList already
		// loads them on the first request.
		if (mMenuVisible && isVisibleToUser && !firstInit) {
			loadTopicListAd(2, false, mPageIndex, keyword);
		}
		firstInit = false;
		if (activity != null && activity.clubInfo != null) {
			getTopicList(tagType, activity.clubInfo.getBbsType(),
					String.valueOf(activity.clubInfo.getBbsId()), "0", 1, activity.condition, "0");
			// If the host's header failed to load earlier, it is fetched again along with the
			// list.
			if (isAdded() && getActivity() instanceof TopicListActivity
					&& ((TopicListActivity) getActivity()).isLoadHeadError) {// 解决无网刷新后头部没刷新
				((TopicListActivity) getActivity()).getTopicHeadInfo();
			}
		} else if (mIsFromClubSeries) {
			if (!NetUtil.CheckNetState()) {
				AHCustomToast.makeTextShow(getActivity(), 0, "当前网络不可用，请检查网络设置");
				topicView.onRefreshComplete();
				return;
			} else {
				getTopicList("0", mBbsType, mBbsId, mSeriesId, 1, "0", "0");
			}
		}
	}

	/**
	 * 加载下一页
	 * 
	 */
	private void loadMore() {
		// Offline, the load-more spinner is stopped and the page index is left alone, so the next
		// attempt asks for the same next page.
		if (!NetUtil.CheckNetState()) {
			topicView.onLoadMoreComplete();
			if(isAdded() && activity!=null){
				activity.getErrorView();
			}
			AHCustomToast.makeTextShow(getActivity(), 0,
					"当前网络不可用，请检查网络设置");
			return;
		} else {
			// Incremented before the range check, e.g. with totalPage 3 and mPageIndex 3, it
			// becomes 4 and only the no-more footer is shown.
			++mPageIndex;
			if (mPageIndex > totalPage) {
				topicView.showFooterInfoNoMore();
			} else {
				this.topicView.setLoadMoreEnabled(true);
				// Ads for the new page are requested before the topics themselves.
				loadTopicListAd(2, true, mPageIndex, keyword);
				if (activity != null && activity.clubInfo != null) {
					getTopicList(tagType, activity.clubInfo.getBbsType(),
							String.valueOf(activity.clubInfo.getBbsId()), "0", mPageIndex, activity.condition, "0");
				} else if (mIsFromClubSeries) {
					if (!NetUtil.CheckNetState()) {
						AHCustomToast.makeTextShow(getActivity(), 0,
								"当前网络不可用，请检查网络设置");
						topicView.onLoadMoreComplete();
						return;
					} else {
						getTopicList("0", mBbsType, mBbsId, mSeriesId, mPageIndex, "0", "0");
						// In series mode each page load also reports the time spent on the list
						// since the last stamp.
						createCarSerisePv();
					}
				}
			}
		}
	}

	/**
	 * Mirrors setUserVisibleHint and, together with mMenuVisible, decides when ads are loaded.
	 */
	private boolean isVisibleToUser;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// Any pending tip view over the list is hidden once the page becomes visible.
		if (isVisibleToUser) {
			TipViewController.hideTip(topicView);
		}
	}

	/**
	 * 论坛精华根据接口返回数据动态填充展示的tab部分数据
	 * @param mHeaderTagInfos 快速筛选标签数据
	 */
	private void setData2Tab(ArrayList<RecommentEntity> mHeaderTagInfos) {
		if (mHeaderTagInfos != null && !mHeaderTagInfos.isEmpty()) {
			if (isAdded() && subTabTag != null) {
				// Fills both the horizontal recycler and the flow layout from the tags, then
				// leaves the flow layout hidden; with no tags it is hidden as well.
				setJinHuaItemLabel(this.subTabTag, mHeaderTagInfos, getActivity(), 2);
				subTabTag.setVisibility(View.GONE);
			}
		} else if (subTabTag != null) {
			subTabTag.setVisibility(View.GONE);

		}
	}

	/**
	 * 精华快速筛选标签添加
	 * 
	 */
	private void setJinHuaItemLabel(FlowLayout flowLayout, final ArrayList<RecommentEntity> list,
			final Context context, int maxLine) {
		// Nothing is drawn unless the list, context and layout are all present. The flow layout
		// gets at most seven tags plus a "查看全部" entry when there are more than eight tags, or all
		// the tags plus that entry otherwise, capped at four per line times maxLine.
		if (list != null && !list.isEmpty() && context != null && flowLayout != null) {
			// Example: 10 tags give 7 plus show-all, which is 8 labels; exactly 8 tags give 9
			// entries, of which only the first 8 are drawn, so show-all is left out.
			final ArrayList<RecommentEntity> entities = new ArrayList<RecommentEntity>(8);
			if (list.size() > 8) {
				for (int i = 0; i < 7; i++) {
					entities.add(list.get(i));
				}
			} else {
				entities.addAll(list);
			}

			// 新的快筛入口
			if (recyclerViewTop != null) {
				// The horizontal recycler receives the full tag list, not the truncated one, and
				// its taps send bbs_type_jin 0, while flow-layout taps send 1.
				final ListJinghuaAdater adater = new ListJinghuaAdater(recyclerViewTop);
				adater.setData(list);
				LinearLayoutManager layoutManager = new LinearLayoutManager(context);
				recyclerViewTop.setLayoutManager(layoutManager);
				layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				recyclerViewTop.setAdapter(adater);
				recyclerViewTop.setItemAnimator(new DefaultItemAnimator());
				adater.setonItemClickListener(new ListJinghuaAdater.onItemclick() {

					@Override
					public void onclick(RecommentEntity entity) {
						if (activity != null && activity.clubInfo != null) {
							// An entity id of 0 is treated as the show-all entry and opens the
							// category list, logged with object id "999"; any other id opens that
							// category's topic list.
							if (entity.getId() == 0) {// 查看全部
								// 跳转到全部精华类型页面
								Intent intent = new Intent(context, JingHuaTypeListActivity.class);
								intent.putParcelableArrayListExtra("category_key", list);
								intent.putExtra("bbs_id", activity.clubInfo.getBbsId());
								intent.putExtra("bbs_type", activity.clubInfo.getBbsType());
								intent.putExtra("bbs_order_by", activity.condition);
								startActivity(intent);

								createClickTag("999");
							} else {
								Intent intent = new Intent(context, JinghuaTopicListActivity.class);
								intent.putExtra("categoryId", entity.getId());
								intent.putParcelableArrayListExtra("category_key", list);
								intent.putExtra("bbs_id", activity.clubInfo.getBbsId());
								intent.putExtra("bbs_type", activity.clubInfo.getBbsType());
								intent.putExtra("bbs_order_by", activity.condition);
								intent.putExtra("bbs_type_jin",0);
								startActivity(intent);
								createClickTag(entity.getId() + "");

							}

						}
					}
				});
			}

			RecommentEntity allEntity = new RecommentEntity();
			allEntity.setTitle(SHOW_ALL);
			allEntity.setId(0);
			entities.add(allEntity);
			// Old labels are removed first, so rebuilding after a configuration change does not
			// duplicate them.
			flowLayout.removeAllViews();
			flowLayout.setMaxLine(maxLine);
			// Each label gets half the gap on all four sides, so two neighbours together are one
			// full gap apart.
			int marginOne = JING_XUAN_LABEL_MARGIN / 2;
			// Four labels plus three gaps fill the screen minus both outer margins. For example,
			// at 1080 px and density 3: (1080 − 2·45 − 3·30) / 4 = 225 px per label.
			int JING_XUAN_LABEL_WIDTH = (ScreenUtils.getScreenWidth(context)
					- JING_XUAN_LAYTOUT_MARGIN * 2 - (LINE_MAX_LABEL_NUMBER - 1)
					* JING_XUAN_LABEL_MARGIN)
					/ LINE_MAX_LABEL_NUMBER;
			int labelCount = Math.min(entities.size(), LINE_MAX_LABEL_NUMBER * maxLine);
			for (int i = 0; i < labelCount; i++) {
				final RecommentEntity entity = entities.get(i);
				TextView label = new TextView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(JING_XUAN_LABEL_WIDTH,
						JING_XUAN_LABEL_HEIGH);
				lp.rightMargin = marginOne;
				lp.topMargin = marginOne;
				lp.leftMargin = marginOne;
				lp.bottomMargin = marginOne;
				label.setLayoutParams(lp);
				label.setGravity(Gravity.CENTER);
				label.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (activity != null && activity.clubInfo != null) {
							// The index stored in the view tag picks the entity from the truncated
							// list, so the click matches the label that was drawn.
							RecommentEntity recommentEntity = entities.get((Integer) v.getTag());
							if (recommentEntity.getId() == 0) {// 查看全部
								// 跳转到全部精华类型页面
								Intent intent = new Intent(context, JingHuaTypeListActivity.class);
								intent.putParcelableArrayListExtra("category_key", list);
								intent.putExtra("bbs_id", activity.clubInfo.getBbsId());
								intent.putExtra("bbs_type", activity.clubInfo.getBbsType());
								intent.putExtra("bbs_order_by", activity.condition);
								startActivity(intent);

								createClickTag("999");
							} else {
								Intent intent = new Intent(context, JinghuaTopicListActivity.class);
								intent.putExtra("categoryId", recommentEntity.getId());
								intent.putParcelableArrayListExtra("category_key", list);
								intent.putExtra("bbs_id", activity.clubInfo.getBbsId());
								intent.putExtra("bbs_type", activity.clubInfo.getBbsType());
								intent.putExtra("bbs_order_by", activity.condition);
								intent.putExtra("bbs_type_jin",1);
								startActivity(intent);
								createClickTag(recommentEntity.getId() + "");

							}
						}
					}
				});
				// The loop index is stored as the tag and read back in the click handler above.
				label.setTag(i);
				label.setTextColor(context.getResources().getColor(R.color.color_b4));
				label.setBackgroundResource(R.drawable.rect_border_tag);
				label.setText(entity == null ? "" : entity.getTitle());
				label.setTextSize(JINGXUAN_LABEL_TEXT_SIZE);
				flowLayout.addView(label);
			}
		}
	}

	/**
	 * The single list owned by this fragment and handed to the adapter; refreshComplete replaces
	 * its contents and loadMoreComplete appends to it.
	 */
	private List<TopicEntity> topicEntityList = new ArrayList<TopicEntity>();

	/**
	 * 刷新完成
	 * 
	 */
	private void refreshComplete(List<TopicEntity> entity, boolean isOrderByPublishTime) {
		// Ends the pull animation and, if the list was hidden behind the loading error view, shows
		// the list and hides the error view.
		topicView.onRefreshComplete();

		if (topicView.getVisibility() == View.GONE) {
			topicView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
		if (entity.size() > 0) {

			topicEntityList.clear();
			topicEntityList.addAll(entity);
			adapter.setIsOrderByPubTime(isOrderByPublishTime);
			adapter.setList(topicEntityList);
			topicView.setSelection(0);
			errorLayout.setVisibility(View.GONE);
			// A first page shorter than 50 items means there are no more pages, so load-more is
			// turned off; an empty page shows error type 6 instead.
			if (entity.size() < PAGE_SIZE_50) {
				topicView.onLoadMoreComplete();
				topicView.setLoadMoreEnabled(false);
			}
		} else {
			errorLayout.setErrorType(6);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载完成
	 * 
	 */
	private void loadMoreComplete(List<TopicEntity> tempEntity, boolean isOrderByPublishTime) {
		// Duplicates are dropped first, because pages can overlap when topics shift between
		// requests.
		removeSameItem(tempEntity);

		topicEntityList.addAll(tempEntity);
		adapter.setIsOrderByPubTime(isOrderByPublishTime);
		adapter.setList(topicEntityList);
		topicView.onLoadMoreComplete();
	}

	/**
	 * 加载更多去除重复的Item
	 * 
	 */
	private void removeSameItem(List<TopicEntity> tempEntity) {
		// With either list empty there is nothing to compare. The window starts five items before
		// the end of the existing list.
		if (topicEntityList == null || topicEntityList.size() == 0 || tempEntity == null
				|| tempEntity.size() == 0) {
			return;
		}
		// 只比较已有列表末尾五个与新数据前五个
		int maxCheckNum = 5;
		for (int j = topicEntityList.size() - maxCheckNum; j < topicEntityList.size(); j++) {
			TopicEntity entity = topicEntityList.get(j);
			int checkedCount = 0;
			// Each existing item is compared with the first five remaining new items, and matches
			// are removed. For example, if the list ends 101–105 and the new page starts 104, 105,
			// 106, then 104 and 105 are dropped.
			Iterator<TopicEntity> it = tempEntity.iterator();
			while (it.hasNext()) {
				if (checkedCount < maxCheckNum) {
					checkedCount++;
					TopicEntity newEntity = it.next();
					if (entity.getTopicId() == newEntity.getTopicId()) {
						it.remove();
					}
				} else {
					break;
				}
			}
		}
	}

	private static final String TOPIC_INFO = "topicinfo";

	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume and unregistered in onPause, so the two calls must stay
		// paired.
		IntentFilter intent = new IntentFilter();
		intent.addAction(TopicListJingFragment.BROADCAST_INIT_TIME_ACTION);
		getActivity().registerReceiver(mBroadcastReceiver, intent);
		// Clears stale PV parameters, zeroes the timer and then stamps a fresh start time through
		// createCarSerisePv.
		mPvParams = null;
		mCurrentTime = 0;
		createCarSerisePv();
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(mBroadcastReceiver);

		// After leaving through a row tap, the timer is zeroed so the next resume does not count
		// time spent on the detail screen.
		if (mIsClickItem) {
			mIsClickItem = false;
			mCurrentTime = 0;
		}

		// Builds PV parameters if none are pending, and stops any video still playing in either
		// singleton player; both happen only when the host has a sort condition.
		if (activity != null && activity.condition != null) {
			if(mPvParams == null){
				createPvParams(activity.condition.equalsIgnoreCase("0") ? "1"
						: "2");
			}
			if(ClubSinglePlayManage.getInstance().getSingleAHVideoBizView()!= null && ClubSinglePlayManage.getInstance().getSingleAHVideoBizView().isGuessTheStatePlay()){
				ClubSinglePlayManage.getInstance().getSingleAHVideoBizView().stopPlay();
			}
			if(YoungSinglePlayManage.getInstance().getSingleAHVideoBizView()!= null && YoungSinglePlayManage.getInstance().getSingleAHVideoBizView().isGuessTheStatePlay()){
				YoungSinglePlayManage.getInstance().getSingleAHVideoBizView().stopPlay();
			}
		}

	}

	private static final String ACTION_KEY = "action_key";
	private static final String INIT_TIME = "init_time";

	/**
	 * 收到清空初始时间的广播时重置计时
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// Only the INIT_TIME key zeroes the timer; other keys are logged and ignored.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String key = intent.getStringExtra(ACTION_KEY);
				LogUtil.v("ahdev", "ahdev===BroadcastReceiver==tag=" + key);
				if (INIT_TIME.equals(key)) {
					mCurrentTime = 0;
				}
			}
			return;
		}
	};

	/**
	 * Maps a live status code to a PV type: 0 gives 4, 1 gives 3, 2 gives 5, and any other code
	 * gives 0.
	 */
	private int getPVLive(TopicEntity item) {
		int pv = 0;
		switch (item.getLiveStatusCode()) {
		case 0:
			pv = 4;
			break;
		case 1:
			pv = 3;
			break;
		case 2:
			pv = 5;
			break;
		default:
			break;
		}
		return pv;
	}

	/**
	 * Sets the page label and stores the user id, the series id and the given type id in
	 * mPvParams, where setMenuVisibility, onPause and getTopicList pick it up.
	 */
	private void createPvParams(String pvId) {
		ClubUmsParam pvParams = new ClubUmsParam();
		setPvLabel("club_topic_list_quinteness_topic_list");
		pvParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		pvParams.put("seriesid", mSeriesId, 2);
		pvParams.put("typeid", String.valueOf(pvId), 3);
		mPvParams = pvParams;
	}

	/**
	 * Sends a tag-click event carrying the user id and the tapped tag's id, or "999" for the
	 * show-all entry.
	 */
	private void createClickTag(String objectId) {
		ClubUmsParam pvParams = new ClubUmsParam();
		pvParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		pvParams.put("objectid", objectId, 2);
		UmsAnalytics.postEventWithParams("club_topic_list_tag", pvParams);
	}

	/*
	 * 帖子列表item点击pv
	 */
	private void createClickPvForItem(int objectId, int typeId, int position) {

		// Sends a list-click event with the user id, the topic or live id, the type id and the
		// one-based row position.
		ClubUmsParam params = new ClubUmsParam();
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		params.put("objectid", String.valueOf(objectId), 2);
		params.put("typeid", String.valueOf(typeId), 3);
		params.put("position", String.valueOf(position), 4);
		UmsAnalytics.postEventWithParams("club_list_page", params);

	}

	/**
	 * 帖子点击pv参数
	 */
	private ClubUmsParam generatePVEventForTopicClick(int topicId, String url) {
		// Click parameters: the topic id, plus the H5 URL only when the id is 0.
		ClubUmsParam params = new ClubUmsParam();
		params.put("objectid", String.valueOf(topicId), 1);
		params.put("url", url, 2);
		return params;
	}
	
	/**
	 * Read from the arguments in onCreateView; it selects the argument-driven request path and
	 * turns off pull refresh and the tag header.
	 */
	private boolean mIsFromClubSeries;

    private String mBbsType;

    private String mBbsId;

    private String mBbsName;

	/**
	 * Exposes the list to the scrollable base class.
	 */
	@Override
	public View getScrollableView() {
		return topicView;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		if (topicView != null) {
			// Outside series mode this does nothing beyond the base class; in series mode it
			// forces a refresh despite pull refresh being disabled.
			if (mIsFromClubSeries) {
				topicView.setPullRefreshEnabled(true);
				topicView.startRefreshing(true);
				topicView.setPullRefreshEnabled(false);
			}

		}
	}
	
	/**
	 * 刷新数据
	 */
	public void refreshListData(boolean isUserManual) {
		// Triggers the list's own refresh, which goes through the pull callback and refresh().
		if (topicView != null) {
			topicView.startRefreshing(isUserManual);
		}
	}
	
	/**
	 * Timestamp in milliseconds of the last stay-time stamp; 0 means no stamp, so the next call
	 * only records a start time.
	 */
	private long mCurrentTime = 0;
	private boolean mIsClickItem = false;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// On tablets and foldables the screen width can change, so the labels are rebuilt with a
		// new width from the saved tags.
		if (isAdded() && (AHPadAdaptUtil.isPad(getActivity()) || AHPadAdaptUtil.isFoldable(getActivity()))) {
			setJinHuaItemLabel(subTabTag, jinHuaTags, getActivity(), 2);
		}
	}
	
	/**
	 * 车系二级列表停留时长pv
	 */
	public void createCarSerisePv() {
		// Only used in series mode. If a start time exists, the elapsed milliseconds are reported
		// (a stamp 12 seconds earlier gives "12000"), and then a new start time is stamped.
		if (mIsFromClubSeries) {
			if (mCurrentTime > 0) {
				long time = new Date().getTime() - mCurrentTime;
				PvAnalyticsUtil.createCarSerisePageSecondList("3-2", time + "");
			}
			mCurrentTime = new Date().getTime();
		}
	}
}

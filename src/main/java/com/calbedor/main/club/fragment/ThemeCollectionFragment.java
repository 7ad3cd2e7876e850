/*
 * Shows the user's favourite clubs and frequently visited clubs as two sections of one list, read
 * from local favourite and history databases, with an empty-state layout when both are empty.
 * onCreateView goes through an AspectJ around closure that inflates the layout and wires the views
 * in initView. onResume reloads both lists through getHistoryAndCollectedData and, when the user
 * is logged in and online, starts a Timer that syncs favourites and reloads on the list's UI
 * thread. onPause stops that timer, so syncing runs only between resume and pause. Deleting
 * history, all of it or one entry, goes through a confirm dialog and then reloads. dataMap,
 * newFavList and newHisList are shared state rebuilt on every reload.
 */
package com.calbedor.main.club.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.main.club.adapter.ClubChangYongAdapter;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.HistoriesDBEntity;
import com.calbedor.main.club.constant.AHUMSContants;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.uianalysis.AHUIInjector;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class ThemeCollectionFragment extends BaseFragment {

	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private AHQuickIndexListView lvMyClubList;
	private ClubChangYongAdapter adapter;
	private ClickUtil clickUtil;
	private AHErrorLayout errorView;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Used as the sync period and, when local favourites exist, as the delay before the first sync
	 * (300000 ms).
	 */
	private static final int SYNC_COLLECTED_CLUB_INTERVAL = 5 * 60 * 1000;//每5分钟钟同步一下用户收藏的俱乐部
	/**
	 * Keeps onResume from scheduling a second timer; it is reset only by
	 * stopSysnCollectedClubTask.
	 */
	private boolean isStartSysnCollectedClubTask = false;
	/**
	 * Maps section key to entries; LinkedHashMap keeps insertion order, so the favourites section
	 * is put ahead of the history section.
	 */
	private Map<String, List<ClubEntity>> dataMap = new LinkedHashMap<String, List<ClubEntity>>();
	/**
	 * Reused list instances that dataMap points to; each reload clears and refills them in place
	 * rather than replacing them.
	 */
	private List<ClubEntity> newFavList = new ArrayList<ClubEntity>();
	private List<ClubEntity> newHisList = new ArrayList<ClubEntity>();

	static {
		// Builds the join point static parts once, before any instance method needs them.
		ajc$preClinit();
	}

	// AspectJ 织入点的静态信息
	private static void ajc$preClinit() {
		Factory factory = new Factory("ThemeCollectionFragment.java", ThemeCollectionFragment.class);
		// Each static part describes one method execution, giving its parameter types and names as
		// colon-separated strings.
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreate", "com.calbedor.main.club.fragment.ThemeCollectionFragment",
				"android.os.Bundle", "savedInstanceState", "", "void"), 70);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.ThemeCollectionFragment",
				"android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
				"inflater:container:savedInstanceState", "", "android.view.View"), 78);
		ajc$tjp_2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onResume", "com.calbedor.main.club.fragment.ThemeCollectionFragment", "",
				"", "", "void"), 137);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        // The tracer hook runs before super.onCreate and before any field below is set.
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        clickUtil = new ClickUtil();
        // createPvParams fills mPvParams, which setMenuVisibility passes on when the fragment
        // becomes visible.
        createPvParams();
        setPvEnabled(true);
    }

	/**
	 * Real body of onCreateView, reached only through AjcClosure1. The
	 * aspect decides when it runs.
	 */
	static final View onCreateView_aroundBody0(ThemeCollectionFragment fragment, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
		// attachToRoot is false because the framework attaches the returned view; initView must
		// run here since onResume relies on lvMyClubList, adapter and errorView.
		View view = inflater.inflate(R.layout.activity_collection_club, container, false);
		fragment.initView(view);
		return view;
	}

	// 通过 AHUIInjector 切面创建视图
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The state array order must match the casts in AjcClosure1.run.
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, container, savedInstanceState});
		AHUIInjector injector = AHUIInjector.aspectOf();
		Object[] os = {this, inflater, container, savedInstanceState, point};
		// Whatever the aspect's around advice returns becomes this method's view; the layout is
		// built only if the advice runs the closure.
		return injector.aroundAllFragmentCreateView(new AjcClosure1(os)
				.linkClosureAndJoinPoint(69648));
	}

	private void initView(View view) {
		AHCommonNavigationBar navigationBar = (AHCommonNavigationBar) view.findViewById(R.id.lv_collected_club_navigation_bar);
		navigationBar.setLeftIcon(getResources().getDrawable(R.drawable.icon_back));
		navigationBar.setTitleText("我的收藏");
		navigationBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// Requires arguments to be set; only "1", case ignored, keeps the bar, so a missing key
		// (null) hides it.
		boolean isShowTitle = "1".equalsIgnoreCase(getArguments().getString("showTitle"));
		if(!isShowTitle)
        {
			navigationBar.setVisibility(View.GONE);
            setIsExistViewPage(true);
		}
		lvMyClubList = (AHQuickIndexListView) view.findViewById(R.id.lv_collected_club_list);
		// With the divider set to null, no separator is drawn between rows.
		lvMyClubList.getPinnedHeaderListView().setDivider(null);
		lvMyClubList.setOnItemClickListener(new OnItemClick());
		lvMyClubList.setOnItemLongClickListener(new AHPinnedHeaderListView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
				ClubEntity entity = (ClubEntity) lvMyClubList.getItem(section,position);
                // Long press deletes only history entries; on favourite entries it does nothing
                // but still consumes the event by returning true.
                if(entity!=null && !entity.isFavorite())
                {
                    showItemDeleteTipDialog(entity.getBbsId());
                }
				return true;
			}

			public boolean onSectionLongClick(AdapterView<?> adapterView, View view, int section, long id) {
				return true;
			}
		});
		errorView = (AHErrorLayout) view.findViewById(R.id.collected_club_error_view);
		// The adapter is created here but is attached to the list only in
		// getHistoryAndCollectedData, once some data exists.
		adapter = new ClubChangYongAdapter(getContext());
		adapter.setClearOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击清除按钮，弹出删除常去论坛的确认框
				showDeleteTipDialog();
			}
		});
	}

	@Override
	public void onResume() {
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
		VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
		super.onResume();
		// Reloading on every resume makes changes made on other screens visible when returning.
		getHistoryAndCollectedData();
		// Without login or network, no sync runs and the list stays local-only until a later
		// resume.
		if(!isStartSysnCollectedClubTask && UserHelper.isLogin() && NetUtil.CheckNetState()) {
			startSysnCollectedClubTask();
		}
	}

	private void showDeleteTipDialog() {
		final AHCustomDialog mCustomDialog = new AHCustomDialog(getActivity());
		mCustomDialog.setMessage("是否要删除所有浏览记录");
		mCustomDialog.setOkBtnOnClickListener("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Analytics gets 0 for clear-all, while single deletes report the club id.
				PvAnalyticsUtil.createClubMyFavouriteDeleteClickPv(0);
				// Clears every history row of type id 4, the same type getHistoryClubListNew
				// reads; the list reloads only if the database reports a deletion.
				boolean isDeleted = ClubHistoryDb.getInstance().clearClubHistoryByTypeId(4);
				if(isDeleted)
				{
					getHistoryAndCollectedData();
					initShowView();
				}
				mCustomDialog.dismiss();
			}
		});
		mCustomDialog.setCancelBtnOnClickListener("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
			}
		});
		mCustomDialog.show();
	}

    private void showItemDeleteTipDialog(final int contentId)
    {
        // A negative id shows no dialog at all.
        if (contentId >= 0) {
            final Resources resources = getResources();
            final AHCustomDialog mCustomDialog = new AHCustomDialog(getActivity());
            // With null resources, the dialog gets empty text rather than failing.
            mCustomDialog.setMessage(resources == null ? "" : resources.getString(R.string.delete_a_club_tip));
            mCustomDialog.setOkBtnOnClickListener(resources == null ? "" : resources.getString(R.string.comfirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this club's row of type 4 is removed; the analytics call below runs
                    // whether or not the delete succeeded.
                    boolean isDeleted = ClubHistoryDb.getInstance().deleteClubHistory(contentId, 4);
                    PvAnalyticsUtil.createClubMyFavouriteDeleteClickPv(contentId);
                    if (isDeleted) {
                        getHistoryAndCollectedData();
                        initShowView();
                    }
                    mCustomDialog.dismiss();
                }
            });
            mCustomDialog.setCancelBtnOnClickListener(resources == null ? "" : resources.getString(R.string.cancle), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomDialog.dismiss();
                }
            });
            mCustomDialog.show();
        }

    }

	private void getHistoryAndCollectedData(){
		// Rebuilds both sections from the databases; favourites are loaded first so their key
		// enters dataMap first.
		ArrayList<ClubEntity> favList = getFavouriteClubListNew();
		//重置mapdata集合
		dataMap.clear();
		newFavList.clear();
		newFavList.addAll(favList);

		// An empty list gets no section key, so the adapter never sees an empty section.
		if (!newFavList.isEmpty()) {
			dataMap.put("收藏的论坛;", newFavList);
		}
		ArrayList<ClubEntity> hisList = getHistoryClubListNew();
		newHisList.clear();
		newHisList.addAll(hisList);
		if (!newHisList.isEmpty()) {
			dataMap.put("常去的论坛,清除", newHisList);
		}
		// When both lists are empty the list keeps whatever adapter it had, and initShowView hides
		// it instead.
		if (!newFavList.isEmpty() || !newHisList.isEmpty()) {
			adapter.setData(dataMap);
			lvMyClubList.setAdapter(adapter);
		}
		// Needed because the backing lists were changed in place.
		adapter.notifyDataSetChanged();
		initShowView();
	}

	/**
	 * 本地获取收藏的俱乐部列表
	 *
	 */
	public ArrayList<ClubEntity> getFavouriteClubListNew()
	{
		ArrayList<ClubEntity> clubList = new ArrayList<ClubEntity>();
		// All favourite rows of the club type, in the order the database returns them.
		List<FavoritesDBEntity> fadbEntities = ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(FavoritesDBEntity.DbSaveTypeEnum.eClub.value());
		Gson gson = new Gson();
		String jsonClub;
		// Rows with empty content, content that parses to null, or an empty name are skipped.
		for(int i=0; i<fadbEntities.size(); i++){
			FavoritesDBEntity fDbEntity = fadbEntities.get(i);
			jsonClub = fDbEntity.getContent();
			if(!TextUtils.isEmpty(jsonClub)){
				Club clubObj = gson.fromJson(jsonClub,Club.class);
				if(clubObj != null){
					String bbsName = clubObj.getName();
					if (TextUtils.isEmpty(bbsName)) continue;
					// Example: a name "A" becomes "A论坛", while a name already ending in "论坛" is
					// kept unchanged.
					if (!bbsName.endsWith("论坛")) {
						bbsName += "论坛";
					}
					ClubEntity c = new ClubEntity();
					c.setBbsId(clubObj.getId());
					c.setBbsName(bbsName);
					c.setBbsType(clubObj.getBbstype());
					// Favourites are flagged favourite and collected and carry a timestamp but no
					// click count; the long-press and click handlers rely on isFavorite.
					c.setFavorite(true);
					c.setTimeStamp(clubObj.getTimestamp());
					c.setAddCollected(true);
					clubList.add(c);
				}
			}
		}
		return clubList;
	}


	/**
	 * 本地获取常去的俱乐部列表
	 *
	 */
	public ArrayList<ClubEntity> getHistoryClubListNew()
	{
		ArrayList<ClubEntity> clubList = new ArrayList<ClubEntity>();
		// Reads history rows of type 4, the same type id the delete dialogs use.
		List<HistoriesDBEntity> history = ClubHistoryDb.getInstance().getAllClubHistory(4);
		Gson gson = new Gson();
		String jsonClub;
		// Stops once 20 entries are kept; skipped rows do not count toward the cap.
		for(int i=0; !history.isEmpty() && i<history.size() && clubList.size()<20; i++){
			HistoriesDBEntity historyFadEntity = history.get(i);
			jsonClub = historyFadEntity.getContent();
			if(!TextUtils.isEmpty(jsonClub)){
				Club clubObj = gson.fromJson(jsonClub, Club.class);
				if(clubObj != null) {
					String bbsName = clubObj.getName();
					if (TextUtils.isEmpty(bbsName)) continue;
					if (!bbsName.endsWith("论坛")) {
						bbsName += "论坛";
					}
					ClubEntity c = new ClubEntity();
					c.setBbsId(clubObj.getId());
					c.setBbsName(bbsName);
					c.setBbsType(clubObj.getBbstype());
					// History entries are flagged neither favourite nor collected, which is what
					// enables long-press deletion.
					c.setFavorite(false);
					c.setAddCollected(false);
					c.setClickCount(clubObj.getCount());
					clubList.add(c);
				}
			}
		}
		// Sorting happens after the cap, so only the first 20 usable database rows are ranked by
		// click count.
		Collections.sort(clubList, new Comparator<ClubEntity>() {
			@Override
			public int compare(ClubEntity lhs, ClubEntity rhs) {
				return lhs.getClickCount()>rhs.getClickCount()?-1:0;
			}
		});
		return clubList;
	}

	private void initShowView() {
		// The empty-state view is shown only when both lists are empty; one non-empty list is
		// enough to show the list.
		if(newHisList == null || newHisList.isEmpty()) {
			if (newFavList == null || newFavList.isEmpty()) {
				lvMyClubList.setVisibility(View.GONE);
				errorView.setNoDataContent("暂无收藏的论坛");
				errorView.setErrorType(3);
				errorView.setVisibility(View.VISIBLE);
				return;
			}
		}
		lvMyClubList.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
	}

	private void startSysnCollectedClubTask() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				ClubFavoritieServantManager.getInstance().syncClubFavorite(4,new ResponseListener<Object>() {
					@Override
					public void onReceiveData(Object data, EDataFrom dataFrom, Object tag) {
						// lvMyClubList is checked before posting, so no reload is posted while it
						// is null.
						if(lvMyClubList != null) {
							lvMyClubList.post(new Runnable() {
								@Override
								public void run() {
									getHistoryAndCollectedData();
								}
							});
						}
					}
				});
			}
		};
		timer = new Timer();
		// With no local favourites the first sync runs at once (delay 0), otherwise after 300000
		// ms; it then repeats every 300000 ms.
		timer.schedule(timerTask, ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(4).isEmpty() ? 0 : SYNC_COLLECTED_CLUB_INTERVAL, SYNC_COLLECTED_CLUB_INTERVAL);
		// Set only after scheduling, so onResume will not start a second timer until onPause stops
		// this one.
		isStartSysnCollectedClubTask = true;
	}

	private void stopSysnCollectedClubTask() {
		if(timerTask != null) {
			// Both the task and the timer are cancelled and cleared, so the next onResume builds
			// fresh ones.
			timerTask.cancel();
			timerTask = null;
		}
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		// Reset so the next onResume may start syncing again.
		isStartSysnCollectedClubTask = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopping on pause keeps the timer from running while the fragment is not in the
		// foreground.
		if(isStartSysnCollectedClubTask) {
			stopSysnCollectedClubTask();
		}
	}

    public void onSkinChangedFragment() {
    }
    /***************************************** statistics **************************************************/
    /**
     * 为PV统计创建Label
     */
    private void createPvParams() {
        setPvLabel(AHUMSContants.CLUB_MY_FAVOURITE_PAGE);
        ClubUmsParam params = new ClubUmsParam();
        // The user id is sent as a string.
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // mPvParams is the inherited field that setMenuVisibility later reads.
        mPvParams = params;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // A page view is reported each time visibility switches to true, not when it switches to
        // false.
        if(menuVisible)
            addPvForMenuVisible(mPvParams);
    }

	private class OnItemClick extends AHPinnedHeaderListView.OnItemClickListener {

		public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
			// A click that clickUtil reports as fast for argument 2000 is dropped before any
			// analytics or navigation.
			if(clickUtil!=null && clickUtil.isFastDoubleClick(2000)) {
				return;
			}
			ClubEntity entity = (ClubEntity) lvMyClubList.getItem(section, position);
			// The second analytics argument is 1 for favourite entries and 2 for history entries.
			PvAnalyticsUtil.createClubMyFavouriteClickPv(entity.getBbsId(), entity.isFavorite() ? 1 : 2);
			Intent mIntent = new Intent(getContext(), TopicListActivity.class);
			mIntent.putExtra("isFromAppInner",true);
			mIntent.putExtra("M_FROM_TOPICLIST_KEY", 1);//意图是从收藏进入详情
			// The whole entity goes as an extra, which requires ClubEntity to be Serializable or
			// Parcelable.
			mIntent.putExtra("clubinfo",entity);
			startActivity(mIntent);
		}

		public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

		}
	}

	/**
	 * Holds the five values captured in onCreateView and, when run, passes them in that same order
	 * to onCreateView_aroundBody0, ignoring args.
	 */
	static class AjcClosure1 extends AroundClosure
	{

		public AjcClosure1(Object[] state)
		{
			super(state);
		}

		public Object run(Object[] args)
		{
			Object[] state = super.state;
			return ThemeCollectionFragment.onCreateView_aroundBody0((ThemeCollectionFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
		}
	}
}

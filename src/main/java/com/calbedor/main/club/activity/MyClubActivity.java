/*
 * Shows the user's favourite clubs and recently browsed clubs in one sectioned list, read from the
 * local favourites and history databases. Each onResume rebuilds the two lists from JSON stored in
 * those rows and files them in dataMap under fixed header strings, with favourites first. It then
 * hands the map to the adapter and switches between the list and the empty view. Tapping a row
 * opens that club's topic list and closes this screen, and the three header buttons open the club
 * picker with pvType 1, 2 or 3.
 */
package com.calbedor.main.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.advertlib.business.pv.ADPVOnToggle;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.ClubChangYongAdapter;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.HistoriesDBEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.selectimg.view.FixedScaleRemoteImageView;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的论坛-独立界面
 * 分组有：收藏的论坛、浏览过的论坛。
 * 当无收藏和浏览过的论坛的时候，显示空数据图。当有收藏和浏览过的论坛的时候，无空数据界面。
 */
public class MyClubActivity extends BaseFragmentActivity implements View.OnClickListener{
	private AHCommonNavigationBar nabarMyClubTitle;
	private TextView tvCarClub;// 车型论坛
	private TextView tvAreaClub;// 地区论坛
	private TextView tvThemeClub;// 主题论坛

	// 收藏的论坛、浏览过的论坛
	private AHQuickIndexListView lvMyClubList;
	private ClubChangYongAdapter adapter;
	/**
	 * Insertion order gives the section order, and the keys must match the literal strings that
	 * onItemClick tests with containsKey.
	 */
	private Map<String, List<ClubEntity>> dataMap = new LinkedHashMap<String, List<ClubEntity>>();//当前显示的数据
	private List<ClubEntity> newfavlist = new ArrayList<ClubEntity>();//新的收藏数据
	private List<ClubEntity> newhislist = new ArrayList<ClubEntity>();//新的历史记录

	private View emptyView;
	private TextView tvSearchClub;
	private View footView;
	private FixedScaleRemoteImageView emptyAdView;
	private FixedScaleRemoteImageView footAdView;
	/**
	 * Footer advert page-view tracker, started in onResume, ended in onPause and toggled by
	 * ListScrollListener.
	 */
	private ADPVOnToggle mADPVOnFooter = new ADPVOnToggle("我的论坛底部广告");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base class runs its
		// onCreate.
		activityAnimationStyle = 1;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_card_my_club_activity);
		initView();
		// At this point both lists are still the empty ones built with the fields, so the empty
		// view shows until onResume loads data and calls this again.
		initShowView();
		setListViewItemClick();
	}

	private void initShowView(){
		// Shows the list when either section has rows, e.g. 0 favourites and 3 history rows, and
		// shows the empty view only when both are empty.
		if((newhislist != null && newhislist.size() != 0)||((newfavlist != null && newfavlist.size() != 0))) {
			lvMyClubList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			lvMyClubList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

    private void initView() {
		nabarMyClubTitle = (AHCommonNavigationBar) findViewById(R.id.nabar_my_club_title);
		nabarMyClubTitle.setLeftIcon(getResources().getDrawable(R.drawable.nav_close_seletor));
		nabarMyClubTitle.setLeftOnClickListener(new CloseButtonClickListener());
		nabarMyClubTitle.setTitleText("我的论坛");
		nabarMyClubTitle.show();
		tvCarClub = (TextView) findViewById(R.id.tv_car_club);
		tvAreaClub = (TextView) findViewById(R.id.tv_area_club);
		tvThemeClub = (TextView) findViewById(R.id.tv_theme_club);
		tvCarClub.setOnClickListener(this);
		tvAreaClub.setOnClickListener(this);
		tvThemeClub.setOnClickListener(this);

		lvMyClubList = (AHQuickIndexListView) findViewById(R.id.lv_my_club_list);
		// Divider is set on the inner pinned-header list, not on the quick-index wrapper.
		lvMyClubList.getPinnedHeaderListView().setDivider(getResources().getDrawable(R.color.color07));
		lvMyClubList.getPinnedHeaderListView().setDividerHeight(1);
		adapter = new ClubChangYongAdapter(this);

		adapter.setClearOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteTipDialog();
			}
		});

		emptyView = findViewById(R.id.my_club_empty_view);
		tvSearchClub = (TextView) emptyView.findViewById(R.id.tv_search_like_club);
		tvSearchClub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClubUmsParam params = new ClubUmsParam();
				// Sends the user id and a fixed typeid of 2 before leaving; RESULT_OK tells the
				// caller that the find-a-club link was tapped.
				params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
				params.put("typeid", String.valueOf(2), 2);
				UmsAnalytics.postEventWithParams("club_findfavoriteclub", params);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	private void initFootView(){
		footView = LayoutInflater.from(this).inflate(R.layout.club_card_my_club_activity_footer, null);
		footAdView = (FixedScaleRemoteImageView) footView.findViewById(R.id.club_card_my_club_ad_view);
		footAdView.setRatio(0.2F);
	 	// The footer is added only if it has no parent yet, so a second call does not attach it
	 	// twice.
	 	if(footView != null && footView.getParent() == null) {
			lvMyClubList.getPinnedHeaderListView().addFooterView(footView);
		}
	}

	private void setListViewItemClick(){
		lvMyClubList.setOnItemClickListener(new AHPinnedHeaderListView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
				// section and position are passed to the list as they arrive, and the row found is
				// sent on as the "clubinfo" extra.
				ClubEntity entity = (ClubEntity)lvMyClubList.getItem(section, position);
				Intent mIntent = new Intent(MyClubActivity.this, TopicListActivity.class);
				mIntent.putExtra(TopicListActivity.IS_FROM_APP_INNER, true);
				mIntent.putExtra("M_FROM_TOPICLIST_KEY", 1);
				mIntent.putExtra("clubinfo", entity);
				MyClubActivity.this.startActivity(mIntent);
				// This screen is closed after the topic list starts, so going back does not return
				// here.
				MyClubActivity.this.finish();

				//umeng事件添加
				if (dataMap.size() == 2) {
					if (position-newfavlist.size() <= 0) {
						UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-收藏浏览");
					} else {
						UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-记录浏览");
					}
				} else if (dataMap.size() == 1) {
					// With one section the label comes from which header key is present.
					if (dataMap.containsKey("收藏的论坛;")) {
						UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-收藏浏览");
					} else if (dataMap.containsKey("浏览过的论坛,清除")) {
						UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-记录浏览");
					}
				}
			}

			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
			}

		});
	}

	@Override
	public void onClick(View v) {
		// All three buttons open the same picker and differ only in the pvType extra (1, 2 or 3).
		switch (v.getId()) {
		case R.id.tv_car_club:// 车型论坛
			Intent carIntent = new Intent(MyClubActivity.this, ClubSelectActivity.class);
			carIntent.putExtra("pvType", 1);
			startActivity(carIntent);
			break;
		case R.id.tv_area_club:// 地区论坛
			Intent areaIntent = new Intent(MyClubActivity.this, ClubSelectActivity.class);
			areaIntent.putExtra("pvType", 2);
			startActivity(areaIntent);
			break;
		case R.id.tv_theme_club:// 主题论坛
			Intent themeIntent = new Intent(MyClubActivity.this, ClubSelectActivity.class);
			themeIntent.putExtra("pvType", 3);
			startActivity(themeIntent);
			break;

		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		mADPVOnFooter.beginCurrentPV();
		// Reloads on every resume, so favourites or history changed on other screens show up when
		// the user returns.
		getHistoryAndCollectedData();
		initShowView();
		// createPvParamsForclubHome must run first because it fills mBaseParams, which the next
		// call reads.
		createPvParamsForclubHome();
		endCurrentDataBeginPv(mBaseParams);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mADPVOnFooter.endCurrentPV();
		endPv();
	}

	private void createPvParamsForclubHome() {
		ClubUmsParam params = new ClubUmsParam();
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		mBaseParams = params;
		setPvLabel("club_home_page_in_series_area_topic");
	}

	/**
	 *主线程
	 */
	private void getHistoryAndCollectedData() {
		// dataMap stores newfavlist and newhislist themselves, so both are cleared and refilled in
		// place rather than replaced.
		List<ClubEntity> favList = getFavouriteClubListNew();
		dataMap.clear();//清空原来的数据
		newfavlist.clear();//清空原来的数据
		newfavlist.addAll(favList);
		if (newfavlist.size() > 0) {
			dataMap.put("收藏的论坛;", newfavlist);
		}
		List<ClubEntity> hisList = getHistoryClubListNew();//返回20条历史数据
		newhislist.clear();//清空原来的数据
		newhislist.addAll(hisList);
		if (newhislist.size() > 0) {
			dataMap.put("浏览过的论坛,清除", newhislist);
		}

		// When both lists are empty the adapter is not set again and initShowView hides the list;
		// notifyDataSetChanged still runs either way.
		if (newfavlist.size() > 0 || newhislist.size() > 0) {
			adapter.setData(dataMap);
			lvMyClubList.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	public ArrayList<ClubEntity> getFavouriteClubListNew() {
		ArrayList<ClubEntity> clubList = new ArrayList<ClubEntity>();
		// Reads every favourite row of the club type and turns each row's JSON content into a
		// ClubEntity marked as favourite.
		List<FavoritesDBEntity> fadbEntities = ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(FavoritesDBEntity.DbSaveTypeEnum.eClub.value());
		Gson gson = new Gson();
		for (int i = 0; i < fadbEntities.size(); i++) {
			FavoritesDBEntity fDbEntity = fadbEntities.get(i);
			String jsonClub = fDbEntity.getContent();
			// Rows with empty content, or JSON that parses to null, are skipped.
			if (!TextUtils.isEmpty(jsonClub)) {
				Club clubObj = gson.fromJson(jsonClub, Club.class);
				if (clubObj != null) {
					String bbsName = clubObj.getName();
					// Makes names end with "论坛", e.g. "X" becomes "X论坛", while a name already
					// ending with it is left as is.
					if (!bbsName.endsWith("论坛")) {
						bbsName += "论坛";
					}
					ClubEntity c = new ClubEntity();
					c.setBbsId(clubObj.getId());
					c.setBbsName(bbsName);
					c.setBbsType(clubObj.getBbstype());
					c.setFavorite(true);
					c.setTimeStamp(clubObj.getTimestamp());
					c.setAddCollected(true);
					clubList.add(c);
				}
			}
		}
		return clubList;
	}

	public ArrayList<ClubEntity> getHistoryClubListNew(){
		ArrayList<ClubEntity> clubList = new ArrayList<ClubEntity>();
		// Reads history rows of type 4; the loop stops once 20 entries are collected, so with 30
		// rows only as many are read as needed to reach 20.
		List<HistoriesDBEntity> history = ClubHistoryDb.getInstance().getAllClubHistory(4);
		Gson gson = new Gson();
		for (int i = 0; i < history.size() && clubList.size() < 20; i++) {
			HistoriesDBEntity historyfadbEntity = history.get(i);
			String jsonClub = historyfadbEntity.getContent();
			if (!TextUtils.isEmpty(jsonClub) ){
				Club clubObj = gson.fromJson(jsonClub, Club.class);
				if (clubObj != null) {
					String bbsName = clubObj.getName();
					// Rows whose name is empty are skipped and do not count toward the 20.
					if (TextUtils.isEmpty(bbsName)) continue;
					if (!bbsName.endsWith("论坛")) {
						bbsName += "论坛";
					}
					ClubEntity c = new ClubEntity();
					c.setBbsId(clubObj.getId());
					c.setBbsName(bbsName);
					c.setBbsType(clubObj.getBbstype());
					c.setFavorite(false);
					c.setAddCollected(false);
					clubList.add(c);
				}
			}
		}
		return clubList;
	}

	private void showDeleteTipDialog() {
		final AHCustomDialog mCustomDialog = new AHCustomDialog(this);
		mCustomDialog.setMessage("是否要删除所有浏览记录");
		mCustomDialog.setOkBtnOnClickListener("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only type 4 history; the list is reloaded only if the delete succeeds,
				// and the dialog closes in both cases.
				boolean isDeleted = ClubHistoryDb.getInstance().clearClubHistoryByTypeId(4);
				if (isDeleted) {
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

	private void addFavorite(ClubEntity entity) {
		// Does nothing if a favourite of type 4 with this club id already exists, so the same club
		// is not saved twice.
		boolean isExist = ClubFavoriteDb.getInstance().isExistFavorite(4, entity.getBbsId());
		if (!isExist) {
			FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
			fadbEntity.setTypeId(4);
			fadbEntity.setAction(0);
			fadbEntity.setContentId(entity.getBbsId());
			fadbEntity.setIsHistory(0);
			fadbEntity.setIsSync(0);
			// The stored JSON holds only id, name and bbstype, so a favourite saved here has no
			// timestamp set when getFavouriteClubListNew reads it back.
			Club club = new Club();
			club.setId(entity.getBbsId());
			club.setName(entity.getBbsName());
			club.setBbstype(entity.getBbsType());
			Gson gson = new Gson();
			fadbEntity.setContent(gson.toJson(club));
			boolean insertFavoriteInfo = ClubFavoriteDb.getInstance().insertFavorite(fadbEntity);
			if (insertFavoriteInfo) {
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
				// The local insert happens whether or not the user is logged in; a server sync is
				// started only for a logged-in user.
				if (UserHelper.isLogin()) {
					ClubFavoritieServantManager.getInstance().syncClubFavorite(4);
				}
			}
		}

	}

	private void cancleFavorite(ClubEntity entity) {
		FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
		fadbEntity.setAction(1);
		fadbEntity.setContentId(entity.getBbsId());
		fadbEntity.setTypeId(4);
		// First marks the row with action 1; the toast, the sync for a logged-in user and the
		// local delete all happen only if this update succeeds, and in that order.
		boolean isOk = ClubFavoriteDb.getInstance().updateSyncData(fadbEntity);
		if (isOk) {
			Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
			if (UserHelper.isLogin()) {
				ClubFavoritieServantManager.getInstance().syncClubFavorite(4);
			}
			ClubFavoriteDb.getInstance().deleteFavorite(4, entity.getBbsId());
		}
	}

	private class CloseButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}

	@Override
	public void onSkinChangedFragmentActivity() {

	}

	private class ListScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Reports true when the last item is on screen: firstVisibleItem 10 plus
			// visibleItemCount 5 equals totalItemCount 15, so the footer advert counts as seen.
			mADPVOnFooter.pv(totalItemCount == (firstVisibleItem + visibleItemCount));
		}
	}

}

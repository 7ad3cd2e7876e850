/*
 * Shows a paged list of hot topics fetched from the network fifty at a time. The first page loads
 * in onCreate, and later loads come from pull-to-refresh, load-more and the error layout's retry
 * actions. Every load goes through getHotClubData, whose callback is the only place that fills the
 * adapter, records the page count, swaps the error layout for the list and ends the refresh or
 * load-more spinner. The field pageIndex is the paging cursor shared by the listeners, while each
 * response is handled with the page number captured when its request was sent. Tapping a row marks
 * the topic read, stores it in history, opens its topic page and posts click statistics.
 */
package com.calbedor.main.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHDrawableCenterTextView;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.HotclubAdapter;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.HotClubServant;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHBaseServant.ReadCachePolicy;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.Gson;

/**
 * 描述：热帖列表
 */
public class HotClubActivity extends BaseFragmentActivity {
	/**
	 * Next page to request; refresh and the failure retry reset it to 1, and load-more increments
	 * it before comparing it with totalPage.
	 */
	private int pageIndex = 1;
	private int pageSize = 50;
	/**
	 * Page count from the last successful response; while it is still 0, any load-more attempt
	 * fails the bound check and sends no request.
	 */
	private int totalPage = 0;
	private HotclubAdapter hotClubAdapter;
	private AHRefreshableListView listview;
	private AHErrorLayout mErrorLayout;
	private AHDrawableCenterTextView tv_close;
	private RelativeLayout mHeaderLayout;
	private TextView hotclub_head_tv;
	@Override
	public void onSkinChangedFragmentActivity() {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_hot);
		initView();
		// The first load reads the network only, and the list stays hidden behind the error layout
		// until a non-empty page arrives.
		getHotClubData(1, pageSize,ReadCachePolicy.ReadNetOnly, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws rows so a title marked read in onItemClick shows its read colour when the user
		// returns from the topic page.
		hotClubAdapter.notifyDataSetChanged();
	}

	private void initView() {
		mErrorLayout = (AHErrorLayout) findViewById(R.id.error_layout);
		tv_close = (AHDrawableCenterTextView) findViewById(R.id.tv_close);
		View vHead = LayoutInflater.from(this).inflate(R.layout.hotclub_listview_head, null);
		listview = (AHRefreshableListView) findViewById(R.id.listview_hotclub);
		// Starts with the error layout shown and the list gone; the response callback reverses
		// this once a non-empty page arrives.
		mErrorLayout.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
		mErrorLayout.setErrorType(4);
		mHeaderLayout = (RelativeLayout) findViewById(R.id.title_layout);
		listview.addHeaderView(vHead);
		listview.setOnItemClickListener(new ItemListener());
		mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

			@Override
			public void onFailStatusAction(View v) {
				// Retries clear the rows and restart paging at 1.
				hotClubAdapter.list.clear();
				pageIndex = 1;
				getHotClubData(pageIndex, pageSize,ReadCachePolicy.ReadNetOnly, true);

			}

			@Override
			public void onNoDataStatusAction(View v) {
				// Unlike the failure retry, this keeps the current pageIndex, so it re-requests
				// whatever page the cursor holds.
				hotClubAdapter.list.clear();
				getHotClubData(pageIndex, pageSize,ReadCachePolicy.ReadNetOnly, true);

			}

		});
		tv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 下拉刷新与加载更多
		listview.setOnRefreshListener(new RefreshableView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.CheckNetState()) {
					showSnackBar(getString(R.string.network_error), mHeaderLayout);
					listview.onRefreshComplete();
				} else {
					// Refresh restarts at page 1 and hides the footer; old rows are cleared only
					// when page 1 data actually arrives, so an empty refresh leaves them in the
					// adapter.
					pageIndex = 1;
					listview.showFooter(false);
					getHotClubData(pageIndex, pageSize,ReadCachePolicy.ReadNetOnly, true);
				}

			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.CheckNetState()) {
					showSnackBar(getString(R.string.network_error), mHeaderLayout);
					listview.onLoadMoreComplete();
				} else {
					// The cursor advances before the check: with totalPage 3 and pageIndex 3 it
					// becomes 4, no request is sent and only the spinner is stopped.
					pageIndex++;

					if (pageIndex <= totalPage) {
						getHotClubData(pageIndex, pageSize,ReadCachePolicy.ReadNetOnly, false);
					} else {
						listview.onLoadMoreComplete();
					}
				}
			}
		});

		hotClubAdapter = new HotclubAdapter(this);
		listview.setAdapter(hotClubAdapter);
		hotClubAdapter.setOnUserInfoClickListener(new HotclubAdapter.UserInfoClickListener() {
			@Override
			public void onUserInfoClick(String memberID, String nickName) {
				PluginUtil.viewUserDetailInfo(HotClubActivity.this, memberID, nickName, "12");
			}
		});
	}

	/**
	 * 条目点击统计
	 */
	private void createListItemPvParams(int position) {
		// Posts one click event carrying the user id, a fixed type id and the clicked list
		// position, tagged with order 1 to 3.
		ClubUmsParam pvParams = new ClubUmsParam();
		// 1用户ID
		pvParams.put("userid", String.valueOf(UmsAnalytics.getUserId()),
				1);
		// 2类型id
		pvParams.put("typeid", "2",
				2);
		// 3位置
		pvParams.put("position", String.valueOf(position),
				3);
		UmsAnalytics.postEventWithParams("club_hot_topic", pvParams);
	}
	/**
	 * 页面pv统计
	 */
	private void createPvParams() {
		// Ends the running page view before replacing mBaseParams, so the caller's beginPv starts
		// a fresh one; this runs on every response received, not only the first page.
		endPv();
		ClubUmsParam mBaseParams = new ClubUmsParam();
		// 1用户ID
		mBaseParams.put("userid", String.valueOf(UmsAnalytics.getUserId()),
				1);
		this.mBaseParams = mBaseParams;
		setPvLabel("club_choiceness_hot_list");
	}

	private class ItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Reads the item through the list view's adapter, using the list view's position; the
			// null check skips positions that yield no topic.
			TopicEntity topic = (TopicEntity) parent.getAdapter().getItem(position);
			if (topic != null) {
				// Setting the read flag before the history insert puts it into the stored JSON,
				// and the shared object recolours the title on the next redraw.
				topic.setHaveRead(true);
				ClubHistoryDb.getInstance().insertClubHistory(5, topic.getTopicId(), new Gson().toJson(topic));
				Intent intent;
				intent = new Intent(HotClubActivity.this, TopicPageActivity.class);
				intent.putExtra("topicinfo", topic);
				intent.putExtra("isFromAppInner", true);
				startActivity(intent);

				//T1:埋点 来源:热帖列表
				UMengHelper.addUMengCount("v400_club_topicPage", "帖子最终页来源-热帖列表");
				//Ums统计
				createListItemPvParams(position);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AHCustomSnackbar.hide();
	}

	private void showSnackBar(String message, View view) {
		AHCustomSnackbar.createTextTip(this, message, view, 2000);
	}

	/**
	 * The final pageIndex parameter shadows the field, so the callback works with the page this
	 * request asked for even if the field has moved on since.
	 */
	private void getHotClubData(final int pageIndex, int pageSize,ReadCachePolicy readCachePolicy, boolean isNeedCollection) {
		// A new servant is built for each call with the given cache policy and collection flag.
		HotClubServant mHotClubServant = new HotClubServant(readCachePolicy,isNeedCollection);
		mHotClubServant.getRequestParams(pageIndex, pageSize, new ResponseListener<ListDataResult<TopicEntity>>() {

			@Override
			public void onReceiveData(ListDataResult<TopicEntity> data,EDataFrom from, Object requestTag) {
				// Drops the response when there is no adapter to fill or no data.
				if (hotClubAdapter == null) {
					return;
				}

				if (data == null) {
					return;
				}

				createPvParams();
				beginPv(mBaseParams);

				// Only success == 0 with a non-empty resource list changes the rows.
				if (data.success == 0
						&& data.resourceList.size() != 0) {
					// Rows are replaced only on page 1: the list is cleared here because setList
					// appends.
					totalPage = data.pageCount;
					mErrorLayout.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					if (pageIndex == 1) {
						// 如果是第一页
						if(hotClubAdapter.list != null) {
                            hotClubAdapter.list.clear();
                        }
						listview.onRefreshComplete();
					} else {
						listview.onLoadMoreComplete();
					}
					hotClubAdapter.setList(data.resourceList);
					// With pageCount 3, pages 1 and 2 show the load-more footer and page 3 shows
					// the no-more footer.
					if (pageIndex >= data.pageCount) {
						listview.showFooterInfoNoMore();
					} else {
						listview.showFooter(true);
					}

					hotClubAdapter.notifyDataSetChanged();
				} else if (pageIndex == 1) {
					listview.onRefreshComplete();
				} else {
					listview.onLoadMoreComplete();
				}
			}
			@Override
			public void onFailure(AHError error, Object requestTag) {
				super.onFailure(error, requestTag);
				// Failure swaps the list for the error layout whatever page was requested, so a
				// failed load-more also hides rows already shown.
				mErrorLayout.setVisibility(View.VISIBLE);
				mErrorLayout.setErrorType(1);
				listview.setVisibility(View.GONE);
				if (hotClubAdapter == null){
					return;
				}
			}
		});

	}
}

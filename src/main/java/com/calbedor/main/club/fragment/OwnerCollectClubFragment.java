/*
 * Shows the signed-in user's favorite clubs in a pull-to-refresh list and lets a host screen drive
 * an edit-and-delete mode through broadcasts. When the user is logged in and online, loading first
 * syncs favorites with the server and then requests the favorites list. Every branch ends in
 * getClubFavData, which rebuilds the list from the local favorites store and posts onRefreshUI to
 * the UI thread. onRefreshUI swaps the adapter contents, shows either the list or the error
 * layout, and tells the host whether to show its edit button. The isFirst, isRefresh, isRecordPV
 * and isVisible flags carry state between these asynchronous callbacks.
 */
package com.calbedor.main.club.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.main.club.adapter.OwnerClubAdapter;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.DBTypeEnum;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.listener.OnClubFavoriteSyncFinished;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OwnerCollectClubFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "OwnerCollectClubFragment";
    /**
     * Tag for the lifecycle log lines, kept apart from TAG, which the receiver uses.
     */
    public static final String TAG1 = "OwnerCollect";
    /**
     * Request code for the topic list screen; onActivityResult reloads local favorites when a
     * result arrives with this code.
     */
    public static final int REQUEST_CODE_CLUB = 1002;
    private static final int UPDATE_LOCAL_DATA_STATUS = 0;
    private static final int UPDATE_SEND_SYNC_REQUEST = 1;
    private static final int SYNC_DATA = 1006;

    /**
     * The only action the receiver is registered for; the command itself travels in the intent's
     * "type" extra.
     */
    private static final String ACTION_PLUGIN_COMMUNICATION_CLUB = "com.calbedor.main.club.ACTION_PLUGIN_COMMUNICATION_CLUB";
    public static final String DELETE_BROADCAST_ACTION = "com.calbedor.main.me.collectdelete";
    /**
     * Put in the "from" extra of every message this fragment sends on the host's action.
     */
    private static final String CLUB_FROM_VALUE = "fromClub";
    private static final int LOAD_MORE_DATA = 1007;

    View mainView;
    private OwnerClubAdapter ownerCollectAdapter;
    private LinearLayout list_foot;
    private AHRefreshableListView owner_collect_list;
    private Activity mActivity;
    boolean isVisible;
    /**
     * Scratch list that getClubFavData fills and onRefreshUI later copies into the adapter on the
     * UI thread, so it must outlive a single call.
     */
    private ArrayList<Club> mTempList = new ArrayList<Club>();
    public int totalNum;//数据总量
    /**
     * Ceiling of totalNum / PAGESIZE, computed in getClubFavData and updateUINewsForDelData; for
     * example 101 items with PAGESIZE 50 gives 3 pages, and 100 items gives 2.
     */
    public int totalPage;//总页数
    public int page = 1;//加载更多数据的页码
    public int PAGESIZE = 50;//每页数据数量

    /**
     * Starts true; only onRefresh sets it false, and an error-layout retry, a delete and
     * onDestroyView set it back to true.
     */
    private boolean isFirst = true;//为false时同步成功后显示提示
    /**
     * When true and the user is logged in, onRefreshUI records a page view; onActivityResult
     * clears it so returning from a topic list does not count, and onRefresh sets it again.
     */
    private boolean isRecordPV = true;
    /**
     * True from the start of a pull-to-refresh or load-more until onRefreshUI ends; while it is
     * set, the receiver ignores "changeEditState".
     */
    private boolean isRefresh = false;

    /**
     * Created with the fragment, registered in onCreate and unregistered in onDestroy, so it
     * receives commands even while the view is torn down.
     */
    private PluginCommunicationBroadcastReceiver communicationBroadcastReceiver = new PluginCommunicationBroadcastReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG1, "OwnerCollectClubFragment onCreate ");
        // The activity is cached for broadcasts, receiver registration and runOnUiThread;
        // registration is skipped when no activity is attached yet.
        mActivity = getActivity();
        if (null != mActivity) {
            // The filter requires CATEGORY_DEFAULT, so senders must add that category, as this
            // fragment does in its own outgoing intents.
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PLUGIN_COMMUNICATION_CLUB);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // RECEIVER_NOT_EXPORTED exists from Android 13 on and keeps the receiver limited to
            // broadcasts from this app. Older versions ask the sender for the app's own signature
            // permission (declared in the manifest), which other apps don't hold.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mActivity.registerReceiver(communicationBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mActivity.registerReceiver(communicationBroadcastReceiver, filter, mActivity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.i(TAG1, "OwnerCollectClubFragment onCreateView");
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // the container.
        mainView = inflater.inflate(R.layout.owner_collect_club, null);
        openThread = false;
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG1, "OwnerCollectClubFragment onActivityCreated");
        // Shows the error layout in its type-4 state while data loads; onRefreshUI later hides it
        // or switches it to type 6. This relies on fillStaticUIData having already assigned
        // mErrorLayout.
        mErrorLayout.setErrorType(4);
        mErrorLayout.setVisibility(View.VISIBLE);
        // Logged-in users who are online sync with the server first; everyone else sees only the
        // local store.
        if (UserHelper.isLogin() && NetUtil.CheckNetState(mActivity)){
            pushClubFavData();
        } else {
            getClubFavData();
        }
    }
    /**
     * Syncs favorites with the manager; on success it goes on to fetch the server list, and on
     * failure it falls back to local data alone.
     */
    private void pushClubFavData() {
        ClubFavoritieServantManager.getInstance().syncClubFavorite(4, null, new OnClubFavoriteSyncFinished() {
            @Override
            public void onSyncSuccess() {
                getClubFavNetworkData();
            }

            @Override
            public void onSyncFailed() {
                getClubFavData();
            }
        });
    }
    private void getClubFavNetworkData() {
        // Offline or logged out, the local data is shown at once, but the network request below is
        // still made.
        if (!UserHelper.isLogin() || !NetUtil.CheckNetState(mActivity)) {//未登录或无网络时先加载本地数据
            getClubFavData();
        }
        ClubFavoritieServantManager manager = ClubFavoritieServantManager.getInstance();
        // The response object is never read: success and failure both rebuild the list from the
        // local store through getClubFavData.
        manager.getClubFavoritesList(1, 50, true, new ResponseListener<Object>() {
            @Override
            public void onReceiveData(Object object, EDataFrom fromCache, final Object tag) {
                getClubFavData();
                // The success tip appears only when this load started from a pull-to-refresh, the
                // one place that sets isFirst to false.
                if (!isFirst) {
                    TipViewController.showTip(owner_collect_list, getResources().getString(R.string.push_succeed), 2000L);
                }
            }

            @Override
            public void onFailure(AHError error, final Object loadParam) {
                // Lets the base listener handle the error first, then still shows whatever the
                // local store holds.
                super.onFailure(error, loadParam);
                getClubFavData();
            }
        });
    }

    public void onSkinChangedFragment() {
    }

    /**
     * Exposes the error layout that fillStaticUIData looks up from this fragment's own view.
     */
    protected AHErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    /**
     * Finds and wires the error layout, list and adapter; onRefreshUI, the click handlers and the
     * receiver all use these fields without null checks.
     */
    public void fillStaticUIData() {
        mErrorLayout = (AHErrorLayout) mainView.findViewById(R.id.owner_collect_club_errorlayout);
        mErrorLayout.setNoDataContent("暂无收藏论坛");
        // Tapping the error layout retries with the same choice as first load: sync when logged in
        // and online, otherwise local data only.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserHelper.isLogin() && NetUtil.CheckNetState(mActivity)){
                    pushClubFavData();
                } else {
                    getClubFavData();
                }
                // Clears the pull-to-refresh mark so a retry is treated like a first load when
                // deciding on the success tip.
                isFirst = true;
            }
        });
        owner_collect_list = (AHRefreshableListView) mainView
                .findViewById(R.id.owner_collect_club_list);
        ownerCollectAdapter = new OwnerClubAdapter(mActivity);
        owner_collect_list.setAdapter(ownerCollectAdapter);
        owner_collect_list.setFooterDividersEnabled(false);
        // Load-more starts disabled; collectCancel and updateUINewsForDelData are the places that
        // can enable it.
        owner_collect_list.setLoadMoreEnabled(false);
        owner_collect_list.setOnRefreshListener(mOnRefreshListener);
        owner_collect_list.setOnItemClickListener(this);
        // Hidden until onRefreshUI finds at least one club.
        owner_collect_list.setVisibility(View.GONE);
        owner_collect_list.setDividerHeight(0);
    }

    /**
     * 下拉刷新
     */
    private RefreshableView.OnRefreshListener mOnRefreshListener = new RefreshableView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // With no network, the spinner is closed and no load starts, so the list keeps its
            // current contents.
            if (!NetUtil.CheckNetState(mActivity)) {//网络异常
                TipViewController.showTip(owner_collect_list,getResources().getString(R.string.network_error), 2000L);
                owner_collect_list.onRefreshComplete();
                owner_collect_list.showFooter(false);
            } else {
                isRefresh = true;
                isRecordPV = true;
                // Setting isFirst to false makes getClubFavNetworkData show the push-succeeded tip
                // once the server list arrives.
                isFirst = false;
                if (UserHelper.isLogin() && NetUtil.CheckNetState(mActivity)) {
                    pushClubFavData();
                } else {
                    getClubFavData();
                }
            }
        }

        @Override
        public void onLoadMore() {
            if (!NetUtil.CheckNetState(mActivity)) {//网络异常
                TipViewController.showTip(owner_collect_list,getResources().getString(R.string.network_error), 2000L);
                owner_collect_list.onRefreshComplete();
                owner_collect_list.onLoadMoreComplete();
            } else {
                // Loads only while the current page is below totalPage; getClubFavData then
                // rebuilds the whole local list rather than one page.
                if (page < totalPage) {
                    isRefresh = true;
                    getClubFavData();
                } else {
                    owner_collect_list.showFooter(false);
                }
            }
        }
    };

    /**
     * Rebuilds mTempList from the local favorites store. Each entry's content is parsed as JSON
     * into a Club; entries that fail to parse or have an empty name are skipped. The counts and
     * page total are then recomputed, and onRefreshUI is posted when the fragment is attached.
     */
    private void getClubFavData() {
        // Uses the same argument 4 that pushClubFavData passes to the sync call.
        List<FavoritesDBEntity> favClub = DataSourceUtil.getClubFavoriteData(4);
        Gson gson = new Gson();
        Club clubObj;
        String strJson;
        mTempList.clear();
        for (FavoritesDBEntity favorite : favClub) {
            strJson = favorite.getContent();
            // Reset on each pass so a failed parse cannot reuse the Club from the previous entry.
            clubObj = null;
            try {
                clubObj = gson.fromJson(strJson, Club.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != clubObj
                    && !TextUtils.isEmpty(clubObj.getName())) {
                mTempList.add(clubObj);
            }
        }
        if(null != mTempList) {
            totalNum = mTempList.size();
            // For example, 120 valid clubs give 120 % 50 = 20, so totalPage = 2 + 1 = 3; an empty
            // store gives 0 pages.
            totalPage = totalNum % PAGESIZE == 0 ? totalNum / PAGESIZE : totalNum / PAGESIZE + 1;
        }
        // Skips the UI update when the fragment is detached, because onRefreshUI touches views and
        // getResources.
        if (isAdded()) {
            // Callers include network and sync callbacks, so the adapter and views are updated on
            // the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OwnerCollectClubFragment.this.onRefreshUI();
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Clears any tip left on the list when the page becomes visible again.
            TipViewController.hideTip(owner_collect_list);
        }

        if (getUserVisibleHint()) {
            isVisible = true;
            LogUtil.d("OwnerCollectClubFragment visible");
            // On becoming visible, tells the host to show its edit button only if the adapter
            // currently holds clubs.
            if (null!=ownerCollectAdapter && ownerCollectAdapter.getCount()>0) {
                Intent intent = new Intent();
                intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("from", CLUB_FROM_VALUE);
                intent.putExtra("type", "editButtonState");
                intent.putExtra("isShow", true);
                IntentHelper.sendBroadcast(mActivity, intent);
            }else {
                Intent intent = new Intent();
                intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("from", CLUB_FROM_VALUE);
                intent.putExtra("type", "editButtonState");
                intent.putExtra("isShow", false);
                IntentHelper.sendBroadcast(mActivity, intent);
            }
        } else {
            isVisible = false;
        }
    }

    private void onRefreshUI() {
        // Copies mTempList into the adapter, switches between the list and the type-6 error
        // layout, and tells the host whether editing is possible. It then records a page view if
        // needed and ends the refresh state that onRefresh or onLoadMore started.
        if (null != mTempList) {
            ownerCollectAdapter.mList.clear();
            if (mTempList.size() > 0) {
                ownerCollectAdapter.mList.clear();
                ownerCollectAdapter.mList.addAll(mTempList);
                // The footer stays visible only while more pages remain; with page 1 and totalPage
                // 3, it shows.
                if (page >= totalPage) {
                    owner_collect_list.showFooter(false);
                } else {
                    owner_collect_list.showFooter(true);
                }
                owner_collect_list.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);
                // Edit-button messages go out only when this page is visible, so a hidden tab does
                // not change the host's button.
                if (isVisible && isAdded()) {
                    Intent intent = new Intent();
                    intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("from", CLUB_FROM_VALUE);
                    intent.putExtra("type", "editButtonState");
                    intent.putExtra("isShow", true);
                    IntentHelper.sendBroadcast(mActivity, intent);
                }
            } else {
                if (isVisible && isAdded()) {
                    Intent intent = new Intent();
                    intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("from", CLUB_FROM_VALUE);
                    intent.putExtra("type", "editButtonState");
                    intent.putExtra("isShow", false);
                    IntentHelper.sendBroadcast(mActivity, intent);
                }
                owner_collect_list.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
                mErrorLayout.setErrorType(6);
            }
        } else {
            if (isVisible && isAdded()) {
                Intent intent = new Intent();
                intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("from", CLUB_FROM_VALUE);
                intent.putExtra("type", "editButtonState");
                intent.putExtra("isShow", false);
                mActivity.sendBroadcast(intent);
            }
            owner_collect_list.setVisibility(View.GONE);
            ownerCollectAdapter.mList.clear();
            owner_collect_list.setDivider(null);
            owner_collect_list.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setErrorType(6);
        }
        // Called after every branch, because each one changes mList.
        ownerCollectAdapter.notifyDataSetChanged();
        // mPvParams and addPvForMenuVisible come from the base fragment.
        if (isRecordPV && UserHelper.isLogin()) {
            addPvForMenuVisible(mPvParams);
        }
        if(null != owner_collect_list){
            owner_collect_list.onRefreshComplete();
        }
        // Ending the refresh window lets the receiver accept "changeEditState" again.
        isRefresh = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter's item count, such as extra rows the list adds, are
        // ignored.
        if (position < ownerCollectAdapter.getCount()){
            final Club club = (Club) ownerCollectAdapter.getItem(position);
            if (club != null){
                // In edit mode a tap changes the selection instead of opening the club, and the
                // host is told the new selected and total counts for its delete button.
                if (ownerCollectAdapter.isShowRadio()){//管理状态
                    ownerCollectAdapter.setSelectedRecord(club);

                    Intent intent = new Intent();
                    intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("from", CLUB_FROM_VALUE);
                    intent.putExtra("type", "setDeleteBtnText");
                    intent.putExtra("selectCount", getIsSelectedSize());
                    intent.putExtra("totalCount", getTotalCount());
                    IntentHelper.sendBroadcast(mActivity, intent);
                } else{
                    // Outside edit mode, the club's id, name and type are copied into a ClubEntity
                    // and the topic list is opened for a result.
                    Intent intent = new Intent(mActivity, TopicListActivity.class);
                    intent.putExtra("isFromAppInner", true);
                    intent.putExtra("M_FROM_TOPICLIST_KEY", "1");
                    ClubEntity clubEntity = new ClubEntity();
                    clubEntity.setBbsId(club.getId());
                    clubEntity.setBbsName(club.getName());
                    clubEntity.setBbsType(club.getBbstype());
                    intent.putExtra("clubinfo", clubEntity);
                    startActivityForResult(intent, REQUEST_CODE_CLUB);
                }
            }

        }
    }
    /**
     * Enters selection mode only when the adapter has items, turning off pull-to-refresh and
     * load-more so the list cannot reload under a selection; returns whether the mode was entered.
     */
    public boolean collectEdit() {
        boolean hasItems = false;
        if (ownerCollectAdapter.getList().size() > 0) {
            ownerCollectAdapter.setShowRadio(true);
            ownerCollectAdapter.notifyDataSetChanged();
            owner_collect_list.setLoadMoreEnabled(false);
            owner_collect_list.setPullRefreshEnabled(false);
            hasItems = true;
        }
        return hasItems;
    }
    /**
     * Deletes the selected clubs, or shows a prompt when nothing is selected. Returns true only
     * when at least one selected club was processed.
     */
    public boolean collectDelete(){
        boolean isDelete = false;
        if(ownerCollectAdapter.getSelectedCount() == 0){
            AHCustomToast.makeTextShow(mActivity, 0,"请选择需要删除的论坛");
        }else {
            List<Club> selectedClub = ownerCollectAdapter.getIsSelected();
            if (!selectedClub.isEmpty()){
                isDelete = true;
                for(int i=0;i<selectedClub.size();i++){
                    Club temp = selectedClub.get(i);
                    if (temp != null){
                        // Only the last record gets 1 as its update flag; with three selected
                        // clubs the flags are 0, 0 and 1.
                        deleteData(temp.getId(),DBTypeEnum.Club.value(),(selectedClub.size()-1)==i ? 1:0);
                        // Removing from mList leaves the adapter's selection intact, which
                        // updateUINewsForDelData still counts before it clears the selection.
                        ownerCollectAdapter.mList.remove(temp);
                    }
                }
                // false means totalNum is reduced by the selected count rather than recounted from
                // the list.
                updateUINewsForDelData(false);
                AHCustomToast.makeTextShow(mActivity, 1,"删除成功");
                isFirst = true;
                PvAnalyticsUtil.createPvParamsForUserBehavior(12,0,0,0,0);

                // Once the last club is removed, message 6 is sent to the base fragment's handler.
                if(ownerCollectAdapter.mList.size() == 0){
                    _handler.sendEmptyMessage(6);
                }
            }
        }
        return isDelete;
    }
    /**
     * Returns 0 before the adapter exists.
     */
    public int getIsSelectedSize() {
        int size = 0;
        if (null != ownerCollectAdapter){
            size = ownerCollectAdapter.getSelectedCount();
        }
        return size;
    }
    public void selectAll() {
        if (null != ownerCollectAdapter){
            ownerCollectAdapter.setSelectAll();
        }
    }
    public void unSelectAll() {
        if (null != ownerCollectAdapter){
            ownerCollectAdapter.setUnSelectAll();
        }
    }
    public int getTotalCount() {
        int size = 0;
        if (null != ownerCollectAdapter){
            size = ownerCollectAdapter.getCount();
        }
        return size;
    }
    /**
     * Leaves selection mode and re-enables both pull-to-refresh and load-more, even if the list
     * has only one page.
     */
    public void collectCancel() {
        if (null != ownerCollectAdapter) {
            ownerCollectAdapter.clearSelect();
            ownerCollectAdapter.setShowRadio(false);
            ownerCollectAdapter.notifyDataSetChanged();
            owner_collect_list.setLoadMoreEnabled(true);
            owner_collect_list.setPullRefreshEnabled(true);
        }
    }
    /**
     * 标记取消收藏并更新本地数据
     */
    private void deleteData(int id,int type,int isUpdate) {
        // Builds a favorites record keyed by type and content id, with action 1 and isSync 0 as
        // the javadoc's unsynced removal mark, and passes it with the update flag from
        // collectDelete.
        FavoritesDBEntity faDbEntity = new FavoritesDBEntity();
        faDbEntity.setTypeId(type);
        faDbEntity.setContentId(id);
        faDbEntity.setAction(1);
        faDbEntity.setIsSync(0);

        DataSourceUtil.updateClubFavoriteInfo(faDbEntity,isUpdate);
    }

    /**
     * 更新和数据相关的UI(部分删除)
     * 重新对数据进行分页
     */
    private void updateUINewsForDelData(boolean isAllSelect) {
        // Recounts the total from the list, or subtracts the number still selected; the selection
        // must therefore not be cleared before this runs.
        if (isAllSelect){
            totalNum = ownerCollectAdapter.mList.size();
        }else {
            // For example, deleting 30 of 120 clubs gives totalNum 90 and totalPage 2, so with
            // page 1 the footer and load-more stay on.
            totalNum = totalNum - ownerCollectAdapter.getSelectedCount();
        }
        totalPage = totalNum%PAGESIZE==0 ? totalNum/PAGESIZE : totalNum/PAGESIZE+1;

        if(ownerCollectAdapter.mList.size()>0) {
            // Footer and load-more state are changed only while clubs remain; an empty list keeps
            // its previous settings.
            if (page >= totalPage) {
                owner_collect_list.showFooter(false);
                owner_collect_list.setLoadMoreEnabled(false);
            } else {
                owner_collect_list.showFooter(true);
                owner_collect_list.setLoadMoreEnabled(true);
            }
        }
        // Clearing the selection and leaving selection mode come last, after the count above has
        // used the selection.
        ownerCollectAdapter.clearSelect();
        ownerCollectAdapter.setShowRadio(false);
        ownerCollectAdapter.notifyDataSetChanged();
    }
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Records a page view on every menu-visibility change, whether showing or hiding.
        addPvForMenuVisible(mPvParams);

    }

    /**
     * 收藏刷新数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the local store whatever the result code, so favorite changes made on the
        // topic list show up here.
        if (requestCode == REQUEST_CODE_CLUB) {
            isRecordPV = false;
            getClubFavData();
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // A recreated view starts without the pull-to-refresh mark, so no success tip appears
        // until the next pull.
        isFirst = true;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the registration in onCreate, using the same cached activity.
        mActivity.unregisterReceiver(communicationBroadcastReceiver);
    }

    /**
     * Lets the receiver tell whether a pull-to-refresh or load-more is in progress.
     */
    public boolean isRefreshState(){
        return isRefresh;
    }


    /**
     * Handles commands the host sends on the club action. Some commands reply on the host's action
     * with "from" set to fromClub; unSelectAll, collectCancel and pullRefreshEnabled send no
     * reply.
     */
    public class PluginCommunicationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            LogUtil.v(TAG, "==club===PluginCommunicationBroadcast===type=" + type);
            // Broadcasts without a "type" extra are ignored.
            if (type == null) {
                return;
            }
            if (type.equals("collectCancel")) {
                collectCancel();
            } else if (type.equals("changeEditState")) {
                // While a refresh is running the request is dropped; otherwise the host gets
                // "performanceEditState" only if the list actually entered selection mode.
                if (!(isRefreshState())){
                    //正常点击进入编辑状态
                    if (collectEdit()){
                        owner_collect_list.setPullRefreshEnabled(false);
                        Intent intentToOwner = new Intent();
                        intentToOwner.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                        intentToOwner.addCategory(Intent.CATEGORY_DEFAULT);
                        intentToOwner.putExtra("from", CLUB_FROM_VALUE);
                        intentToOwner.putExtra("type", "performanceEditState");
                        IntentHelper
                                .sendBroadcast(mActivity, intentToOwner);
                    }
                }

            } else if (type.equals("getTotalCount")) {
                // Answers the host with the edit-button state: shown when the adapter has at least
                // one club.
                if (getTotalCount() > 0) {
                    Intent intentToOwner = new Intent();
                    intentToOwner.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                    intentToOwner.addCategory(Intent.CATEGORY_DEFAULT);
                    intentToOwner.putExtra("from", CLUB_FROM_VALUE);
                    intentToOwner.putExtra("type", "editButtonState");
                    intentToOwner.putExtra("isShow", true);
                    IntentHelper
                            .sendBroadcast(mActivity, intentToOwner);
                } else {
                    Intent intentToOwner = new Intent();
                    intentToOwner.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                    intentToOwner.addCategory(Intent.CATEGORY_DEFAULT);
                    intentToOwner.putExtra("from", CLUB_FROM_VALUE);
                    intentToOwner.putExtra("type", "editButtonState");
                    intentToOwner.putExtra("isShow", false);
                    IntentHelper
                            .sendBroadcast(mActivity, intentToOwner);
                }
            } else if (type.equals("selectAll")) {
                // After selecting all, the resulting selected count is reported so the host can
                // label its delete button.
                selectAll();
                Intent intentToOwner = new Intent();
                intentToOwner.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                intentToOwner.addCategory(Intent.CATEGORY_DEFAULT);
                intentToOwner.putExtra("from", CLUB_FROM_VALUE);
                intentToOwner.putExtra("type", "selectAllState");
                intentToOwner.putExtra("selectCount", getIsSelectedSize());
                IntentHelper
                        .sendBroadcast(mActivity, intentToOwner);
            } else if (type.equals("unSelectAll")) {
                unSelectAll();
            } else if (type.equals("collectDelete")) {
                // The delete result is not reported back; collectDelete shows its own toast.
                collectDelete();
            } else if (type.equals("pullRefreshEnabled")) {
                // Turns pull-to-refresh back on without leaving selection mode.
                owner_collect_list.setPullRefreshEnabled(true);
            }

        }
    }
}

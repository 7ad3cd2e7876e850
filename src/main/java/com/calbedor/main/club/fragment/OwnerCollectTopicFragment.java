/*
 * Shows the user's favorited forum posts in a pull-to-refresh list and lets a host screen drive an
 * edit, select and delete mode through broadcasts. On start, a logged-in user who is online gets a
 * favorites sync (pushTopicFavData), then a server list request (getTopicFavNetworkData). Every
 * path ends in getTopicFavData, which reads type-5 favorites from the local store, parses each
 * row's JSON into Posts in mTempList and posts onRefreshUI to the UI thread. onRefreshUI copies
 * mTempList into the adapter, switches between the list and the error layout, and reports
 * editButtonState to the host. The host sends commands back to
 * PluginCommunicationBroadcastReceiver, which is registered in onCreate and unregistered in
 * onDestroy. Those paths use the adapter, list and error layout set up in fillStaticUIData, so
 * that must run first.
 */
package com.calbedor.main.club.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.OwnerTopicAdapter2;
import com.calbedor.main.club.bean.DBTypeEnum;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.Posts;
import com.calbedor.main.club.listener.OnClubFavoriteSyncFinished;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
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

public class OwnerCollectTopicFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Holds the rows on screen (mList) and the selection state for edit mode; onRefreshUI and
     * collectDelete change mList directly.
     */
    private OwnerTopicAdapter2 ownerCollectAdapter;
    /**
     * Scratch list rebuilt from the local store on every getTopicFavData call; onRefreshUI copies
     * it wholesale into the adapter.
     */
    private ArrayList<Posts> mTempList = new ArrayList<Posts>();
    public static final String TAG = "OwnerCollectTopicFragment";
    public static final String TAG1 = "OwnerCollect";
    // 总页数
    public int totalPage;
    // 总条数
    public int totalNum;
    // 当前页
    public int page = 1;
    // 每页大小
    public int PAGESIZE = 50;
    private boolean isLoading;
    /**
     * While false, a successful server fetch shows the push_succeed tip. Only pull-to-refresh sets
     * it false; the error-layout retry, collectDelete and onDestroyView set it back to true.
     */
    private boolean isFirst = true;

    private Activity mActivity;
    private boolean isRecordPV = true;

    /**
     * Footer row added under the list items; it is added as non-selectable.
     */
    private LinearLayout list_foot;
    /**
     * True while a pull-to-refresh or load-more is in progress and cleared in onRefreshUI; the
     * receiver will not enter edit mode while it is true.
     */
    private boolean isRefresh = false;
    private AHRefreshableListView owner_collect_list;

    /**
     * The only action the receiver's filter accepts, together with the default category, for
     * commands from the host.
     */
    private static final String ACTION_PLUGIN_COMMUNICATION_TOPIC = "com.calbedor.main.club.ACTION_PLUGIN_COMMUNICATION_TOPIC";
    private static final int SYNC_DATA = 1006;
    private static final int LOAD_MORE_DATA = 1007;
    /**
     * Used when opening a post's detail; onActivityResult reloads the local list when this code
     * comes back.
     */
    public static final int REQUEST_CODE_TOPIC = 1004;
    private final int UPDATE_SEND_SYNC_REQUEST = 0x01;
    private final int UPDATE_LOCAL_DATA_STATUS = 0x0;
    /**
     * Sent as the "from" extra on every broadcast to the host, so the host can tell this tab's
     * messages apart.
     */
    public static final String CLUB_FROM_VALUE = "fromTopic";
    /**
     * Mirrors the user-visible hint; onRefreshUI only reports edit-button state to the host while
     * this is true.
     */
    boolean isVisible;

    private PluginCommunicationBroadcastReceiver communicationBroadcastReceiver = new PluginCommunicationBroadcastReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The join point is built from the static part made in _clinit, so the tracer sees
        // onCreate before the superclass runs.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        LogUtil.i(TAG1, "OwnerCollectTopicFragment   onCreate ");
        // With no activity the receiver is not registered, and no host commands reach this
        // fragment.
        if (mActivity != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_PLUGIN_COMMUNICATION_TOPIC);
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            // From API 33 a runtime-registered receiver must declare whether it is exported;
            // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
            if (Build.VERSION.SDK_INT >= 33) {
                mActivity.registerReceiver(communicationBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Before API 33, senders are limited to holders of a permission named after this
                // package.
                mActivity.registerReceiver(communicationBroadcastReceiver,intentFilter, mActivity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
    }

    View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The closure state must match the order that AjcClosure1.run unpacks: fragment, inflater,
        // container, bundle, join point. The around advice decides when the body runs and returns
        // its view.
        JoinPoint point = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        Object[] closureArgs = {this, inflater, container, savedInstanceState, point};
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(
                new AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG1, "OwnerCollectTopicFragment   onActivityCreated ");
        // The error layout shows type 4 until the first data load replaces it.
        mErrorLayout.setErrorType(4);
        mErrorLayout.setVisibility(View.VISIBLE);
        // Online and logged-in users sync first. Anyone else sees only the local store.
        if (UserHelper.isLogin() && com.calbedor.mainlib.utils.NetUtil.CheckNetState()) {
            pushTopicFavData();
        } else {
            getTopicFavData();
        }
    }

    public void changedSkin() {

    }

    /**
     * 推送网络数据
     */
    private void pushTopicFavData() {
        // After a successful sync the server list is requested. A failed sync falls back to local
        // data, so the list still renders.
        OnClubFavoriteSyncFinished onClubFavoriteSyncFinished = new OnClubFavoriteSyncFinished() {
            @Override
            public void onSyncSuccess() {
                getTopicFavNetworkData();
            }

            @Override
            public void onSyncFailed() {
                getTopicFavData();
            }
        };

        // Type code 5 matches the code getTopicFavData passes to getClubFavoriteData.
        ClubFavoritieServantManager.getInstance().syncClubFavorite(
                5, null, onClubFavoriteSyncFinished);
    }

    /**
     * 获取网络数据
     */
    private void getTopicFavNetworkData() {
        // When logged out or offline, the local list is rendered at once. Execution then goes on
        // to the request below.
        if (!UserHelper.isLogin() || !NetUtil.CheckNetState(mActivity)) {
            getTopicFavData();
        }
        int pageIndex = 1;
        int pageSize = 50;
        ClubFavoritieServantManager manager = ClubFavoritieServantManager.getInstance();
        // Asks for page 1 with 50 rows. The response object is not read here; both callbacks
        // render from the local store through getTopicFavData.
        manager.getPostsFavoritesList(pageIndex, pageSize, true, new ResponseListener<Object>() {
            @Override
            public void onReceiveData(Object obj, EDataFrom mEDataFrom, Object a) {
                getTopicFavData();
                // The success tip shows only after a pull-to-refresh, which is when isFirst is
                // false.
                if (!isFirst) {
                    TipViewController.showTip(owner_collect_list, getResources().getString(R.string.push_succeed), 2000);
                }
            }

            @Override
            public void onFailure(AHError errorInfo, Object a) {
                super.onFailure(errorInfo, a);
                getTopicFavData();
            }
        });
    }

    /**
     * When this view becomes visible, tells the host whether to show the edit button
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any tip still showing is cleared when the tab becomes visible.
        if (isVisibleToUser) {
            TipViewController.hideTip(owner_collect_list);
        }
        // Tells the host whether to show its edit button: true only if the adapter holds at least
        // one row. Before fillStaticUIData creates the adapter, it reports false.
        if (getUserVisibleHint()) {
            isVisible = true;
            LogUtil.d("OwnerCollectTopicFragment visible");
            if (ownerCollectAdapter != null && ownerCollectAdapter.getCount() > 0) {
                Intent intent = new Intent();
                intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("from", CLUB_FROM_VALUE);
                intent.putExtra("type", "editButtonState");
                intent.putExtra("isShow", true);
                IntentHelper.sendBroadcast(mActivity, intent);
            } else {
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

    public void onSkinChangedFragment() {
        changedSkin();
    }

    protected AHErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    public void fillStaticUIData() {
        // Binds the views inside mainView, so onCreateView must already have inflated it.
        mErrorLayout = (AHErrorLayout) mainView.findViewById(R.id.owner_collect_topic_errorlayout);
        mErrorLayout.setNoDataContent("暂无收藏帖子");
        // Tapping the error layout retries the same path as onActivityCreated. isFirst is reset,
        // so the retry shows no success tip.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirst = true;
                if (UserHelper.isLogin() && NetUtil.CheckNetState(mActivity)) {
                    pushTopicFavData();
                } else {
                    getTopicFavData();
                }
            }
        });
        owner_collect_list = (AHRefreshableListView) mainView.findViewById(R.id.owner_collect_topic_list);
        // The footer is inflated without a parent and added with isSelectable false, so it carries
        // no data and does not count as an item.
        list_foot = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.collect_list_foot_layout, null);
        ((ListView) owner_collect_list.getListView()).addFooterView(list_foot, null, false);
        owner_collect_list.setFooterDividersEnabled(false);
        ownerCollectAdapter = new OwnerTopicAdapter2(mActivity);
        owner_collect_list.setAdapter(ownerCollectAdapter);
        owner_collect_list.setOnRefreshListener(mOnRefreshListener);
        owner_collect_list.setOnItemClickListener(this);
        // The list stays hidden until onRefreshUI finds at least one row.
        owner_collect_list.setVisibility(View.GONE);
        owner_collect_list.setDividerHeight(0);
        changedSkin();
    }

    /**
     * 获取数据
     */
    private void getTopicFavData() {
        // Reads type-5 favorites from the local store. Each row's content is a Posts JSON string.
        List<FavoritesDBEntity> favClub = DataSourceUtil.getClubFavoriteData(5);
        Posts posts;
        Gson gson = new Gson();
        mTempList.clear();
        ownerCollectAdapter.notifyDataSetChanged();
        // A row that fails to parse, or parses to null, is logged and skipped. totalNum therefore
        // counts only parsed posts.
        for (FavoritesDBEntity h : favClub) {
            String strJson = h.getContent();
            posts = null;
            try {
                posts = gson.fromJson(strJson, Posts.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (posts != null) {
                mTempList.add(posts);
            }
        }
        if (mTempList != null) {
            this.totalNum = mTempList.size();
            // Ceiling division by PAGESIZE. For example, 120 posts gives 120 % 50 = 20, so 120 /
            // 50 + 1 = 3 pages; 100 posts gives exactly 2; 0 gives 0.
            this.totalPage = this.totalNum % PAGESIZE == 0 ? this.totalNum / PAGESIZE : this.totalNum / PAGESIZE + 1;
        }
        // The UI update is posted to the UI thread and skipped once the fragment is no longer
        // added, so a detached fragment does not touch its views.
        if (isAdded()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRefreshUI();
                }
            });
        }
    }

    private void onRefreshUI() {
        if (mTempList != null) {
            // The adapter's rows are replaced, not appended. Every refresh or load-more shows the
            // full parsed set.
            ownerCollectAdapter.mList.clear();
            if (mTempList.size() > 0) {
                ownerCollectAdapter.mList.addAll(mTempList);
                // The footer is shown only while page is below totalPage. With page 1 and 120
                // posts (3 pages), it is shown here.
                if (page >= totalPage) {
                    owner_collect_list.showFooter(false);
                } else {
                    owner_collect_list.showFooter(true);
                }
                owner_collect_list.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);
                // The host hears about edit-button state only from the visible, attached tab, so a
                // hidden tab cannot flip the host's button.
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
                // Empty result: the list is hidden and the error layout shows type 6.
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
                IntentHelper.sendBroadcast(mActivity, intent);
            }
            owner_collect_list.setVisibility(View.GONE);
            ownerCollectAdapter.mList.clear();
            owner_collect_list.setDivider(null);
            owner_collect_list.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setErrorType(6);
        }
        ownerCollectAdapter.notifyDataSetChanged();
        // Clearing this lets the host's changeEditState command enter edit mode again.
        isRefresh = false;
        // In every branch, this ends the pull or load-more animation and hides the footer last.
        if (owner_collect_list != null) {
            owner_collect_list.onRefreshComplete();
            owner_collect_list.showFooter(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the adapter count, such as the footer, are ignored.
        if (position < ownerCollectAdapter.getCount()) {
            Posts p = (Posts) ownerCollectAdapter.getItem(position);
            if (p != null) {
                // In edit mode, a tap records the selection and sends the selected and total
                // counts so the host can label its delete button. Outside edit mode, it opens the
                // post detail with REQUEST_CODE_TOPIC, so returning reloads the list.
                if (ownerCollectAdapter.isShowRadio()) {
                    ownerCollectAdapter.setSelectedRecord(p);
                    Intent intent = new Intent();
                    intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("from", CLUB_FROM_VALUE);
                    intent.putExtra("type", "setDeleteBtnText");
                    intent.putExtra("selectCount", getIsSelectedSize());
                    intent.putExtra("totalCount", getTotalCount());
                    IntentHelper.sendBroadcast(mActivity, intent);
                } else {
                    PluginUtil.launch2TopicDetailComment(this, p.getId(), p.getName(),
                            p.getBbsid(), p.getBbstype(), p.getFloor(),
                            REQUEST_CODE_TOPIC);
                }
            }
        }
    }

    /**
     * 编辑
     */
    public boolean collectEdit() {
        boolean isEdite = false;
        // Edit mode starts only when rows exist. Pull-to-refresh and load-more are turned off so
        // the rows cannot change under the selection. The return value says whether edit mode
        // started.
        if (ownerCollectAdapter.getList().size() > 0) {
            ownerCollectAdapter.setShowRadio(true);
            ownerCollectAdapter.notifyDataSetChanged();
            owner_collect_list.setLoadMoreEnabled(false);
            owner_collect_list.setPullRefreshEnabled(false);
            isEdite = true;
        }
        return isEdite;
    }

    /**
     * 删除
     */
    public boolean collectDelete() {
        boolean isDelete = false;
        // With nothing selected, a toast asks for a selection and the method returns false without
        // changing anything.
        if (ownerCollectAdapter.getSelectedCount() == 0) {
            AHCustomToast.makeTextShow(mActivity, 0, "请选择需要删除的帖子");
        } else {
            List<Posts> selectedClub = ownerCollectAdapter.getIsSelected();
            if (!selectedClub.isEmpty()) {
                Posts temp;
                for (int i = 0; i < selectedClub.size(); i++) {
                    temp = selectedClub.get(i);
                    if (temp != null) {
                        // Each selected post is marked in the local store. Only the last one
                        // passes isUpdate 1; for 3 selected posts the values are 0, 0, 1.
                        deleteData(temp.getId(), DBTypeEnum.Topic.value(), selectedClub.size() - 1 == i ? 1 : 0);
                        ownerCollectAdapter.mList.remove(temp);
                    }
                }
                // This call must come while the selection still exists, because it subtracts the
                // selected count from totalNum before clearing the selection.
                updateUINewsForDelData(false);
                AHCustomToast.makeTextShow(mActivity, 1, "删除成功");
                isDelete = true;
                isFirst = true;
                PvAnalyticsUtil.createPvParamsForUserBehavior(12, 0, 0, 0, 0);
                if (ownerCollectAdapter.mList.size() == 0) {
                    // Once the last row is removed, message 6 is sent to the base handler.
                    _handler.sendEmptyMessage(6);
                }
            }
        }
        return isDelete;
    }

    public int getIsSelectedSize() {
        // Returns 0 until the adapter exists, so host queries before view setup are safe to
        // answer.
        return ownerCollectAdapter != null ? ownerCollectAdapter.getSelectedCount() : 0;
    }

    /**
     * 全选
     */
    public void selectAll() {
        if (ownerCollectAdapter != null) {
            ownerCollectAdapter.setSelectAll();
        }
    }

    /**
     * 全不选
     */
    public void unSelectAll() {
        if (ownerCollectAdapter != null) {
            ownerCollectAdapter.setUnSelectAll();
        }
    }

    public int getTotalCount() {
        // Counts the adapter's rows; returns 0 before the adapter exists.
        return ownerCollectAdapter != null ? ownerCollectAdapter.getCount() : 0;
    }

    /**
     * 取消编辑
     */
    public void collectCancel() {
        // Reverses collectEdit by dropping the selection, hiding the radios and turning refresh
        // and load-more back on. The list is assumed to be set whenever the adapter is, since
        // fillStaticUIData sets both.
        if (ownerCollectAdapter != null) {
            ownerCollectAdapter.clearSelect();
            ownerCollectAdapter.setShowRadio(false);
            ownerCollectAdapter.notifyDataSetChanged();
            owner_collect_list.setLoadMoreEnabled(true);
            owner_collect_list.setPullRefreshEnabled(true);

        }
    }

    /**
     * 将收藏记录标记为删除
     */
    private void deleteData(int id, int typeId, int isUpdate) {
        // Only the type, the content id, action 1 and isSync 0 are set. isUpdate is passed through
        // unchanged.
        FavoritesDBEntity faDbEntity = new FavoritesDBEntity();
        faDbEntity.setTypeId(typeId);
        faDbEntity.setContentId(id);
        faDbEntity.setAction(1);
        faDbEntity.setIsSync(0);
        DataSourceUtil.updateClubFavoriteInfo(faDbEntity, isUpdate);
    }

    /**
     * 更新数据
     */
    private void updateUINewsForDelData(boolean isAll) {
        // With isAll, the count is taken from the remaining rows; otherwise the selected count is
        // subtracted. For example, 120 − 20 = 100 gives totalPage 2. clearSelect runs only after
        // this line.
        totalNum = isAll ? ownerCollectAdapter.mList.size() : totalNum
                - ownerCollectAdapter.getSelectedCount();
        this.totalPage = this.totalNum % PAGESIZE == 0 ? this.totalNum
                / PAGESIZE : this.totalNum / PAGESIZE + 1;
        // The footer is adjusted only while rows remain; an empty list is handled by the handler
        // message in collectDelete.
        if (ownerCollectAdapter.mList.size() > 0) {
            if (page >= totalPage) {
                owner_collect_list.showFooter(false);
            } else {
                owner_collect_list.showFooter(true);
            }
        }
        ownerCollectAdapter.clearSelect();
        ownerCollectAdapter.setShowRadio(false);
        ownerCollectAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Page-view analytics are handed to the base class each time the menu visibility changes.
        addPvForMenuVisible(mPvParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.v(TAG, "====onActivityResult===requestCode=" + requestCode);
        // Returning from a post detail reloads only the local store, with no network sync, and
        // turns off isRecordPV.
        if (requestCode == REQUEST_CODE_TOPIC) {
            isRecordPV = false;
            getTopicFavData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A rebuilt view starts with isFirst true, so its first server fetch shows no success tip.
        isFirst = true;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that onCreate registered on the same activity.
        mActivity.unregisterReceiver(communicationBroadcastReceiver);
        super.onDestroy();
    }

    private RefreshableView.OnRefreshListener mOnRefreshListener = new RefreshableView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // When offline, the refresh is cancelled: a network error tip shows, the animation
            // stops and the footer hides.
            if (mActivity != null && !com.calbedor.commonlib.tools.NetUtil.CheckNetState(mActivity)) {
                TipViewController.showTip(owner_collect_list, getResources().getString(R.string.network_error), 2000);
                owner_collect_list.onRefreshComplete();
                owner_collect_list.showFooter(false);
                return;
            }
            // Marks a refresh in progress, and sets isFirst false so a successful server fetch
            // shows the success tip.
            isRefresh = true;
            isRecordPV = true;
            isFirst = false;
            if (UserHelper.isLogin() && NetUtil.CheckNetState(mActivity)) {
                pushTopicFavData();
            } else {
                getTopicFavData();
            }

        }

        @Override
        public void onLoadMore() {
            // When offline, load-more completes at once and shows the network error tip.
            if (mActivity != null && !com.calbedor.commonlib.tools.NetUtil.CheckNetState(mActivity)) {
                owner_collect_list.onLoadMoreComplete();
                TipViewController.showTip(owner_collect_list, getResources().getString(R.string.network_error), 2000);
                return;
            }
            // Reloads only while pages remain; with page 1 and totalPage 3 it reloads, otherwise
            // it just hides the footer.
            if (page < totalPage) {
                isRefresh = true;
                getTopicFavData();
            } else {
                owner_collect_list.showFooter(false);
            }
        }
    };

    /**
     * Body of onCreateView, run through the around advice closure
     */
    static final View onCreateView_aroundBody0(OwnerCollectTopicFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Inflated without a parent, so this view is not attached here; the fragment framework
        // attaches the returned view.
        fragment.mainView = inflater.inflate(R.layout.owner_collect_topic, null);
        fragment.openThread = false;
        LogUtil.i(TAG1, "OwnerCollectTopicFragment   onCreateView ");
        return fragment.mainView;
    }

    public boolean isRefreshState() {
        return isRefresh;
    }

    public AHRefreshableListView getAHRefreshableListView() {
        return owner_collect_list;
    }

    public class PluginCommunicationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            LogUtil.v(TAG, "==Topic===PluginCommunicationBroadcast===type=" + type);
            // A broadcast without a "type" extra is ignored.
            if (type == null) {
                return;
            }
            if (type.equals("collectCancel")) {
                collectCancel();
            } else if (type.equals("changeEditState")) {
                // Edit mode is refused while a refresh is in progress or the list is empty. On
                // success, performanceEditState confirms the switch to the host.
                if (!isRefreshState() && collectEdit()) {
                    getAHRefreshableListView().setPullRefreshEnabled(false);
                    Intent intentToOwner = new Intent();
                    intentToOwner.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                    intentToOwner.addCategory(Intent.CATEGORY_DEFAULT);
                    intentToOwner.putExtra("from",CLUB_FROM_VALUE);
                    intentToOwner.putExtra("type", "performanceEditState");
                    IntentHelper.sendBroadcast(mActivity, intentToOwner);
                }
            } else if (type.equals("getTotalCount")) {
                // Answers the host's query with the same editButtonState message that
                // setUserVisibleHint sends.
                if (getTotalCount() > 0) {
                    Intent intentToOwner = new Intent();
                    intentToOwner.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                    intentToOwner.addCategory(Intent.CATEGORY_DEFAULT);
                    intentToOwner.putExtra("from", CLUB_FROM_VALUE);
                    intentToOwner.putExtra("type", "editButtonState");
                    intentToOwner.putExtra("isShow", true);
                    IntentHelper.sendBroadcast(mActivity, intentToOwner);
                } else {
                    Intent intentToOwner = new Intent();
                    intentToOwner.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                    intentToOwner.addCategory(Intent.CATEGORY_DEFAULT);
                    intentToOwner.putExtra("from", CLUB_FROM_VALUE);
                    intentToOwner.putExtra("type", "editButtonState");
                    intentToOwner.putExtra("isShow", false);
                    IntentHelper.sendBroadcast(mActivity, intentToOwner);
                }
            } else if (type.equals("selectAll")) {
                // After selecting everything, the new selected count is reported so the host can
                // update its controls.
                selectAll();
                Intent intentToOwner = new Intent();
                intentToOwner.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                intentToOwner.addCategory(Intent.CATEGORY_DEFAULT);
                intentToOwner.putExtra("from", CLUB_FROM_VALUE);
                intentToOwner.putExtra("type", "selectAllState");
                intentToOwner.putExtra("selectCount", getIsSelectedSize());
                IntentHelper.sendBroadcast(mActivity, intentToOwner);
            } else if (type.equals("unSelectAll")) {
                unSelectAll();
            } else if (type.equals("collectDelete")) {
                // The boolean result is dropped; collectDelete shows its own toasts.
                collectDelete();
            } else if (type.equals("pullRefreshEnabled")) {
                getAHRefreshableListView().setPullRefreshEnabled(true);
            }
        }
    }
    
    /**
     * Static join point parts are filled once by _clinit when the class loads; onCreate and
     * onCreateView build their runtime join points from them.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
	private static JoinPoint.StaticPart onCreateViewJoinPoint;static {
	_clinit();
}

private static void _clinit() {
    Factory factory = new Factory("OwnerCollectTopicFragment.java", OwnerCollectTopicFragment.class);
    // Each static part records a method-execution signature: modifiers, name, declaring type,
    // parameter types and names, and return type.
    onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.calbedor.main.club.fragment.OwnerCollectTopicFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 150);
    onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.OwnerCollectTopicFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 168);
	}

    @SuppressWarnings({ "all", "unchecked" })
    static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(java.lang.Object[] args) {
            super(args);
        }

        // Runs when the advice proceeds, and returns the mainView that onCreateView_aroundBody0
        // inflates.
        public Object run(java.lang.Object[] args) {
            Object[] state = super.state;

            // The state array must hold, in this order, the fragment, inflater, container, bundle and
            // join point that onCreateView_aroundBody0 expects.
            return
                    OwnerCollectTopicFragment.onCreateView_aroundBody0((OwnerCollectTopicFragment) state[0],
                            (LayoutInflater) state[1],
                            (ViewGroup) state[2],
                            (Bundle) state[3],
                            (JoinPoint) state[4]);
        }
    }
}

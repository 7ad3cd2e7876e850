/*
 * Shows a paged list of topics for one category picked from tabs or a drawer, and mixes ad and
 * banner entries into it when the category id is 0. onCreate creates the weak-referenced handler
 * before onCreateView calls loadData, which shows the cached first page through fillUI and then
 * starts a network refresh. Refresh and load-more go through getJingXuanData, whose results come
 * back as messages to handleMessage; a successful refresh in category 0 then calls getAdInfo, and
 * its reply is merged into the adapter's list in place. After each load, createPvParams rebuilds
 * the page-view parameters. ADPVForJingXuan is told which ad rows are visible on scroll, resume,
 * pause, tab switch and menu-visibility changes.
 */
package com.calbedor.main.club.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.drawer.AHMainDrawer;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.TopicPageActivity;
import com.calbedor.main.club.ad.pv.ADPVForJingXuan;
import com.calbedor.main.club.adapter.JingHuaAdapter;
import com.calbedor.main.club.bean.AdEntity;
import com.calbedor.main.club.bean.ClubBannerAdEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.JingXuanTopicADServant;
import com.calbedor.main.club.servant.JingXuanTopicServant;
import com.calbedor.main.club.utils.DataCache;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.view.JingXuanDrawer;
import com.calbedor.main.club.view.ObservableHorizontalScrollView;
import com.calbedor.mainlib.business.ad.ADPVPushManager;
import com.calbedor.mainlib.business.ad.bean.AdvertPVEntity;
import com.calbedor.mainlib.business.ad.storage.AdvertSPHelper;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.db.AppConfigDb;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.webview.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click listener for the album icon, its own item listener for the category
 * drawer, its own checked-change listener for the tab buttons and its own drawer PV listener.
 */
public class JingXuanFragment extends BaseFragment implements View.OnClickListener, JingXuanDrawer.onItemSelectListener,
        CompoundButton.OnCheckedChangeListener, AHMainDrawer.IMainDrawerListener
{

    private View mainView;
    private View barContainer;
    private JingXuanDrawer categoryDrawer;
    private RadioGroup radioGroup;
    private ObservableHorizontalScrollView scrollView;
    private AHRefreshableListView listviewJingXuan;

    /**
     * Adapter whose mList is changed directly, both by the delete callback and by the ad merge in
     * handleMessage.
     */
    private JingHuaAdapter mJingXuanAdapter;
    /**
     * Created in onCreate, so requests made later from onCreateView can post results through it.
     */
    private Myhandle mHandler;
    /**
     * Category configuration read in loadData; the index of an entry is both the tag of its tab
     * button and the drawer position passed to choose.
     */
    private List<ChooseEntity> categoryList;

    /**
     * sid of the selected category, parsed to an int; 0 is the only category that fetches ads and
     * tracks ad PVs.
     */
    private int categoryId = 0;
    private ImageView album;
    /**
     * True only while initRadioButtons checks the first tab, so onCheckedChanged ignores that
     * check and does not start a second refresh.
     */
    private boolean isInit = false;
    /**
     * Values from 4097 to 4101: LOAD_* codes go in Message.what, while ONREFRESS_JX_LIST and
     * ONLOADMORE_JX_LIST go in arg1 to tell a page-1 result from a later page.
     */
    private static final int LOAD_JX_LIST_SUCCESS = 4097;
    private static final int LOAD_JX_LIST_FAIL = 4098;
    private static final int ONREFRESS_JX_LIST = 4099;
    private static final int ONLOADMORE_JX_LIST = 4100;
    private static final int LOAD_JX_AD_SUCCESS = 4101;

    /**
     * Empty list given to the adapter in initView, so the list view has data before the first
     * response.
     */
    private ArrayList<TopicEntity> jingXuanTopicList = new ArrayList<TopicEntity>();
    /**
     * Page last requested by load more; reset to 1 on refresh and lowered again when a later page
     * fails.
     */
    private int mPageIndex = 1;
    private int userId = 0;
    private final int PAGE_SIZE = 30;
    /**
     * First page read from cache by loadData, shown by fillUI before the network refresh replaces
     * it.
     */
    private List<TopicEntity> temp;
    private static final String TAG = "JingXuanFragment";
    /**
     * Stays 1; fillUI compares it with totalPage to choose the footer for the cached first page.
     */
    private int page = 1;
    /**
     * Page count from the cached page or the latest refresh; 0 until one of them arrives, so load
     * more before that shows the no-more footer.
     */
    private int totalPage;
    private TextView tipTv;
    /**
     * Broadcast action that makes mReloadBroadcastReceiver scroll to the top and refresh.
     */
    private static final String ACTION_REFRESH_CURRENT_LIST = "com.miravex.autohome.ACTION_REFRESH_CURRENT_LIST";
    /**
     * Connects pull-to-refresh and load-more on the list view to getJingXuanData.
     */
    private RefreshableView.OnRefreshListener mOnRefreshListener = new RefreshableView.OnRefreshListener()
    {

        @Override
        public void onRefresh()
        {
            LogUtil.i("jx", "onRefresh");
            mPageIndex = 1;
            // DataCache.isLoadJingXuan is static, so only the first refresh since it was last
            // cleared sends operation 0 (initial); later ones send 1 (refresh). Both write the
            // response to cache, so the next cache-only read in loadData gets this first page.
            if (!DataCache.isLoadJingXuan)
            {
                getJingXuanData(1, PAGE_SIZE, categoryId, 0, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
                DataCache.isLoadJingXuan = true;
            }
            else
            {
                getJingXuanData(1, PAGE_SIZE, categoryId, 1, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
            }
        }

        @Override
        public void onLoadMore()
        {
            LogUtil.i("jx", "onLoadMore");
            // The index advances before the request and is rolled back in getJingXuanData when the
            // request fails, the response code is non-zero or there is no network, so a retry asks
            // for the same page. With totalPage 3, load more fetches pages 2 and 3, and the next
            // shows the no-more footer without a request.
            mPageIndex++;
            if (mPageIndex > totalPage)
            {
                listviewJingXuan.showFooterInfoNoMore();
            }
            else
            {
                // Later pages use operation 2 and are not written to cache, so the cache holds
                // only page 1.
                getJingXuanData(mPageIndex, PAGE_SIZE, categoryId, 2, AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        userId = UmsAnalytics.getUserId();
        mHandler = new Myhandle(this);
        // Drops ad PV entries that ADPVForJingXuan may still hold, so ad positions start empty for
        // this fragment.
        ADPVForJingXuan.clearAD();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Registered on the activity and removed in onDestroyView, which keeps the receiver tied
        // to this view's lifetime.
        getActivity().registerReceiver(mReloadBroadcastReceiver, new IntentFilter(ACTION_REFRESH_CURRENT_LIST));
        mainView = inflater.inflate(R.layout.club_jingxuan, null);
        // openThread is set to false each time the view is built, before any data is loaded.
        openThread = false;
        // Order matters: initView finds the views and creates the adapter that
        // onSkinChangedFragment recolors, and loadData needs the list view for fillUI.
        initView();
        onSkinChangedFragment();
        loadData();
        return mainView;
    }

    @Override
    public void onDestroyView()
    {
        // The receiver was registered on the activity, so it is unregistered only while one is
        // attached; super.onDestroyView is called only inside this check.
        if (getActivity() != null)
        {
            getActivity().unregisterReceiver(mReloadBroadcastReceiver);
            // Hides a refresh tip that may still be showing, so it is not visible when the view is
            // rebuilt.
            if (tipTv.getVisibility() == View.VISIBLE)
                tipTv.setVisibility(View.GONE);
            super.onDestroyView();
        }
    }

    /**
     * Builds the ordered PV parameters for the list page and stores them in mPvParams for later
     * addPvForMenuVisible calls. TextUtils.isEmpty treats null as empty, so a page without any
     * pvid gives pvid "" and typeid "0", and a pvid such as "abc" gives typeid "1".
     */
    private void createPvParams(int userId, int categoryId, String pvid)
    {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(userId), 1);
        params.put("topic_Category", String.valueOf(categoryId), 2);
        if (!TextUtils.isEmpty(pvid))
        {
            params.put("pvid", pvid, 3);
            params.put("typeid", "1", 4);
        }
        else
        {
            params.put("pvid", "", 3);
            params.put("typeid", "0", 4);
        }

        mPvParams = params;

        setPvLabel("club_choiceness_daily_list");
    }

    /**
     * 初始化界面控件
     */
    private void initView()
    {
        barContainer = mainView.findViewById(R.id.jingxuan_bar_container);
        // Overwritten by changeSkin, which runs right after initView and sets the skin's bar
        // color.
        barContainer.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor05"));

        album = (ImageView) mainView.findViewById(R.id.jingxuan_album);
        album.setOnClickListener(this);
        scrollView = (ObservableHorizontalScrollView) mainView.findViewById(R.id.jingxuan_bar_scrollview);
        radioGroup = (RadioGroup) mainView.findViewById(R.id.jingxuan_radiogroup);
        tipTv = (TextView) mainView.findViewById(R.id.jingxuan_tip_tv);

        listviewJingXuan = (AHRefreshableListView) mainView.findViewById(R.id.listview_jing_xuan);
        mJingXuanAdapter = new JingHuaAdapter(getActivity());
        listviewJingXuan.setAdapter(mJingXuanAdapter);
        // The adapter starts with the shared empty list; later loads replace it through initData
        // or setList.
        mJingXuanAdapter.initData(jingXuanTopicList);

        // Removes the row by adapter position straight from mList and redraws; the row is not
        // removed from the server data or the cache.
        mJingXuanAdapter.setOnDeleteIconClickListener(new JingHuaAdapter.OnDeleteIconClickListener()
        {
            @Override
            public void onOpration(String url, int position)
            {
                ToastUtils.showMessage(getActivity(), "delete");
                if (mJingXuanAdapter != null)
                {
                    mJingXuanAdapter.mList.remove(position);
                    mJingXuanAdapter.notifyDataSetChanged();
                }
            }
        });
        listviewJingXuan.setOnRefreshListener(mOnRefreshListener);
        listviewJingXuan.setOnItemClickListener(new ItemListener());
        listviewJingXuan.setOnScrollListener(new ListScrollListener());
        // The drawer reports item picks to choose and open/close to the IMainDrawerListener
        // methods of this fragment.
        categoryDrawer = new JingXuanDrawer(getActivity());
        categoryDrawer.setOnDrawerListener(this);
        categoryDrawer.setOnItemClickListener(this);
    }

    /**
     * 初始化栏目
     */
    private void initRadioButtons()
    {
        // Adds one tab per category, tagged with its index. A null or empty category list leaves
        // the bar empty and checks nothing.
        if (categoryList != null && categoryList.size() > 0)
        {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < categoryList.size(); i++)
            {
                RadioButton rbtn = (RadioButton) inflater.inflate(R.layout.club_jingxuan_bar_item, null);
                rbtn.setTextColor(ResUtil.getColorStateList(getActivity(), "ahlib_bar"));
                rbtn.setTag(Integer.valueOf(i));
                rbtn.setText(categoryList.get(i).getName());
                rbtn.setOnCheckedChangeListener(this);
                radioGroup.addView(rbtn);
            }
            // isInit brackets the programmatic check of the first tab so onCheckedChanged skips
            // its refresh and statistics, because fillUI starts the refresh itself right after.
            isInit = true;
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
            isInit = false;
        }
    }

    /**
     * 加载缓存中的精彩日报列表
     */
    @Override
    public void loadData()
    {
        // Shows the cached first page at once, then fillUI starts the network refresh, so the user
        // sees old data while new data loads.
        LogUtil.i("jx", "loadData");
        categoryList = AppConfigDb.getInstance().getConfig("jingxuan", 1);
        // ReadCacheOnly without writing: this request only reads what earlier refreshes stored.
        JingXuanTopicServant servant = new JingXuanTopicServant(AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);
        // 30 equals PAGE_SIZE; operation 0 marks the initial load.
        servant.getRequestParams(1, 30, categoryId, 0, new ResponseListener<ListDataResult<TopicEntity>>()
        {
            @Override
            public void onReceiveData(ListDataResult<TopicEntity> data, EDataFrom dataFrom, Object tag)
            {
                if (getActivity() != null)
                {
                    // A null result still reaches fillUI, which then builds the tabs and refreshes
                    // without showing cached rows.
                    if (data != null)
                    {
                        temp = data.resourceList;
                        totalPage = data.getPageCount();
                    }
                    fillUI();
                }
            }

            @Override
            public void onFailure(AHError error, Object tag)
            {
                // No cache: a PV without pvid is sent, then fillUI builds the tabs and starts the
                // refresh from the network.
                super.onFailure(error, tag);
                if (getActivity() != null)
                {
                    createPvParams(userId, categoryId, "");
                    addPvForMenuVisible(mPvParams);
                    if (isAutoRefreshPv)
                        isAutoRefreshPv = false;
                    listviewJingXuan.onRefreshComplete();
                    fillUI();
                }
            }
        });
    }

    /**
     * Runs on the thread that created Myhandle (the main thread in onCreate), so it can touch
     * views; it handles list results, list failures and ad results.
     */
    public void handleMessage(Message msg)
    {
        int what = msg.what;
        switch (what)
        {
            case LOAD_JX_LIST_SUCCESS:
                int arg1 = msg.arg1;
                // arg1 is ONREFRESS_JX_LIST when page 1 was requested, so this branch replaces the
                // list instead of appending.
                if (ONREFRESS_JX_LIST == arg1)
                {
                    listviewJingXuan.onRefreshComplete();
                    ListDataResult<TopicEntity> mResultLists = (ListDataResult<TopicEntity>) msg.obj;
                    // In category 0 a non-empty new page ends the current ad PV and clears old ad
                    // positions, because rows will shift. getAdInfo is called either way, and its
                    // reply is merged later on top of the list set below.
                    if (categoryId == 0)
                    {
                        if (mResultLists != null && mResultLists.resourceList != null && !mResultLists.resourceList.isEmpty())
                        {
                            ADPVForJingXuan.endCurrentpv();
                            ADPVForJingXuan.clearAD();
                        }
                        getAdInfo();
                    }
                    // Replaces the adapter data before the ad reply can arrive, so the merge in
                    // LOAD_JX_AD_SUCCESS works on the new page.
                    mJingXuanAdapter.initData(mResultLists.resourceList);
                    totalPage = mResultLists.getPageCount();
                    int updatecount = mResultLists.getUpdatecount();
                    // Shows a short tip only when the server reports new items; for example, an
                    // updatecount of 5 puts 5 in the tip text.
                    if (updatecount > 0)
                    {
                        StringBuilder updateCountSb = new StringBuilder("为您推荐").append(updatecount).append("条内容");
                        showRefreshTip(updateCountSb.toString().trim());
                    }
                    // A finished refresh ends the automatic refresh that fillUI started.
                    if (isAutoRefreshPv)
                    {
                        isAutoRefreshPv = false;
                    }
                    // Uses the pvid of the first row that has one; if no row has one, tempPvid
                    // stays null and createPvParams sends typeid "0".
                    String tempPvid = null;
                    if (mResultLists != null && mResultLists.resourceList != null && mResultLists.resourceList != null && mResultLists.resourceList.size() > 0)
                    {
                        for (TopicEntity ef : mResultLists.resourceList)
                        {
                            if (!TextUtils.isEmpty(ef.getPvid()))
                            {
                                tempPvid = ef.getPvid();
                                break;
                            }
                        }
                    }

                    createPvParams(userId, categoryId, tempPvid);
                    addPvForMenuVisible(mPvParams);

                }
                else
                {
                    // Load-more result: the rows are appended and the PV is rebuilt from this
                    // page's first non-empty pvid.
                    listviewJingXuan.onLoadMoreComplete();
                    ListDataResult<TopicEntity> resultsList = (ListDataResult<TopicEntity>) msg.obj;
                    ArrayList<TopicEntity> infosList = resultsList.resourceList;
                    mJingXuanAdapter.loadMoreData(infosList);
                    String tempPvid = null;
                    if (resultsList != null && resultsList.resourceList != null && resultsList.resourceList != null && resultsList.resourceList.size() > 0)
                    {
                        for (TopicEntity ef : resultsList.resourceList)
                        {
                            if (!TextUtils.isEmpty(ef.getPvid()))
                            {
                                tempPvid = ef.getPvid();
                                break;
                            }
                        }
                    }
                    createPvParams(userId, categoryId, tempPvid);
                    addPvForMenuVisible(mPvParams);
                }
                break;
            // Failure also arrives from getJingXuanData when there is no network or the response
            // code is non-zero; only a page-1 failure sends a PV, and it has an empty pvid.
            case LOAD_JX_LIST_FAIL:
                int arg = msg.arg1;
                if (ONREFRESS_JX_LIST == arg)
                {
                    listviewJingXuan.onRefreshComplete();
                    isAutoRefreshPv = false;
                    createPvParams(userId, categoryId, "");
                    addPvForMenuVisible(mPvParams);
                }
                else
                {
                    listviewJingXuan.onLoadMoreComplete();
                }
                showException();
                break;
            // Merges ads into the adapter's own mList in place. Rows marked inserted from the last
            // merge are removed, banners go to the top, and each ad is placed by its 1-based
            // posIndex. Banners are merged only when the topic ad list is non-empty.
            case LOAD_JX_AD_SUCCESS:
                AdEntity clubAdEntity = (AdEntity) msg.obj;
                List<TopicEntity> adsList = clubAdEntity.getTopicList();
                List<ClubBannerAdEntity> bannerAdList = clubAdEntity.getBannerAdList();
                // Never null: the conversion returns an empty list when there are no banners, so
                // the null checks below reduce to size checks.
                List<TopicEntity> bannerAdLists = convertBannerAdEntity2TopicEntity(bannerAdList);
                if (adsList != null && !adsList.isEmpty())
                {
                    List<TopicEntity> list = mJingXuanAdapter.mList;

                    // Converted banners are marked inserted, so they are removed here before the
                    // new banners are added, which keeps repeated merges from stacking them.
                    list = excludeInsteredItem(list); // 去掉之前插入的item

                    if (bannerAdLists != null && bannerAdLists.size() != 0)
                    {
                        list.addAll(0, bannerAdLists); // 将顶部banner添加到第一位
                        TopicEntity entity = bannerAdLists.get(0);
                        if (entity != null)
                        {
                            AdvertPVEntity ad = new AdvertPVEntity(entity.getAdpvid(), entity.getIshavead());
                            // Position 0 in ADPVForJingXuan is kept for the top banner; its
                            // third-party report URLs are comma-separated and sent one per piece.
                            ADPVForJingXuan.put(0, ad); // 将顶部Banner的数据保存到位置0上
                            // 发送接收广告第三方监播
                            String thirdADUrl = entity.getThirdadurl();
                            if (!TextUtils.isEmpty(thirdADUrl))
                            {
                                ADPVPushManager.sendThirdAdReport(thirdADUrl.split(","));
                            }

                        }
                    }

                    for (TopicEntity adEntity : adsList)
                    {
                        // posIndex counts from 1. With a banner at index 0, the list is shifted by
                        // one, so posIndex 3 becomes index 3; with no banner it becomes index 2.
                        int insertPosition = adEntity.getPosIndex();
                        if (bannerAdLists == null || bannerAdLists.size() == 0)
                        {
                            insertPosition--;
                        }

                        // Only entries with ishavead are added as rows; the others still reach the
                        // isAD block below.
                        if (adEntity.getIshavead())
                        {
                            // 发送接收广告第三方监播
                            if (adEntity.isAD())
                            {
                                String thirdADUrl = adEntity.getThirdadurl();
                                if (!TextUtils.isEmpty(thirdADUrl))
                                {
                                    ADPVPushManager.sendThirdAdReport(thirdADUrl.split(","));
                                }

                            }
                            // When the slot is past the end, the ad is appended instead. For
                            // example, with no banner, 10 rows and posIndex 15, it is appended at
                            // index 10 and insertPosition becomes 11 - 1 = 10.
                            int position = adEntity.getPosIndex() - 1;
                            if (position >= list.size())
                            {
                                list.add(adEntity);
                                insertPosition = list.size(); // 由于索引从0开始，但是列表的索引从1开始，这里需要注意
                                if (bannerAdLists == null || bannerAdLists.size() == 0)
                                {
                                    insertPosition--;
                                }

                            }
                            else
                            {
                                list.add(insertPosition, adEntity);
                            }
                        }

                        // Every ad entry saves its rdpost URL and gets a PV entry at
                        // insertPosition, even when ishavead is false and no row was inserted.
                        if (adEntity.isAD())
                        {
                            AdvertSPHelper.saveAD_SendURL(adEntity.getRdposturl());
                            // 使用修正的索引位置
                            AdvertPVEntity ad = new AdvertPVEntity(adEntity.getAdpvid(), adEntity.getIshavead());
                            ADPVForJingXuan.put(insertPosition, ad);
                        }
                    }

                    // setList is given mList itself, already changed in place, so this mainly
                    // makes the adapter redraw.
                    mJingXuanAdapter.setList(list);
                    // 列表可见时检查当前可见范围内的广告
                    if (isMenuVisible && listviewJingXuan != null && listviewJingXuan.getListView() != null)
                    {
                        ADPVForJingXuan.verifyAdVisibility(((ListView) listviewJingXuan.getListView()).getFirstVisiblePosition(), ((ListView) listviewJingXuan.getListView())
                                .getLastVisiblePosition());
                    }
                }

        }

    }

    /**
     * 将横幅广告数据转换为topic数据类型，方便后续按位置处理
     */
    private List<TopicEntity> convertBannerAdEntity2TopicEntity(List<ClubBannerAdEntity> bannerAdList)
    {
        List<TopicEntity> topics = new ArrayList<TopicEntity>();
        if (bannerAdList != null && bannerAdList.size() != 0)
        {
            Iterator<ClubBannerAdEntity> iterator = bannerAdList.iterator();
            while (iterator.hasNext())
            {
                TopicEntity topicEntity = new TopicEntity();
                ClubBannerAdEntity clubBannerAdEntity = iterator.next();
                topicEntity.setAdpvid(clubBannerAdEntity.getPvId());
                topicEntity.setContetType(clubBannerAdEntity.getIsClubAd() ? 1 : 0);
                topicEntity.setImgUrl(clubBannerAdEntity.getImgPath());
                topicEntity.setJumpUrl(clubBannerAdEntity.getUrl());
                topicEntity.setThirdadurl(clubBannerAdEntity.getThirdadUrl());
                topicEntity.setRdposturl(clubBannerAdEntity.getRdpostUrl());
                // The inserted flag lets excludeInsteredItem remove these rows on the next merge.
                topicEntity.setInserted(true);
                // 设置是否有广告
                topicEntity.setIshavead(clubBannerAdEntity.isHavead());
                topics.add(topicEntity);
            }
        }
        return topics;
    }

    /**
     * 移除之前插入的条目，以便重新按位置插入
     */
    private List<TopicEntity> excludeInsteredItem(List<TopicEntity> list)
    {
        if (list != null)
        {
            Iterator<TopicEntity> iterator = list.iterator();
            while (iterator.hasNext())
            {
                TopicEntity topic = iterator.next();
                if (topic.isInserted())
                {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * Shows the tip with the enter animation, then after 1500 ms a Timer thread loads the exit
     * animation and starts it on the UI thread; the tip is hidden when the exit ends. Each
     * getActivity check skips the view work if the fragment is no longer attached. Each call
     * starts its own Timer.
     */
    private void showRefreshTip(String refreshCount)
    {
        tipTv.setText(refreshCount);
        tipTv.setVisibility(View.VISIBLE);
        tipTv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.animation_toast_enter));
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                if (getActivity() != null)
                {
                    final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_toast_exit);
                    animation.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            if (getActivity() != null)
                            {
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        tipTv.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    });
                    if (getActivity() != null)
                    {
                        getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                tipTv.startAnimation(animation);
                            }
                        });
                    }
                }
            }
        }, 1500);
    }

    /**
     * 获取精彩日报列表
     * 
     * @param pageNum
     *            页码，1 为刷新
     * @param pageSize
     * @param categoryId
     *            栏目id
     * @param operation
     *            0: 初始 1: 刷新 2: 加载更多
     */
    private synchronized void getJingXuanData(int pageNum, int pageSize, final int categoryId, final int operation, AHBaseServant.ReadCachePolicy readCachePolicy,
            boolean isWriteCache)
    {
        // Final copy of the page number for the callbacks. The categoryId parameter shadows the
        // field, so PVs from these callbacks name the category that was requested, even after a
        // tab switch.
        final int pageSum = pageNum;
        if (NetUtil.CheckNetState(getActivity()))
        {
            JingXuanTopicServant mRequest = new JingXuanTopicServant(readCachePolicy, isWriteCache);
            mRequest.getRequestParams(pageNum, pageSize, categoryId, operation, new ResponseListener<ListDataResult<TopicEntity>>()
            {

                @Override
                public void onReceiveData(ListDataResult<TopicEntity> data, EDataFrom dataFrom, Object tag)
                {
                    if (getActivity() != null)
                    {
                        int resultCode = data.success;
                        // Success code 0 sends the page to handleMessage; any other code sends
                        // LOAD_JX_LIST_FAIL with the same page-based arg1.
                        if (resultCode == 0)
                        {
                            Message mMessage = mHandler.obtainMessage();
                            if (1 == pageSum)
                            {
                                mMessage.arg1 = ONREFRESS_JX_LIST;
                            }
                            else
                            {
                                mMessage.arg1 = ONLOADMORE_JX_LIST;
                            }
                            mMessage.what = LOAD_JX_LIST_SUCCESS;
                            mMessage.obj = data;
                            mHandler.sendMessage(mMessage);
                        }
                        else
                        {
                            Message mMessage = mHandler.obtainMessage();
                            if (1 == pageSum)
                            {
                                mMessage.arg1 = ONREFRESS_JX_LIST;
                            }
                            else
                            {
                                mMessage.arg1 = ONLOADMORE_JX_LIST;
                            }
                            mMessage.obj = data;
                            mMessage.what = LOAD_JX_LIST_FAIL;
                            mHandler.sendMessage(mMessage);

                            if (pageSum > 1)
                                mPageIndex--;

                        }
                    }

                }

                // Transport failures are handled here directly instead of through the handler: the
                // matching list spinner is stopped, a page-1 failure sends a PV without pvid, and
                // a network-error toast is shown.
                @Override
                public void onFailure(AHError error, Object tag)
                {
                    super.onFailure(error, tag);

                    if (getActivity() != null)
                    {
                        if (1 == pageSum)
                        {
                            listviewJingXuan.onRefreshComplete();
                            isAutoRefreshPv = false;
                            createPvParams(userId, categoryId, "");
                            addPvForMenuVisible(mPvParams);
                        }
                        else
                        {
                            listviewJingXuan.onLoadMoreComplete();
                            mPageIndex--;
                        }

                        ToastUtils.showMessage(getActivity(), getString(R.string.network_error_info));
                    }
                }

            });
        }
        else
        {
            // No network: the failure message lets handleMessage stop the spinner and show the
            // exception view, as with a server error.
            Message mMessage = mHandler.obtainMessage();
            if (1 == pageSum)
            {
                mMessage.arg1 = ONREFRESS_JX_LIST;
            }
            else
            {
                mMessage.arg1 = ONLOADMORE_JX_LIST;
            }
            mMessage.what = LOAD_JX_LIST_FAIL;
            mHandler.sendMessage(mMessage);
            if (pageSum > 1)
                mPageIndex--;
        }
    }

    /**
     * 获取精彩日报广告
     */
    private void getAdInfo()
    {
        JingXuanTopicADServant jingXuanTopicADServant = new JingXuanTopicADServant();
        jingXuanTopicADServant.getRequestParams(getActivity(), "1", "1", new ResponseListener<AdEntity>()
        {

            @Override
            public void onReceiveData(AdEntity data, EDataFrom dataFrom, Object tag)
            {
                if (getActivity() != null)
                {
                    AdEntity adEntity = new AdEntity();
                    adEntity.setBannerAdList(data.getBannerAdList());
                    adEntity.setTopicList(data.getTopicList());
                    Message mADMessage = mHandler.obtainMessage();
                    mADMessage.what = LOAD_JX_AD_SUCCESS;
                    mADMessage.obj = adEntity;
                    mHandler.sendMessage(mADMessage);
                }
            }
        });
    }

    /**
     * 加载数据
     */
    @Override
    public void fillUI()
    {
        // Sends the current PV, builds the tabs, shows the cached first page if there is one and
        // then starts refreshing, which calls onRefresh. With totalPage 1 the footer shows no
        // more; with totalPage 3 it offers load more.
        if (getActivity() != null)
        {
            addPvForMenuVisible(mPvParams);
            initRadioButtons();
            if (temp != null && temp.size() > 0)
            {
                if (page >= totalPage)
                {
                    listviewJingXuan.showFooterInfoNoMore();
                }
                else
                {
                    listviewJingXuan.showFooter(true);
                }
                mJingXuanAdapter.initData(temp);
            }
            // Marks this refresh as automatic; handleMessage and the failure paths clear the flag
            // when the refresh finishes.
            isAutoRefreshPv = true;
            listviewJingXuan.startRefreshing();
        }
    }

    /**
     * 主题改变
     */
    public void onSkinChangedFragment()
    {
        // Recolors the views and redraws the rows; it needs initView to have run, because
        // changeSkin reads every view field.
        changeSkin();
        mJingXuanAdapter.notifyDataSetChanged();
    }

    private void changeSkin()
    {
        mainView.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
        barContainer.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor35"));
        // Existing tab buttons are recolored here, and new ones get the same color list in
        // initRadioButtons.
        for (int i = 0; i < radioGroup.getChildCount(); i++)
        {
            ((RadioButton) radioGroup.getChildAt(i)).setTextColor(ResUtil.getColorStateList(getActivity(), "ahlib_bar"));
        }
        listviewJingXuan.setDivider(new ColorDrawable(ResUtil.getColor(getActivity(), "ahlib_bgcolor04")));
        listviewJingXuan.setDividerHeight(1);
        if (categoryDrawer != null)
            categoryDrawer.onSkinChanged();
    }

    /**
     * PV parameters for a recommended-topic click; the caller passes the topic id as objectid and
     * an empty url.
     */
    private ClubUmsParam generatePVEventForTopicClick(int userid, String url)
    {
        ClubUmsParam params = new ClubUmsParam();
        params.put("objectid", String.valueOf(userid), 1);
        params.put("url", url, 2);
        return params;
    }

    /**
     * Last visibility seen by setMenuVisibility; ad checks on scroll, resume, pause and ad merge
     * run only while it is true.
     */
    private boolean isMenuVisible = false;

    /**
     * Sends the page PV on every call. Only a real change of visibility in category 0 starts
     * checks of visible ads (shown) or ends the ad PV and pushes stored ad PVs (hidden). Views may
     * not exist yet, hence the null checks.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible)
    {
        super.setMenuVisibility(menuVisible);

        addPvForMenuVisible(mPvParams);
        if (isMenuVisible != menuVisible)
        {
            if (menuVisible)
            { // 恢复显示
                if (categoryId == 0 && listviewJingXuan != null && listviewJingXuan.getListView() != null)
                    ADPVForJingXuan.verifyAdVisibility(((ListView) listviewJingXuan.getListView()).getFirstVisiblePosition(),
                            ((ListView) listviewJingXuan.getListView()).getLastVisiblePosition());

            }
            else
            { // 切返导航
                if (categoryId == 0)
                {
                    ADPVForJingXuan.endCurrentpv();
                    ADPVPushManager.forcePush();
                }
            }
            isMenuVisible = menuVisible;
        }
    }

    @Override
    public void onResume()
    {
        // Before super.onResume, ADPVForJingXuan is told which ad rows are on screen, so ad
        // exposure continues when the page returns.
        if (isMenuVisible && categoryId == 0 && listviewJingXuan != null && listviewJingXuan.getListView() != null)
        {
            ADPVForJingXuan.verifyAdVisibility(((ListView) listviewJingXuan.getListView()).getFirstVisiblePosition(), ((ListView) listviewJingXuan.getListView())
                    .getLastVisiblePosition());
        }
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // Leaving the page ends the current ad PV and forces stored ad PVs to be sent.
        if (categoryId == 0 && isMenuVisible)
        {
            ADPVForJingXuan.endCurrentpv();
            ADPVPushManager.forcePush();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v)
    {
        // 打开精彩日报栏目抽屉菜单
        if (v.getId() == R.id.jingxuan_album)
        {
            categoryDrawer.openDrawer();
        }
    }

    /**
     * A drawer pick only checks the tab at the same index, and onCheckedChanged does the rest.
     * getChildAt gives null for an index with no tab, and the cast then throws the
     * NullPointerException caught below.
     */
    @Override
    public void choose(ChooseEntity entity, int position)
    {
        try
        {
            ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Ignores the unchecked tab of the pair and the programmatic check made in
        // initRadioButtons.
        if (isChecked && !isInit)
        {
            RadioButton rbtn = (RadioButton) buttonView;
            int position = ((Integer) rbtn.getTag()).intValue();
            categoryDrawer.setListIndexSelector(categoryList.get(position));
            // sid must be a numeric string, or parseInt throws NumberFormatException. The new
            // categoryId must be set before startRefreshing, because onRefresh reads the field.
            categoryId = Integer.parseInt(categoryList.get(((Integer) rbtn.getTag()).intValue()).getSid());
            scrollView.requestChildFocus(rbtn, rbtn);
            listviewJingXuan.startRefreshing();
            addUMengStatistics(position);

            // Ads exist only in category 0, so leaving it ends and pushes the ad PV and drops the
            // stored ad positions; returning to 0 gets ads again after the refresh succeeds.
            if (categoryId != 0)
            {
                ADPVForJingXuan.endCurrentpv();
                ADPVPushManager.forcePush();
                ADPVForJingXuan.clearAD();
            }
        }
    }

    /**
     * 按栏目位置统计友盟点击
     */
    private void addUMengStatistics(int position)
    {
        switch (position)
        {
            case 0:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-全部");
                break;
            case 2:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-媳妇当车模");
                break;
            case 3:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-美人\"记\"");
                break;
            case 4:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-论坛名人堂");
                break;
            case 6:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-精挑细选");
                break;
            case 7:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-现身说法");
                break;
            case 8:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-高端阵地");
                break;
            case 12:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-超级试驾员");
                break;
            case 13:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-海外购车");
                break;
            case 14:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-经典老车");
                break;
            case 17:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-顶配风采");
                break;
            case 18:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-原创大片");
                break;
            case 19:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-改装有理");
                break;
            case 21:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-首发阵营");
                break;
            case 22:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-新车直播");
                break;
            case 25:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-蜜月之旅");
                break;
            case 27:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-甜蜜婚礼");
                break;
            case 28:
                UMengHelper.addUMengCount("v400_club", "论坛-精选日报-摄影课堂");
                break;
        }
    }

    private class ListScrollListener implements AbsListView.OnScrollListener
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {

        }

        /**
         * Reports the inclusive range of visible rows for category 0 while the page is visible;
         * for example, first row 4 with 6 rows visible gives 4 to 9.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            if (isMenuVisible && visibleItemCount > 0)
            {
                if (categoryId == 0)
                {
                    ADPVForJingXuan.verifyAdVisibility(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
                }
            }
        }
    }

    /**
     * Sends a click on an ad row to the browser with ad events, a club banner row (content type 1)
     * to the browser with a banner event, and any other row to the topic page with topic events.
     */
    private class ItemListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The list view's position goes straight to the adapter, and the same position is
            // reported as materialid or position in the events.
            TopicEntity topicEntity = (TopicEntity) mJingXuanAdapter.getItem(position);

            mJingXuanAdapter.notifyDataSetChanged();
            if (topicEntity.isAD())
            {
                PluginUtil.launchCommonBrowser(getActivity(), topicEntity.getJumpUrl(), "", "");
                ClubUmsParam params = new ClubUmsParam();
                params.put("adtype", "5", 1);
                params.put("materialid", String.valueOf(position), 2);
                params.put("pvid", topicEntity.getPvid(), 3);
                params.put("splashid", String.valueOf(topicEntity.areaid), 4);
                UmsAnalytics.postEventWithParams(" ad_infolist", params);

                UMengHelper.addUMengCount("v400_other_ad", "论坛精选" + topicEntity.getPosIndex() + "条");

            }
            else if (1 == topicEntity.getContetType())
            {
                PluginUtil.launchCommonBrowser(getActivity(), topicEntity.getJumpUrl(), "", "");

                postClubADBannerEvent("2", topicEntity.getJumpUrl());
            }
            else
            {
                // The read mark is set on the entity after notifyDataSetChanged ran, so it appears
                // on the next redraw.
                topicEntity.setHaveRead(true);
                Intent intent = new Intent(getActivity(), TopicPageActivity.class);
                intent.putExtra("topicinfo", topicEntity);
                intent.putExtra("from", 1);
                intent.putExtra("isFromAppInner", true);
                startActivity(intent);

                if (!topicEntity.isSuperTestDrive())
                {
                    // Local userId shadows the field: it is the logged-in user's id, or empty when
                    // nobody is logged in.
                    String userId = "";
                    if (UserHelper.isLogin())
                    {
                        userId = String.valueOf(UserHelper.getUser().getUserId());
                    }
                    // Recommended topics get typeid "1" and an extra club_topic_club_list event;
                    // others get typeid "0".
                    String typeId = "0";
                    if (topicEntity.isRecommend())
                    {
                        typeId = "1";
                        UmsAnalytics.postEventWithParams("club_topic_club_list", generatePVEventForTopicClick(topicEntity.getTopicId(), ""));
                    }

                    ClubUmsParam params = new ClubUmsParam();
                    params.put("objectid", topicEntity.getTopicId() + "", 1);
                    params.put("position", position + "", 2);
                    params.put("topic_Category", categoryId + "", 3);
                    params.put("userid", userId, 4);
                    params.put("typeid", typeId, 5);
                    params.put("pvid", topicEntity.getPvid(), 6);
                    UmsAnalytics.postEventWithParams("club_choiceness_daily", params);
                }

                if (topicEntity.getBbsName() != null && topicEntity.getBbsName().equals("超级试驾员"))
                {
                    UMengHelper.addUMengCount("v400_other_ad", "论坛精选" + topicEntity.getPosIndex() + "条");
                }
                else
                {
                    UMengHelper.addUMengCount("v400_club", "论坛-精选日报贴标题点击");
                }
            }

        }

    }

    /**
     * Static handler holding the fragment only weakly, so queued messages do not keep it alive;
     * messages that arrive after the fragment is collected are dropped. It is created in onCreate
     * with no Looper argument, so it uses that thread's looper.
     */
    private static class Myhandle extends Handler
    {
        WeakReference<JingXuanFragment> mActivityReference;

        public Myhandle(JingXuanFragment fragment)
        {
            mActivityReference = new WeakReference<JingXuanFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            JingXuanFragment fragment = mActivityReference.get();
            if (fragment != null)
            {
                fragment.handleMessage(msg);
            }
        }
    }

    /**
     * The drawer's PV callbacks are implemented but do no work.
     */
    @Override
    public void endPvInDrawer()
    {
    }

    @Override
    public void beginPvInDrawer()
    {
    }

    /**
     * Acts on the refresh broadcast only while the page is visible and the list is shown; it then
     * scrolls to the top and starts a refresh, which calls onRefresh.
     */
    private BroadcastReceiver mReloadBroadcastReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && ACTION_REFRESH_CURRENT_LIST.equals(intent.getAction()) && isMenuVisable()
                    && listviewJingXuan != null && listviewJingXuan.getVisibility() == View.VISIBLE)
            {
                listviewJingXuan.requestFocusFromTouch();
                listviewJingXuan.setSelection(0);
                listviewJingXuan.startRefreshing();
            }

        }

    };

    /**
     * 点击banner发送pv
     */
    public static void postClubADBannerEvent(String typeId, String jumpUrl)
    {
        ClubUmsParam params = new ClubUmsParam();
        params.put("typeid", typeId, 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        params.put("url", jumpUrl, 3);
        params.put("latid", SpHelper.getLocalLa(), 4);
        params.put("lotid", SpHelper.getLocalLo(), 5);
        params.put("cityid", LocationHelper.getInstance().getCurrentCityId(), 6);
        UmsAnalytics.postEventWithParams("ad_club_banner", params);
    }
}

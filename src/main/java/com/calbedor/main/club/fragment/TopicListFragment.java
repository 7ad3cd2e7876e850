/*
 * Shows one club's topics as a paged, pull-to-refresh list with category tabs, a favourite toggle,
 * a search button and a floating publish button that slides away while scrolling. onCreate
 * resolves the club either from intent extras or from query parameters of a launch URI, and
 * onCreateView builds the views and starts the first refresh. Each refresh or load-more goes
 * through getTopicList. Its callback replaces or extends topicEntityList, the list the adapter
 * shows, and then starts a new page-view record. The fields page, totalPage, orderBy, quality and
 * mCurrentType are shared: setFilter sets them, the refresh listener reads them and the response
 * callback checks them. Publishing runs through login (request 1237), the publish screen (request
 * 1238) and then the upload callbacks, which report progress and the final result.
 */
package com.calbedor.main.club.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.floatingmenu.AHFloatingButton;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.tabbar.AHBaseSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHSlidingTabBar;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.PublishTopicActivity;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.main.club.activity.TopicPageActivity;
import com.calbedor.main.club.adapter.TopicListAdapter;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.AHConstant;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.servant.TopicListServant;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.DataCache;
import com.calbedor.main.club.utils.NotificationsUtils;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PublishPostUploadJobTools;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.SpHelper;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.db.AppConfigDb;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The fragment itself is the click listener for the publish button, the item listener for the
 * topic list and the touch listener for the back icon. It is also registered as an upload listener
 * from onCreateView until onDestroyView.
 */
public class TopicListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PublishPostUploadJobTools.UploadListener, View.OnTouchListener {
    public static final String TAG = "TopicListFragment";
    /**
     * The single list handed to the adapter. A first-page response replaces its contents,
     * load-more appends to it, and setFilter clears it before a reload.
     */
    public List<TopicEntity> topicEntityList = new ArrayList<>();

    private ClubEntity clubinfo;
    private List<ChooseEntity> categoryList;
    private View mainView;
    private AHCommonNavigationBar mTopBarLayout;
    private TextView tvTopicStatus;

    private AHExtendedSlidingTabBar mSlClubCategory;

    /**
     * Stays -1 unless an intent extra or the "from" query parameter sets it. onDestroyView
     * compares it with M_FROM_CLUB_VALUE, and initClubCategoryView compares it with M_FROM_RENWU
     * to preselect the second tab.
     */
    public int m_from = -1;

    private LinearLayout mPublishtopicContainer;
    private AHFloatingButton mPublishtopic;
    private AHErrorLayout errorLayout;
    private AHRefreshableListView topicView;
    private TopicListAdapter adapter;
    /**
     * One-based index of the page most recently requested. onRefresh resets it to 1, onLoadMore
     * increments it, and a failed load-more decrements it again.
     */
    private int page = 1;
    /**
     * Sent as the page size of every request and also used as the divisor when totalPage is
     * derived from the server's total.
     */
    private int PAGE_SIZE_50 = 50;
    /**
     * Set only from a successful first-page response. Until then it is 0, so a load-more turns
     * page 1 into 2, sees 2 > 0 and shows the no-more footer without sending a request.
     */
    private int totalPage;
    /**
     * The request always sends "0" as the series id, so this value only feeds the page-view
     * parameters. A launch URI without the parameter makes getQueryParameter return null here.
     */
    private String seriesid = "0";
    /**
     * Tab type of the last selection. Responses to a request made for another type are dropped, so
     * a late reply for a previous tab cannot overwrite the list.
     */
    private String mCurrentType = "0";
    /**
     * Set when the publish screen returns RESULT_OK. onUploadFinish reacts to the upload result
     * only while this flag is set, and then clears it.
     */
    private boolean isPublishNewTopic = false;

    /**
     * True from onStop until the next onResume. While it is set, a successful upload does not open
     * the push-settings dialog.
     */
    private boolean isOnStop = false;

    /**
     * Becomes false when a scroll gesture hides the publish button. A tab click uses it to decide
     * whether to slide the button back in. refreshComplete and the show animation set it back to
     * true.
     */
    private boolean isShowPublishBtn = true;

    // 帖子列表排序字段，默认按最新回复排序
    private String orderBy = "replyDate";

    /**
     * A value greater than DEFAULT_BBSID marks a usable club. fillUI and onClickAddStore do
     * nothing useful while it is 0 or below, and each accepted response replaces it with the club
     * id the server returns.
     */
    private int mClubId = DEFAULT_BBSID;

    private static final int DEFAULT_BBSID = 0;

    /**
     * Set to 0 for latest reply, 2 for essence and 1 for newest posts. setMenuVisibility records
     * its list counter only while this is 0.
     */
    private int umengType = 0;
    private int userId = 0;
    /**
     * Is "1" only after the quality-feedback tab is chosen. It is sent with every request and
     * makes addPv use the feedback page-view parameters.
     */
    private String quality = "0";
    /**
     * Names of the query parameters read from the launch URI when the screen is not opened from
     * inside the app.
     */
    private final String BBS_ID = "bbsid";
    private final String BBS_NAME = "bbsname";
    private final String BBS_TYPE = "bbstype";
    private final String SERIES_ID = "seriesid";
    private final String FROM = "from";


    /**
     * The minimum vertical finger movement, in pixels, before the publish button is hidden or
     * shown. onCreate sets it to 5dp, for example 15px at a density of 3.
     */
    private int SCROLL_DISTANCE;
    /**
     * Each flag is false while its slide animation has been started and not yet released. This
     * stops repeated move events from starting the same animation again.
     */
    private boolean isFinishHideAnimation = true;
    private boolean isFinishShowAnimation = true;
    /**
     * Set by the scroll listener: true only when the list has more rows than fit on screen. While
     * it is false the touch listener leaves the publish button alone.
     */
    private boolean isHaveNextPage = true;
    /**
     * Horizontal offset, in pixels, to which the publish button slides when it is hidden.
     */
    private final float DISTANCE = 500;

    /**
     * The launch URI, kept only when the screen was not opened from inside the app.
     */
    public Uri data;
    public static final int M_FROM_OVERVIEW_VALUE = 0;
    public static final int M_FROM_CLUB_VALUE = 1;
    public static final int M_FROM_BULLETIN_VALUE = 2;
    public static final int M_FROM_RENWU = 4;
    /**
     * Passed as the argument of getCurrentCityId for every topic request.
     */
    private static final int GETLOCATION_FAIL_VALUE = 0;
    public static final String M_FROM_TOPICLIST_KEY = "M_FROM_TOPICLIST_KEY";
    public static final String NEW_TOPIC_PUBLISH = "publishResult";


    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    /**
     * Handles two launch modes. An in-app launch carries a serialized ClubEntity and the origin
     * code as extras. Any other launch builds a ClubEntity from the URI query: id, name, type,
     * series and origin. The resulting club fixes mClubId and the title before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The visit-path tracer is told about creation before the superclass runs.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        SCROLL_DISTANCE = ScreenUtils.dpToPxInt(getActivity(), 5);
        userId = UmsAnalytics.getUserId();
        Boolean isFromAppInner = getActivity().getIntent().getBooleanExtra(TopicListActivity.IS_FROM_APP_INNER, false);
        if (isFromAppInner) {
            clubinfo = (ClubEntity) getActivity().getIntent().getSerializableExtra("clubinfo");
            m_from = getActivity().getIntent().getIntExtra(M_FROM_TOPICLIST_KEY, -1);
        } else {
            data = getActivity().getIntent().getData();
            if (data != null) {
                clubinfo = new ClubEntity();
                try {
                    // A missing id and a non-numeric id such as "abc" both fall back to
                    // DEFAULT_BBSID, which later disables the favourite button.
                    String bbsId = data.getQueryParameter(BBS_ID);
                    if (!TextUtils.isEmpty(bbsId)) {
                        clubinfo.setBbsId(Integer.parseInt(bbsId));
                    } else {
                        clubinfo.setBbsId(DEFAULT_BBSID);
                    }
                } catch (Exception e) {
                    clubinfo.setBbsId(DEFAULT_BBSID);
                }
                String bbsName = data.getQueryParameter(BBS_NAME);
                if (!TextUtils.isEmpty(bbsName)) {
                    // The name is URL-decoded with the platform default charset. The topic suffix
                    // string is appended only when the name does not already end with it, so a
                    // name that already ends with it is left unchanged.
                    bbsName = URLDecoder.decode(bbsName);
                    if (!bbsName.endsWith(getString(R.string.topic)))
                        bbsName += getString(R.string.topic);
                    clubinfo.setBbsName(bbsName);
                }
                clubinfo.setBbsType(data.getQueryParameter(BBS_TYPE));
                seriesid = data.getQueryParameter(SERIES_ID);
                // When "from" is absent, m_from keeps its -1 default.
                if (!TextUtils.isEmpty(data.getQueryParameter(FROM))) {
                    m_from = Integer.parseInt(data.getQueryParameter(FROM));
                }
            }
        }
        // Without any club, mClubId stays at the default, so fillUI returns early and
        // onClickAddStore only shows a failure toast.
        if (clubinfo != null) {
            mClubId = clubinfo.getBbsId();
            String bbsName = clubinfo.getBbsName();
            mClubTitle = generateBbsName(bbsName);
        } else {
            mClubId = DEFAULT_BBSID;
        }
        UMengHelper.addUMengCount("v400_club_topicList", "论坛-帖子列表页-最后回复");
    }

    private String mClubTitle = "";

    /**
     * Registers for upload callbacks first, because the hosting screen may recreate the view while
     * an upload is running. It also retries reading the club extra in case onCreate found none.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PublishPostUploadJobTools.getInstance().OnReceive(this);
        if (clubinfo == null) {
            clubinfo = (ClubEntity) getActivity().getIntent().getSerializableExtra("clubinfo");
        }
        // The inflated view is kept across view recreation, so the same hierarchy is reused
        // instead of being inflated again.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.club_topics_fragment, null);
        }
        // A reused view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached here.
        ViewGroup p = (ViewGroup) mainView.getParent();
        if (p != null) {
            p.removeView(mainView);
        }

        // Each new view starts sorted by latest reply, whichever tab was chosen before.
        orderBy = "replyDate";
        initView();
        onSkinChangedFragment();
        fillUI();
        return mainView;
    }

    /**
     * Wires the navigation bar, the category tabs, the error layout, the list and the publish
     * button. The listeners installed here read clubinfo, adapter and topicView, so they only act
     * once this method has finished.
     */
    private void initView() {
        mTopBarLayout = (AHCommonNavigationBar) mainView.findViewById(R.id.rl_topic_list_header);
        TextView tvTitle = null;
        mTopBarLayout.setLeftIcon(getResources().getDrawable(R.drawable.club_card_common_title_back_button_select));
        // The back icon's touch goes to this fragment's onTouch, which sends the close broadcast
        // and returns false so the click listener below still finishes the activity.
        mTopBarLayout.getLeftIconView().setOnTouchListener(this);
        mTopBarLayout.setLeftOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mTopBarLayout.setRightIcon2(getResources().getDrawable(R.drawable.club_card_icon_search_selector));
        mTopBarLayout.setRightOnClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search scoped to this club's id and name.
                PluginUtil.launchSearchPlugin(getActivity(),
                        String.valueOf(3),
                        "", String.valueOf(clubinfo.getBbsId()), clubinfo.getBbsName(), "true");
                UMengHelper.addUMengCount("v400_club", "论坛-搜索");
            }
        });
        mTopBarLayout.setRightIcon1(getResources().getDrawable(R.drawable.nav_star_selector));
        mTopBarLayout.setRightOnClickListener1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAddStore();

            }
        });

        mTopBarLayout.setRightItemMargin(ScreenUtils.dpToPxInt(getActivity(), 25));

        // The title view is built in code so it can be one ellipsized line, using the name
        // produced by generateBbsName in onCreate.
        tvTitle = new TextView(getActivity());
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setTextColor(getActivity().getResources().getColor(R.color.color02));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setText(mClubTitle);
        mTopBarLayout.setMiddleNavigationView(tvTitle);

        mSlClubCategory = (AHExtendedSlidingTabBar) mainView.findViewById(R.id.sl_topic_list_club_category);
        mPublishtopicContainer = (LinearLayout) mainView.findViewById(R.id.ll_topic_list_publish_topic);
        mPublishtopic = (AHFloatingButton) mainView.findViewById(R.id.btn_topic_list_publish_topic);
        mPublishtopic.setOnClickListener(this);

        initClubCategoryView(clubinfo);
        errorLayout = (AHErrorLayout) mainView.findViewById(R.id.topic_list_error_view);
        errorLayout.setNoDataContent("暂无帖子");
        // Both the retry action of the failure state and that of the no-data state restart the
        // refresh, which requests page 1 again.
        errorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                topicView.startRefreshing();
            }

            @Override
            public void onNoDataStatusAction(View v) {
                topicView.startRefreshing();
            }
        });

        // The adapter shares topicEntityList, so later changes to that list appear after setList
        // or notifyDataSetChanged.
        adapter = new TopicListAdapter(getActivity());
        adapter.setList(topicEntityList);
        topicView = (AHRefreshableListView) mainView.findViewById(R.id.lv_topic_list_content);
        topicView.setOnItemClickListener(this);
        topicView.setOnScrollListener(new OnScrollListener());
        ((ListView) topicView.getListView()).setOnTouchListener(new OnTouchListener());
        adapter.setOnUserInfoClickListener(new TopicListAdapter.UserInfoClickListener() {
            @Override
            public void onUserInfoClick(String userId, String userName) {
                PluginUtil.viewUserDetailInfo(getActivity(), userId, userName, "13");
            }
        });
        topicView.setOnRefreshListener(mOnRefreshListener);
        topicView.showFooter(false);
        topicView.setAdapter(adapter);
        tvTopicStatus = (TextView) mainView.findViewById(R.id.tv_topic_list_topic_status);
        topicView.startRefreshing();
        topicView.onRefreshComplete();
    }

    /**
     * Both actions send the club's type and id, series "0", the page size, the current orderBy and
     * quality, and the current city id.
     */
    private RefreshableView.OnRefreshListener mOnRefreshListener = new RefreshableView.OnRefreshListener() {

        public void onRefresh() {
            topicView.showFooter(false);
            page = 1;
            // Page "1" is sent literally, matching the reset of page, so the callback takes the
            // first-page branch and recomputes totalPage.
            getTopicList(clubinfo.getBbsType(), String.valueOf(clubinfo.getBbsId()), "0", String.valueOf(1), String.valueOf(PAGE_SIZE_50), orderBy, quality,
                    LocationHelper.getInstance().getCurrentCityId(GETLOCATION_FAIL_VALUE));
        }

        public void onLoadMore() {
            page++;
            // For example, with totalPage 3 and page 3 already loaded, page becomes 4 and only the
            // no-more footer is shown.
            if (page > totalPage) {
                topicView.showFooterInfoNoMore();
            } else {
                getTopicList(clubinfo.getBbsType(), String.valueOf(clubinfo.getBbsId()), "0", String.valueOf(page), String.valueOf(PAGE_SIZE_50), orderBy, quality,
                        LocationHelper.getInstance().getCurrentCityId(GETLOCATION_FAIL_VALUE));
            }
        }
    };

    /**
     * Starts from the category list held in the app config under "seriesclubfilter". Clubs of type
     * "c" get an extra quality-feedback tab of type "4" whose sid is "quality".
     */
    private List<ChooseEntity> initClubCategoryData(ClubEntity clubInfo) {
        List<ChooseEntity> list = AppConfigDb.getInstance().getConfig("seriesclubfilter", 1);
        if (clubInfo != null) {
            String bbsType = clubInfo.getBbsType();
            if (bbsType.equals("c")) {
                // 质量反馈
                ChooseEntity zhiLiang = new ChooseEntity();
                zhiLiang.setName("质量反馈");
                zhiLiang.setType("4");
                zhiLiang.setSid("quality");
                list.add(zhiLiang);
            }
        }
        return list;
    }

    /**
     * Builds one tab per category, in list order, so a tab's position is also its index into
     * categoryList for setFilter.
     */
    private void initClubCategoryView(ClubEntity clubInfo) {
        categoryList = initClubCategoryData(clubInfo);
        List<String> categoryName = new ArrayList<String>();
        for (ChooseEntity entity : categoryList) {
            categoryName.add(entity.getName());
        }
        AHSlidingTabBar bar = new AHSlidingTabBar(getActivity());
        bar.setShouldExpand(true);
        bar.setTextTabs(categoryName);
        // Launches with the M_FROM_RENWU origin start on the second tab.
        if (M_FROM_RENWU == m_from) {
            bar.setSelection(1);
        }
        if (bar.getAdapter() != null) {
            bar.getAdapter().notifyDataSetChanged();
        }
        bar.setOnItemClickListener(new AHBaseSlidingTabBar.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View view, ViewGroup parentView) {
                setFilter(categoryList, position);
                if (!isShowPublishBtn) {
                    mPublishtopicContainer.setVisibility(View.VISIBLE);
                    // If scrolling had hidden the publish button, a tab change slides it back in
                    // from 200px over 500ms. It also releases both animation flags so the next
                    // gesture can animate again.
                    ObjectAnimator.ofFloat(mPublishtopicContainer, "translationX", 200, 0).setDuration(500).start();
                    isFinishHideAnimation = true;
                    isFinishShowAnimation = true;
                }
            }
        });
        mSlClubCategory.setSlidingTabBar(bar);
    }

    /**
     * 切换显示内容
     */
    public void setFilter(List<ChooseEntity> categoryList, int index) {
        // The chosen entry's sid becomes the sort field sent to the server. For example, "jing"
        // also sets the essence flag in getTopicList.
        ChooseEntity entity = categoryList.get(index);
        orderBy = entity.getSid();
        String type = entity.getType();
        mCurrentType = type;
        // mCurrentType is assigned above before the refresh starts, so the request made below
        // captures the new type.
        if (type.equals("1")) {
            //最新回复
            quality = "0";
            umengType = 0;
            adapter.setIsOrderByPubTime(false);
            UMengHelper.addUMengCount("v400_club_topicList", "论坛-帖子列表页-最后回复");
        } else if (type.equals("2")) {
            //精华
            umengType = 2;
            quality = "0";
            adapter.setIsOrderByPubTime(false);
            UMengHelper.addUMengCount("v400_club_topicList", "论坛-帖子列表页-精华帖");
        } else if (type.equals("3")) {
            //最新发表
            quality = "0";
            umengType = 1;
            adapter.setIsOrderByPubTime(true);
            UMengHelper.addUMengCount("v400_club_topicList", "论坛-帖子列表页-最新发表");
        } else if (type.equals("4")) {
            // This branch leaves umengType as the previous tab set it. A type outside "1" to "4"
            // changes only orderBy and mCurrentType and keeps the previous quality.
            adapter.setIsOrderByPubTime(false);
            //质量反馈
            quality = "1";
            UMengHelper.addUMengCount("v400_club_topicList", "论坛-帖子列表页-质量反馈");
        }
        // Any error overlay is removed and the list is emptied before refreshing. The next
        // first-page request therefore sees an empty list and shows the loading state.
        if (topicView.getVisibility() == View.GONE) {
            topicView.setVisibility(View.VISIBLE);
        }
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
        }
        topicEntityList.clear();
        adapter.setList(topicEntityList);
        topicView.startRefreshing();
    }

    @Override
    public void loadData() {
    }

    protected AHErrorLayout getErrorLayout() {
        return errorLayout;
    }

    /**
     * Sets the star icon from the local favourite table, looking up this club's id under type id
     * 4, the same type id that onClickAddStore writes.
     */
    public void fillUI() {
        if (clubinfo == null || mClubId <= DEFAULT_BBSID) {
            return;
        }
        if (ClubFavoriteDb.getInstance().isExistFavorite(4, clubinfo.getBbsId()) && getActivity() != null) {
            // 已收藏
            mTopBarLayout.setRightIcon1(getActivity().getResources().getDrawable(R.drawable.club_card_icon_collection_selected));
        } else {
            // 未收藏
            mTopBarLayout.setRightIcon1(getActivity().getResources().getDrawable(R.drawable.nav_star_selector));
        }
    }

    public void onSkinChangedFragment() {

    }

    /**
     * Unregisters the upload listener, so uploads that finish after this point do not update this
     * fragment's views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PublishPostUploadJobTools.getInstance().removeReceive(this);
        if (m_from == M_FROM_CLUB_VALUE) {
            UMengHelper.addUMengCount("v400_club_topicList", "论坛-帖子列表页-返回");
        }
        if (tvTopicStatus != null) {
            if (tvTopicStatus.getVisibility() == View.VISIBLE) {
                tvTopicStatus.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1237 is the login started from onClickPublish. After a successful login, the
        // publish screen opens with the same extras that startPublishTopicActivity uses, except
        // for the "from" extra.
        if (requestCode == 1237 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("club", clubinfo);
            intent.setClass(getActivity(), PublishTopicActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("isFromAppInner", true);
            startActivityForResult(intent, 1238);
        } else if (requestCode == 1238 && resultCode == Activity.RESULT_OK) {
            isPublishNewTopic = true;
            if (data != null) {
                int ret = data.getIntExtra(NEW_TOPIC_PUBLISH, 0);
                if (ret == -1) {
                    saveDraftMsg();
                    showUploadTopicSuccessNotice(false, mSlClubCategory);
                }
            }
        } else if (resultCode == 100) {
            int id = data.getIntExtra("topicId", -1);
            ArrayList<TopicEntity> topicEntityList = (ArrayList<TopicEntity>) adapter.mList;
            // Removing through the iterator avoids the ConcurrentModificationException that a list
            // remove inside a for-each loop would throw.
            Iterator<TopicEntity> iterator = topicEntityList.iterator();
            while (iterator.hasNext()) {
                TopicEntity entity = iterator.next();
                if (entity.getTopicId() == id) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();

        }
    }

    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;


    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TopicListFragment.java", TopicListFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.calbedor.main.club.fragment.TopicListFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 163);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.main.club.fragment.TopicListFragment", "", "", "", "void"), 795);
    }
    /**
     * Uses the row id, not the position, as the item index. Ids of -1 or less, ids at or beyond
     * the adapter count, and an empty adapter are rejected.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        if (parent.getId() == R.id.lv_topic_list_content) {
            if (id >= adapter.getCount()) {
                return;
            }
            if (adapter.getCount() == 0 || id <= -1) {
                return;
            }

            UMengHelper.addUMengCount("v400_club_topicList", "论坛-帖子列表页-帖子标题点击");
            // Converts the long id to an int index through its decimal string.
            int index = Integer.parseInt("" + id);
            TopicEntity topic = (TopicEntity) adapter.getItem(index);
            // The topic is marked read and only its own row is redrawn. Promoted rows that jump to
            // a page use the config row layout.
            topic.setHaveRead(true);

            if (topic.getIsopuptopic() == 1 && topic.getJumptype() == 1) {
                adapter.updataConfigView(index, (ListView) topicView.getListView());
            } else {
                adapter.updataView(index, (ListView) topicView.getListView());
            }

            intent.setClass(getActivity(), TopicPageActivity.class);
            intent.putExtra("topicinfo", topic);
            intent.putExtra("isfromcar", false);
            intent.putExtra("TOPIC_TYPE", topic.getIsask());
            intent.putExtra("isFromAppInner", true);
            intent.putExtra("from", 2);
            // Promoted topics post their own click event. Those that jump to a web page open in
            // the in-app browser and return early, so they neither start request 1 nor send the
            // item-click event.
            if (1 == topic.getIsopuptopic()) {
                UmsAnalytics.postEventWithParams("club_topic_club_list", generatePVEventForTopicClick(topic.getTopicId(), ""));
                if (topic.getJumptype() == 1) {
                    String jumpUrl = topic.getH5Url();
                    CommBrowserActivity.invoke(getActivity(), jumpUrl);
                    return;
                }
            }
            startActivityForResult(intent, 1);
            // The item-click event sends rank type 2 when the topic's type equals the essence
            // marker and 1 otherwise, and a one-based position: position 0 is sent as 1.
            createClickPvForItem(topic.getTopicId(), topic.getTopicType().equals("精") ? 2 : 1, position + 1);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_topic_list_publish_topic:
                onClickPublish();
                createClickPvForPublishTopic();
                break;
            default:
                break;
        }
    }

    /**
     * Appends the forum suffix only when it is missing; a name that already ends with it is
     * returned unchanged.
     */
    private String generateBbsName(String name) {
        if (!name.endsWith("论坛")) {
            return name + "论坛";
        }
        return name;
    }

    /**
     * Requests one page of topics. All arguments arrive as strings and are parsed back to ints for
     * the servant. The listener uses pageIndex to tell a refresh from a load-more.
     */
    private void getTopicList(String bbs, String bbsId, String seriesId, String pageIndex, String pageSize, String orderBy, String quality, int cityId) {
        if (!NetUtil.CheckNetState()) {

            // Offline handling: a first page with nothing shown gets the full-screen error of type
            // 1, and otherwise a snackbar appears if the fragment is attached. In both cases the
            // refresh indicator is stopped.
            if ("1".equalsIgnoreCase(pageIndex) && adapter.mList.size() == 0) {
                errorLayout.setErrorType(1);
                errorLayout.setVisibility(View.VISIBLE);
            } else {
                if (getActivity() != null && isAdded()) {
                    showSnackBar(getString(R.string.network_error_info), mSlClubCategory);
                }
            }
            topicView.onRefreshComplete();
            return;
        }

        // A first page requested with an empty list hides the list and shows the error layout in
        // state 4 until the response arrives.
        if ("1".equalsIgnoreCase(pageIndex) && topicEntityList.size() == 0) {
            topicView.setVisibility(View.GONE);
            errorLayout.setErrorType(4);
            errorLayout.setVisibility(View.VISIBLE);
        }
        TopicListServant topicListServant = new TopicListServant();
        // The tab type in force when the request is made, compared with mCurrentType when the
        // response comes back.
        final String requestType = mCurrentType;
        // The essence flag is 1 only when the sort field is "jing", whatever its case.
        topicListServant.getRequestParams("0", bbs, bbsId, seriesId, Integer.parseInt(pageIndex), Integer.parseInt(pageSize), orderBy, quality,
                "jing".equalsIgnoreCase(orderBy) ? 1 : 0,
                new ResponseListener<ListDataResult<TopicEntity>>() {

                    @Override
                    public void onReceiveData(final ListDataResult<TopicEntity> data, EDataFrom dataFrom, Object t) {
                        // Only a success code of 0 is handled, and only when the tab has not
                        // changed since the request.
                        int returnCode = data.success;
                        if (returnCode == 0) {
                            if (mCurrentType.equals(requestType)) {
                                // The server's club id replaces the local one. A positive id is
                                // recorded in club history as JSON of id, name and type under type
                                // id 4.
                                mClubId = data.clubid;
                                clubinfo.setBbsId(mClubId);
                                if (mClubId > DEFAULT_BBSID) {
                                    Club club = new Club();
                                    club.setId(clubinfo.getBbsId());
                                    club.setName(clubinfo.getBbsName());
                                    club.setBbstype(clubinfo.getBbsType());
                                    Gson gson = new Gson();
                                    ClubHistoryDb.getInstance().insertClubHistory(4, clubinfo.getBbsId(), gson.toJson(club));
                                }

                                if ("1".equalsIgnoreCase(pageIndex)) {
                                    int totalNum = data.Total;
                                    // Rounds up: a total of 120 gives 120 % 50 = 20, so 2 + 1 = 3
                                    // pages, while 100 gives exactly 2. A total of 0 gives 0
                                    // pages, and the empty list shows the no-data layout.
                                    totalPage = totalNum % PAGE_SIZE_50 == 0 ? totalNum / PAGE_SIZE_50 : totalNum / PAGE_SIZE_50 + 1;
                                    refreshComplete(data.resourceList);
                                } else {
                                    loadMoreComplete(data.resourceList);
                                }
                                if (data.isHasAskTopic()) {
                                    UMengHelper.addUMengCount("v400_club_topicList", "论坛-帖子列表页-问答帖");
                                }
                                // A new page-view record starts after every accepted page,
                                // including each load-more.
                                addPv();
                            }
                        }

                    }

                    @Override
                    public void onFailure(AHError error, Object t) {
                        super.onFailure(error, t);

                        // A failed first page with nothing shown switches the error layout to
                        // state 6 with a reload prompt. If rows are already shown, it only shows a
                        // toast.
                        if ("1".equalsIgnoreCase(pageIndex)) {
                            if (topicEntityList.size() == 0) {
                                errorLayout.setNoDataActionContent("点击重新加载");
                                errorLayout.setErrorType(6);
                            } else {
                                AHCustomToast.makeTextShow(getActivity(), 2, "加载数据失败");
                            }
                            topicView.onRefreshComplete();

                        } else {
                            // The page counter was already incremented, so it is rolled back and
                            // the next load-more asks for the failed page again.
                            page--;
                            topicView.onLoadMoreComplete();
                            AHCustomToast.makeTextShow(getActivity(), 2, "加载数据失败");
                        }
                    }

                });
    }

    /**
     * Shows the list again if it was hidden. A non-empty result replaces the rows and scrolls to
     * the top. An empty result keeps the current rows and shows the no-data layout over them.
     */
    private void refreshComplete(List<TopicEntity> topicEntities) {
        topicView.onRefreshComplete();
        isShowPublishBtn = true;
        if (topicView.getVisibility() == View.GONE) {
            topicView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
        if (topicEntities.size() > 0) {
            topicEntityList.clear();
            topicEntityList.addAll(topicEntities);
            adapter.setList(topicEntityList);
            topicView.setSelection(0);
        } else {
            errorLayout.setErrorType(6);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends the page and tells the list view that loading is complete so the footer can accept
     * the next load-more.
     */
    private void loadMoreComplete(List<TopicEntity> topicEntities) {
        topicEntityList.addAll(topicEntities);
        adapter.setList(topicEntityList);
        topicView.onLoadMoreComplete();
    }

    /**
     * The tracer is notified before the superclass runs. The close broadcast is sent only while
     * the fragment is attached, and isOnStop is cleared so a later upload result may show the push
     * dialog again.
     */
    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        if (isAdded()) {
            IntentHelper.sendBroadcast(getActivity(), new Intent(AHConstant.CLOSE_ACTVITY));
        }
        isOnStop = false;
    }

    /**
     * Hides any open snackbar and sends the same close broadcast as onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        AHCustomSnackbar.hide();
        IntentHelper.sendBroadcast(getActivity(), new Intent(AHConstant.CLOSE_ACTVITY));
    }

    /**
     * Users who are not logged in go to login (request 1237), which leads back to publishing
     * through onActivityResult. Logged-in users without phone auth are sent to phone binding. The
     * counter is recorded in every case.
     */
    private void onClickPublish() {
        if (!UserHelper.isLogin()) {
            startLoginAndRegistPlugin();
            UMengHelper.addUMengCount("v400_other_login_register", "登陆注册来源-论坛列表页-发帖");
        } else if (UserHelper.getPhoneAuth()) {
            startPublishTopicActivity();
        } else {
            UserHelper.invokeBindPhone();
        }
        UMengHelper.addUMengCount("v400_club_topicList", "论坛-帖子列表页-发帖");
    }

    /**
     * Starts the publish screen with request 1238, with this club, type 1 and origin 105, only
     * while an activity is attached.
     */
    private void startPublishTopicActivity() {
        Intent intent = new Intent();
        intent.putExtra("club", clubinfo);
        intent.putExtra("type", 1);
        intent.putExtra("from", 105);
        intent.putExtra("isFromAppInner", true);
        if (getActivity() != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(getActivity(), PublishTopicActivity.class);
            startActivityForResult(intent, 1238);
        }
    }

    /**
     * Returns true only on the add path, whether or not the insert succeeded. It returns false
     * when there is no valid club or when an existing favourite is removed.
     */
    @SuppressWarnings("unused")
    private boolean onClickAddStore() {
        boolean isOk = true;
        if (clubinfo == null || mClubId <= DEFAULT_BBSID) {
            AHCustomToast.makeTextShow(getActivity(), 2, getString(R.string.topic_dataload_fail));
            isOk = false;
            return isOk;
        }
        // Adding stores a favourite entry with action 0 whose content is the club's id, name and
        // type serialized with Gson.
        if (!ClubFavoriteDb.getInstance().isExistFavorite(4, clubinfo.getBbsId())) {
            UMengHelper.addUMengCount("v400_club_topicList", "论坛-帖子列表页-收藏");
            FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
            fadbEntity.setTypeId(4);
            fadbEntity.setAction(0);
            fadbEntity.setContentId(clubinfo.getBbsId());
            fadbEntity.setIsHistory(0);
            fadbEntity.setIsSync(0);
            Club club = new Club();
            club.setId(clubinfo.getBbsId());
            club.setName(clubinfo.getBbsName());
            club.setBbstype(clubinfo.getBbsType());
            Gson gson = new Gson();
            fadbEntity.setContent(gson.toJson(club));

            // The icon changes, the toast appears and a server sync starts only when the insert
            // succeeds. The sync also needs a logged-in user and a network connection.
            boolean isInserted = ClubFavoriteDb.getInstance().insertFavorite(fadbEntity);
            if (isInserted) {
                mTopBarLayout.setRightIcon1(getActivity().getResources().getDrawable(R.drawable.club_card_icon_collection_selected));
                AHCustomToast.makeTextShow(getActivity(), 1, "收藏成功");
                if (UserHelper.isLogin() && NetUtil.CheckNetState()) {
                    ClubFavoritieServantManager.getInstance().syncClubFavorite(4);
                }
            }
            PvAnalyticsUtil.createPvParamsForUserBehavior(11, 0, 0, 0, 0);
        } else {
            UMengHelper.addUMengCount("v400_club_topicList", "论坛-帖子列表页-取消收藏");
            // Removing first updates the entry to action 1 through updateSyncData. The icon, the
            // toast, the optional sync and the local delete all depend on that update succeeding.
            FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
            fadbEntity.setAction(1);
            fadbEntity.setContentId(clubinfo.getBbsId());
            fadbEntity.setTypeId(4);
            boolean isUpdated = ClubFavoriteDb.getInstance().updateSyncData(fadbEntity);

            if (isUpdated) {
                mTopBarLayout.setRightIcon1(getActivity().getResources().getDrawable(R.drawable.nav_star_selector));
                AHCustomToast.makeTextShow(getActivity(), 1, "已取消");
                if (UserHelper.isLogin() && NetUtil.CheckNetState()) {
                    ClubFavoritieServantManager.getInstance().syncClubFavorite(4);
                }
                // 同步后将本地的数据删除
                ClubFavoriteDb.getInstance().deleteFavorite(4, clubinfo.getBbsId());
            }
            PvAnalyticsUtil.createPvParamsForUserBehavior(12, 0, 0, 0, 0);
            isOk = false;
        }
        return isOk;
    }

    /**
     * Each time the fragment becomes the visible menu page, it records a counter and starts a
     * page-view record. An argument "from" equal to "TopicListActivity" selects the list counter,
     * and that counter is recorded only while umengType is 0.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // PV pointer
        if (menuVisible) {
            Bundle bundle = getArguments();
            if (bundle != null && bundle.getString("from").equals("TopicListActivity")) {
                if (umengType == 0) {
                    UMengHelper.addUMengCount("v400_club_topicList", "论坛-帖子列表页-最后回复");
                }
            } else {
                UMengHelper.addUMengCount("v400_car_series", "找车-车系页-论坛");
            }
            addPv();
        }
    }

    @Override
    public void onUploadStart(String draftId, int topicId) {
    }

    /**
     * The percent text is parsed up to its "%" sign. For example, "45%" gives 45, which is a
     * multiple of 5, so a progress broadcast with the draft id is sent, while "47%" only updates
     * the text. At 100 the broadcast is sent and the status text is hidden.
     */
    @Override
    public void onUploading(String draftId, String percent) {
        if (tvTopicStatus != null) {
            tvTopicStatus.setVisibility(View.VISIBLE);
            tvTopicStatus.setText("正在发送 " + percent);
            int p = Integer.parseInt(percent.substring(0, percent.indexOf("%")));
            if (p > 100) {
                return;
            }
            if (p % 5 == 0) {
                Intent intent = new Intent();
                intent.setAction("com.calbedor.ACTION_UPLOAD_TOPIC_PROGRESS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("progress", p);
                intent.putExtra("draftId", draftId);
                IntentHelper.sendBroadcast(getActivity(), intent);
            }
            if (p == 100) {
                tvTopicStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only on uploads that follow a publish started here. A success may open the
     * push-settings dialog, and a failure shows the draft notice. The draft-id callback always
     * hides the status text and resets DataCache.isAction from 0 to -1.
     */
    @Override
    public void onUploadFinish(String draftId, int topicId, boolean isSuccess) {
        tvTopicStatus.setVisibility(View.GONE);
        if (isPublishNewTopic) {
            if (isSuccess) {
                // 成功后提示开启推送
                if (!isOnStop && SpHelper.getShowPushDialogCount() < 2) {
                    NotificationsUtils.openSettingPushDialog(getActivity(), this, getHander(), 1);
                }
            } else {
                // 失败显示SnackBar
                showUploadTopicSuccessNotice(false, mSlClubCategory);
            }
            isPublishNewTopic = false;
        }
        if (DataCache.isAction == 0) {
            DataCache.isAction = -1;
        }
    }

    /*** 草稿箱提示文案*/
    private void saveDraftMsg() {
        String msg = "发送失败，已保存至草稿箱";
        SpannableStringBuilder spanble = new SpannableStringBuilder(msg);
        int startindex = 9;
        int endindex = 12;
        UnderlineSpan unlinespan = new UnderlineSpan();
        spanble.setSpan(unlinespan, startindex, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtil.getColor(getActivity(), "ahlib_textcolor02"));
        spanble.setSpan(colorSpan, startindex, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void onNotifyList() {
    }

    public void onBackReplyJson(String json) {
    }

    @Override
    public void onSuccessCallback(String topicId, String title, String content, String bbsId) {
    }

    @Override
    public void onDestroy() {
        mPvParams = null;
        super.onDestroy();
    }

    /**
     * The login result comes back to onActivityResult as request 1237.
     */
    private void startLoginAndRegistPlugin() {
        Uri uri = Uri.parse("autohome://login/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentHelper.startActivityForResult(this, intent, 1237);
    }

    /**
     * A successful upload of type 1 records a user-behaviour page view for the new object id.
     */
    @Override
    public void onUploadFinish(int type, String topicId, int replyfloor, String message, String objId, boolean success) {
        getUserIntegration(message, objId);
        if (success && type == 1) {
            PvAnalyticsUtil.createPvParamsForUserBehavior(1, 0, 0, 0, objId);
        }
    }

    private void getUserIntegration(String message, String objId) {
        if (message.equals("发帖成功")) {
        }
    }

    /*** 上传话题提示*/
    private void showUploadTopicSuccessNotice(boolean isUploadSuccess, View fatherView) {
        if (fatherView != null) {
            if (isUploadSuccess) {
                AHCustomSnackbar.createTextTip(getActivity(), getActivity().getResources().getString(R.string.post_topic_success), fatherView,
                        2000);
            } else {
                AHCustomSnackbar.createLeftTextRightActionTip(getActivity(), getActivity().getResources().getString(R.string.post_topic_failed),
                        R.drawable.club_card_arrow_next, fatherView, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri mUri = Uri.parse("autohome://draft/");
                                Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                IntentHelper.startActivity(getActivity(), intent);
                            }

                        }, 5000);
            }
        }
    }

    /*** 帖子点击事件参数*/
    private ClubUmsParam generatePVEventForTopicClick(int userid, String url) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("objectid", String.valueOf(userid), 1);
        params.put("url", url, 2);
        return params;
    }

    private void showSnackBar(String content, View fatherview) {
        AHCustomSnackbar.createTextTip(getActivity(), content, fatherview, 2000);
    }

    /**
     * Sends the close broadcast on every touch of the back icon and returns false so the icon's
     * click still fires.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        IntentHelper.sendBroadcast(getActivity(), new Intent(AHConstant.CLOSE_ACTVITY));
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isOnStop = true;
    }

    /*** 当前页面PV*/
    private void addPv() {
        endPv();
        if (clubinfo != null) {
            if ("1".equals(quality)) {
                createPvParamsForQuality(userId, clubinfo.getBbsId(), clubinfo.getBbsType(), seriesid);
            } else {
                createPvParams(userId, orderBy, clubinfo.getBbsId(), clubinfo.getBbsType(), seriesid);
            }
            endCurrentDataBeginPv(mPvParams);
        }
    }

    /*** 创建page_view的pv数据*/
    private void createPvParams(int userId, String orderBy, int bbsId, String bbsType, String seriesid) {
        String rankOrder = orderBy.toLowerCase(Locale.CHINA);
        ClubUmsParam params = new ClubUmsParam();
        if (rankOrder.equals("jing")) {
            setPvLabel("club_topic_list_quinteness_topic_list");
            params.put("userid", String.valueOf(userId), 1);
            params.put("seriesid", String.valueOf(seriesid), 2);
        } else if (rankOrder.equals("replydate")) {
            rankOrder = "replydate";
            setPvLabel("club_topic_list_lastest_reply");
            params.put("userid", String.valueOf(userId), 1);
            params.put("o_rankOrder", rankOrder, 2);
            params.put("clubId", String.valueOf(bbsId), 3);
            params.put("clubType", bbsType, 4);
            params.put("seriesid", String.valueOf(seriesid), 5);
        } else if (rankOrder.equals("postdate")) {
            // The lower-cased "postdate" is restored to "postDate" before it is sent as the rank
            // order.
            rankOrder = "postDate";
            setPvLabel("club_topic_list_newest_publish");
            params.put("userid", String.valueOf(userId), 1);
            params.put("o_rankOrder", rankOrder, 2);
            params.put("clubId", String.valueOf(bbsId), 3);
            params.put("clubType", bbsType, 4);
            params.put("seriesid", seriesid, 5);
        }
        mPvParams = params;
    }

    /**
     * Used while quality is "1". The feedback label carries user, club id, club type and series,
     * without a rank order.
     */
    private void createPvParamsForQuality(int userId, int bbsId, String bbsType, String seriesid) {
        ClubUmsParam params = new ClubUmsParam();
        setPvLabel("club_topic_list_feedback");
        params.put("userid", String.valueOf(userId), 1);
        params.put("clubId", String.valueOf(bbsId), 2);
        params.put("clubType", bbsType, 3);
        params.put("seriesid", seriesid, 4);
        mPvParams = params;
    }


    /*** 点击事件-点击发帖*/
    private void createClickPvForPublishTopic() {
        ClubUmsParam params = new ClubUmsParam();
        String rankType = "1";
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", "0", 2);
        params.put("typeid", rankType, 3);
        UmsAnalytics.postEventWithParams("club_send_posts", params);
    }

    /*** 点击事件-点击item*/
    private void createClickPvForItem(int topicId, int rankType, int position) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(topicId), 2);
        params.put("typeid", String.valueOf(rankType), 3);
        params.put("position", String.valueOf(position), 4);
        UmsAnalytics.postEventWithParams("club_list_page", params);
    }

    /**
     * Recomputes isHaveNextPage on every scroll callback. For example, 8 visible rows out of 8
     * total set it to false, and 8 out of 50 set it to true.
     */
    private class OnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (totalItemCount <= visibleItemCount) {
                isHaveNextPage = false;
            } else {
                isHaveNextPage = true;
            }
        }

    }

    /**
     * Tracks a vertical drag on the list to slide the publish button out or in. It always returns
     * false, so the list still receives the same events and scrolls normally.
     */
    private class OnTouchListener implements View.OnTouchListener {
        private float downPosition = 0;
        private float upPosition = 0;


        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (!isHaveNextPage) {
                return false;
            }

            // The down event records the starting y, and each move event records the latest y.
            // upPosition stays 0 until the first move, so no decision is made before then.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                downPosition = motionEvent.getY();
            } else if (MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
                upPosition = motionEvent.getY();
            }

            if (upPosition != 0) {
                // A positive distance means the finger moved up. For example, with a threshold of
                // 15px, a down at 800 and a move to 780 gives 20, which hides the button, while a
                // move to 790 gives 10 and does nothing.
                float scrollDistance = downPosition - upPosition;
                if (scrollDistance > 0 && scrollDistance > SCROLL_DISTANCE) {
                    //上滑
                    isFinishShowAnimation = true;
                    // The hide runs only when no hide is in progress and the button is visible. It
                    // slides the button 500px right over 500ms and sets it to GONE when the
                    // animation ends, so the show branch can only start after that.
                    if (isFinishHideAnimation && mPublishtopicContainer.getVisibility() == View.VISIBLE) {
                        isFinishHideAnimation = false;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(mPublishtopicContainer, "translationX", 0, DISTANCE);
                        animator.setDuration(500).start();
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mPublishtopicContainer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        isShowPublishBtn = false;
                    }
                } else if (scrollDistance < 0 && Math.abs(scrollDistance) > SCROLL_DISTANCE) {
                    //下滑
                    isFinishHideAnimation = true;
                    //执行向下滑动的时候，判断当前隐藏动画是否完成，判断是不是隐藏
                    if (isFinishShowAnimation && mPublishtopicContainer.getVisibility() == View.GONE) {
                        isFinishShowAnimation = false;
                        mPublishtopicContainer.setVisibility(View.VISIBLE);
                        ObjectAnimator.ofFloat(mPublishtopicContainer, "translationX", DISTANCE, 0).setDuration(500).start();
                        isShowPublishBtn = true;
                    }
                }
            }
            return false;
        }
    }
}

/*
 * Shows the user's favourite and recently browsed forums as two list sections, three entry rows
 * that open series, area and theme forum drawers, and one banner ad. onCreate builds page-view
 * parameters and requests the ad. onResume reloads both sections from storage, then calls showAd.
 * showAd puts the ad in the list footer when the list is visible, or in a top image otherwise, and
 * records that placement in adType. setMenuVisibility and onPause start or end ad exposure
 * recording based on adType. Drawer callbacks and pvType switch the page-view label between the
 * home page and the opened drawer.
 */
package com.calbedor.main.club.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHMainDrawer;
import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.main.club.ad.pv.ADPVForChangYong;
import com.calbedor.main.club.adapter.ClubChangYongAdapter;
import com.calbedor.main.club.bean.AdEntity;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.ClubBannerAdEntity;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.DiscoveryBanner;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.QuickIndexBaseEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.JingXuanTopicADServant;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.view.AreaClubDrawer;
import com.calbedor.main.club.view.SeriesClubDrawer;
import com.calbedor.main.club.view.ThemeClubDrawer;
import com.calbedor.mainlib.business.ad.ADPVPushManager;
import com.calbedor.mainlib.business.ad.bean.AdvertPVEntity;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.selectimg.view.FixedScaleRemoteImageView;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.google.gson.Gson;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// 常用论坛
public class ClubChangYongFragment extends BaseFragment implements View.OnClickListener,
        AHMainDrawer.IMainDrawerListener, SeriesClubDrawer.SeriesClubDrawerListener {
    /**
     * Root view inflated in onCreateView; every view lookup in initView starts from it.
     */
    View mainView;
    /**
     * Sectioned list holding the header, the favourite and history sections and the banner footer.
     * Whether it is visible decides where showAd places the ad.
     */
    private AHQuickIndexListView clubQuickIndex;
    /**
     * Section title to rows. LinkedHashMap keeps insertion order, so favourites come before
     * history. Only non-empty sections are added, so its size is 0, 1 or 2, and the item click
     * handler relies on that size.
     */
    private Map<String, List<QuickIndexBaseEntity>> dataMap = new LinkedHashMap<String, List<QuickIndexBaseEntity>>();
    private ClubChangYongAdapter adapter;
    /**
     * Reused list that getHistoryAndCollectedData clears and refills. dataMap holds this same list
     * object, not a copy.
     */
    private List<QuickIndexBaseEntity> newfavlist = new ArrayList<QuickIndexBaseEntity>();
    /**
     * History counterpart of newfavlist, with the same reuse.
     */
    private List<QuickIndexBaseEntity> newhislist = new ArrayList<QuickIndexBaseEntity>();

    /**
     * Empty-state panel with the three entry rows. It is shown only when both sections are empty,
     * and the list is hidden then.
     */
    private View layout1;
    private View seriesLayout;
    private View areaLayout;
    private View themeLayout;
    private TextView tvSeriesClub;
    private TextView tvAreaClub;
    private TextView tvThemeClub;
    private TextView tvSubSeriesClub;
    private TextView tvSubAreaClub;
    private TextView tvSubThemeClub;

    /**
     * Drawers are created on the first click that needs them and reused after that.
     */
    private SeriesClubDrawer seriesDrawer;
    private AreaClubDrawer areaDrawer;
    private ThemeClubDrawer themeDrawer;

    /**
     * List header repeating the three entries while the list is shown.
     */
    private View header;

    /**
     * 300000 ms is 5 × 60 × 1000, which is five minutes.
     */
    static final int SYNC_INTERVAL = 300000; // 5 分钟

    private View seriesHeader;
    private View areaHeader;
    private View themeHeader;

    private View headerLine1;
    private View headerLine2;

    /**
     * Top banner, used when the list is hidden (placement TOP).
     */
    private FixedScaleRemoteImageView ivBannerAd;
    /**
     * Banner image inside the list footer, used when the list is visible (placement BOTTOM).
     */
    private AHImageView bannerAdImg;

    View bannerFooter, changYongClubBanner;

    /**
     * Values for pvType. Its initial 0 matches none of them, so no drawer page view starts until
     * an entry is clicked.
     */
    private static final int SERIES_TYPE_PV = 1;
    private static final int AREA_TYPE_PV = 2;
    private static final int THEME_TYPE_PV = 3;

    private TextView tvHeaderSeries;
    private TextView tvHeaderArea;
    private TextView tvHeaderTheme;

    /**
     * Stays 0 in this class. It is passed as the clubid argument of the page-view builders, none
     * of which read that argument.
     */
    private int userId = 0;

    /**
     * Set by onClick to the drawer last opened. endPvInDrawerForFragment reads it to choose the
     * drawer page view.
     */
    private int pvType = 0;

    /**
     * Null until an ad response with at least one banner arrives. showAd treats null as "no ad".
     */
    private DiscoveryBanner mDiscoveryBanner;

    /**
     * Where showAd last placed the ad. recordADBegin and recordADEnd branch on it, and GONE makes
     * both do nothing.
     */
    private AD_TYPE adType = AD_TYPE.GONE;

    private AdEntity adEntity;

    /**
     * Exposure record built from the first banner by getRecordAD. While it is null, recordADBegin
     * and recordADEnd skip all exposure work.
     */
    private AdvertPVEntity adPVEntity;

    /**
     * Mirrors the last value given to setMenuVisibility and starts false, so no exposure is
     * recorded until this fragment is the visible page.
     */
    private boolean isMenuVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the home page-view parameters before any view exists, so mPvParams is set before
        // the first setMenuVisibility or onResume uses it.
        createPvParamsForclubHome(userId);
        // Starts the ad request. Its callback fills mDiscoveryBanner and adPVEntity, then calls
        // showAd itself.
        getAdInfo();
        ADPVForChangYong.clearData();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, which is why the lint warning is suppressed.
        mainView = inflater.inflate(R.layout.club_changyong, null);
        openThread = true;
        initView();
        // Reads every view field that initView assigns, so it must run after initView.
        onSkinChangedFragment();
        return mainView;
    }

    private void initView() {
        layout1 = mainView.findViewById(R.id.layout_1);
        clubQuickIndex = (AHQuickIndexListView) mainView.findViewById(R.id.lv_changyong_club);

        // The three entry rows share one layout, so child ids are looked up inside each row view
        // rather than in mainView.
        seriesLayout = layout1.findViewById(R.id.changyong_series);
        ImageView ivSeriesClub = (ImageView) seriesLayout.findViewById(R.id.club_image);
        ivSeriesClub.setBackgroundDrawable(ClubImageUtils.getDrawable(getActivity(), R.drawable.forum_icon_auto));
        tvSeriesClub = (TextView) seriesLayout.findViewById(R.id.club_title);

        tvSeriesClub = (TextView) seriesLayout.findViewById(R.id.club_title);
        tvSeriesClub.setText(getActivity().getResources().getString(R.string.series_club_title));
        tvSubSeriesClub = (TextView) seriesLayout.findViewById(R.id.club_sub_title);
        tvSubSeriesClub.setText(getActivity().getResources().getString(R.string.series_club_sub_title));

        areaLayout = layout1.findViewById(R.id.changyong_area);
        ImageView ivAreaClub = (ImageView) areaLayout.findViewById(R.id.club_image);
        ivAreaClub.setBackgroundDrawable(ClubImageUtils.getDrawable(getActivity(), R.drawable.forum_icon_location));
        tvAreaClub = (TextView) areaLayout.findViewById(R.id.club_title);
        tvAreaClub.setText(getActivity().getResources().getString(R.string.area_club_title));
        tvSubAreaClub = (TextView) areaLayout.findViewById(R.id.club_sub_title);
        tvSubAreaClub.setText(getActivity().getResources().getString(R.string.area_club_sub_title));

        themeLayout = layout1.findViewById(R.id.changyong_theme);
        ImageView ivThemeClub = (ImageView) themeLayout.findViewById(R.id.club_image);
        ivThemeClub.setBackgroundDrawable(ClubImageUtils.getDrawable(getActivity(), R.drawable.forum_icon_theme));
        tvThemeClub = (TextView) themeLayout.findViewById(R.id.club_title);
        tvThemeClub.setText(getActivity().getResources().getString(R.string.theme_club_title));
        tvSubThemeClub = (TextView) themeLayout.findViewById(R.id.club_sub_title);
        tvSubThemeClub.setText(getActivity().getResources().getString(R.string.theme_club_sub_title));

        ivBannerAd = (FixedScaleRemoteImageView) mainView.findViewById(R.id.club_changyong_banner_ad_img);
        adapter = new ClubChangYongAdapter(getActivity());
        // The adapter's clear button only opens the confirmation dialog; nothing is deleted until
        // the user confirms.
        adapter.setClearOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteTipDialog();
            }
        });
        seriesLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
        header = View.inflate(getActivity(), R.layout.club_changyong_header, null);

        seriesHeader = header.findViewById(R.id.changyong_series_header);
        areaHeader = header.findViewById(R.id.changyong_area_header);
        themeHeader = header.findViewById(R.id.changyong_theme_header);

        headerLine1 = header.findViewById(R.id.header_line1);
        headerLine2 = header.findViewById(R.id.header_line2);
        tvHeaderSeries = (TextView) header.findViewById(R.id.title_series);
        tvHeaderArea = (TextView) header.findViewById(R.id.title_area);
        tvHeaderTheme = (TextView) header.findViewById(R.id.title_theme);
        seriesHeader.setOnClickListener(this);
        areaHeader.setOnClickListener(this);
        themeHeader.setOnClickListener(this);

        // The header is added once here, while the adapter is set again on every refresh in
        // getHistoryAndCollectedData.
        clubQuickIndex.getPinnedHeaderListView().addHeaderView(header);

        bannerFooter = View.inflate(getActivity(), R.layout.club_changyong_banner, null);
        changYongClubBanner = bannerFooter.findViewById(R.id.club_changyong_banner_2);
        bannerAdImg = (AHImageView) changYongClubBanner.findViewById(R.id.club_changyong_banner_img);

        // Adds the footer only when it has no parent yet, so the same view is never attached
        // twice.
        if (bannerFooter != null && bannerFooter.getParent() == null) {
            clubQuickIndex.getPinnedHeaderListView().addFooterView(bannerFooter);
        }

        clubQuickIndex.setOnItemClickListener(new AHPinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int section, int position, long itemId) {
                // Rows come from dataMap, which holds only ClubEntity objects built by the two
                // loaders, so the cast matches what was stored.
                ClubEntity entity = (ClubEntity) clubQuickIndex.getItem(section, position);
                Intent mIntent = new Intent(getActivity(), TopicListActivity.class);
                mIntent.putExtra(TopicListActivity.IS_FROM_APP_INNER, true);
                mIntent.putExtra("M_FROM_TOPICLIST_KEY", 1);
                mIntent.putExtra("clubinfo", entity);
                startActivity(mIntent);

                // 根据记录浏览和收藏浏览，进行umeng统计
                if (dataMap.size() == 2) {// 两个数据都有，只能根据position去统计

                    if ((position - newfavlist.size()) <= 0) {
                        UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-收藏浏览");
                    } else {
                        UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-记录浏览");
                    }
                } else if (dataMap.size() == 1) {// 只有一个数据
                    // These keys must match exactly the ones getHistoryAndCollectedData puts into
                    // dataMap, or no count is sent.
                    if (dataMap.containsKey("收藏论坛;")) {
                        UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-收藏浏览");
                    } else if (dataMap.containsKey("经常浏览,清空浏览历史")) {
                        UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-记录浏览");
                    }
                }
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterview, View view, int section, long itemId) {

            }
        });
        clubQuickIndex.setOnScrollListener(new ListScrollListener());
    }

    /**
     * Asks for confirmation, then deletes history of type 4. That is the same type
     * getHistoryClubListNew reads.
     */
    private void showDeleteTipDialog() {
        new AlertDialog.Builder(getActivity()).setMessage("是否要删除所有浏览记录")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean isDeleted = com.calbedor.main.club.storage.db.ClubHistoryDb.getInstance().clearClubHistoryByTypeId(4);
                        if (isDeleted) {
                            // Reloads both sections first. The list may become hidden, so showAd
                            // must run next to move the ad to the matching place.
                            getHistoryAndCollectedData();
                            showAd(mDiscoveryBanner);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void loadData() throws ApiException {

    }

    @Override
    public void onResume() {
        // Page views are switched off only while super.onResume runs. They are switched back on,
        // the home parameters are rebuilt, and only then is the page view added.
        setPvEnabled(false);
        super.onResume();
        setPvEnabled(true);
        createPvParamsForclubHome(userId);
        addPvForMenuVisible(mPvParams);
        // Refreshing the sections must come before showAd, because showAd places the ad from the
        // list visibility that this call sets.
        getHistoryAndCollectedData();
        showAd(mDiscoveryBanner);

    }

    @Override
    public void onPause() {
        // Ends exposure only if the page was visible, which pairs with the begin made in
        // setMenuVisibility or showAd.
        if (isMenuVisible) {
            recordADEnd();
        }
        super.onPause();
    }

    /**
     * Requests the ad and keeps only the first banner. A response that arrives after the fragment
     * has detached (getActivity() null) is dropped.
     */
    private void getAdInfo() {
        JingXuanTopicADServant jingXuanTopicADServant = new JingXuanTopicADServant();
        jingXuanTopicADServant.getRequestParams(getActivity(), "1", "2", new ResponseListener<AdEntity>() {
            @Override
            public void onReceiveData(AdEntity data, EDataFrom dataFrom, Object tag) {
                if (getActivity() != null) {
                    adEntity = data;
                    // Built before the banner checks, so it is null whenever the response has no
                    // banners.
                    adPVEntity = getRecordAD();
                    if (data != null && data.getBannerAdList() != null && data.getBannerAdList().size() > 0) {
                        ClubBannerAdEntity bannerAdEntity = data.getBannerAdList().get(0);
                        if (bannerAdEntity != null) {
                            mDiscoveryBanner = new DiscoveryBanner();
                            mDiscoveryBanner.setImg(bannerAdEntity.getImgPath());
                            mDiscoveryBanner.setUrl(bannerAdEntity.getUrl());
                            mDiscoveryBanner.isHavead = bannerAdEntity.isHavead();
                            if (bannerAdEntity.isHavead()) {
                                String thirdADUrl = bannerAdEntity.getThirdadUrl();
                                if (!TextUtils.isEmpty(thirdADUrl)) {
                                    // The third-party report field holds comma-separated URLs.
                                    // Each response with an ad sends them once, as an array.
                                    ADPVPushManager.sendThirdAdReport(thirdADUrl.split(","));
                                }
                            }
                        }
                    }
                    // Runs even when no banner was built. The null path hides the top banner and
                    // sets placement GONE.
                    showAd(mDiscoveryBanner);
                }
            }
        });
    }

    /**
     * Places the banner and records where it went. A visible list uses the footer (BOTTOM) and a
     * hidden list uses the top image (TOP). The placement is set whether or not isHavead is true,
     * and a null banner gives GONE.
     */
    private void showAd(final DiscoveryBanner data) {
        if (data != null) {

            if (clubQuickIndex.getVisibility() == View.VISIBLE) {
                bannerAdImg.setImageLoadCompletedListener(new AHImageView.ImageLoadCompletedListener() {
                    @Override
                    public void onLoadCompleted(Bitmap bm) {
                        // Sizes the footer banner to one fifth of its width once the image loads.
                        // For example, a measured width of 1080 px gives a height of 216 px.
                        changYongClubBanner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        int width = bannerAdImg.getMeasuredWidth();
                        bannerAdImg.getLayoutParams().width = width;
                        bannerAdImg.getLayoutParams().height = (int) (0.2 * width);
                        bannerFooter.invalidate();
                    }
                });
                if (data.isHavead) {
                    changYongClubBanner.setVisibility(View.VISIBLE);
                    bannerAdImg.setImageUrl(data.getImg());
                    bannerAdImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (getActivity() != null) {
                                CommBrowserActivity.invoke(getActivity(), data.getUrl());
                                // Opens the ad URL in the in-app browser and reports the click
                                // with the same URL.
                                JingXuanFragment.postClubADBannerEvent("1", data.getUrl());
                            }
                        }
                    });
                } else {
                    changYongClubBanner.setVisibility(View.GONE);
                }
                adType = AD_TYPE.BOTTOM;
            } else {
                if (data.isHavead) {
                    // 0.2 matches the footer banner's height-to-width ratio, so both placements
                    // have the same shape.
                    ivBannerAd.setRatio(0.2f);
                    ivBannerAd.setImageUrl(data.getImg());
                    ivBannerAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() != null) {
                                CommBrowserActivity.invoke(getActivity(), data.getUrl());
                                JingXuanFragment.postClubADBannerEvent("1", data.getUrl());
                            }
                        }
                    });

                    ivBannerAd.setVisibility(View.VISIBLE);
                }
                adType = AD_TYPE.TOP;
            }
            // 广告数据不为空，则统计推广位
            UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-推广位");
        } else {
            if (clubQuickIndex.getVisibility() == View.VISIBLE) {
                bannerFooter.invalidate();
            } else {
                ivBannerAd.setVisibility(View.GONE);
            }
            adType = AD_TYPE.GONE;
        }

        // Begins exposure only when the fragment is the visible page. Otherwise setMenuVisibility
        // begins it later.
        if (isMenuVisible) {
            recordADBegin();
        }
    }

    /**
     * For TOP, starts exposure timing directly. For BOTTOM, the footer can be off screen, so it
     * checks the footer against the visible rows instead. For GONE, it does nothing.
     */
    private void recordADBegin() {
        if (adPVEntity != null) {
            if (AD_TYPE.TOP == adType) {
                ADPVForChangYong.recordBegin(adPVEntity);
            } else if (AD_TYPE.BOTTOM == adType) {
                verifyListAdVisibility();
            }
        }
    }

    /**
     * Ends exposure the same way recordADBegin started it, then calls forcePush for TOP and BOTTOM
     * alike.
     */
    private void recordADEnd() {
        if (adPVEntity != null) {
            if (AD_TYPE.TOP == adType) {
                ADPVForChangYong.recordEnd(adPVEntity);
                // 营销pv
                ADPVPushManager.forcePush();
            } else if (AD_TYPE.BOTTOM == adType) {
                verifyListAdVisibility();
                // 营销pv
                ADPVPushManager.forcePush();
            }
        }
    }


    /**
     * Treats the last list position, where the footer sits, as the ad position. For example, a
     * count of 12 passes position 11 with the current first and last visible positions.
     */
    private void verifyListAdVisibility() {
        if (null != clubQuickIndex && null != clubQuickIndex.getPinnedHeaderListView()) {
            AHPinnedHeaderListView pinnedListView = clubQuickIndex.getPinnedHeaderListView();
            int adPosition = pinnedListView.getCount() - 1;
            ADPVForChangYong.verifyAdVisibility(adPosition, adPVEntity, pinnedListView.getFirstVisiblePosition(), pinnedListView.getLastVisiblePosition());
        }
    }

    /**
     * Builds the exposure record from the first banner's pvId and isHavead flag. It returns null
     * when the response, its banner list or its first banner is missing.
     */
    private AdvertPVEntity getRecordAD() {
        AdvertPVEntity entity = null;
        if (adEntity != null && adEntity.getBannerAdList() != null && adEntity.getBannerAdList().size() != 0) {
            ClubBannerAdEntity clubAD = adEntity.getBannerAdList().get(0);
            if (clubAD != null) {
                String pvId = clubAD.getPvId();
                boolean isHaved = clubAD.isHavead();
                entity = new AdvertPVEntity(pvId, isHaved);
            }
        }
        return entity;
    }

    /**
     * 获取收藏和历史浏览数据并刷新列表
     */
    private void getHistoryAndCollectedData() {
        // Read before dataMap is cleared. The map and both lists are then rebuilt from scratch on
        // every call.
        ArrayList<ClubEntity> favList = getFavouriteClubListNew();
        dataMap.clear();

        newfavlist.clear();
        newfavlist.addAll(favList);
        if (newfavlist.size() > 0) {
            dataMap.put("收藏论坛;", newfavlist);
        }

        ArrayList<ClubEntity> hisList = getHistoryClubListNew();
        newhislist.clear();
        newhislist.addAll(hisList);
        if (newhislist.size() > 0) {
            dataMap.put("经常浏览,清空浏览历史", newhislist);
        }

        // With both sections empty, shows the entry panel and hides the list. That also moves the
        // next showAd call to the top placement.
        if (newfavlist.size() <= 0 && newhislist.size() <= 0) {// 没有收藏也没有历史
            clubQuickIndex.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
        } else {
            adapter.setData((Map) dataMap);
            clubQuickIndex.setAdapter(adapter);
            // Hides the letter index bar on the right; these two sections have no letter order.
            clubQuickIndex.setLetterListViewShowed(false);// 不显示右侧指示器
            adapter.notifyDataSetChanged();
            clubQuickIndex.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
        }


    }

    @Override
    public void fillUI() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Looks up colours and drawables by resource name through ResUtil. Every field it touches must
     * already be set by initView.
     */
    public void onSkinChangedFragment() {
        mainView.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor03"));
        header.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
        headerLine1.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor02"));
        headerLine2.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor02"));

        tvHeaderSeries.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor06"));
        tvHeaderArea.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor06"));
        tvHeaderTheme.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor06"));


        seriesLayout.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_bg_list_item"));
        areaLayout.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_bg_list_item"));
        themeLayout.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_bg_list_item"));
        tvSeriesClub.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor06"));
        tvSubSeriesClub.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor01"));
        tvAreaClub.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor06"));
        tvSubAreaClub.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor01"));
        tvThemeClub.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor06"));
        tvSubThemeClub.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor01"));
        seriesHeader.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_bg_list_item"));
        areaHeader.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_bg_list_item"));
        themeHeader.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_bg_list_item"));

        clubQuickIndex.setDivider(new ColorDrawable(ResUtil.getColor(getActivity(), "ahlib_bgcolor02")));
        // Sets the divider to 1 pixel, drawn in the named background colour.
        clubQuickIndex.setDividerHeight(1);
    }

    /**
     * The three entry rows and the three header rows map to the same three drawers. Each click
     * stores the drawer in pvType for the page view that endPvInDrawerForFragment starts. Only the
     * series drawer also gets the sub-drawer listener that calls onClickSubDrawerOpen and
     * onClickSubDrawerCancel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changyong_series:
                pvType = SERIES_TYPE_PV;
                if (seriesDrawer == null) {
                    seriesDrawer = new SeriesClubDrawer(getActivity());
                    seriesDrawer.initOverlay(getActivity(), mainView);
                }
                seriesDrawer.setOnDrawerListener(this);
                seriesDrawer.setSeriesClubDrawerListener(this);
                seriesDrawer.openDrawer();
                UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-车系论坛");
                break;
            case R.id.changyong_area:
                pvType = AREA_TYPE_PV;
                if (areaDrawer == null) {
                    areaDrawer = new AreaClubDrawer(getActivity());
                }
                areaDrawer.setOnDrawerListener(this);
                areaDrawer.openDrawer();
                areaDrawer.initOverlay(getActivity(), mainView);
                UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-地区论坛");
                break;
            case R.id.changyong_theme:
                pvType = THEME_TYPE_PV;
                if (themeDrawer == null) {
                    themeDrawer = new ThemeClubDrawer(getActivity());
                }
                themeDrawer.setOnDrawerListener(this);
                themeDrawer.openDrawer();
                UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-主题论坛");
                break;
            case R.id.changyong_series_header:
                pvType = SERIES_TYPE_PV;
                if (seriesDrawer == null) {
                    seriesDrawer = new SeriesClubDrawer(getActivity());
                    seriesDrawer.initOverlay(getActivity(), mainView);
                }
                seriesDrawer.setOnDrawerListener(this);
                seriesDrawer.setSeriesClubDrawerListener(this);
                seriesDrawer.openDrawer();
                UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-车系论坛");
                break;
            case R.id.changyong_area_header:
                pvType = AREA_TYPE_PV;
                if (areaDrawer == null) {
                    areaDrawer = new AreaClubDrawer(getActivity());
                    areaDrawer.initOverlay(getActivity(), mainView);
                }
                areaDrawer.openDrawer();
                areaDrawer.setOnDrawerListener(this);
                UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-地区论坛");
                break;
            case R.id.changyong_theme_header:
                pvType = THEME_TYPE_PV;
                if (themeDrawer == null) {
                    themeDrawer = new ThemeClubDrawer(getActivity());
                }
                themeDrawer.setOnDrawerListener(this);
                themeDrawer.openDrawer();
                UMengHelper.addUMengCount("v400_club", "论坛-常用论坛-主题论坛");
                break;
            default:
                break;
        }
    }

    /**
     * 获取收藏列表
     */
    public ArrayList<ClubEntity> getFavouriteClubListNew() {
        // Reads club-type favourites and parses each JSON content into a Club. Entries with empty
        // content or a null parse result are skipped. The word 论坛 is appended when the name lacks
        // it, so a name "X" becomes "X论坛" and "X论坛" stays as it is. Rows are flagged as favourites
        // and keep their timestamp.
        ArrayList<ClubEntity> clubList = new ArrayList<ClubEntity>();
        List<FavoritesDBEntity> fadbEntities = DataSourceUtil.getClubFavoriteData(FavoritesDBEntity.DbSaveTypeEnum.eClub
                .value());
        ClubEntity c;
        Gson gson = new Gson();
        FavoritesDBEntity fDbEntity;
        Club clubObj;
        for (int i = 0; i < fadbEntities.size(); i++) {
            fDbEntity = fadbEntities.get(i);
            String jsonClub = fDbEntity.getContent();
            if (!TextUtils.isEmpty(jsonClub)) {
                clubObj = gson.fromJson(jsonClub, Club.class);
                if (clubObj != null) {
                    String bbsName = clubObj.getName();
                    if (!bbsName.endsWith("论坛")) {
                        bbsName += "论坛";
                    }
                    c = new ClubEntity();
                    c.setBbsId(clubObj.getId());
                    c.setBbsName(bbsName);
                    c.setBbsType(clubObj.getBbstype());
                    c.setFavorite(true);
                    c.setTimeStamp(clubObj.getTimestamp());
                    clubList.add(c);
                }
            }
        }
        return clubList;
    }

    /**
     * Reads history of type 4, the type the clear dialog deletes. It builds at most 20 rows, and
     * skipped records do not count. For example, with 25 records and 2 empty names among the first
     * 22, the loop stops after the 22nd record and the last 3 are never read.
     */
    public ArrayList<ClubEntity> getHistoryClubListNew() {
        ArrayList<ClubEntity> clubList = new ArrayList<ClubEntity>();
        List<com.calbedor.main.club.bean.HistoriesDBEntity> history = DataSourceUtil.getClubHistory(4);
        ClubEntity c;
        Gson gson = new Gson();
        com.calbedor.main.club.bean.HistoriesDBEntity historyfadbEntity;
        Club clubObj;
        for (int i = 0; i < history.size(); i++) {
            if (clubList.size() >= 20) {
                break;
            }
            historyfadbEntity = history.get(i);
            String jsonClub = historyfadbEntity.getContent();
            if (!TextUtils.isEmpty(jsonClub)) {
                clubObj = gson.fromJson(jsonClub, Club.class);
                if (clubObj != null) {
                    String bbsName = clubObj.getName();
                    // A record with an empty name yields no row, unlike the favourites loader,
                    // which has no such check.
                    if (TextUtils.isEmpty(bbsName)) continue;
                    if (!bbsName.endsWith("论坛")) {
                        bbsName += "论坛";
                    }
                    c = new ClubEntity();
                    c.setBbsId(clubObj.getId());
                    c.setBbsName(bbsName);
                    c.setBbsType(clubObj.getBbstype());
                    c.setFavorite(false);
                    clubList.add(c);
                }
            }
        }
        return clubList;
    }


    /**
     * Adds a page view on every call. Exposure starts or ends only when visibility actually
     * changes, so repeated calls with the same value record nothing extra.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        addPvForMenuVisible(mPvParams);
        if (isMenuVisible != menuVisible) {
            isMenuVisible = menuVisible;
            if (isMenuVisible) {
                recordADBegin();
            } else {
                recordADEnd();
            }
        }
    }


    /**
     * On each scroll while the page is visible, rechecks the footer's exposure against the visible
     * range. For example, first 8, count 5 and total 14 give the range 8 to 12 with the ad at 13.
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (isMenuVisible) {
                // With no visible rows, the range end would fall before the start, so the check is
                // skipped.
                if (visibleItemCount > 0) {// 有可见项
                    ADPVForChangYong.verifyAdVisibility(totalItemCount - 1, adPVEntity, firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
                }
            }
        }
    }


    /**
     * Home page view with the user id at index 1.
     */
    private void createPvParamsForclubHome(int clubid) {
        int userid = UmsAnalytics.getUserId();
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(userid),
                1);
        mPvParams = params;
        setPvLabel("club_home_page_in_series_area_topic");
    }


    /**
     * typeid 1 comes from endPvInDrawerForFragment and onClickSubDrawerCancel, and typeid 2 from
     * onClickSubDrawerOpen. It is stored at index 2 beside the user id.
     */
    private void createPvParamsForSeriesClub(int clubid, int typeid) {
        int userid = UmsAnalytics.getUserId();
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(userid),
                1);
        params.put("typeid", String.valueOf(typeid),
                2);
        mPvParams = params;
        setPvLabel("club_series_club_list");
        Log.d("hh", "typeid=" + typeid);
    }

    private void createPvParamsForAreaClub(int clubid) {
        int userid = UmsAnalytics.getUserId();
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(userid),
                1);
        mPvParams = params;
        setPvLabel("club_area_club_list");
    }

    private void createPvParamsForThemeClub(int clubid) {
        int userid = UmsAnalytics.getUserId();
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(userid),
                1);
        mPvParams = params;
        setPvLabel("club_topic_club_list");
    }

    /**
     * Ends the current page view, then starts the one for the drawer recorded in pvType. When
     * pvType is 0, the view is only ended.
     */
    private void endPvInDrawerForFragment() {
        // Each addpv method below also calls endPv before it starts its own page view.
        endPv();
        switch (pvType) {
            case SERIES_TYPE_PV:

                addpvForSeries(1);
                break;
            case AREA_TYPE_PV:

                addpvForArea();
                break;
            case THEME_TYPE_PV:
                addpvForTopic();
                break;
            default:
                break;
        }
    }

    /**
     * Public entry to endPvInDrawerForFragment, which switches tracking from the home page to the
     * drawer stored in pvType.
     */
    public void endPvInDrawer() {
        endPvInDrawerForFragment();
    }

    /**
     * Switches tracking back from a drawer to the home page by rebuilding the home parameters
     * after ending the current page view.
     */
    public void beginPvInDrawer() {
        endPv();
        createPvParamsForclubHome(userId);
        endCurrentDataBeginPv(mPvParams);
    }

    /**
     * Restarts the series page view with the given typeid, 1 or 2 in this class.
     */
    private void addpvForSeries(int typeid) {
        endPv();
        createPvParamsForSeriesClub(userId, typeid);
        addPvForMenuVisible(mPvParams);
    }

    private void addpvForArea() {
        endPv();
        createPvParamsForAreaClub(userId);
        addPvForMenuVisible(mPvParams);
    }

    private void addpvForTopic() {
        endPv();
        createPvParamsForThemeClub(userId);
        addPvForMenuVisible(mPvParams);

    }

    @Override
    public void onClickSubDrawerOpen() {
        // Opening the series sub-drawer restarts the series page view with typeid 2.
        addpvForSeries(2);
    }

    @Override
    public void onClickSubDrawerCancel() {
        // Cancelling the sub-drawer returns to the series page view with typeid 1.
        addpvForSeries(1);
    }

    /**
     * Where the banner sits: TOP is the top image, BOTTOM is the list footer, and GONE means no
     * banner data.
     */
    private enum AD_TYPE {
        TOP,
        BOTTOM,
        GONE
    }

}

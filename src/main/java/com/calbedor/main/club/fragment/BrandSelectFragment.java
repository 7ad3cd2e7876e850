/*
 * Shows a letter-indexed brand list, loads brand-to-series data, and returns the user's choice to
 * the host activity as a result. onCreateView reads the arguments, builds the views, requests the
 * data and registers a close receiver; onDestroy unregisters it and cancels the request. A brand
 * tap does one of three things: it opens a series list elsewhere when from is hotclub, returns the
 * all-brands entry at once, or opens SeriesSelectActivity. onActivityResult passes that screen's
 * result back. The body of onCreateView runs inside AHUIInjector's around advice through an
 * AspectJ closure.
 */
package com.calbedor.main.club.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.SeriesSelectActivity;
import com.calbedor.main.club.bean.BrandClubEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.ClubSeriesServant;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.view.brandlistview.BrandEntity;
import com.calbedor.mainlib.business.view.brandlistview.CarBrandListView;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 首页帖子板块品牌选择界面
 */
public class BrandSelectFragment extends BaseFragment implements RefreshableTopViewHolder, AbsListView.OnScrollListener {

    /**
     * Request code for SeriesSelectActivity, matched again in onActivityResult.
     */
    private static final int TOPIC_REQUEST_CODE = 2001;
    /**
     * Name of the extra all-brands entry, compared case-insensitively in the click handler.
     */
    private static final String ALL_BRAND = "全部";
    private static final String ALL_JING_HUA_TOPIC = "0"; // 精华话题默认传的品牌ID为0
    /**
     * Static join point describing onCreateView. It is built once in the static initializer and
     * passed to each Factory.makeJP call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private CarBrandListView mBrandsList;
    private ClubSeriesServant mClubSeriesServant;
    private RefreshableTopView refreshTopView;
    private Map<String, List<BrandClubEntity>> brandSeriesData;
    private String from;
    private RelativeLayout titleLayout;
    private TextView tv_title;
    private ImageView close;
    /**
     * Defaults to showing the title bar; onCreateView overwrites it from the showTitle argument.
     */
    private boolean showTitles = true;
    private String clubId = "";

    static {
        // Runs when the class loads, so ajc$tjp_0 is set before any onCreateView builds its join
        // point.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BrandSelectFragment.java", BrandSelectFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.BrandSelectFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 77);
    }

    public void onSkinChangedFragment() {
    }

    /**
     * Real body of onCreateView, reached through AjcClosure1. The arguments are read first because
     * initView uses showTitles, and the click handler uses from and clubId.
     */
    static final View onCreateView_aroundBody0(BrandSelectFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        fragment.from = fragment.getArguments().getString("from");
        // A missing showTitle counts as "1"; any other value, such as "0", hides the title bar.
        fragment.showTitles = fragment.getArguments().getString("showTitle", "1").equals("1");
        // A missing club id leaves clubId null in place of the empty default; it is passed to
        // SeriesSelectActivity as is.
        fragment.clubId = fragment.getArguments().getString("created_carfriend_clubid");

        View view = inflater.inflate(R.layout.car_brand_select, null);
        fragment.initView(view);
        // The request only starts here; results arrive later through the listener and fill
        // mBrandsList, which initView has already set.
        fragment.getSeriesData();//获得数据
        // Any broadcast with this action finishes the host activity; onDestroy unregisters the
        // receiver.
        fragment.getActivity().registerReceiver(fragment.closeReceiver, new IntentFilter("com.calbedor.club.close_activity"));
        // Page-view tracking is set up only when the page argument is "1".
        fragment.initPv();
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the body in a join point so AHUIInjector runs around it. The state order
        // (fragment, inflater, container, bundle, join point) must match what
        // AjcClosure1 unpacks.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] state = {this, inflater, container, savedInstanceState, point};
        return injector.aroundAllFragmentCreateView(new AjcClosure1(state)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView; cancelling the servant stops a pending
        // brand request.
        if (closeReceiver != null) {
            getActivity().unregisterReceiver(closeReceiver);
        }
        if (mClubSeriesServant != null) {
            mClubSeriesServant.cancel();
        }
    }

    private void initPv() {
        String page = getArguments().getString("page");
        // Only page "1" (any case) gets tracking params, a label and page-view reporting.
        if ("1".equalsIgnoreCase(page)) {
            ClubUmsParam umsParams = new ClubUmsParam();
            umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);//UMS公参
            umsParams.put("typeid", String.valueOf(1), 2);//UMS公参
            mPvParams = umsParams;
            setPvLabel("club_series_club_list");
            setPvEnabled(true);
            setIsExistViewPage(true);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Reports a page view each time the fragment becomes visible, using the params set up in
        // initPv.
        if (menuVisible) {
            addPvForMenuVisible(mPvParams);
        }
    }

    private void initView(View view) {
        close = (ImageView) view.findViewById(R.id.iv_theme_club_select_close);
        titleLayout = (RelativeLayout) view.findViewById(R.id.car_brand_title_layout);
        tv_title = (TextView) view.findViewById(R.id.car_brand_tv_title);
        titleLayout.setVisibility(showTitles ? View.VISIBLE : View.GONE);
        tv_title.setText("选择品牌");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button finishes the host activity without setting a result.
                getActivity().finish();
            }
        });
        refreshTopView = (RefreshableTopView) view.findViewById(R.id.refreshable_topView);
        mBrandsList = (CarBrandListView) (view.findViewById(R.id.brand_list_view));
        mBrandsList.showLetterOverlay(getActivity());
        mBrandsList.addBrandClickListener(new CarBrandListView.OnBrandClickListener() {
            public void onBrand(final BrandEntity entity) {
                String name = entity != null ? entity.getName() : "";
                // The checks run in order. The hotclub source wins whatever the brand name is,
                // then comes the all-brands entry, then the series lookup.
                if ("hotclub".equalsIgnoreCase(from)) {
                    // 0 is passed when no user is logged in.
                    int userId = UserHelper.getUser() == null ? 0 : UserHelper.getUser().getUserId();
                    PluginUtil.launchToRnSeriesClubList(getActivity(), name, userId);
                } else if (ALL_BRAND.equalsIgnoreCase(name)) {
                    Intent data = new Intent();
                    data.putExtra("name", ALL_BRAND);
                    data.putExtra("bbsId", entity.getId());
                    // The newVersion argument switches the result code from RESULT_OK to 11025, so
                    // the caller must check for that code.
                    if (getArguments().getBoolean("newVersion")) {
                        getActivity().setResult(11025, data);
                    } else {
                        getActivity().setResult(Activity.RESULT_OK, data);
                    }
                    getActivity().finish();
                } else {

                    // Nothing happens if the data has not arrived yet or the brand id has no
                    // entry.
                    if (brandSeriesData != null) {
                        // The data is keyed by brand id. Within that brand's list, an entry whose
                        // name matches the tapped brand opens the series screen.
                        List<BrandClubEntity> bcEntities = brandSeriesData.get(entity.getId());
                        if (bcEntities != null) {
                            for (int i = 0; i < bcEntities.size(); i++) {
                                final BrandClubEntity brandClubEntity = bcEntities.get(i);
                                if (brandClubEntity.getName().equalsIgnoreCase(entity.getName())) {
                                    Intent intent = new Intent(getActivity(), SeriesSelectActivity.class);
                                    // The series list is cast to Serializable, so its runtime type
                                    // must implement it for the extra to be stored.
                                    intent.putExtra("brand", (Serializable) brandClubEntity.getSeriesClubList());
                                    intent.putExtra("name", entity.getName());
                                    intent.putExtra("from", from);
                                    intent.putExtra("created_carfriend_clubid", clubId);
                                    startActivityForResult(intent, TOPIC_REQUEST_CODE);
                                }
                            }

                        }
                    }
                }
            }
        });

        // The all-brands entry is added only for the lastest_topic_frgment source. Its id "0" is
        // what the click handler returns as bbsId.
        if ("lastest_topic_frgment".equalsIgnoreCase(from) && isAdded()) {
            // add "全部" 用于查看全部话题
            BrandEntity brand = new BrandEntity();
            brand.setId(ALL_JING_HUA_TOPIC);
            brand.setName(ALL_BRAND);
            brand.setIcon("drawable://" + ResUtil.getLibDrawableResource(getActivity(), "ahlib_club_all_brand"));
            mBrandsList.setExtraData("", brand);
        }
    }

    /**
     * Finishes only while attached, since the broadcast can arrive after the fragment has left its
     * activity.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the series screen with non-null data is passed back, and the host
        // activity finishes. OK with null data does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == TOPIC_REQUEST_CODE) {
            if (data != null) {
                // From publish, the result also carries bbsType and uses -1 for a missing bbsId.
                // Other sources use 0 and may return code 11025.
                if ((!TextUtils.isEmpty(from) && from.equalsIgnoreCase("publish")) && isAdded()) {
                    Intent intent = new Intent();
                    intent.putExtra("name", data.getStringExtra("name"));
                    intent.putExtra("bbsId", data.getIntExtra("bbsId", -1));
                    intent.putExtra("bbsType", data.getStringExtra("bbsType"));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", data.getStringExtra("name"));
                    intent.putExtra("bbsId", data.getIntExtra("bbsId", 0));
                    if (getArguments().getBoolean("newVersion")) {
                        getActivity().setResult(11025, intent);
                    } else {
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                    getActivity().finish();
                }
            }
        } else if (requestCode == TOPIC_REQUEST_CODE && isAdded()) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void getSeriesData() {
        if (mClubSeriesServant == null) {
            // Created once and reused on later calls; onDestroy cancels it.
            mClubSeriesServant = new ClubSeriesServant(AHBaseServant.ReadCachePolicy.ReadCacheAndNet, true);
        }
        mClubSeriesServant.getRequestParams(new ResponseListener<Map<String, List<BrandClubEntity>>>() {
            @Override
            public void onReceiveData(Map<String, List<BrandClubEntity>> obj,
                                      EDataFrom from, Object tag) {
                // An empty map leaves the earlier data and list unchanged.
                if (!obj.isEmpty()) {
                    brandSeriesData = obj;
                    mBrandsList.setData(obj); // 给CarBrandListView填充数据
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                if (isAdded()) {
                    // The tip appears after a 500 ms delay and stays for 2000 ms. It is posted
                    // only if the fragment was attached when the failure arrived.
                    mBrandsList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TipViewController.showTip(BrandSelectFragment.this, "当前网络不可用,请检查网络设置", 2000);
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        // Returns the top view found in initView; null before onCreateView has run.
        return refreshTopView;
    }

    /**
     * Around closure that unpacks the state array in the order onCreateView packed it, then runs
     * the real body. The args parameter is not used.
     */
    static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] state) {
            super(state);
        }

        public Object run(Object[] args) {
            Object[] state = this.state;
            BrandSelectFragment fragment = (BrandSelectFragment)state[0];
            LayoutInflater inflater = (LayoutInflater)state[1];
            ViewGroup container = (ViewGroup)state[2];
            Bundle savedInstanceState = (Bundle)state[3];
            return BrandSelectFragment.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, (JoinPoint)state[4]);
        }
    }
}

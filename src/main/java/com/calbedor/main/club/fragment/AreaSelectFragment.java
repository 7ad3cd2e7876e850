/*
 * Lets the user pick a regional forum from a letter-indexed list of regions built from the club
 * list that AreaClubServant returns. Each club becomes a ProvinceEntity, and a tap maps the region
 * name back to a club by normalising it and comparing it with each club's bbs name. The "from"
 * argument chooses the outcome. "publish" returns the club to the caller as an activity result,
 * "carfriend" opens a car-friend group unless its id is already among those the user created, and
 * any other value opens the club's topic list. The location client starts the first time the
 * fragment becomes visible, and the pending request is cancelled in onDestroy.
 */
package com.calbedor.main.club.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.AreaClubServant;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.location.bean.LocationEntity;
import com.calbedor.mainlib.business.location.bean.ProvinceEntity;
import com.calbedor.mainlib.business.view.locationlistview.LocationProvinceListView;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区论坛选择列表
 */
public class AreaSelectFragment extends BaseFragment {
    private ImageView close;
    private LocationProvinceListView provinceList;
    private List<ProvinceEntity> provinceEntityList = new ArrayList<>();
    private RelativeLayout titleLayout;
    private TextView tv_title;
    /**
     * Guards setUserVisibleHint so the location client starts at most once per fragment instance.
     */
    private boolean isShowLocation;//是否已开始定位
    /**
     * Replaced wholesale by each non-empty response; tap handling and getBbsId search it by name.
     */
    List<ClubEntity> clubEntityList = new ArrayList<>();
    private AreaClubServant areaClubServant;
    private ResponseListener responseListener;
    private boolean showTitles  = true;
    /**
     * Comma-separated ids of groups the user already created, or a single id; empty when the
     * argument is missing.
     */
    private String clubId = "";
    String from;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.club_area_select, null);
        // Titles are shown unless the argument is present and differs from "1"; a missing argument
        // defaults to "1" and shows them.
        showTitles = getArguments().getString("showTitle","1").equals("1");
        // May be null, and every later check on it tolerates null.
        from = getArguments().getString("from");
        clubId = getArguments().getString("created_carfriend_clubid", "");
        close = (ImageView) mainView.findViewById(R.id.iv_area_club_select_close);
        titleLayout = (RelativeLayout) mainView.findViewById(R.id.area_select_title_layout);
        titleLayout.setVisibility(showTitles ? View.VISIBLE : View.GONE);
        tv_title = (TextView) mainView.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(from) && from.equals("carfriend")) {
            tv_title.setText(R.string.select_area);
        }else {
            tv_title.setText(R.string.club_area_str);
        }
        provinceList = (LocationProvinceListView) mainView.findViewById(R.id.province_list_view);
        provinceList.setTitleLayoutVisibility(false);
        provinceList.setLocationCity("北京");
        provinceList.showLetterOverlay(getActivity());
        provinceList.setSearchLayoutVisibility(false);
        provinceList.setNoneSearchLayout(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // clubEntityList stays empty until the first non-empty response arrives.
        getAreaData();
        provinceList.addProvinceOnItemClickListener(new LocationProvinceListView.ProvinceOnItemClickListener() {
            @Override
            public void onCityList(LocationEntity info, List<CityEntity> list) {
                if (from == null || !from.equals("carfriend")) {
                    String clubName = info.getName();
                    // Strips every "市" and ensures a "论坛" suffix, so "北京市" becomes "北京论坛". This
                    // matches bbs names even in carfriend mode, where the suffix was removed for
                    // display.
                    if (clubName.contains("市")) {
                        clubName = clubName.replace("市", "");
                    }
                    if (!clubName.contains("论坛")) {
                        clubName = clubName.concat("论坛");
                    }
                    // The first club whose name matches, ignoring case, wins; if none matches the
                    // tap does nothing and the screen stays open.
                    for (ClubEntity clubEntity : clubEntityList) {
                        if (clubName.equalsIgnoreCase(clubEntity.getBbsName())) {
                            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("publish")
                                    && isAdded() && clubEntity != null) {
                                Intent intent = new Intent();
                                intent.putExtra("name", clubEntity.getBbsName());
                                intent.putExtra("bbsId", clubEntity.getBbsId());
                                intent.putExtra("bbsType", clubEntity.getBbsType());
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                Intent intent = new Intent(getActivity(), TopicListActivity.class);
                                intent.putExtra("isFromAppInner", true);
                                // 添加M_FROM_TOPICLIST_KEY
                                intent.putExtra("M_FROM_TOPICLIST_KEY", 1);
                                intent.putExtra("clubinfo", clubEntity);
                                getActivity().startActivity(intent);
                                getActivity().finish();
                            }
                            break;
                        }
                    }
                } else {
                    // getBbsId returns 0 when no club matches. Unless "0" is in the created list,
                    // 0 is then passed on to launchToCarFriend.
                    if (isContainClubId(getBbsId(info)+"")) {
                        AHCustomToast.makeTextShow(getActivity(), 0,getString(R.string.you_created_this_carfriendgroup));
                    }else {
                        /**封装的跳转车友圈接口*/
                        PluginUtil.launchToCarFriend(getActivity(), getBbsId(info));
                        getActivity().finish();
                    }
                }
            }
        });
        return mainView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starting location only on first visibility avoids running it for pages that are never
        // shown.
        if(isVisibleToUser && !isShowLocation){
            isShowLocation = true;
            provinceList.startLocationClient();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPv();
    }

    private void initPv() {
        String page =  getArguments().getString("page");
        // Only page "1" fills mPvParams with the user id and turns page-view tracking on.
        if("1".equalsIgnoreCase(page)){
            ClubUmsParam umsParam = new ClubUmsParam();
            umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            mPvParams = umsParam;
            setPvLabel("club_area_club_list");
            setPvEnabled(true);
            setIsExistViewPage(true);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Logs a page view each time the fragment's menu becomes visible, for example when its
            // pager page is selected.
            addPvForMenuVisible(mPvParams);
        }
    }

    /**
     * Answers whether clubId2 is among the user's created group ids. With a comma the list is
     * split and scanned in full: "12,34" contains "34". Otherwise it must equal clubId exactly, so
     * an empty clubId matches only an empty string.
     */
    final boolean isContainClubId(String clubId2) {
        boolean status = false;
        if (clubId.contains(",")) {
            String [] cId = clubId.split(",");
            for (String id : cId) {
                if (clubId2.equals(id)) {
                    status = true;
                }
            }
        } else {
            status = clubId2.equals(clubId) ? true : false;
        }
        return status;
    }

    /**
     * Uses the same name normalisation as the tap handler and returns the first matching club's
     * bbs id, or 0 when none matches or no data has arrived yet.
     */
    final int getBbsId(LocationEntity info) {
        int bbsId = 0;
        String clubName = info.getName();
        if (clubName.contains("市")) {
            clubName = clubName.replace("市", "");
        }
        if (!clubName.contains("论坛")) {
            clubName = clubName.concat("论坛");
        }
        for (ClubEntity clubEntity : clubEntityList) {
            if (clubName.equalsIgnoreCase(clubEntity.getBbsName())) {
                bbsId = clubEntity.getBbsId();
                break;
            }
        }
        return bbsId;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any network-error snackbar so it does not linger after the fragment leaves the
        // screen.
        AHCustomSnackbar.hide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onSkinChangedFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a late response from rebuilding the list after the fragment is gone.
        if (areaClubServant != null) {
            areaClubServant.cancel();
        }
        if(responseListener != null){
            responseListener = null;
        }
    }

    private void getAreaData() {
        // Read-cache-and-net policy, so data can arrive more than once for one request.
        areaClubServant = new AreaClubServant(AHBaseServant.ReadCachePolicy.ReadCacheAndNet,true);
        responseListener = new ResponseListener<List<ClubEntity>>() {
            @Override
            public void onReceiveData(List<ClubEntity> clubEntities, EDataFrom eDataFrom, Object o) {
                // Null or empty deliveries are ignored, keeping whatever list is already shown.
                if (clubEntities != null && !clubEntities.isEmpty()) {
                    clubEntityList = clubEntities;
                    // Cleared before refilling so that a second delivery replaces the entries
                    // instead of appending duplicates.
                    if (!provinceEntityList.isEmpty()) {
                        provinceEntityList.clear();
                    }
                    for (ClubEntity entity : clubEntities) {
                        provinceEntityList.add(convertClubEntity2ProvinceEntity(entity));
                    }
                    provinceList.setData(provinceEntityList);
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
                // The snackbar needs an attached activity for getString and its anchor, so a
                // failure after detaching is silent.
                if (isAdded()) {
                    // Shown for 3 * 1000 = 3000 ms, anchored to the title layout.
                    AHCustomSnackbar.createTextTip(getActivity(),getString(R.string.network_error_info),titleLayout,3 * 1000);
                }
            }
        };
        areaClubServant.getRequestParams(responseListener);
        areaClubServant.setCacheKey("AreaClubServant");
    }

    /**
     * Each entry gets the placeholder id "0" and keeps the club's first letter for the letter
     * index. In carfriend mode "论坛" is removed from the displayed name, so "上海论坛" shows as "上海";
     * the tap handler adds the suffix back before matching.
     */
    private ProvinceEntity convertClubEntity2ProvinceEntity(ClubEntity clubEntity) {
        ProvinceEntity provinceEntity = new ProvinceEntity();
        provinceEntity.setId("0");
        String clubName = clubEntity.getBbsName();
        if (from != null && from.equals("carfriend") && clubName.contains("论坛")) {
            clubName = clubName.replace("论坛", "");
        }
        provinceEntity.setName(clubName);
        provinceEntity.setFirstLetter(clubEntity.getFirstLetter());
        return provinceEntity;
    }
}

/*
 * Shows a list of series forums passed in by the previous screen and routes a tap on one of them
 * by the "from" extra. With "carfriend" a tap either warns that the group was already created,
 * checked against a comma-separated id list from the intent, or launches the car-friend flow and
 * closes. With "lastest_topic_frgment" or "publish" it returns the chosen forum's name, id and
 * type as the activity result. With any other value it opens that forum's topic list. The list,
 * the brand name and the id list all come from intent extras read in onCreate, and a broadcast
 * receiver lets other screens close this one.
 */
package com.calbedor.main.club.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.SeriesSelectAdapter;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.SeriesClubEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.util.List;

public class SeriesSelectActivity extends BaseFragmentActivity {

    private AHCommonNavigationBar nabarSeriesClubSelectTitle;
    private ListView lvSeriesClubSelectList;
    private TextView tvSeriesClubSelectBrand;
    private SeriesSelectAdapter adapter;
    /**
     * 是否重复点击
     */
    private ClickUtil clickUtil;

    /**
     * Serializable list taken from the "brand" extra; the same list is given to the adapter and
     * indexed by the click handler.
     */
    private List<SeriesClubEntity> seriesClubEntityList;
    /**
     * Comma-separated ids of groups already created; a missing extra becomes an empty string, so
     * the field is not null after onCreate.
     */
    private String clubId = "";
    private String from;
    /**
     * Finishes this screen when "com.calbedor.club.close_activity" is broadcast. It is registered
     * in onCreate and unregistered in onDestroy, so each register has exactly one unregister.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SeriesSelectActivity.this != null)
                finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.series_select_activity);


        // from must be read before initView, which uses it both to pick the title and to build the
        // adapter.
        from = getIntent().getStringExtra("from");
        String createdClubId = getIntent().getStringExtra("created_carfriend_clubid");
        clubId = createdClubId != null ? createdClubId : "";

        clickUtil = new ClickUtil();
        initView();

        //从上一个页面传过来的
        seriesClubEntityList = (List<SeriesClubEntity>) getIntent().getSerializableExtra("brand");
        String name = getIntent().getStringExtra("name");
        tvSeriesClubSelectBrand.setText(name);
        adapter.setList(seriesClubEntityList);

        createPvParamsForSeriesClub();

        registerReceiver(closeReceiver, new IntentFilter("com.calbedor.club.close_activity"));

    }

    private void initView() {
        nabarSeriesClubSelectTitle = (AHCommonNavigationBar) findViewById(R.id.nabar_series_club_select_title);
        nabarSeriesClubSelectTitle.setLeftIcon(getResources().getDrawable(R.drawable.club_card_icon_back));
        nabarSeriesClubSelectTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        // Only the exact value "carfriend" gives the series-selection title; any other or missing
        // value gives the forum title.
        if (!TextUtils.isEmpty(from) && from.equals("carfriend")) {
            nabarSeriesClubSelectTitle.setTitleText("选择车系");
        } else {
            nabarSeriesClubSelectTitle.setTitleText("车系论坛");
        }

        tvSeriesClubSelectBrand = (TextView) findViewById(R.id.tv_series_club_select_brand);
        lvSeriesClubSelectList = (ListView) findViewById(R.id.lv_series_club_select_list);
        adapter = new SeriesSelectAdapter(this, from);
        lvSeriesClubSelectList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSeriesClubSelectList.setAdapter(adapter);
        lvSeriesClubSelectList.setOnItemClickListener(new ItemClick());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate; unregisterReceiver throws for a
        // receiver that is not registered, so the two calls must stay matched.
        unregisterReceiver(closeReceiver);
    }

    private class ItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // When isFastDoubleClick(2000) returns true, the tap is dropped and nothing opens.
            if (clickUtil != null && clickUtil.isFastDoubleClick(2000)) {
                return;
            }
            // The position is used as an index into the same list that onCreate handed to the
            // adapter.
            SeriesClubEntity entity = seriesClubEntityList.get(position);
            if (entity != null) {
                if (from != null && "carfriend".equals(from)) {
                    // bbsId is turned into a string by concatenation so it can be compared with
                    // the string ids held in clubId.
                    if (isContainClubId("" + entity.getBbsId()))
                        AHCustomToast.makeTextShow(SeriesSelectActivity.this, 0, getString(R.string.you_created_this_carfriendgroup));
                    else {
                        PluginUtil.launchToCarFriend(SeriesSelectActivity.this, entity.getBbsId());
                        finish();
                    }
                } else if (!TextUtils.isEmpty(from) && entity != null
                        && ("lastest_topic_frgment".equalsIgnoreCase(from)
                                || from.equalsIgnoreCase("publish"))) {
                    // The intent is handed to setResult and never started, so only its three
                    // extras reach the calling screen.
                    Intent intent = new Intent(SeriesSelectActivity.this, ClubSelectActivity.class);
                    intent.putExtra("name", entity.getBbsName());
                    intent.putExtra("bbsId", entity.getBbsId());
                    intent.putExtra("bbsType", entity.getBbsType());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Other sources open the forum's topic list and leave this screen open
                    // underneath, unlike the two branches above, which finish.
                    ClubEntity club = new ClubEntity();
                    club.setBbsName(entity.getBbsName());
                    club.setBbsType(entity.getBbsType());
                    club.setBbsId(entity.getBbsId());
                    if (club != null) {
                        Intent mIntent = new Intent(SeriesSelectActivity.this, TopicListActivity.class);
                        mIntent.putExtra("isFromAppInner", true);
                        mIntent.putExtra("M_FROM_TOPICLIST_KEY", 1);
                        mIntent.putExtra("clubinfo", club);
                        startActivity(mIntent);
                    }
                }
            }
        }
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    /**
     * 判断车友会是否已经创建
     */
    private boolean isContainClubId(String itemClubId) {
        boolean status = false;
        // Whole ids are compared, not substrings: with clubId "12,34" an item id of "34" gives
        // true, while "3" gives false. Without a comma the whole clubId must equal the item id.
        if (clubId.contains(",")) {
            String[] cId = clubId.split(",");
            for (String id : cId) {
                if (itemClubId.equals(id)) {
                    status = true;
                }
            }
        } else {
            if (itemClubId.equals(clubId)) {
                status = true;
            }
        }
        return status;
    }

    private void createPvParamsForSeriesClub() {
        // endPv runs before mBaseParams and the page label are replaced with this screen's values.
        endPv();
        ClubUmsParam params = new ClubUmsParam();
        // The last argument of each put is the parameter's position: the user id is first and the
        // type "2" is second.
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", "2", 2);
        mBaseParams = params;
        setPvLabel("club_series_club_list");
    }
}

/*
 * Shows the full list of recommended categories and lets the user pick one. onCreate parses the
 * category list from a constant and initView hands that same list to the adapter. ItemClick then
 * indexes into it by click position, so the list must stay as it was when given to the adapter. A
 * click marks the chosen entry and opens RecommendTopicListActivity with the entry's value as
 * "categoryId". It then closes this screen and posts an analytics event.
 */
package com.calbedor.main.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.RecommendClubAdapter;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.constant.AHConstant;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.core.BaseActivity;

import java.util.List;

/**
 * 推荐的品牌及品牌主题
 */
public class RecommendClubActivity extends BaseActivity {

    private AHRefreshableListView recommendClubList;
    private RecommendClubAdapter recommendClubAdapter;
    private List<RecommentEntity> categoryList;
    private RecommentEntity lastSelectedRecommendEntity;
    private ClickUtil clickUtil; //推荐品牌主题防暴力点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so any use of this field by the base class's own
        // onCreate already sees the value 1.
        activityAnimationStyle = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_club_activity);
        clickUtil = new ClickUtil();
        // The list that backs the adapter, which ItemClick also reads by position, so the same
        // object serves both.
        categoryList = AHConstant.parseJingXuanData(AHConstant.ALL_JING_XUAN_CATEGORY);
        initView();
    }

    /**
     * 设置标题、列表数据显示
     */
    private void initView() {
        final AHCommonNavigationBar jingXuanHeader = (AHCommonNavigationBar) findViewById(R.id.navBar_jing_xuan_activity_header);
        jingXuanHeader.setLeftIcon(getResources().getDrawable(R.drawable.club_icon_close));
        jingXuanHeader.setTitleText("精选推荐");
        jingXuanHeader.show();
        // 设置点击返回键事件
        jingXuanHeader.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recommendClubList = (AHRefreshableListView) findViewById(R.id.lv_jingxuan_club_list);
        recommendClubList.setDivider(getResources().getDrawable(R.drawable.club_list_item_divider));
        recommendClubList.setDividerHeight(1);
        // The list is fixed local data, so pull-to-refresh and load-more are both turned off.
        recommendClubList.setPullRefreshEnabled(false);
        recommendClubList.setLoadMoreEnabled(false);

        // 对ListView进行适配，填充数据并显示
        recommendClubAdapter = new RecommendClubAdapter(this);
        recommendClubAdapter.setList(categoryList);
        recommendClubList.setAdapter(recommendClubAdapter);

        // ListView点击事件
        recommendClubList.setOnItemClickListener(new ItemClick());

    }

    //ListView点击事件
    private class ItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // A repeat tap within the 2000 ms window passed to isFastDoubleClick is dropped, so
            // one tap cannot launch the topic screen twice.
            if (null != clickUtil && clickUtil.isFastDoubleClick(2000)) {
                return;
            }
            // Clears the previous choice first so that at most one entry is flagged as selected
            // when the adapter redraws.
            if (null != lastSelectedRecommendEntity) {
                lastSelectedRecommendEntity.setSelected(false);
            }
            RecommentEntity recommentEntity = categoryList.get(position);
            lastSelectedRecommendEntity = recommentEntity;
            lastSelectedRecommendEntity.setSelected(true);   //设置该分类为选中状态
            recommendClubAdapter.notifyDataSetChanged();
            // The value is passed on as "categoryId", and the next screen compares it with each
            // category's value to choose its starting tab.
            String categoryId = recommentEntity.getValue();
            Intent intent = new Intent(RecommendClubActivity.this, RecommendTopicListActivity.class);
            intent.putExtra("categoryId", categoryId);
            startActivity(intent);
            // Finishing here means Back from the topic list skips this picker; the code below
            // still runs because finish only schedules the close.
            RecommendClubActivity.this.finish();

            //点击统计
            ClubUmsParam umsParam = new ClubUmsParam();
            // Each parameter carries an index from 1 to 3, and the event sends the category value,
            // the tapped position and the user id.
            umsParam.put("topic_Category", recommentEntity.getValue(), 1);
            umsParam.put("position", String.valueOf(position), 2);
            umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 3);
            UmsAnalytics.postEventWithParams("club_selectedlist_category", umsParam);
        }
    }

    /**
     * Empty hook, so nothing is redrawn when the skin changes.
     */
    public void onSkinChangedActivity() {

    }
}

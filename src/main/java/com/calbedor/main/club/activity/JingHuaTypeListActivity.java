/*
 * Shows a fixed list of categories passed in by the launching intent and lets the user pick one. A
 * tap marks the chosen entry as selected. It then opens JinghuaTopicListActivity on that category,
 * forwards the whole list and the board parameters, and closes this screen. onCreate reads the
 * extras before initView runs, because initView hands categoryList straight to the adapter.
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
import com.calbedor.mainlib.core.BaseActivity;

import java.util.ArrayList;

public class JingHuaTypeListActivity extends BaseActivity {
    private RecommendClubAdapter recommendClubAdapter;
    private AHRefreshableListView recommendClubList;
    /**
     * Holds the entry flagged selected by the last tap, so the next tap can clear its flag first.
     */
    private RecommentEntity lastSelectedRecommendEntity;
    private ArrayList<RecommentEntity> categoryList;
    private ClickUtil clickUtil;
    private int bbsId;
    private String bbsType;
    private String orderBy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the value is already in place while the base class
        // creates the activity.
        activityAnimationStyle = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jinghua_club_activity);
        clickUtil = new ClickUtil();
        if (null != getIntent()) {
            Intent intent = getIntent();
            categoryList = intent.getParcelableArrayListExtra("category_key");
            // Missing int extras fall back to 0, and missing string extras leave bbsType and
            // orderBy null.
            bbsId = intent.getIntExtra("bbs_id", 0);
            bbsType = intent.getStringExtra("bbs_type");
            orderBy = intent.getStringExtra("bbs_order_by");
        }
        initView();
    }

    private void initView() {
        AHCommonNavigationBar jingXuanHeader = (AHCommonNavigationBar) findViewById(R.id.navBar_jing_xuan_activity_header);
        jingXuanHeader.setLeftIcon(getResources().getDrawable(R.drawable.club_icon_close));
        jingXuanHeader.setTitleText("精华分类");
        jingXuanHeader.show();
        jingXuanHeader.setLeftOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        recommendClubList = (AHRefreshableListView) findViewById(R.id.lv_jingxuan_club_list);
        recommendClubList.setDivider(getResources().getDrawable(R.drawable.club_list_item_divider));
        recommendClubList.setDividerHeight(1);
        // The list is fixed by the intent, so pull-to-refresh and load-more are both switched off.
        recommendClubList.setPullRefreshEnabled(false);
        recommendClubList.setLoadMoreEnabled(false);
        recommendClubAdapter = new RecommendClubAdapter(this);
        recommendClubAdapter.setList(categoryList);
        recommendClubList.setAdapter(recommendClubAdapter);
        recommendClubList.setOnItemClickListener(new ItemClick());
    }

    public void onSkinChangedActivity() {

    }

    private class ItemClick implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // Ignore repeated taps within two seconds
            if (clickUtil != null && clickUtil.isFastDoubleClick(2000)) {
                return;
            }

            // Clearing the previous flag keeps at most one entry selected, and
            // notifyDataSetChanged below redraws the rows with the new flags.
            if (lastSelectedRecommendEntity != null) {
                lastSelectedRecommendEntity.setSelected(false);
            }
            RecommentEntity entity = categoryList.get(position);
            lastSelectedRecommendEntity = entity;
            lastSelectedRecommendEntity.setSelected(true);

            recommendClubAdapter.notifyDataSetChanged();
            // The tapped id tells the next screen which tab to open on, and the full list lets it
            // build one tab per category. bbs_type_jin 1 makes it show the 精华帖 title. finish()
            // closes this chooser, so pressing back skips past it.
            Intent intent = new Intent(JingHuaTypeListActivity.this, JinghuaTopicListActivity.class);
            intent.putExtra("categoryId", entity.getId());
            intent.putParcelableArrayListExtra("category_key", categoryList);
            intent.putExtra("bbs_id", bbsId);
            intent.putExtra("bbs_type", bbsType);
            intent.putExtra("bbs_order_by", orderBy);
            intent.putExtra("bbs_type_jin", 1);
            startActivity(intent);
            finish();
        }

    }
}

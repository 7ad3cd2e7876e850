/*
 * The shared part of the car-series, area and topic forum drawers. The constructor places a
 * vertical list of text rows inside a ScrollView in the drawer's content area, and subclasses fill
 * it through addRow or addClubRow. A forum row opens TopicListActivity for that forum and then
 * closes the drawer.
 */
package com.calbedor.main.club.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHMainDrawer;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.main.club.bean.ClubEntity;

/**
 * 常用论坛里车系 / 地区 / 主题论坛抽屉的共同部分：一列可滚动的文字行，点论坛行打开该论坛的帖子列表并关上抽屉。
 */
abstract class ClubListDrawer extends AHMainDrawer {

    /**
     * The one container all rows are added to; subclasses may clear it and refill it.
     */
    protected final LinearLayout rows;
    /**
     * Only stored here; nothing in this class reads it.
     */
    private View overlayHost;

    ClubListDrawer(Context context) {
        super(context);
        ScrollView scroll = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        // The scroll view fills the content container, so a long list scrolls inside the drawer.
        getContentContainer().addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /** 抽屉盖在其上的页面（抽屉挂在 Activity 的内容上，页面只记下） */
    public void initOverlay(Activity activity, View host) {
        overlayHost = host;
    }

    protected TextView addRow(String text, boolean isTitle, OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(text);
        // Text size is in sp but padding is in raw pixels. A title gets 13 sp gray text with 16 px
        // top and bottom padding, and a forum row gets 16 sp black text with 28 px.
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, isTitle ? 13 : 16);
        row.setTextColor(isTitle ? Color.GRAY : Color.BLACK);
        row.setPadding(40, isTitle ? 16 : 28, 40, isTitle ? 16 : 28);
        // Passing a null listener leaves the row unclickable, e.g. for titles.
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        rows.addView(row);
        return row;
    }

    protected void addClubRow(final ClubEntity club) {
        addRow(club.getBbsName(), false, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TopicListActivity.class);
                intent.putExtra(TopicListActivity.IS_FROM_APP_INNER, true);
                intent.putExtra("M_FROM_TOPICLIST_KEY", 1);
                // putExtra accepts ClubEntity only because it is Serializable or Parcelable; the
                // same three keys must match what TopicListActivity reads.
                intent.putExtra("clubinfo", club);
                getContext().startActivity(intent);
                // The drawer is closed after the activity is started, so it is not left open when
                // the user comes back.
                closeDrawer();
            }
        });
    }
}

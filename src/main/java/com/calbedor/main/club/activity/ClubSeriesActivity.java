/*
 * Shows a ClubSeriesFragment under a navigation bar. Series id, board id, name and type come from
 * the launch URI's query, with from fixed at 1000; without a URI the fragment starts with no
 * arguments. The bar's back icon closes the activity, and a tap elsewhere on the bar asks the
 * fragment to refresh.
 */
package com.calbedor.main.club.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.main.club.R;
import com.calbedor.main.club.fragment.ClubSeriesFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;

public class ClubSeriesActivity extends BaseFragmentActivity {


    private ClubSeriesFragment fragment;
    private AHCommonNavigationBar mNavigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_series);
        Intent intent = getIntent();
        Uri uri = intent.getData();

        // Views are bound before the fragment exists, but the bar's listeners read fragment only
        // when tapped, by which time it has been assigned.
        initView();
        fragment = new ClubSeriesFragment();
       if (uri != null) {
            Bundle bundle = new Bundle();
            bundle.putString("seriesid", uri.getQueryParameter("seriesid"));
            bundle.putString("bbsid", uri.getQueryParameter("bbsid"));
            bundle.putString("bbsname", uri.getQueryParameter("bbsname"));
            bundle.putString("bbstype", uri.getQueryParameter("bbstype"));
            bundle.putString("from", "1000");
            fragment.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_club_series_container, fragment).commit();
    }

    public void onSkinChangedFragmentActivity() {

    }


    private void initView() {
        mNavigationBar = findViewById(R.id.activity_club_series_navigation_bar);
        mNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.icon_back));
        mNavigationBar.setTitleText("论坛");
        // The title size is converted from 17sp to pixels using the current display metrics.
        mNavigationBar.setTitleTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        mNavigationBar.setTitleTextColor(getResources().getColor(R.color.ahlib_color_b2));
        mNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A tap on the bar itself, not on the back icon, calls refresh on the fragment.
        mNavigationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != fragment) {
                    fragment.refresh();
                }
            }
        });
    }
}

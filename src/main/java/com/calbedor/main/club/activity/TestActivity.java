/*
 * Builds a two-tab title strip on the layout's indicator view from the entries in mDataList. A
 * navigator adapter supplies one scaling title view per entry and a single Bezier indicator, and
 * the navigator is then attached to the indicator view. Tapping a title passes that index to the
 * indicator itself, so selection moves with no pager in this code driving it.
 */
package com.calbedor.main.club.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.calbedor.main.club.R;
import com.calbedor.main.club.view.navigator.CommonNavigator;
import com.calbedor.main.club.view.navigator.CommonNavigatorAdapter;
import com.calbedor.main.club.view.navigator.IPagerTitleView;
import com.calbedor.main.club.view.navigator.ScaleTransitionPagerTitleView;
import com.calbedor.main.club.view.navigator.SimplePagerTitleView;
import com.calbedor.main.club.view.navigator.indicator.BezierPagerIndicator;
import com.calbedor.main.club.view.navigator.indicator.IPagerIndicator;
import com.calbedor.main.club.view.navigator.indicator.Indicator;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.util.Arrays;
import java.util.List;

public class TestActivity extends BaseFragmentActivity {

    private List<String> mDataList = Arrays.asList("发图文贴", "发视频贴");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        initMagicIndicator();
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    private void initMagicIndicator() {
        final Indicator magicIndicator = (Indicator) findViewById(R.id.indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The view is created as ScaleTransitionPagerTitleView but held as
                // SimplePagerTitleView, which supplies the text and colour setters used below.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both calls use the tapped index with zero offset, which moves the
                        // selection and the indicator onto that title.
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index, 0, 0);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                // Only one colour is given, so the indicator is drawn in that single red.
                indicator.setColors(Color.parseColor("#FF0000"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }
}

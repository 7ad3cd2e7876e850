/*
 * Gives the series fragment's sliding tab bar an item-click listener. A click on any tab, whatever
 * its index, asks the outer ClubSeriesFragment to refresh.
 */
package com.calbedor.main.club.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commonlib.view.tabbar.AHBaseSlidingTabBar;

class ClubSeriesFragment$6 implements AHBaseSlidingTabBar.OnItemClickListener {
    final ClubSeriesFragment clubSeriesFragment;
    ClubSeriesFragment$6(ClubSeriesFragment this$0) {
        this.clubSeriesFragment = this$0;
    }
    
    public void onItemClick(int index, View v, ViewGroup parent) {
        this.clubSeriesFragment.refresh();
    }
}

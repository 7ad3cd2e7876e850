/*
 * Handles retries from the series fragment's error layout. Both the failure action and the no-data
 * action reload the summary labels for the outer fragment's current mSeriesId.
 */
package com.calbedor.main.club.fragment;

import android.view.View;

import com.calbedor.mainlib.common.view.AHErrorLayout;

class ClubSeriesFragment$8 implements AHErrorLayout.LoadActionListener {
    final ClubSeriesFragment clubSeriesFragment;
    ClubSeriesFragment$8(ClubSeriesFragment this$0) {
        this.clubSeriesFragment = this$0;
    }
    
    public void onFailStatusAction(View v) {
        this.clubSeriesFragment.getSummaryLabels(this.clubSeriesFragment.mSeriesId);
    }
    
    public void onNoDataStatusAction(View v) {
        this.clubSeriesFragment.getSummaryLabels(this.clubSeriesFragment.mSeriesId);
    }
}

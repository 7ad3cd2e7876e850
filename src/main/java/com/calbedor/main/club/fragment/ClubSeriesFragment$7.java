/*
 * Listens for page changes on the series fragment's ViewPager and acts only when a page is
 * selected. It then records the selected child fragment and its index in the outer
 * ClubSeriesFragment, logs a second-tab click page view chosen by fragment type, and broadcasts a
 * message code and new-icon flag to the parent. Both scroll callbacks do nothing.
 */
package com.calbedor.main.club.fragment;

import android.support.v4.view.ViewPager;

import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.business.reactnative.base.AHCommRNFragment;
import com.calbedor.mainlib.common.view.BaseFragment;

class ClubSeriesFragment$7 implements ViewPager.OnPageChangeListener {
    final ClubSeriesFragment clubSeriesFragment;
    ClubSeriesFragment$7(ClubSeriesFragment this$0) {
        this.clubSeriesFragment = this$0;
    }
    
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    
    public void onPageSelected(int arg0) {
        // A selection is ignored while the fragment list is null or empty; otherwise the page
        // index is used directly as an index into mListFragments.
        if (this.clubSeriesFragment.mListFragments != null && !this.clubSeriesFragment.mListFragments.isEmpty()) {
            this.clubSeriesFragment.currentSelectedFragment = (BaseFragment) this.clubSeriesFragment.mListFragments.get(arg0);
            this.clubSeriesFragment.mCurrentIndex = arg0;
            if (this.clubSeriesFragment.currentSelectedFragment instanceof TopicListTypeFragment) {
                PvAnalyticsUtil.createClubCarListSecondTabClickPv(0);
            } else if (this.clubSeriesFragment.currentSelectedFragment instanceof TopicListJingFragment) {
                PvAnalyticsUtil.createClubCarListSecondTabClickPv(1);
            } else if (this.clubSeriesFragment.currentSelectedFragment instanceof TopicAskFragment) {
                PvAnalyticsUtil.createClubCarListSecondTabClickPv(2);
            } else if (!(this.clubSeriesFragment.currentSelectedFragment instanceof ClubSeriesBrowserFragment) || !((Object) this.clubSeriesFragment.currentSelectedFragment instanceof AHCommRNFragment)) {
                PvAnalyticsUtil.createClubCarListSecondTabClickPv(3);
            }
            // The message code is 2 for the ask tab and 1 for every other page; the new-icon flag
            // is true only for the ask, jing and type topic lists.
            int msgCode = 1;
            if (this.clubSeriesFragment.currentSelectedFragment instanceof TopicAskFragment) {
                msgCode = 2;
            }
            boolean showNewIconFlag = this.clubSeriesFragment.currentSelectedFragment instanceof TopicAskFragment || this.clubSeriesFragment.currentSelectedFragment instanceof TopicListJingFragment || this.clubSeriesFragment.currentSelectedFragment instanceof TopicListTypeFragment;
            this.clubSeriesFragment.sendBroadCast2NotityParent(msgCode, showNewIconFlag);
        }
    }
    
    public void onPageScrollStateChanged(int arg0) {
    }
}

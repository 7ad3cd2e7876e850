/*
 * Checks the repair-shop tab of a series club's topic list, a fragment that shows a web page.
 * openShopTab starts the stub server, opens the topic list activity through its view intent for
 * club 442 of type c, and waits for the pager's tabs. It then moves to the last tab and returns
 * the TopicBrowserFragment it finds. The retry test drives the fragment's error layout with the
 * Robolectric connectivity shadow switched off and back on.
 */
package com.calbedor.main.club.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.mainlib.common.view.AHErrorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The repair-shop tab of a series club's topic list: a browser page of the club's series and city. */
@RunWith(RobolectricTestRunner.class)
public class TopicBrowserFragmentTest {

    private TopicBrowserFragment openShopTab() {
        ClubTestSupport.startServer();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topiclist?bbsid=442&bbstype=c&bbsname=速腾"));
        TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.question_list_viewpager);
        // The pager's adapter is set only after the activity's data arrives, so its presence and a
        // non-zero count are polled together.
        assertTrue(ClubTestSupport.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 10000));
        int last = pager.getAdapter().getCount() - 1;
        assertEquals("维修店", pager.getAdapter().getPageTitle(last).toString());
        pager.setCurrentItem(last);
        // Idling 300 ms after changing page lets the pager create the tab's fragment before the
        // fragment manager is searched.
        ClubTestSupport.idleUntil(() -> false, 300);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicBrowserFragment) {
                return (TopicBrowserFragment) f;
            }
        }
        // Returning null instead of failing here leaves the check to the caller's assertNotNull.
        return null;
    }

    /**
     * Depth-first search that returns the first AHErrorLayout found under the view, or null if
     * there is none.
     */
    private static AHErrorLayout errorLayout(View view) {
        if (view instanceof AHErrorLayout) {
            return (AHErrorLayout) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                AHErrorLayout found = errorLayout(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void shopTabLoadsTheStorePageOfTheClubsSeriesAndCity() {
        TopicBrowserFragment fragment = openShopTab();
        assertNotNull(fragment);
        String url = shadowOf(fragment.getBrowserWebView()).getLastLoadedUrl();
        // the page's address (its host led to the API server) with the club's page
        assertTrue(url, url.contains("/remark/store?fromPage=auto_lt_cx"));
        // no series id in the link: the club's id stands for it
        assertTrue(url, url.contains("&seriesId=442&cityId="));
        // The web view is also what the fragment reports as its scrollable view, checked by
        // identity.
        assertTrue(fragment.getScrollableView() == fragment.getBrowserWebView());
    }

    @Test
    public void failedPageRetriesOnlyWithNetwork() {
        TopicBrowserFragment fragment = openShopTab();
        AHErrorLayout error = errorLayout(fragment.getView());
        // Loading a blank page first means the last loaded URL no longer holds the store path, so
        // a reload shows up as a change.
        fragment.getBrowserWebView().loadUrl("about:blank");
        // The failed state is set up by hand: the error layout is shown and given an error type.
        error.setVisibility(View.VISIBLE);
        error.setErrorType(1);
        ConnectivityManager cm = (ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the second click.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the shadow reports the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        error.performClick();
        // offline: the failed state stays and nothing is loaded
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(!shadowOf(fragment.getBrowserWebView()).getLastLoadedUrl().contains("/remark/store"));
        shadowOf(cm).setActiveNetworkInfo(network);
        // Back online, the click hides the error layout and loads the store page for series 442
        // again.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(shadowOf(fragment.getBrowserWebView()).getLastLoadedUrl().contains("&seriesId=442&cityId="));
    }
}

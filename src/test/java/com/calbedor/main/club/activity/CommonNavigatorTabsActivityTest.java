/*
 * Opens CommonNavigatorTabsActivity under Robolectric in two ways: with a view intent whose
 * "source" query parameter picks the tabs, or with plain extras holding a title and a list of tab
 * strings. The tests then read the ViewPager's BaseFragmentPagerAdapter for tab count, titles,
 * current page and fragment arguments. The area-tab tests use ClubTestSupport's stub server and
 * the system properties "club.location" and "club.location.address", and clear both in finally
 * blocks so later tests see no location. One test makes every load fail by emptying
 * AHBaseServant's static CACHE and pointing the servant at a closed port, then restarts the
 * server.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.helper.CommonNavigatorTabsSourceHelper;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

/** The tabs screen: tabs from the "source" of autohome://club/navigatortabs or from the extras. */
@RunWith(RobolectricTestRunner.class)
public class CommonNavigatorTabsActivityTest {

    @Test
    public void attentionSourceShowsItsTabs() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/navigatortabs?source=1001"));
        // setup() runs the create, start and resume steps, so the pager and its adapter exist
        // before they are read.
        CommonNavigatorTabsActivity activity = Robolectric.buildActivity(CommonNavigatorTabsActivity.class, intent).setup().get();
        BaseFragmentPagerAdapter adapter = (BaseFragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.attention_pager)).getAdapter();
        // the car plug-in's tabs have no fragment here and are left out
        assertEquals(3, adapter.getCount());
        assertEquals("用户", adapter.getPageTitle(0));
        assertEquals("话题", adapter.getPageTitle(1));
        assertEquals("二手车", adapter.getPageTitle(2));
        assertTrue(activity.findViewById(R.id.title_bar) instanceof AHCommonNavigationBar);
    }

    @Test
    public void fragmentTabGetsQueryAsArgumentsAndSelectedTabIsShown() {
        ArrayList<String> tabs = new ArrayList<>();
        // This first tab string has no "selected" parameter, so it is not the one expected to be
        // current.
        tabs.add("fragment://com.calbedor.mainlib.common.view.BaseFragment?title=A");
        // The url value holds its own "?" and "&", and the assertion below expects this whole tail
        // as one argument, so the parsing must not split the url on its own ampersands.
        tabs.add("fragment://com.calbedor.mainlib.common.view.BaseFragment?title=B&selected=1&url=http://x.example/a?b=1&c=2");
        Intent intent = new Intent().putExtra("title", "T").putStringArrayListExtra("tabs", tabs);
        CommonNavigatorTabsActivity activity = Robolectric.buildActivity(CommonNavigatorTabsActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.attention_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // "selected=1" on the second tab string makes page 1 current, not page 0.
        assertEquals(1, pager.getCurrentItem());
        Fragment second = ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // everything after "url=" is the url, its own query included
        assertEquals("http://x.example/a?b=1&c=2", second.getArguments().getString("url"));
        assertEquals("1", second.getArguments().getString("selected"));
    }

    @Test
    public void areaTabShowsTheLocatedCityAndItsTapOpensThatCitysClub() {
        ClubTestSupport.startServer();
        // Four comma-separated fields go in the location property and five in the address
        // property, with blanks where a part is left empty.
        System.setProperty("club.location", "440000,440300,22.5,114.1");
        System.setProperty("club.location.address", "广东省,,福田区,,");
        try {
            CommonNavigatorTabsActivity activity = openAreaTab();
            final View content = activity.findViewById(android.R.id.content);
            // an address without a city: the city's name and club come from the data's area clubs
            assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.findShownText(content, "广州论坛") != null
                    && ClubTestSupport.findShownText(content, "当前定位: 深圳") != null, 10000));
            ClubTestSupport.findShownText(content, "当前定位: 深圳").performClick();
            // Robolectric records the started intent instead of launching it, so its component and
            // extras can be inspected.
            Intent club = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(TopicListActivity.class.getName(), club.getComponent().getClassName());
            // The opened club's bbs id, 440300, is the second field of the location property set
            // above.
            assertEquals(440300, ((ClubEntity) club.getSerializableExtra("clubinfo")).getBbsId());
            // a city the data has not is named by the located address
            System.setProperty("club.location", "330000,330100,30.27,120.15");
            System.setProperty("club.location.address", "浙江,杭州市,西湖区,,");
            // A fresh activity is opened after the properties change, so the new location is read
            // again and the first activity's tab is not reused.
            assertTrue(ClubTestSupport.showsText(openAreaTab().findViewById(android.R.id.content), "当前定位: 杭州市"));
        } finally {
            System.clearProperty("club.location");
            System.clearProperty("club.location.address");
        }
    }

    @Test
    public void locatedCityTappedWhileTheAreaClubsCannotLoadOpensNothing() throws Exception {
        // no net and nothing cached: the area clubs fail
        java.lang.reflect.Field cache = com.calbedor.net.core.AHBaseServant.class.getDeclaredField("CACHE");
        // The servant's static CACHE is emptied by reflection, so responses cached by earlier
        // tests cannot answer the request.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Binding port 0 gets a free port from the system, and closing it right away leaves a port
        // nothing listens on, so every request is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        System.setProperty(com.calbedor.net.core.AHBaseServant.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/navigatortabs?source=1000"));
            // The activity passes through ClubTestSupport.opened, which is paired with closeOpened
            // in the finally block.
            CommonNavigatorTabsActivity activity = ClubTestSupport.opened(Robolectric.buildActivity(CommonNavigatorTabsActivity.class, intent).setup().visible());
            ((ViewPager) activity.findViewById(R.id.attention_pager)).setCurrentItem(2, false);
            // The condition is never true, so this waits the full 1000 ms and gives the failing
            // load time to finish.
            ClubTestSupport.idleUntil(() -> false, 1000);
            // no location setting: the tab's own city
            ClubTestSupport.findShownText(activity.findViewById(android.R.id.content), "当前定位: 北京").performClick();
            // With no area clubs loaded, the tap starts nothing and the screen stays open.
            assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        } finally {
            ClubTestSupport.closeOpened();
            // The server is started again because the servant was pointed at the closed port
            // above.
            ClubTestSupport.startServer();
        }
    }

    /**
     * Opens the screen with source 1000, makes it visible so shown-text lookups can succeed, and
     * jumps to page 2 with smooth scrolling off, so the area tab is current as soon as this
     * returns.
     */
    private static CommonNavigatorTabsActivity openAreaTab() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/navigatortabs?source=1000"));
        CommonNavigatorTabsActivity activity = Robolectric.buildActivity(CommonNavigatorTabsActivity.class, intent).setup().visible().get();
        ((ViewPager) activity.findViewById(R.id.attention_pager)).setCurrentItem(2, false);
        return activity;
    }

    @Test
    public void noTabsFinishesTheScreen() {
        // Neither a source nor a tabs extra is given, only a title.
        CommonNavigatorTabsActivity activity = Robolectric.buildActivity(CommonNavigatorTabsActivity.class,
                new Intent().putExtra("title", "T")).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clubSourceBuildsFiveTabsAndBadSourceLeavesExtras() {
        Intent all = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/navigatortabs?source=1000"))
                .putExtra("title", "old");
        // buildBundleExtra writes into the intent it is given, as the tabs read back from the same
        // intent on the next line show; a valid source also replaces the "old" title.
        assertEquals("全部论坛", CommonNavigatorTabsSourceHelper.buildBundleExtra(all).getString("title"));
        ArrayList<String> tabs = all.getStringArrayListExtra("tabs");
        assertEquals(5, tabs.size());
        // The fifth tab string ends with the literal text null for its created_carfriend_clubid
        // parameter in this setup.
        assertTrue(tabs.get(4).endsWith("&created_carfriend_clubid=null"));

        Intent bad = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/navigatortabs?source=x"))
                .putExtra("title", "old");
        // A source that is not a number leaves the extras as they were, so the title stays "old".
        assertEquals("old", CommonNavigatorTabsSourceHelper.buildBundleExtra(bad).getString("title"));
    }
}

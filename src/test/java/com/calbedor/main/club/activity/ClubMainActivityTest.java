/*
 * Opens ClubMainActivity against the shared test server and walks its ViewPager. It checks six
 * pages, the first page's title and fragment, the fragments at positions 1 and 4, and the search
 * tip the activity shows for each selected page. It ends by pressing back and checking that the
 * activity finishes.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.fragment.ClubFragmentB;
import com.calbedor.main.club.fragment.VideoFragment;
import com.calbedor.mainlib.common.view.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher: the tab bar with the forum tab first, the search tip per tab, back. */
@RunWith(RobolectricTestRunner.class)
public class ClubMainActivityTest {

    @Test
    public void opensOnForumTabAndSwitchesTabsAndBacksOut() {
        ClubTestSupport.startServer();
        ActivityController<ClubMainActivity> controller = Robolectric.buildActivity(ClubMainActivity.class).setup();
        ClubMainActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_club_main_pager);
        TextView tip = (TextView) activity.findViewById(R.id.club_main_search_tip);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("论坛", pager.getAdapter().getPageTitle(0));
        // The first fragment the manager holds is page 0's, created during setup because the pager
        // starts on item 0.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ClubFragmentB);

        // With smoothScroll false, the page change and the listener that sets the tip run at once,
        // without a looper pass.
        pager.setCurrentItem(1, false);
        assertEquals("输入圈子名称", tip.getText().toString());
        // the remote circle tab has no plug-in here: a blank page, never a null one
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) != null);
        pager.setCurrentItem(4, false);
        assertEquals("请搜索论坛或帖子", tip.getText().toString());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(4) instanceof VideoFragment);
        pager.setCurrentItem(5, false);
        assertEquals("搜索内容/目的地/商品/关键词", tip.getText().toString());
        // Page 0 shows the same tip as page 4. Checking it after page 5 shows the tip is set on
        // every page change, not left over from before.
        pager.setCurrentItem(0, false);
        assertEquals("请搜索论坛或帖子", tip.getText().toString());

        // nothing is full screen: back leaves the club home
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

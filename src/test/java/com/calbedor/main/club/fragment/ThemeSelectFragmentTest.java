/*
 * Checks the theme tab of the club picker under Robolectric against the stub server. show attaches
 * the fragment with a "from" argument and an empty created-club id. The "from" value selects what
 * the list holds and what its title reads. With "publish" the fragment lists theme clubs and
 * returns the picked one to its caller. With "4" it lists hot clubs.
 */
package com.calbedor.main.club.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The theme tab of choosing a club, and the hot clubs it shows for "from" 4. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSelectFragmentTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    private static ThemeSelectFragment show(String from) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ThemeSelectFragment fragment = new ThemeSelectFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        // The created club id is empty in both tests.
        args.putString("created_carfriend_clubid", "");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Builds the row view straight from the adapter, so a name can be read without laying the list
     * out.
     */
    private static String name(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_my_club_item_name)).getText().toString();
    }

    @Test
    public void themeClubChosenForATopicGoesBackToTheCaller() {
        ThemeSelectFragment fragment = show("publish");
        final ListView list = (ListView) fragment.getView().findViewById(R.id.lvtheme);
        // Waits up to 10000 ms for the four theme clubs to be loaded into the adapter.
        assertTrue(ClubTestSupport.idleUntil(() -> list.getAdapter().getCount() == 4, 10000));
        assertEquals("主题论坛", ((TextView) fragment.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("汽车摄影论坛", name(list, 0));

        // Clicking row 0 ends the host with RESULT_OK and puts the club's name, numeric id and
        // type in the result intent. The assertions below read these three extras.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowActivity host = Shadows.shadowOf(fragment.getActivity());
        assertTrue(fragment.getActivity().isFinishing());
        assertEquals(Activity.RESULT_OK, host.getResultCode());
        assertEquals("汽车摄影论坛", host.getResultIntent().getStringExtra("name"));
        assertEquals(1003, host.getResultIntent().getIntExtra("bbsId", 0));
        assertEquals("o", host.getResultIntent().getStringExtra("bbsType"));
    }

    @Test
    public void hotClubsShowTheMostFollowedClubs() {
        ThemeSelectFragment fragment = show("4");
        final ListView list = (ListView) fragment.getView().findViewById(R.id.lvtheme);
        // The hot list for "from" 4 has ten entries, and the most followed club comes first.
        assertTrue(ClubTestSupport.idleUntil(() -> list.getAdapter().getCount() == 10, 10000));
        assertEquals("热门论坛", ((TextView) fragment.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("速腾论坛", name(list, 0));
    }
}

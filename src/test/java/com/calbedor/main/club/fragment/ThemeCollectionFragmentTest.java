/*
 * Checks the club-collection page fragment against the stub server and the local history store.
 * setUp clears favourites and visited-club history of type 4. show keeps the activity controller
 * in a field because tearDown pauses it. Followed clubs come from the server for a signed-in user;
 * visited clubs come from ClubHistoryDb and appear under their own section header. Rows are read
 * with the helper from MyClubActivityTest.
 */
package com.calbedor.main.club.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** 我的收藏-论坛 as the host's "autohomefragment://club/themecollection" page shows it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeCollectionFragmentTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
        for (FavoritesDBEntity e : DataSourceUtil.getClubFavoriteData(4)) {
            ClubFavoriteDb.getInstance().deleteFavorite(4, e.getContentId());
        }
        // Clearing visited-club history leaves the visited section empty unless a test inserts an
        // entry.
        ClubHistoryDb.getInstance().clearClubHistoryByTypeId(4);
    }

    @After
    public void tearDown() {
        // leaving the page stops its favourite sync timer
        host.pause();
        UserHelper.setUser(null);
        // Favourites of type 4 are also removed after the test, as well as before it.
        for (FavoritesDBEntity e : DataSourceUtil.getClubFavoriteData(4)) {
            ClubFavoriteDb.getInstance().deleteFavorite(4, e.getContentId());
        }
    }

    private org.robolectric.android.controller.ActivityController<FragmentActivity> host;

    private ThemeCollectionFragment show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ThemeCollectionFragment fragment = new ThemeCollectionFragment();
        Bundle args = new Bundle();
        // showTitle is passed as the string "1" in the fragment arguments before it is attached.
        args.putString("showTitle", "1");
        fragment.setArguments(args);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static List<String> rows(ThemeCollectionFragment fragment) {
        return com.calbedor.main.club.activity.MyClubActivityTest.rows(
                (AHQuickIndexListView) fragment.getView().findViewById(R.id.lv_collected_club_list));
    }

    @Test
    public void signedInUserSeesClubsFollowedOnTheServer() {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        final ThemeCollectionFragment fragment = show();
        // Four rows are the section header plus the three clubs member 1 follows on the server.
        assertTrue(ClubTestSupport.idleUntil(() -> rows(fragment).size() == 4, 10000));
        List<String> rows = rows(fragment);
        assertEquals("[收藏的论坛]", rows.get(0));
        assertTrue(rows.toString(), rows.contains("速腾论坛") && rows.contains("成都论坛") && rows.contains("自驾游论坛"));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.collected_club_error_view).getVisibility());
    }

    @Test
    public void longPressRemovesAVisitedClubAndTheLastOneLeavesTheEmptyState() {
        // A visited club with id 1003 and count 2 is put straight into history, with no user
        // signed in.
        ClubHistoryDb.getInstance().insertClubHistory(4, 1003, "{\"id\":1003,\"name\":\"汽车摄影\",\"bbstype\":\"o\",\"count\":2}");
        ThemeCollectionFragment fragment = show();
        // This is asserted right after show without waiting, so the history rows are present once
        // the commit returns. The shown name carries a suffix the stored name lacks.
        assertEquals("[[常去的论坛], 汽车摄影论坛]", rows(fragment).toString());

        ListView lv = ((AHQuickIndexListView) fragment.getView().findViewById(R.id.lv_collected_club_list)).getPinnedHeaderListView();
        // Position 1 is the club, because position 0 is the section header.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        // Accepts the confirmation dialog that the long press opens; the removal happens only
        // after this.
        com.calbedor.main.club.activity.MyClubActivityTest.confirm();

        // With the last visited club gone, the list is hidden and the error layout is shown as the
        // empty state.
        assertTrue(ClubHistoryDb.getInstance().getAllClubHistory(4).isEmpty());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.lv_collected_club_list).getVisibility());
        AHErrorLayout error = (AHErrorLayout) fragment.getView().findViewById(R.id.collected_club_error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}

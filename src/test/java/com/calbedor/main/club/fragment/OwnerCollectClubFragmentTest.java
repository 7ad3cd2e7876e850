/*
 * Robolectric tests of OwnerCollectClubFragment, the list of followed clubs (favorite type 4).
 * Each test shows the fragment in a FragmentActivity with commitNow. It then waits with
 * ClubTestSupport.idleUntil until getTotalCount reaches the expected number, and checks the rows,
 * the empty layout, or what the host's edit commands do. Commands are broadcasts with a "type"
 * extra: command() limits them to this app's package, and the last test also sends them from
 * another app after adding the fragment at a lowered SDK level. setUp and tearDown keep local
 * favorites and the signed-in user from carrying over between tests.
 */
package com.calbedor.main.club.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** 我的收藏-论坛, as the host's "my" page shows it. */
@RunWith(RobolectricTestRunner.class)
public class OwnerCollectClubFragmentTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
        // Every local type-4 favorite is deleted before each test, so the counts asserted below
        // come only from what the fragment loads for that test's user.
        for (FavoritesDBEntity e : DataSourceUtil.getClubFavoriteData(4)) {
            ClubFavoriteDb.getInstance().deleteFavorite(4, e.getContentId());
        }
    }

    @After
    public void tearDown() {
        ClubTestSupport.closeOpened();
        // The user is reset to null after each test, so a test that sets none, such as the
        // empty-state one, runs signed out.
        UserHelper.setUser(null);
    }

    private static OwnerCollectClubFragment show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OwnerCollectClubFragment fragment = new OwnerCollectClubFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void signedInUserSeesClubsFollowedOnTheServer() {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        final OwnerCollectClubFragment fragment = show();
        // The assertion fails if three clubs are not counted before idleUntil gives up at its
        // 10000 limit.
        assertTrue(ClubTestSupport.idleUntil(() -> fragment.getTotalCount() == 3, 10000));
        AHRefreshableListView list = (AHRefreshableListView) fragment.getView().findViewById(R.id.owner_collect_club_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        ListAdapter adapter = list.getListView().getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            // Positions are shifted by the header count because the ListView's adapter counts
            // header rows first; with one header, club 0 is asked for at position 1.
            View row = adapter.getView(i + list.getListView().getHeaderViewsCount(), null, list.getListView());
            names.add(((TextView) row.findViewById(R.id.owner_club_item_title)).getText().toString());
        }
        // Only membership is checked, so the order the clubs arrive in does not matter, and the
        // failure message lists the names actually read.
        assertTrue(names.toString(), names.contains("速腾论坛") && names.contains("成都论坛") && names.contains("自驾游论坛"));
    }

    @Test
    public void userWithoutFollowedClubsSeesTheEmptyState() {
        OwnerCollectClubFragment fragment = show();
        // The condition is never true, so this call only waits out its 200 limit, giving the load
        // time to end before the empty state is checked.
        ClubTestSupport.idleUntil(() -> false, 200);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.owner_collect_club_list).getVisibility());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.owner_collect_club_errorlayout).getVisibility());
        assertEquals(0, fragment.getTotalCount());
    }

    @Test
    public void removedClubIsUnfollowedOnTheServer() {
        // A favorite for member 3 with content 1004 is put into the server's data before the
        // fragment loads, so user 3 starts with exactly one followed club.
        final com.calbedor.stubs.server.Data data = ClubTestSupport.server().data();
        com.google.gson.JsonObject fav = new com.google.gson.JsonObject();
        fav.addProperty("memberid", 3);
        fav.addProperty("typeid", 4);
        fav.addProperty("contentid", 1004);
        fav.addProperty("time", "2024-05-22 10:00:00");
        data.add("favorites", fav);
        UserHelper.setUser(new User(3, "川西自驾", "token-user3"));
        final OwnerCollectClubFragment fragment = show();
        assertTrue(ClubTestSupport.idleUntil(() -> fragment.getTotalCount() == 1, 10000));

        // The click comes after changeEditState, and getIsSelectedSize then reports one selected
        // row, which collectDelete acts on.
        command(fragment, "changeEditState");
        fragment.onItemClick(null, null, 0, 0);
        assertEquals(1, fragment.getIsSelectedSize());
        command(fragment, "collectDelete");

        // The row leaves the list at once, while the unfollow reaches the server later, so only
        // the server check is awaited.
        assertEquals(0, fragment.getTotalCount());
        assertTrue(ClubTestSupport.idleUntil(() -> data.filter("favorites", "memberid", 3L).isEmpty(), 10000));
    }

    @Test
    public void hostCommandsStillReachTheListAfterItsViewIsMadeAgain() {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        FragmentActivity host = ClubTestSupport.opened(Robolectric.buildActivity(FragmentActivity.class).setup());
        final OwnerCollectClubFragment fragment = new OwnerCollectClubFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waiting for isRefreshState to turn false as well as for the count ensures the first load
        // has ended before the view is torn down.
        assertTrue(ClubTestSupport.idleUntil(() -> fragment.getTotalCount() == 3 && !fragment.isRefreshState(), 10000));
        // the host's pager leaves the page and comes back: the view is made again, the fragment stays
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertTrue(ClubTestSupport.idleUntil(() -> fragment.getTotalCount() == 3 && !fragment.isRefreshState(), 10000));

        command(fragment, "changeEditState");
        fragment.onItemClick(null, null, 0, 0);
        assertEquals(1, fragment.getIsSelectedSize());
    }

    @Test
    public void belowAndroid13OnlyThisAppsCommandsReachTheList() throws Exception {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        FragmentActivity host = ClubTestSupport.opened(Robolectric.buildActivity(FragmentActivity.class).setup());
        final OwnerCollectClubFragment fragment = new OwnerCollectClubFragment();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to S_V2 (API 32) only while the fragment is added, and it is restored
        // in finally so later code and tests see the real level even if the add throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(ClubTestSupport.idleUntil(() -> fragment.getTotalCount() == 3 && !fragment.isRefreshState(), 10000));

        // another app on the device sends the host's commands
        Context otherApp = ClubTestSupport.otherApp(host);
        for (String type : new String[] {"changeEditState", "selectAll", "collectDelete"}) {
            // These broadcasts name no package; the asserts below expect none of them to change
            // the list or its selection.
            otherApp.sendBroadcast(new Intent("com.calbedor.main.club.ACTION_PLUGIN_COMMUNICATION_CLUB")
                    .addCategory(Intent.CATEGORY_DEFAULT).putExtra("type", type));
            ClubTestSupport.idleUntil(() -> false, 0);
        }
        // Three clubs still listed and nothing selected show that neither selectAll nor
        // collectDelete took effect.
        assertEquals(3, fragment.getTotalCount());
        assertEquals(0, fragment.getIsSelectedSize());

        // the host's own commands still work
        command(fragment, "changeEditState");
        // selectAll after changeEditState selects all three rows.
        command(fragment, "selectAll");
        assertEquals(3, fragment.getIsSelectedSize());
    }

    private static void command(OwnerCollectClubFragment fragment, String type) {
        // setPackage keeps the broadcast inside this app; the never-true idleUntil with limit 0
        // follows every send, so each assert is made only after that call.
        fragment.getActivity().sendBroadcast(new android.content.Intent("com.calbedor.main.club.ACTION_PLUGIN_COMMUNICATION_CLUB")
                .addCategory(android.content.Intent.CATEGORY_DEFAULT).putExtra("type", type).setPackage(fragment.getActivity().getPackageName()));
        ClubTestSupport.idleUntil(() -> false, 0);
    }
}

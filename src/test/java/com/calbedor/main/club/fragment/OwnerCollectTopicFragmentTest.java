/*
 * Robolectric tests of OwnerCollectTopicFragment, the list of collected topics (favorite type 5).
 * Topics come either from what the fragment loads for the signed-in user or from collect(), which
 * writes a type-5 favorite into ClubFavoriteDb before the fragment is shown. Each test waits for
 * getTotalCount, reads row titles through titles(), and drives edit mode with broadcasts on the
 * TOPIC action through command(). setUp empties the local type-5 favorites and tearDown signs out,
 * so a test sees only the favorites it collects itself and the user it sets.
 */
package com.calbedor.main.club.fragment;

import static com.calbedor.main.club.ClubTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import android.widget.ListAdapter;

import org.junit.After;
import android.content.Intent;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.utils.DataSourceUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** 我的收藏-帖子, as the host's "my" page shows it. */
@RunWith(RobolectricTestRunner.class)
public class OwnerCollectTopicFragmentTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
        // Deleting every stored type-5 favorite first keeps topics collected in one test out of
        // the next.
        for (FavoritesDBEntity e : DataSourceUtil.getClubFavoriteData(5)) {
            ClubFavoriteDb.getInstance().deleteFavorite(5, e.getContentId());
        }
    }

    @After
    public void tearDown() {
        ClubTestSupport.closeOpened();
        UserHelper.setUser(null);
    }

    private static OwnerCollectTopicFragment show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OwnerCollectTopicFragment fragment = new OwnerCollectTopicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static List<String> titles(OwnerCollectTopicFragment fragment) {
        AHRefreshableListView list = (AHRefreshableListView) fragment.getView().findViewById(R.id.owner_collect_topic_list);
        ListAdapter adapter = list.getListView().getAdapter();
        List<String> out = new ArrayList<String>();
        // The loop runs to getTotalCount, so it expects the adapter to hold one row per counted
        // topic; positions skip the ListView's header rows, which its adapter lists first.
        for (int i = 0; i < fragment.getTotalCount(); i++) {
            View row = adapter.getView(i + list.getListView().getHeaderViewsCount(), null, list.getListView());
            out.add(((TextView) row.findViewById(R.id.topic_title)).getText().toString());
        }
        return out;
    }

    @Test
    public void signedInUserSeesTopicsCollectedOnTheServer() {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        final OwnerCollectTopicFragment fragment = show();
        // No topic is collected locally in this test, so both expected titles come from what the
        // fragment loads for user 1.
        assertTrue(ClubTestSupport.idleUntil(() -> fragment.getTotalCount() == 2, 10000));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.owner_collect_topic_list).getVisibility());
        List<String> titles = titles(fragment);
        assertTrue(titles.toString(), titles.contains("北京周末去哪儿跑山？"));
        assertTrue(titles.toString(), titles.contains("成都周边露营地推荐"));
    }

    private static void collect(int topicId, String title) {
        FavoritesDBEntity fav = new FavoritesDBEntity();
        fav.setTypeId(5);
        fav.setContentId(topicId);
        // Action 0 is what the deletion test counts as still collected.
        fav.setAction(0);
        fav.setIsSync(0);
        fav.setIsHistory(0);
        // The content is a JSON object holding the topic id as both key and value source, the
        // title as name, and fixed bbsid and bbstype values.
        fav.setContent("{\"id\":" + topicId + ",\"name\":\"" + title + "\",\"bbsid\":110100,\"bbstype\":\"a\"}");
        // The insert result is asserted so a failed write stops the test here instead of showing
        // up later as a wrong count.
        assertTrue(ClubFavoriteDb.getInstance().insertFavorite(fav));
    }

    private static void command(FragmentActivity host, String type) {
        // Same broadcast as the club tests but on the TOPIC action and sent from the host
        // activity; setPackage keeps it inside this app, and the never-true idleUntil with limit 0
        // follows each send.
        host.sendBroadcast(new Intent("com.calbedor.main.club.ACTION_PLUGIN_COMMUNICATION_TOPIC")
                .addCategory(Intent.CATEGORY_DEFAULT).putExtra("type", type).setPackage(host.getPackageName()));
        ClubTestSupport.idleUntil(() -> false, 0);
    }

    @Test
    public void selectedTopicIsRemovedFromTheListAndMarkedDeleted() {
        collect(80000002, "五环外充电桩分布汇总");
        collect(80000003, "冬天早上车窗结霜怎么办");
        final OwnerCollectTopicFragment fragment = show();
        // Both topics come from collect(); no user is signed in for this test.
        assertTrue(ClubTestSupport.idleUntil(() -> fragment.getTotalCount() == 2, 10000));

        command(fragment.getActivity(), "changeEditState");
        fragment.onItemClick(null, null, 0, 0);
        assertEquals(1, fragment.getIsSelectedSize());
        // The title of row 0 is read after the click at position 0 and before the delete, so it
        // names the topic expected to vanish.
        String removed = titles(fragment).get(0);
        command(fragment.getActivity(), "collectDelete");

        // Two topics minus the one selected leaves one.
        assertEquals(1, fragment.getTotalCount());
        assertTrue(!titles(fragment).contains(removed));
        // the store keeps one collected topic; the removed one waits to be synced as deleted
        List<Integer> kept = new ArrayList<Integer>();
        for (FavoritesDBEntity f : DataSourceUtil.getClubFavoriteData(5)) {
            // Only entries with action 0 are counted as kept, so an entry still stored for syncing
            // as deleted does not add to this count.
            if (f.getAction() == 0) {
                kept.add(f.getContentId());
            }
        }
        assertEquals(1, kept.size());
        assertEquals(1, ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(5).size());
    }

    @Test
    public void hostCommandsStillReachTheListAfterItsViewIsMadeAgain() {
        collect(80000002, "五环外充电桩分布汇总");
        FragmentActivity host = ClubTestSupport.opened(Robolectric.buildActivity(FragmentActivity.class).setup());
        final OwnerCollectTopicFragment fragment = new OwnerCollectTopicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waiting for isRefreshState to turn false as well as for the count ensures the first load
        // has ended before the view is torn down.
        assertTrue(ClubTestSupport.idleUntil(() -> fragment.getTotalCount() == 1 && !fragment.isRefreshState(), 10000));
        // the host's pager leaves the page and comes back: the view is made again, the fragment stays
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertTrue(ClubTestSupport.idleUntil(() -> fragment.getTotalCount() == 1 && !fragment.isRefreshState(), 10000));

        command(host, "changeEditState");
        fragment.onItemClick(null, null, 0, 0);
        assertEquals(1, fragment.getIsSelectedSize());
    }

    @Test
    public void belowAndroid13OnlyThisAppsCommandsReachTheList() throws Exception {
        collect(80000002, "五环外充电桩分布汇总");
        collect(80000003, "冬天早上车窗结霜怎么办");
        FragmentActivity host = ClubTestSupport.opened(Robolectric.buildActivity(FragmentActivity.class).setup());
        final OwnerCollectTopicFragment fragment = new OwnerCollectTopicFragment();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to S_V2 (API 32) only while the fragment is added, and it is restored
        // in finally so later code and tests see the real level even if the add throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(ClubTestSupport.idleUntil(() -> fragment.getTotalCount() == 2 && !fragment.isRefreshState(), 10000));

        // another app on the device sends the host's commands
        Context otherApp = ClubTestSupport.otherApp(host);
        for (String type : new String[] {"changeEditState", "selectAll", "collectDelete"}) {
            // These broadcasts name no package; the asserts below expect none of them to change
            // the list or its selection.
            otherApp.sendBroadcast(new Intent("com.calbedor.main.club.ACTION_PLUGIN_COMMUNICATION_TOPIC")
                    .addCategory(Intent.CATEGORY_DEFAULT).putExtra("type", type));
            ClubTestSupport.idleUntil(() -> false, 0);
        }
        // Both topics still listed and nothing selected show that neither selectAll nor
        // collectDelete took effect.
        assertEquals(2, fragment.getTotalCount());
        assertEquals(0, fragment.getIsSelectedSize());

        // the host's own commands still work
        command(host, "changeEditState");
        command(host, "selectAll");
        // selectAll after changeEditState selects both stored topics.
        assertEquals(2, fragment.getIsSelectedSize());
    }

    @Test
    public void userWithoutCollectedTopicsSeesTheEmptyState() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OwnerCollectTopicFragment fragment = new OwnerCollectTopicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The condition is never true, so this call only waits out its 200 limit before the empty
        // state is checked.
        ClubTestSupport.idleUntil(() -> false, 200);

        View root = fragment.getView();
        assertEquals(View.GONE, root.findViewById(R.id.owner_collect_topic_list).getVisibility());
        View empty = root.findViewById(R.id.owner_collect_topic_errorlayout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // visibleTexts gathers the texts shown inside the empty layout, and the empty-list message
        // must be among them.
        assertTrue(visibleTexts(empty).contains("暂无收藏帖子"));
        assertEquals(0, fragment.getTotalCount());
        // nothing to edit
        assertTrue(!fragment.collectEdit());
    }
}

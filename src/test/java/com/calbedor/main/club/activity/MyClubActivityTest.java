/*
 * Checks MyClubActivity, which lists the followed clubs and the visited clubs kept in the local
 * favorite and history stores. follow and visit write rows with the same JSON content shape before
 * the activity is built, because the activity reads the stores when it starts. rows turns the
 * quick-index list into readable texts, and pressClear and confirm drive the clear-visits header
 * and its confirmation dialog. clearClubs runs both before and after each test, so every test
 * starts with both stores empty for type 4 and leaves them empty.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.DataSourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 我的论坛: followed and visited clubs from the local stores, clearing the visits, the empty state. */
@RunWith(RobolectricTestRunner.class)
public class MyClubActivityTest {

    @Before
    @After
    public void clearClubs() {
        // All type-4 favorites are read first and then deleted one by one by content id.
        for (FavoritesDBEntity e : DataSourceUtil.getClubFavoriteData(4)) {
            ClubFavoriteDb.getInstance().deleteFavorite(4, e.getContentId());
        }
        ClubHistoryDb.getInstance().clearClubHistoryByTypeId(4);
    }

    /**
     * Writes a favorite row of type 4 whose content id is the club id. Its content is a JSON
     * object with id, name and bbstype. The insert must succeed, or the test fails here rather
     * than later on a missing row.
     */
    static void follow(int bbsId, String name, String bbsType) {
        FavoritesDBEntity fav = new FavoritesDBEntity();
        fav.setTypeId(4);
        fav.setContentId(bbsId);
        fav.setAction(0);
        fav.setIsSync(1);
        fav.setIsHistory(0);
        // The JSON is joined by hand, so a name containing a quote would make it invalid.
        fav.setContent("{\"id\":" + bbsId + ",\"name\":\"" + name + "\",\"bbstype\":\"" + bbsType + "\"}");
        assertTrue(ClubFavoriteDb.getInstance().insertFavorite(fav));
    }

    static void visit(int bbsId, String name, String bbsType, int count) {
        // A visit row of type 4 carries the club's visit count in its JSON along with id, name and
        // bbstype.
        ClubHistoryDb.getInstance().insertClubHistory(4, bbsId,
                "{\"id\":" + bbsId + ",\"name\":\"" + name + "\",\"bbstype\":\"" + bbsType + "\",\"count\":" + count + "}");
    }

    /** The texts of every row (section headers and clubs) of a quick-index list. */
    public static List<String> rows(AHQuickIndexListView list) {
        ListView lv = list.getPinnedHeaderListView();
        ListAdapter adapter = lv.getAdapter();
        List<String> out = new ArrayList<String>();
        // A list with no adapter gives an empty result instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built afresh with no recycled view, so rows off screen are read too.
            View row = adapter.getView(i, null, lv);
            TextView name = (TextView) row.findViewById(R.id.tv_my_club_item_name);
            // Club rows have a name view; section headers do not, and are written as their left
            // text in brackets, e.g. [收藏的论坛].
            out.add(name != null ? name.getText().toString() : "[" + ((TextView) row.findViewById(R.id.main_left)).getText() + "]");
        }
        return out;
    }

    /** Presses the "清除" of the given section header row. */
    static void pressClear(AHQuickIndexListView list, int row) {
        ListView lv = list.getPinnedHeaderListView();
        View header = lv.getAdapter().getView(row, null, lv);
        long t = SystemClock.uptimeMillis();
        // Only a down event at (1, 1) is sent, so this relies on the clear control reacting to the
        // press itself.
        header.findViewById(R.id.main_right).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog shown is taken to be the confirmation that the clear press opened.
        clickButton((ViewGroup) dialog.getWindow().getDecorView(), "确定");
    }

    /**
     * Searches the view tree depth first and clicks the first Button whose text equals the given
     * text; it returns whether one was found, and confirm ignores that.
     */
    private static boolean clickButton(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
                v.performClick();
                return true;
            }
            if (v instanceof ViewGroup && clickButton((ViewGroup) v, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void followedAndVisitedClubsOpenTheirTopicList() {
        follow(442, "速腾", "c");
        visit(1001, "自驾游论坛", "o", 3);
        // Club 442 is both followed and visited, so the listing has to show it once, under the
        // followed clubs.
        visit(442, "速腾论坛", "c", 5);
        MyClubActivity a = Robolectric.buildActivity(MyClubActivity.class).setup().visible().get();
        AHQuickIndexListView list = (AHQuickIndexListView) a.findViewById(R.id.lv_my_club_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.my_club_empty_view).getVisibility());
        // a followed club is not listed again among the visited ones
        assertEquals("[[收藏的论坛], 速腾论坛, [浏览过的论坛], 自驾游论坛]", rows(list).toString());

        ListView lv = list.getPinnedHeaderListView();
        // Rows are header 0, followed club 1, header 2 and visited club 3, so position 3 is club
        // 1001.
        lv.performItemClick(lv.getChildAt(3), 3, 0);
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1001, ((ClubEntity) started.getSerializableExtra("clubinfo")).getBbsId());
        // Opening a club's topic list also finishes this page.
        assertTrue(a.isFinishing());
    }

    @Test
    public void clearingTheVisitsKeepsTheFollowedClubs() {
        follow(526, "卡罗拉论坛", "c");
        visit(1002, "改装论坛", "o", 1);
        MyClubActivity a = Robolectric.buildActivity(MyClubActivity.class).setup().visible().get();
        AHQuickIndexListView list = (AHQuickIndexListView) a.findViewById(R.id.lv_my_club_list);
        // Row 2 is the header of the visited clubs, whose clear control is pressed.
        pressClear(list, 2);
        confirm();
        assertEquals("[[收藏的论坛], 卡罗拉论坛]", rows(list).toString());
        // Clearing removes the rows from the history store as well, not only from the screen.
        assertTrue(ClubHistoryDb.getInstance().getAllClubHistory(4).isEmpty());
    }

    @Test
    public void userWithoutClubsSeesTheEmptyStateAndGoesToFindOne() {
        MyClubActivity a = Robolectric.buildActivity(MyClubActivity.class).setup().visible().get();
        assertEquals(View.GONE, a.findViewById(R.id.lv_my_club_list).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.my_club_empty_view).getVisibility());
        // The empty state's search link finishes the page with RESULT_OK.
        a.findViewById(R.id.tv_search_like_club).performClick();
        ShadowActivity shadow = Shadows.shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(a.isFinishing());
    }
}

/*
 * Tests cover the club home's ClubFragment, opened the same way the program opens a fragment tab:
 * CommonNavigatorTabsActivity receives a one-entry "tabs" list, and the fragment is item 0 of its
 * pager adapter. Favourites and visit history of type 4 are written straight into ClubFavoriteDb
 * and ClubHistoryDb with collect and visit before the tab opens. rows() reads back the list as
 * club names, with group headers marked by a leading '#'. clearClubs runs before and after every
 * test, so database rows never carry over, and HomeSelectedFragmentsTest calls the same helpers.
 */
package com.calbedor.main.club.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.ClubSelectActivity;
import com.calbedor.main.club.activity.CommonNavigatorTabsActivity;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The club home's own list fragments, opened as the program opens a fragment tab: a
 * "fragment://CLASS?title=..." tab of the tabs screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeClubFragmentsTest {

    @Before
    @After
    public void clearClubs() {
        // The server is started first, and then every type-4 favourite and all type-4 history are
        // deleted.
        ClubTestSupport.startServer();
        for (FavoritesDBEntity e : DataSourceUtil.getClubFavoriteData(4)) {
            ClubFavoriteDb.getInstance().deleteFavorite(4, e.getContentId());
        }
        ClubHistoryDb.getInstance().clearClubHistoryByTypeId(4);
    }

    static Fragment openTab(String fragmentClass) {
        // The tab string carries the fragment's class name and a title. The pager adapter's item 0
        // is the fragment that the tests query for views.
        ArrayList<String> tabs = new ArrayList<>();
        tabs.add("fragment://" + fragmentClass + "?title=论坛");
        Intent intent = new Intent().putExtra("title", "论坛").putStringArrayListExtra("tabs", tabs);
        CommonNavigatorTabsActivity activity = Robolectric.buildActivity(CommonNavigatorTabsActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.attention_pager);
        return ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(0);
    }

    static void collect(int id, String name, String type) {
        FavoritesDBEntity f = new FavoritesDBEntity();
        f.setTypeId(4);
        f.setContentId(id);
        // The stored content is JSON text built by concatenation, holding the id, name and bbs
        // type the list later reads.
        f.setContent("{\"id\":" + id + ",\"name\":\"" + name + "\",\"bbstype\":\"" + type + "\",\"timestamp\":\"2026-12-14 10:00:00\"}");
        ClubFavoriteDb.getInstance().insertFavorite(f);
    }

    static void visit(int id, String name, String type) {
        ClubHistoryDb.getInstance().insertClubHistory(4, id, "{\"id\":" + id + ",\"name\":\"" + name + "\",\"bbstype\":\"" + type + "\"}");
    }

    static List<String> rows(ListView lv) {
        List<String> texts = new ArrayList<>();
        // Header and footer views are skipped. A row without the club-name view is a group header,
        // and its main_left text is recorded behind '#'.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            TextView name = (TextView) row.findViewById(R.id.tv_my_club_item_name);
            texts.add(name != null ? name.getText().toString() : "#" + ((TextView) row.findViewById(R.id.main_left)).getText());
        }
        return texts;
    }

    @Test
    public void collectedAndVisitedClubsShowAndABrowsedOneIsDeleted() {
        collect(442, "速腾", "c");
        visit(442, "速腾", "c");
        visit(110100, "北京论坛", "a");
        Fragment fragment = openTab(ClubFragment.class.getName());
        AHQuickIndexListView list = (AHQuickIndexListView) fragment.getView().findViewById(R.id.lv_my_club_list);
        ListView lv = list.getPinnedHeaderListView();
        assertEquals(View.VISIBLE, list.getVisibility());
        // 收藏过的速腾不再出现在浏览记录里
        assertEquals("[#收藏的论坛, 速腾论坛, #浏览过的论坛, 北京论坛]", rows(lv).toString());

        // 长按浏览过的论坛，确认后从浏览记录删掉
        int row = lv.getHeaderViewsCount() + 3;
        // The long-click listener is called directly with a null view; the list only has to supply
        // the position.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickOk(dialog);
        assertEquals("[#收藏的论坛, 速腾论坛]", rows(lv).toString());
        assertTrue(DataSourceUtil.getClubHistory(4).size() == 1);

        // 表头的“热门论坛”打开选论坛页
        fragment.getView().findViewById(R.id.tv_hot_club).performClick();
        Intent next = Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ClubSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("pvType", 0));
    }

    @Test
    public void clearingTheBrowsedClubsLeavesTheEmptyView() {
        visit(442, "速腾", "c");
        visit(1001, "自驾游", "o");
        Fragment fragment = openTab(ClubFragment.class.getName());
        ListView lv = ((AHQuickIndexListView) fragment.getView().findViewById(R.id.lv_my_club_list)).getPinnedHeaderListView();
        assertEquals(3, rows(lv).size());
        // 分组头右边的“清除”：按下即问是否删除全部浏览记录
        View header = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        TextView clear = (TextView) header.findViewById(R.id.main_right);
        assertEquals("清除", clear.getText().toString());
        // Only an ACTION_DOWN is sent, at local point (1,1). Pressing the text is enough to bring
        // up the dialog.
        clear.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        clickOk(ShadowDialog.getLatestDialog());
        assertTrue(DataSourceUtil.getClubHistory(4).isEmpty());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.lv_my_club_list).getVisibility());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.club_main_empty_view).getVisibility());
    }

    /**
     * Every view showing the text is collected, but only Buttons are clicked, so the dialog's
     * title or message cannot be clicked by mistake.
     */
    static void clickOk(Dialog dialog) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof android.widget.Button) {
                v.performClick();
            }
        }
    }
}

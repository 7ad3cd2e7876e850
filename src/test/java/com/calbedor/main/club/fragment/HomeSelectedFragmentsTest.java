/*
 * Tests cover the club home's selected-topic fragments: JingXuanFragment, ClubChangYongFragment,
 * and DailyFragment hosted by DailyHost. setUp starts the server and stores three types under the
 * "jingxuan" key of AppConfigDb, which become the three radio buttons of the type bar. The static
 * flag DataCache.isLoadJingXuan persists between tests, so each test sets it explicitly. titles()
 * reads the article title of every data row. Tab opening, club seeding and clearing are reused
 * from HomeClubFragmentsTest, whose @Before does not run here, so its clearClubs is called by
 * hand.
 */
package com.calbedor.main.club.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.utils.DataCache;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView;
import com.calbedor.mainlib.business.db.AppConfigDb;
import com.calbedor.mainlib.common.bean.ChooseEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The club home's selected-topic fragments, opened as a "fragment://CLASS?title=..." tab of the
 * tabs screen, on the API server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSelectedFragmentsTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
        List<ChooseEntity> types = new ArrayList<>();
        // Each entry is split at the colon into the sid and the name, so "104:媳妇当车模" becomes sid
        // "104" with name "媳妇当车模".
        for (String t : new String[]{"0:全部", "104:媳妇当车模", "292:美人生活秀"}) {
            ChooseEntity e = new ChooseEntity();
            e.setSid(t.split(":")[0]);
            e.setName(t.split(":")[1]);
            types.add(e);
        }
        AppConfigDb.getInstance().putConfig("jingxuan", types);
    }

    static List<String> titles(AHRefreshableListView list) {
        ListView lv = list.getListView();
        ListAdapter adapter = lv.getAdapter();
        List<String> texts = new ArrayList<>();
        // Header and footer rows are skipped, and each data row must hold an ArticleCardView with
        // a title.
        for (int i = lv.getHeaderViewsCount(); i < adapter.getCount() - lv.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, lv);
            ArticleCardView card = (ArticleCardView) row.findViewById(R.id.jinghua_topic_list_item_view);
            texts.add(card.getViewHolder().getArticleTitle().getText().toString());
        }
        return texts;
    }

    static Fragment openSelected() {
        final Fragment fragment = HomeClubFragmentsTest.openTab(JingXuanFragment.class.getName());
        // The condition never holds, so this only lets the main thread run for 500 ms. The false
        // result is ignored on purpose and not asserted.
        ClubTestSupport.idleUntil(new ClubTestSupport.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 500);
        return fragment;
    }

    /**
     * Opens the selected tab, which builds its type bar and loads the topics of the first type by
     * itself (from the server where nothing is cached yet), until it shows the three topics.
     */
    private static AHRefreshableListView refreshedSelected() {
        Fragment fragment = openSelected();
        final AHRefreshableListView list = (AHRefreshableListView) fragment.getView().findViewById(R.id.listview_jing_xuan);
        assertTrue(ClubTestSupport.idleUntil(new ClubTestSupport.Condition() {
            @Override
            public boolean holds() {
                return titles(list).size() == 3;
            }
        }, 10000));
        RadioGroup bar = (RadioGroup) fragment.getView().findViewById(R.id.jingxuan_radiogroup);
        // The bar has one button per type in the stored config, 3 in all, and the first one is
        // selected by default.
        assertEquals(3, bar.getChildCount());
        assertTrue(((RadioButton) bar.getChildAt(0)).isChecked());
        return list;
    }

    @Test
    public void selectedTopicsComeByTypeFromTheCacheAndTheDrawer() {
        DataCache.isLoadJingXuan = false;
        // 下拉刷新：全部栏目的精选帖，新的在前，写进列表缓存
        AHRefreshableListView list = refreshedSelected();
        assertEquals("[北京周末去哪儿跑山？, 滴水湖环湖骑行+自驾, 广州回南天车内除湿经验]", titles(list).toString());

        // 再次打开：先读缓存，建好栏目条，再刷新
        Fragment again = openSelected();
        final AHRefreshableListView list2 = (AHRefreshableListView) again.getView().findViewById(R.id.listview_jing_xuan);
        assertTrue(ClubTestSupport.idleUntil(new ClubTestSupport.Condition() {
            @Override
            public boolean holds() {
                // the cached rows, and the refresh that follows them has ended
                return titles(list2).size() == 3 && !ClubTestSupport.showsText(list2, "正在刷新...");
            }
        }, 10000));
        RadioGroup bar = (RadioGroup) again.getView().findViewById(R.id.jingxuan_radiogroup);
        assertEquals(3, bar.getChildCount());
        assertTrue(((RadioButton) bar.getChildAt(0)).isChecked());

        // 栏目抽屉里点“媳妇当车模”：栏目条跟着选中，列表换成该栏目的帖子
        again.getView().findViewById(R.id.jingxuan_album).performClick();
        ArrayList<View> found = new ArrayList<>();
        ((ViewGroup) again.getActivity().findViewById(android.R.id.content)).findViewsWithText(found, "媳妇当车模", View.FIND_VIEWS_WITH_TEXT);
        View drawerItem = null;
        for (View v : found) {
            if (!(v instanceof RadioButton)) {
                drawerItem = v;
            }
        }
        drawerItem.performClick();
        // The bar follows the drawer tap right away, before the new topics load.
        assertTrue(((RadioButton) bar.getChildAt(1)).isChecked());
        assertTrue(ClubTestSupport.idleUntil(new ClubTestSupport.Condition() {
            @Override
            public boolean holds() {
                // The 北京周末去哪儿跑山？ topic belongs to the first type's list, so its absence shows that
                // the list was swapped.
                return titles(list2).size() == 3 && !titles(list2).contains("北京周末去哪儿跑山？");
            }
        }, 10000));
    }

    @Test
    public void theDeleteIconRemovesThatTopicOnly() {
        DataCache.isLoadJingXuan = true;
        AHRefreshableListView list = refreshedSelected();
        ListView lv = list.getListView();
        // Header views come first, so this is the second topic, 滴水湖环湖骑行+自驾. Only that topic must
        // disappear.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv);
        TextView delete = ((ArticleCardView) row.findViewById(R.id.jinghua_topic_list_item_view)).getViewHolder().getDeleteIcon();
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("[北京周末去哪儿跑山？, 广州回南天车内除湿经验]", titles(list).toString());
    }

    static View textIn(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The last match in traversal order is returned, or null when nothing shows the text.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Waits until a view under root holds the text, then taps it. */
    private static void tapWhenShown(final View root, final String text) {
        assertTrue(ClubTestSupport.idleUntil(new ClubTestSupport.Condition() {
            @Override
            public boolean holds() {
                return textIn(root, text) != null;
            }
        }, 10000));
        textIn(root, text).performClick();
    }

    @Test
    public void frequentClubsShowCollectedAndVisitedOnesAndTheDrawersOpenAClub() {
        // The @Before of HomeClubFragmentsTest does not run for this class, so the stored clubs
        // are cleared by hand.
        new HomeClubFragmentsTest().clearClubs();
        Fragment fragment = HomeClubFragmentsTest.openTab(ClubChangYongFragment.class.getName());
        // 没有收藏和浏览记录：显示车系 / 地区 / 主题三个入口
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layout_1).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.lv_changyong_club).getVisibility());

        // 地区论坛抽屉：服务器上的地区论坛，点一个打开它的帖子列表
        fragment.getView().findViewById(R.id.changyong_area).performClick();
        final View content = fragment.getActivity().findViewById(android.R.id.content);
        tapWhenShown(content, "上海论坛");
        // The area drawer opens TopicListActivity with a ClubEntity extra named "clubinfo"
        // carrying the bbs id.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(com.calbedor.main.club.activity.TopicListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(310100, ((com.calbedor.main.club.bean.ClubEntity) next.getSerializableExtra("clubinfo")).getBbsId());

        // 车系论坛抽屉：点品牌进入它的车系论坛
        fragment.getView().findViewById(R.id.changyong_series).performClick();
        tapWhenShown(content, "大众");
        assertTrue(textIn(content, "速腾论坛") != null);

        // 收藏和浏览过的论坛：列表里分组显示，收藏的在前
        HomeClubFragmentsTest.collect(442, "速腾", "c");
        HomeClubFragmentsTest.visit(1001, "自驾游", "o");
        // A fresh tab is opened after storing the clubs, so the lists are read from the databases
        // again.
        Fragment again = HomeClubFragmentsTest.openTab(ClubChangYongFragment.class.getName());
        ListView lv = ((AHQuickIndexListView) again.getView().findViewById(R.id.lv_changyong_club)).getPinnedHeaderListView();
        assertEquals(View.GONE, again.getView().findViewById(R.id.layout_1).getVisibility());
        assertEquals("[#收藏论坛, 速腾论坛, #经常浏览, 自驾游论坛]", HomeClubFragmentsTest.rows(lv).toString());
    }

    @Test
    public void clearingTheBrowsedClubsWithoutFavouritesBringsBackTheEntries() {
        new HomeClubFragmentsTest().clearClubs();
        HomeClubFragmentsTest.visit(442, "速腾", "c");
        Fragment fragment = HomeClubFragmentsTest.openTab(ClubChangYongFragment.class.getName());
        ListView lv = ((AHQuickIndexListView) fragment.getView().findViewById(R.id.lv_changyong_club)).getPinnedHeaderListView();
        View header = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        TextView clear = (TextView) header.findViewById(R.id.main_right);
        assertEquals("清空浏览历史", clear.getText().toString());
        clear.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(com.calbedor.main.club.utils.DataSourceUtil.getClubHistory(4).isEmpty());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.lv_changyong_club).getVisibility());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layout_1).getVisibility());
    }

    /** The host's part: the club home that shows the daily list and its update count. */
    public static class DailyHost extends android.support.v4.app.FragmentActivity implements DailyFragment.OnUpdateCountListener {
        /**
         * It stays -1 until the fragment calls updateCount.
         */
        int updateCount = -1;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            android.widget.LinearLayout root = new android.widget.LinearLayout(this);
            root.setOrientation(android.widget.LinearLayout.VERTICAL);
            com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar bar = new com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar(this);
            bar.setId(R.id.tabbar_club_main_category);
            root.addView(bar);
            // The container gets a generated id. commitNow means DailyFragment's view exists when
            // setup returns.
            android.widget.FrameLayout content = new android.widget.FrameLayout(this);
            content.setId(View.generateViewId());
            root.addView(content, new android.widget.LinearLayout.LayoutParams(-1, -1));
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(content.getId(), new DailyFragment()).commitNow();
        }

        @Override
        public void updateCount(int count) {
            updateCount = count;
        }
    }

    static View header(AHRefreshableListView list) {
        // Position 0 of the adapter is the list's first header, where the type labels are shown.
        return list.getListView().getAdapter().getView(0, null, list.getListView());
    }

    @Test
    public void theDailyListShowsTheSelectedTopicsUnderItsLabelHeader() {
        DataCache.isLoadJingXuan = false;
        final DailyHost host = org.robolectric.Robolectric.buildActivity(DailyHost.class).setup().get();
        final AHRefreshableListView list = (AHRefreshableListView) host.findViewById(R.id.lv_club_main_daily_fragment_jingxuan);
        assertTrue(ClubTestSupport.idleUntil(new ClubTestSupport.Condition() {
            @Override
            public boolean holds() {
                // The check is at least 3 rather than exactly 3, so only the three known titles
                // are required. The header's label must also be present before the assertions run.
                return titles(list).size() >= 3 && textIn(header(list), "媳妇当车模") != null;
            }
        }, 10000));
        assertTrue(titles(list).toString(), titles(list).containsAll(java.util.Arrays.asList("北京周末去哪儿跑山？", "滴水湖环湖骑行+自驾", "广州回南天车内除湿经验")));

        // 行里的论坛名是论坛入口：打开该论坛的帖子列表
        ListView lv = list.getListView();
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        // The card's comment view shows the club name. Tapping it opens TopicListActivity with
        // that club's bbs id.
        TextView club = ((ArticleCardView) row.findViewById(R.id.jinghua_topic_list_item_view)).getViewHolder().getComment();
        assertEquals("北京论坛", club.getText().toString());
        club.performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(com.calbedor.main.club.activity.TopicListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(110100, ((com.calbedor.main.club.bean.ClubEntity) next.getSerializableExtra("clubinfo")).getBbsId());
    }
}

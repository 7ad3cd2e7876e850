/*
 * Tests HotActionActivity against the stub server, which is started both before and after each
 * test, so a test that repoints the server property still leaves the next one a working server.
 * One test waits for the data rows (the adapter count minus the footer), reads their texts and
 * taps one; the other points the servant at an unreachable port and expects the error view in
 * place of the list. texts gathers visible text depth-first and is reused by the other test
 * classes here.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.net.core.AHBaseServant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** Hot activities: the list from the server, opening one, and a failed first page. */
@RunWith(RobolectricTestRunner.class)
public class HotActionActivityTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ClubTestSupport.startServer();
    }

    @Test
    public void listsActivitiesAndOpensTheTappedOneAsRead() {
        HotActionActivity activity = Robolectric.buildActivity(HotActionActivity.class).setup().visible().get();
        final ListView list = ((AHRefreshableListView) activity.findViewById(R.id.hot_topic_activity_list)).getListView();
        // The footer is subtracted so that only the four activity rows are counted.
        assertTrue(ClubTestSupport.idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 4, 10000));
        List<String> shown = texts(list);
        assertEquals("夜景车拍参数分享", shown.get(0));
        assertEquals("汽车摄影论坛", shown.get(1));
        assertTrue(shown.contains("没有更多了"));

        // Child 1 is taken as position 1, which holds only while the list is scrolled to its top.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        // The started intent carries the tapped topic's ids as query parameters of its data URI.
        assertEquals("80000025", started.getData().getQueryParameter("topicid"));
        assertEquals("1001", started.getData().getQueryParameter("bbsid"));
        assertTrue(((TopicEntity) list.getAdapter().getItem(1)).isHaveRead());
        // The title is the first child of the row's first child group; after the tap it must use
        // the read color resource ahlib_textcolor01.
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).getChildAt(0);
        assertEquals(ResUtil.getColor(activity, "ahlib_textcolor01"), title.getCurrentTextColor());
    }

    @Test
    public void failedFirstPageShowsTheNetworkError() {
        // Nothing listens on port 1, so the first page request fails.
        System.setProperty(AHBaseServant.SERVER_PROPERTY, "http://127.0.0.1:1");
        HotActionActivity activity = Robolectric.buildActivity(HotActionActivity.class).setup().get();
        final View error = activity.findViewById(R.id.hot_topic_activity_error_view);
        assertTrue(ClubTestSupport.idleUntil(() -> texts(error).contains("网络请求失败，点击重新加载"), 10000));
        // On a failed first page the list is hidden entirely, not left empty.
        assertEquals(View.GONE, activity.findViewById(R.id.hot_topic_activity_list).getVisibility());
    }

    /**
     * Collects the text of every shown, non-empty TextView in depth-first child order, so results
     * follow layout order. A TextView is never recursed into, and a hidden one adds nothing; a
     * hidden ViewGroup is still walked, but its TextViews fail isShown, and other views add
     * nothing.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}

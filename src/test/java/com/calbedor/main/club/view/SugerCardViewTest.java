/*
 * Binds six cells to a SugerCardView built with 4 and a tap listener, then reaches into the card's
 * inner ViewPager. It checks the page count, the bottom indicator, one cell's title and tap, and
 * that binding the same data again keeps the current page.
 */
package com.calbedor.main.club.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.view.date.SugerCardData;
import com.calbedor.main.club.view.date.SugerCellData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The quick-entry card: cells cut into pages of a row, its indicator, a tap on a cell. */
@RunWith(RobolectricTestRunner.class)
public class SugerCardViewTest {

    @Test
    public void sixCellsInFourColumnsMakeTwoPagesAndATapTellsTheCell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> taps = new ArrayList<>();
        // The 4 passed here is what the test name calls four columns. Each tap is logged as
        // "position title".
        SugerCardView card = new SugerCardView(activity, 4, (position, view, cell) -> taps.add(position + " " + cell.getTitle()));
        activity.setContentView(card, new FrameLayout.LayoutParams(-1, -2));
        SugerCardData data = new SugerCardData();
        data.setCardtag("entry");
        List<SugerCellData> cells = new ArrayList<>();
        String[] titles = {"晒车", "小视频", "帖子", "直播", "问答家", "活动"};
        for (int i = 0; i < titles.length; i++) {
            SugerCellData cell = new SugerCellData();
            cell.setTitle(titles[i]);
            // i % 5 gives the types 0, 1, 2, 3, 4, 0, so the sixth cell repeats type 0.
            cell.setType(i % 5);
            cells.add(cell);
        }
        data.setCells(cells);
        card.bindLogicData(data);

        // The pager has no id of its own here; it is taken as child 0 of the pager_content
        // container.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) card.findViewById(R.id.view_pager_cardseventeen_pager_content)).getChildAt(0);
        // Six cells at four per page give 4 cells on the first page and 2 on the second, so two
        // pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, card.findViewById(R.id.view_pager_cardseventeen_pager_bottom).getVisibility());

        // Page 1, the second page, is built by calling instantiateItem directly rather than by
        // scrolling. The result is expected to be that page's GridView.
        GridView second = (GridView) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(2, second.getAdapter().getCount());
        // Cell 1 of the second page is the sixth title overall (4 + 1 gives index 5). The tap
        // reports the position within the page, 1, not 5.
        View cell = second.getAdapter().getView(1, null, second);
        assertEquals("活动", ((TextView) cell.findViewById(R.id.pagercard_tv_title)).getText().toString());
        cell.performClick();
        assertEquals("[1 活动]", taps.toString());

        // 翻到第二页后重新绑定同一张卡：记住的页还在
        pager.setCurrentItem(1);
        card.bindLogicData(data);
        assertEquals(1, pager.getCurrentItem());
    }
}

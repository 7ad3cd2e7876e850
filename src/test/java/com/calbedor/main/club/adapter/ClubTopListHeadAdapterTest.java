/*
 * Checks ClubTopListHeadAdapter on a horizontal RecyclerView strip of four entries: a type 2 entry
 * first, two type 0 picture entries, and a type 1 entry last. The strip is given a fixed size and
 * laid out by hand, so every cell exists when the test reads its views. Clicks on the cells go to
 * a listener that records the position and the isLast flag. Only the last cell reports true.
 */
package com.calbedor.main.club.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ToppicListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The club head's strip of shared pictures: count cell first, picture cards, "more" cell last. */
@RunWith(RobolectricTestRunner.class)
public class ClubTopListHeadAdapterTest {

    /**
     * Builds one strip entry. The type picks the cell kind, prize is the like count shown on a
     * picture card, and an empty cover marks a card with no picture.
     */
    private static ToppicListBean bean(int type, int infoid, int prize, int total, String cover) {
        ToppicListBean b = new ToppicListBean();
        b.setType(type);
        b.setInfoid(infoid);
        b.setPrizecount(prize);
        b.setTotalcount(total);
        b.setCoverimg(cover);
        return b;
    }

    @Test
    public void stripShowsCountCardsAndMoreAndReportsTheLastCell() {
        // setup() takes the activity through create, start and resume, so the strip can take its
        // content view and be inflated against a live context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView strip = new RecyclerView(activity);
        strip.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // A width of 20000 fits all four cells in one pass, so getChildAt(i) matches adapter
        // position i and no cell is recycled away.
        activity.setContentView(strip, new FrameLayout.LayoutParams(20000, 600));
        ClubTopListHeadAdapter adapter = new ClubTopListHeadAdapter(activity);
        // as the topic list builds it: an extra first (type 2) and last (type 1) entry
        adapter.setData(Arrays.asList(bean(2, 0, 0, 0, ""), bean(0, 80700002, 35, 2, "/img/a.jpg"),
                bean(0, 80000001, 0, 2, ""), bean(1, 0, 0, 0, "")));
        // Clicks are stored as "position isLast" strings, so the order of the two clicks and both
        // flags are checked with a single list compare.
        final List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((view, position, isLast) -> clicks.add(position + " " + isLast));
        strip.setAdapter(adapter);
        // Measuring and laying out directly binds the children at once, without waiting for a
        // frame on the looper.
        strip.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 20000, 600);

        assertEquals(4, strip.getChildCount());
        // The count cell's own entry carries only zeros, yet the cell shows a count of 2.
        assertEquals("2人分享", ((TextView) strip.getChildAt(0).findViewById(R.id.textview_count)).getText().toString());
        assertEquals("35", ((TextView) strip.getChildAt(1).findViewById(R.id.textview_zan_count)).getText().toString());
        // The card whose cover is "/img/a.jpg" hides its empty-picture view.
        assertEquals(View.GONE, strip.getChildAt(1).findViewById(R.id.item_null_image).getVisibility());
        // The card whose cover is empty shows the empty-picture view.
        assertEquals(View.VISIBLE, strip.getChildAt(2).findViewById(R.id.item_null_image).getVisibility());
        // A click on the picture card at 2 records "2 false". A click on the last cell at 3
        // records "3 true".
        strip.getChildAt(2).performClick();
        strip.getChildAt(3).performClick();
        assertEquals(Arrays.asList("2 false", "3 true"), clicks);
    }
}

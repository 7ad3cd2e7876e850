/*
 * Two independent Robolectric tests share an Activity whose content is a bare FrameLayout. The
 * first test uses that frame as the anchor SingleDropDownSelectorWindow is shown against. The
 * second builds a LinearList fed by the Strings adapter. setUp runs before each test, so neither
 * test sees views left by the other.
 */
package com.calbedor.main.club.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.LinearListBaseAdapter;
import com.calbedor.mainlib.common.bean.ChooseEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order drop-down of the topic list and the LinearList that keeps one view per item. */
@RunWith(RobolectricTestRunner.class)
public class SelectorAndLinearListTest {
    private Activity activity;
    private FrameLayout anchor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new FrameLayout(activity);
        // The anchor is made the window's content so it is in an attached view tree before a popup
        // is shown against it.
        activity.setContentView(anchor);
    }

    /**
     * Builds one drop-down option. The code string goes to setColorName, and checked marks the
     * option that is current.
     */
    private static ChooseEntity choice(String name, String code, boolean checked) {
        ChooseEntity e = new ChooseEntity();
        e.setName(name);
        e.setColorName(code);
        e.setChecked(checked);
        return e;
    }

    @Test
    public void dropDownMarksTheCheckedOrderAndReportsTheTabItWasOpenedFor() {
        SingleDropDownSelectorWindow window = new SingleDropDownSelectorWindow(activity, anchor);
        window.setDataList(Arrays.asList(choice("最后回复", "0", false), choice("最新发布", "2", true)));
        final List<String> picked = new ArrayList<>();
        // Each pick is logged as "tab:position". One string then shows both the tab index given to
        // show and the tapped row.
        window.setOnItemClickListener((parent, view, tabIndex, position, id) -> picked.add(tabIndex + ":" + position));
        window.show(3);
        // Runs the tasks posted to the main looper, so the popup's pending work is done before
        // isShowing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(window.isShowing());

        ListView list = window.getSelectorListView();
        // A ListView has no child rows until it is measured and laid out. A width of 1080 and a
        // height of up to 2000 px leave room for both options, so getChildAt(1) is the second
        // option, the checked one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 2000);
        TextView second = list.getChildAt(1).findViewById(R.id.tv_common_select_window_item);
        assertEquals("最新发布", second.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.ahlib_color_a1), second.getCurrentTextColor());
        assertEquals(1, list.getCheckedItemPosition());
        // Row 1 is both the checked row and the last row. This assert alone does not tell which of
        // the two hides its divider.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.v_common_select_window_divider).getVisibility());

        // Tapping row 0 of a window opened with show(3) must log "3:0".
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Arrays.asList("3:0"), picked);
        window.dismiss();
        assertFalse(window.isShowing());
    }

    /** One TextView per string; each view carries its item as tag. */
    static class Strings extends LinearListBaseAdapter {
        /**
         * Package-visible so the test can change the data behind the adapter and then call
         * notifyDataSetChanged.
         */
        final List<String> items = new ArrayList<>();
        final Activity activity;
        /**
         * Counts TextViews made new, that is, getView calls that got a null convertView. It lets
         * the test tell a reused row from a rebuilt one.
         */
        int built;

        Strings(Activity activity, String... items) {
            this.activity = activity;
            this.items.addAll(Arrays.asList(items));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView) {
            TextView v = (TextView) convertView;
            if (v == null) {
                v = new TextView(activity);
                built++;
            }
            v.setText(items.get(position));
            v.setTag(items.get(position));
            return v;
        }
    }

    @Test
    public void linearListReusesEachItemsViewAndDropsTheRest() {
        // The LinearList sits inside content, a CustomScrollView and an outer FrameLayout, none of
        // which is attached to the activity. The assert that follows expects rows to exist right
        // after setAdapter, with no layout pass.
        FrameLayout outer = new FrameLayout(activity);
        CustomScrollView scroll = new CustomScrollView(activity);
        FrameLayout content = new FrameLayout(activity);
        LinearList list = new LinearList(activity);
        content.addView(list);
        scroll.addView(content);
        outer.addView(scroll);
        Strings adapter = new Strings(activity, "a", "b", "c");
        list.setAdapter(adapter);
        assertEquals(3, list.getChildCount());
        // Keeps the view of "b" so the test can later check that the same object survives the data
        // change.
        View b = list.getChildAt(1);

        // With "a" gone, "b" moves to index 0 and "c" to index 1. The asserts then expect two
        // children, b's old view as child 0, and built still 3, the count from the first three
        // rows. So no new TextView is made for either remaining item.
        adapter.items.remove("a");
        list.notifyDataSetChanged();
        assertEquals(2, list.getChildCount());
        assertSame(b, list.getChildAt(0));
        assertEquals("c", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals(3, adapter.built);
    }
}

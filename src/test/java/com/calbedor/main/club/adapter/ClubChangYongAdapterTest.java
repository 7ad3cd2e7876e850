/*
 * Checks the frequently used clubs adapter in a pinned-header list. setData is given a map whose
 * keys hold a section title, and whose lists hold clubs. Browsed clubs that are already favourites
 * are removed, and a section left empty is removed from the caller's own map. The list is measured
 * and laid out by hand so that its children exist for clicks.
 */
package com.calbedor.main.club.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The frequently used clubs list: favourites first, browsed clubs without the favourites. */
@RunWith(RobolectricTestRunner.class)
public class ClubChangYongAdapterTest {

    private static ClubEntity club(int id, String name) {
        ClubEntity c = new ClubEntity();
        c.setBbsId(id);
        c.setBbsName(name);
        return c;
    }

    @Test
    public void browsedClubsLeaveOutFavouritesAndEmptySectionsGo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AHQuickIndexListView list = new AHQuickIndexListView(activity);
        // The content view is 4000 pixels tall so that every row fits on the screen.
        activity.setContentView(list, new FrameLayout.LayoutParams(-1, 4000));
        final List<String> taps = new ArrayList<>();
        list.setOnItemClickListener(new AHPinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int section, int position, long id) {
                taps.add(section + "/" + position);
            }

            @Override
            public void onSectionClick(AdapterView<?> a, View v, int section, long id) {
                taps.add("section " + section);
            }
        });
        ClubChangYongAdapter adapter = new ClubChangYongAdapter(activity);
        // A LinkedHashMap keeps the favourites section first. The lists are ArrayList copies
        // because the adapter removes from them, and the fixed-size lists from Arrays.asList would
        // not allow that.
        Map<String, List<ClubEntity>> data = new LinkedHashMap<>();
        // A single key carries the title text; the browsed key is split at the comma into its left
        // and right header texts.
        data.put("收藏论坛;", new ArrayList<>(Arrays.asList(club(442, "奥迪A4L论坛"), club(100, "北京论坛"))));
        data.put("经常浏览,清空浏览历史", new ArrayList<>(Arrays.asList(club(100, "北京论坛"), club(7, "自驾游论坛"))));
        adapter.setData(data);
        list.setAdapter(adapter);

        ListView lv = list.getPinnedHeaderListView();
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        // One favourites header, two favourites, the browsed header, and one browsed club, since
        // club 100 is a favourite: five rows.
        assertEquals(5, lv.getCount());
        View browsedHeader = lv.getChildAt(3);
        assertEquals("经常浏览", ((TextView) browsedHeader.findViewById(R.id.main_left)).getText().toString());
        assertEquals("清空浏览历史", ((TextView) browsedHeader.findViewById(R.id.main_right)).getText().toString());
        assertEquals("自驾游论坛", ((TextView) lv.getChildAt(4).findViewById(R.id.tv_my_club_item_name)).getText().toString());
        // Position 4 is item 0 of section 1, and position 0 is section 0's header, giving the
        // recorded taps "1/0" and "section 0".
        lv.performItemClick(lv.getChildAt(4), 4, 4);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals(Arrays.asList("1/0", "section 0"), taps);

        // 浏览记录全是收藏过的论坛：这一段整个去掉
        data.put("经常浏览,清空浏览历史", new ArrayList<>(Arrays.asList(club(442, "奥迪A4L论坛"))));
        // Every browsed club is a favourite here, so the browsed section ends up empty.
        adapter.setData(data);
        assertEquals(1, adapter.getSectionCount());
        // The empty section is taken out of the map that was passed in, not only out of the
        // adapter.
        assertFalse(data.containsKey("经常浏览,清空浏览历史"));
    }
}

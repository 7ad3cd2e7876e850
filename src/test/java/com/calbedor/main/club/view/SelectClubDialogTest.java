/*
 * Builds a FragmentActivity under Robolectric, opens a SelectClubDialog on it and taps its three
 * entries with performClick. Each tap's int is collected through the item-click listener, so the
 * codes can be compared in tap order.
 */
package com.calbedor.main.club.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.calbedor.main.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The select-club dialog of the publish page: each entry answers its club kind. */
@RunWith(RobolectricTestRunner.class)
public class SelectClubDialogTest {

    @Test
    public void eachEntryAnswersItsKind() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectClubDialog dialog = new SelectClubDialog(activity);
        // The anonymous listener can only append to a final list. The list's toString gives the
        // "[1, 2, 3]" form compared at the end.
        final List<Integer> picked = new ArrayList<Integer>();
        dialog.setOnSelectClubDialogItemClick(new SelectClubDialog.SelectClubDialogItemClick() {
            @Override
            public void onClick(int type) {
                picked.add(type);
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        TextView area = (TextView) dialog.findViewById(R.id.select_club_area);
        assertEquals("地区论坛", area.getText().toString());

        // The taps go series, area, theme, and the list keeps call order. If any two entries
        // answered each other's codes, the final assert would fail.
        dialog.findViewById(R.id.select_club_series).performClick();
        area.performClick();
        dialog.findViewById(R.id.select_club_theme).performClick();
        assertEquals("[1, 2, 3]", picked.toString());
    }
}

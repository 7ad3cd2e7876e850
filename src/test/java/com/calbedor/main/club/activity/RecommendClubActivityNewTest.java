/*
 * Opens the curated-category chooser backed by ClubJingxuanListDb. A tap must finish it with the
 * category's id and name and a false changed flag. A drag must set the flag and store the new
 * order, which a second visit then reads back. setUp stores null so every test starts from the
 * default order.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.JingxuanTypeAdapter;
import com.calbedor.main.club.storage.db.ClubJingxuanListDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** 精选分类: the stored category order, a tap returning the category, a drag changing the order. */
@RunWith(RobolectricTestRunner.class)
public class RecommendClubActivityNewTest {

    @Before
    public void setUp() {
        // first use: no stored order yet (other screens may have stored the server's categories)
        ClubJingxuanListDb.getInstance().inserJingxuanList(null);
    }

    private static RecommendClubActivityNew open() {
        // visible() lays out the RecyclerView, so the view holders looked up by position exist.
        return Robolectric.buildActivity(RecommendClubActivityNew.class).setup().visible().get();
    }

    private static String title(RecommendClubActivityNew a, int position) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.lv_jingxuan_club_list);
        RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out, so positions
        // past the screen would fail here.
        return ((TextView) vh.itemView.findViewById(R.id.tv_recommend_club_item_name)).getText().toString();
    }

    @Test
    public void tappingACategoryReturnsIt() {
        RecommendClubActivityNew a = open();
        assertEquals("媳妇当车模", title(a, 0));
        assertEquals("美人生活秀", title(a, 1));

        RecyclerView list = (RecyclerView) a.findViewById(R.id.lv_jingxuan_club_list);
        // TestTouches.tap sends a touch to the row, since a click on the row's view is not what
        // this list reacts to.
        TestTouches.tap(list, list.findViewHolderForAdapterPosition(1).itemView);

        ShadowActivity shadow = Shadows.shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // 美人生活秀 at position 1 carries type id 292, returned as a string extra.
        assertEquals("292", result.getStringExtra(RecommendClubActivityNew.TYPEID));
        assertEquals("美人生活秀", result.getStringExtra(RecommendClubActivityNew.TYPE_NAME));
        // The default is true, so this passes only if the screen really puts false in the result.
        assertFalse(result.getBooleanExtra(RecommendClubActivityNew.ISCHANGED, true));
    }

    @Test
    public void draggedOrderIsKeptForTheNextVisit() {
        RecommendClubActivityNew a = open();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.lv_jingxuan_club_list);
        String third = title(a, 2);
        ((JingxuanTypeAdapter) list.getAdapter()).onMove(0, 2);
        // onFinishDrag ends the drag, as letting go of a row would; the result intent read below
        // only carries a true changed flag after it.
        a.onFinishDrag();
        a.finish();
        assertTrue(Shadows.shadowOf(a).getResultIntent().getBooleanExtra(RecommendClubActivityNew.ISCHANGED, false));

        // A fresh activity reads the order from the database, so it shows the dragged order.
        RecommendClubActivityNew again = open();
        assertEquals("美人生活秀", title(again, 0));
        assertEquals(third, title(again, 1));
        assertEquals("媳妇当车模", title(again, 2));
    }
}

/*
 * Tests TinderStackLayout on a bare activity, fed with the server's latest-picture lists. The
 * tests cover how many cards setDatas builds, which picture each card shows, when onLoad asks its
 * listener for more, and how later data fills new cards. Top cards are read as the last child, and
 * the cards beneath as earlier children.
 */
package com.calbedor.main.club.doutu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.servant.DouTuRecentListServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The DouTu card stack, filled from the latest pictures as the latest tab fills it. */
@RunWith(RobolectricTestRunner.class)
public class TinderStackLayoutTest {

    private static List<DouTuBean> latest(int infoId, String objId) {
        // The server is started here because this class has no @Before.
        ClubTestSupport.startServer();
        final List<DouTuBean> out = new ArrayList<>();
        // A one-element array lets the anonymous listener set the flag that the wait reads.
        final boolean[] done = {false};
        // Only onReceiveData is overridden, so a failed request leaves done false and the wait
        // fails.
        new DouTuRecentListServant().getRequestParams(infoId, 1, "1", objId, new ResponseListener<ListDataResult<DouTuBean>>() {
            @Override
            public void onReceiveData(ListDataResult<DouTuBean> data, EDataFrom from, Object tag) {
                out.addAll(data.resourceList);
                done[0] = true;
            }
        });
        assertTrue(ClubTestSupport.idleUntil(() -> done[0], 10000));
        return out;
    }

    private static String text(TinderCardView card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void stackShowsTheOpenedPictureOnTopWithTheNextOneBeneath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TinderStackLayout stack = new TinderStackLayout(activity);
        // The list fetched for opened picture 7003 puts that picture first.
        stack.setDatas(latest(7003, ""), TinderStackLayout.SlidingType.SLIDING, true);

        // Only two cards are built from the data: the top one and the one beneath it.
        assertEquals(2, stack.getChildCount());
        TinderCardView top = (TinderCardView) stack.getChildAt(stack.getChildCount() - 1);
        assertEquals("川西318", text(top, R.id.tinder_card_view_description));
        assertEquals("川西自驾", text(top, R.id.tinder_card_view_author_name));
        TinderCardView next = (TinderCardView) stack.getChildAt(0);
        assertEquals("高原星空", text(next, R.id.tinder_card_view_description));
    }

    @Test
    public void moreIsAskedForWhenTheCardBeingBuiltIsFiveFromTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TinderStackLayout stack = new TinderStackLayout(activity);
        final int[] asked = {0};
        stack.setOnLoadMoreDataListener(() -> asked[0]++);
        List<DouTuBean> all = latest(0, "");
        // The server holds ten latest pictures.
        assertEquals(10, all.size());
        stack.setDatas(all, TinderStackLayout.SlidingType.SLIDING, true);
        // cards 2, 3 and 4 are built without asking; building card 5 (10 - 5) asks once
        for (int i = 0; i < 3; i++) {
            stack.onLoad();
        }
        assertEquals(0, asked[0]);
        stack.onLoad();
        assertEquals(1, asked[0]);
        // After setDatas and four onLoad calls, the current index is 6.
        assertEquals(6, stack.getCurrentIndex());
        // a reset starts over from the first picture
        stack.setDatas(all.subList(0, 1), TinderStackLayout.SlidingType.SLIDING, true);
        // The reset leaves one card and replaces the whole held list, not only the cards.
        assertEquals(1, stack.getChildCount());
        assertEquals(1, stack.getList().size());
    }

    @Test
    public void picturesThatComeAfterTheLastCardEachGetACard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TinderStackLayout stack = new TinderStackLayout(activity);
        List<DouTuBean> all = latest(0, "");
        stack.setDatas(all.subList(0, 1), TinderStackLayout.SlidingType.SLIDING, true);
        // With false, the first card stays, and the second picture is built beneath it.
        stack.setDatas(all.subList(1, 2), TinderStackLayout.SlidingType.SLIDING, false);
        // the top card flies off, leaving one card, which asks for the next (none yet)
        stack.removeViewAt(stack.getChildCount() - 1);
        stack.onLoad();
        // The two pictures that come next each get a card, as the count of three shows.
        stack.setDatas(all.subList(2, 4), TinderStackLayout.SlidingType.SLIDING, false);

        assertEquals(3, stack.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Counting from the top, card i must show picture 1 + i, because picture 0's card was
            // removed.
            TinderCardView card = (TinderCardView) stack.getChildAt(stack.getChildCount() - 1 - i);
            assertEquals(all.get(1 + i).getTitle(), text(card, R.id.tinder_card_view_description));
        }
    }
}

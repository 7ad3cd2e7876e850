/*
 * Tests ComAdapter and RcmAdapter directly, with no RecyclerView around them. Each test creates a
 * holder on a bare FrameLayout, binds one position and reads that row's views. ComAdapter shows at
 * most two comments, each as name, colon, space, then comment. RcmAdapter picks the card width
 * from how many entries it holds: one entry gives a full-width card, and two give a card with a
 * fixed positive width.
 */
package com.calbedor.main.club.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.LightCommunityCom;
import com.calbedor.main.club.bean.LightCommunityRcm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The comment and recommendation strips under a light-community picture. */
@RunWith(RobolectricTestRunner.class)
public class CommentAndRecommendAdaptersTest {

    @Test
    public void atMostTwoCommentsAreShownAsNameAndText() {
        List<LightCommunityCom> comments = new ArrayList<>();
        // Five comments are given, so an item count of 2 shows the cap and not the list size.
        for (int i = 1; i <= 5; i++) {
            LightCommunityCom com = new LightCommunityCom();
            com.setName("用户" + i);
            com.setComment("评论" + i);
            comments.add(com);
        }
        ComAdapter adapter = new ComAdapter();
        adapter.setData(comments);
        assertEquals(2, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // Position 1 binds the second comment, so the text is "用户2: 评论2".
        adapter.onBindViewHolder(holder, 1);
        assertEquals("用户2: 评论2", ((TextView) holder.itemView.findViewById(R.id.com_text)).getText().toString());
    }

    @Test
    public void oneRecommendationUsesTheWideCard() {
        LightCommunityRcm rcm = new LightCommunityRcm();
        rcm.setTitle("推荐");
        List<LightCommunityRcm> one = new ArrayList<>();
        one.add(rcm);
        RcmAdapter adapter = new RcmAdapter();
        adapter.setData(one);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder single = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(single, 0);
        // With a single entry, the card's width is MATCH_PARENT.
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, single.itemView.getLayoutParams().width);
        // No subtitle is set, and the bound subtitle view shows an empty string.
        assertEquals("", ((TextView) single.itemView.findViewById(R.id.rcm_sub_title)).getText().toString());

        // The same object is added a second time, so the list now holds two entries and setData is
        // called again with it.
        one.add(rcm);
        adapter.setData(one);
        assertEquals(2, adapter.getItemCount());
        // This holder is checked right after creation, without binding, so its narrow width is
        // fixed when the holder is created, from the entry count at that moment.
        RecyclerView.ViewHolder narrow = adapter.onCreateViewHolder(parent, 0);
        assertEquals(true, narrow.itemView.getLayoutParams().width > 0);
    }
}

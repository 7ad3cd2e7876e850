/*
 * Robolectric tests of LCMutePlayOnScrollListener over a RecyclerView fed by
 * LightCommunityDetailAdapter. The list helper does the setup: it builds a fresh activity under
 * the tall screen qualifier, turns on autoplay through the shared preference, clears the
 * single-play state, and waits until more than two rows are laid out. stop then hands the idle
 * scroll state to a new listener. Each test reads the player found by the video_layout id at given
 * adapter positions, and the position ClubContinuedPlayUtils recorded. The cases cover a list at
 * rest at its top, a first row whose video is half scrolled out, and a row of another type at the
 * top.
 */
package com.calbedor.main.club.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.LightCommunityDetailAdapter;
import com.calbedor.main.club.bean.LightCommunityBean;
import com.calbedor.main.club.utils.ClubContinuedPlayUtils;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** When the light community list stops, the first video row shown well enough plays by itself. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LCMutePlayOnScrollListenerTest {

    /**
     * The id feeds bizid, video id, user name and duration, so row(2, 3) gets "V3" and "01:03";
     * only single-digit ids keep the duration in that form.
     */
    private static LightCommunityBean row(int type, int id) {
        LightCommunityBean b = new LightCommunityBean();
        b.setType(type);
        b.setBizid(id);
        b.setVideoId("V" + id);
        b.setUserName("车主" + id);
        b.setDuration("01:0" + id);
        return b;
    }

    private static RecyclerView list(LightCommunityBean... rows) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the user lets videos play by themselves on any network
        activity.getSharedPreferences("video_definition", Context.MODE_PRIVATE).edit().putInt("video_play_type", 0).commit();
        ClubContinuedPlayUtils.clearSinglePlayManage(false);
        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        LightCommunityDetailAdapter adapter = new LightCommunityDetailAdapter(activity);
        List<LightCommunityBean> data = new ArrayList<>();
        for (LightCommunityBean b : rows) {
            data.add(b);
        }
        adapter.setData(data);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The 1400dp-high configuration gives room for more than two rows at once; the assert
        // fails the test if they are not laid out within ten seconds.
        assertTrue(ClubTestSupport.idleUntil(() -> list.getChildCount() > 2, 10000));
        return list;
    }

    private static AHVideoBizView video(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this is
        // only called for positions on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_layout);
    }

    private static void stop(RecyclerView list) {
        // A new listener, built with 0 and the list's context, gets the idle state directly,
        // without any real scroll.
        new LCMutePlayOnScrollListener(0, list.getContext()).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void stoppedAtTheTopPlaysTheFirstVideo() {
        RecyclerView list = list(row(2, 1), row(2, 2), row(2, 3));
        stop(list);
        assertTrue(video(list, 0).isPlay());
        assertFalse(video(list, 1).isPlay());
        // The recorded single position is the adapter position of the row that plays.
        assertEquals(0, ClubContinuedPlayUtils.getSinglePosition());
        // the duration label gives way to the playing video
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ahlib_video_duration_right).getVisibility());
    }

    @Test
    public void firstVideoHalfScrolledOutGivesWayToTheNext() {
        RecyclerView list = list(row(2, 1), row(2, 2), row(2, 3), row(2, 4), row(2, 5), row(2, 6));
        AHVideoBizView first = video(list, 0);
        // the first row stays on screen with only half its video shown: less than the 2/3 asked
        int[] at = new int[2];
        int[] listAt = new int[2];
        first.getLocationOnScreen(at);
        list.getLocationOnScreen(listAt);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(0, listAt[1] - at[1] - first.getHeight() / 2);
        // Runs the main looper for 100ms so the layout pass queued by the scroll happens before
        // positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Row 0 must still be the first visible one, so the outcome below depends on how much of
        // its video shows, not on which row comes first.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        stop(list);
        // Half of the video shown is below the two-thirds needed, so row 0 stays still and the
        // next video row plays instead.
        assertFalse(first.isPlay());
        assertTrue(video(list, 1).isPlay());
        assertEquals(1, ClubContinuedPlayUtils.getSinglePosition());
    }

    @Test
    public void onlyVideoRowsPlay() {
        // a row of another type is shown as a video card but never plays by itself
        RecyclerView list = list(row(3, 1), row(2, 2), row(2, 3));
        // Row 0 here has type 3 and the others type 2.
        stop(list);
        assertFalse(video(list, 0).isPlay());
        assertTrue(video(list, 1).isPlay());
    }
}

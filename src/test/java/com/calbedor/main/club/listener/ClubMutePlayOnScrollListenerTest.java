/*
 * Robolectric tests of the jingxuan video cards and their players. The first test builds a
 * ListView of three cards through an inline BaseAdapter and lays it out in an activity. It then
 * sends the listener's idle scroll state and checks three things: the first card's player runs
 * muted, it is the one ClubContinuedPlayUtils holds as its single player, and the second card
 * stays still. The second test switches one card's player to full screen and back, then checks the
 * sound mode and the order of calls the card's full-screen listener receives.
 */
package com.calbedor.main.club.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.cardbox.VideoJingxuanCardView;
import com.calbedor.main.club.utils.ClubContinuedPlayUtils;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The jingxuan list plays its first fully shown video, muted, when the scroll stops. */
@RunWith(RobolectricTestRunner.class)
public class ClubMutePlayOnScrollListenerTest {

    /**
     * Builds a topic with content type 6 whose title, video id and duration all vary with the
     * index, so video(1) gets duration 61 and video(3) gets 63.
     */
    private static TopicEntity video(int i) {
        TopicEntity t = new TopicEntity();
        t.setContetType(6);
        t.setTitle("视频" + i);
        t.setVideoId("V00050" + i);
        t.setVideoDurtion(60 + i);
        return t;
    }

    @Test
    public void stoppedScrollPlaysTheFirstShownVideoMuted() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the user lets videos play by themselves on any network
        activity.getSharedPreferences("video_definition", Context.MODE_PRIVATE).edit().putInt("video_play_type", 0).commit();
        // Clears any single player left from an earlier test, so the assertSame below can only
        // match a player this test started.
        ClubContinuedPlayUtils.clearSinglePlayManage(false);
        final TopicEntity[] items = {video(1), video(2), video(3)};
        ListView list = new ListView(activity);
        // Each getView makes a new card and never reuses convertView, and stamps the row's
        // position and topic on the card's holder, so every child knows which item it shows.
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return items.length;
            }

            public Object getItem(int position) {
                return items[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                VideoJingxuanCardView card = new VideoJingxuanCardView(parent.getContext());
                card.getViewHolder().setListPosition(position);
                card.getViewHolder().setVideo(items[position]);
                return card;
            }
        });
        activity.setContentView(list);
        // The assertions below read getChildAt(0), which needs at least one laid-out child; the
        // boolean result of the wait is not checked here.
        ClubTestSupport.idleUntil(() -> list.getChildCount() > 0, 2000);

        // The idle state is delivered directly on a list that was never scrolled, so its first row
        // is fully on screen.
        new ClubMutePlayOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AHVideoBizView first = ((VideoJingxuanCardView) list.getChildAt(0)).getViewHolder().getVideoCardView().getVideoView();
        assertTrue(first.isPlay() && first.isQuietPlayMode());
        assertSame(first, ClubContinuedPlayUtils.getSingleAHVideoBizView());
        // isScrollPlay is a static flag on the card class, read here without any card instance.
        assertTrue(VideoJingxuanCardView.isScrollPlay);
        // The second card is laid out only if it fits on screen after the first, so its player is
        // checked only when that child exists.
        if (list.getChildCount() > 1) {
            assertFalse(((VideoJingxuanCardView) list.getChildAt(1)).getViewHolder().getVideoCardView().getVideoView().isPlay());
        }
    }

    @Test
    public void fullScreenPlaysWithSoundAndBackReturnsMuted() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each listener call is appended as a token, so the final assert checks both which calls
        // came and their order.
        final StringBuilder told = new StringBuilder();
        VideoJingxuanCardView card = new VideoJingxuanCardView(activity);
        card.getViewHolder().setFullScreenBackListener(new IFullScreenBackListener() {
            public void isFullScreen(boolean isFullScreen) {
                told.append(isFullScreen ? "full;" : "small;");
            }

            public void clickBack() {
                told.append("back;");
            }
        });
        card.getViewHolder().setVideo(video(1));
        AHVideoBizView player = card.getViewHolder().getVideoCardView().getVideoView();

        // Switching with true is expected to leave quiet mode and record "full;".
        player.trySwitchBigAndSmall(true);
        assertFalse(player.isQuietPlayMode());
        // Going back is expected to report the back click and then the return to small size,
        // giving "full;back;small;" in total, and to restore quiet mode outside full screen.
        player.goBack();
        assertTrue(player.isQuietPlayMode() && !player.isFullScreen());
        assertEquals("full;back;small;", told.toString());
    }
}

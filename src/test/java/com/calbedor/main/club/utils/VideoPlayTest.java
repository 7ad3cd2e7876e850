/*
 * Exercises the club's list video players on AHVideoBizView instances inside a plain
 * FragmentActivity: single-play bookkeeping in ClubContinuedPlayUtils and ClubSinglePlayManage,
 * pause and resume through PlayListController together with the close-system-dialogs broadcast,
 * full-screen play, and the mute state views. setUp clears the single-play state first, since it
 * is reached through static calls and would otherwise carry one test's player into the next. Each
 * player is added to the same FrameLayout, which the swap test expects to get its view back.
 */
package com.calbedor.main.club.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.listener.ClubSinglePlayManage;
import com.calbedor.main.club.view.MuteVideoErrorView;
import com.calbedor.main.club.view.MuteVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHDirectVideoFullScreenUtils;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Play, mute and continued play of the list players, through the player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
    private FragmentActivity activity;
    private FrameLayout list;

    @Before
    public void setUp() {
        // Cleared before the activity is built, so no player from an earlier test is still
        // registered.
        ClubContinuedPlayUtils.clearSinglePlayManage(false);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new FrameLayout(activity);
        activity.setContentView(list);
    }

    private AHVideoBizView player(String vid) {
        AHVideoBizView view = new AHVideoBizView(activity);
        // A null vid gives a player with no media, which the mute-view test uses to reach the
        // error view.
        view.setContentMediaInfo(vid == null ? null : new MediaInfo(vid));
        list.addView(view, new FrameLayout.LayoutParams(320, 180));
        return view;
    }

    @Test
    public void homeKeyPausesTheListPlayerAndResumePlaysItOn() {
        PlayListController controller = new PlayListController();
        controller.onResume(activity, true);
        AHVideoBizView view = player("V000503");
        ClubContinuedPlayUtils.singlePlay(view, 0);
        view.startPlay();

        // The broadcast carries reason "homekey"; idling the looper once afterwards lets it be
        // delivered before onPause runs.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ClubTestSupport.idleUntil(() -> false, 0);
        controller.onPause(activity, true);
        // After the home key, pausing stops playback.
        assertFalse(view.isPlay());

        controller.onResume(activity, true);
        // Resuming plays the same view again, and it is still the registered single player.
        assertTrue(view.isPlay());
        assertSame(view, ClubContinuedPlayUtils.getSingleAHVideoBizView());
    }

    @Test
    public void leavingWithoutHomeKeyResetsThePlayerAndReleasesIt() {
        PlayListController controller = new PlayListController();
        controller.onResume(activity, true);
        AHVideoBizView view = player("V000503");
        ClubContinuedPlayUtils.singlePlay(view, 0);
        view.startPlay();
        // another reason than home or lock does not keep the play
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        ClubTestSupport.idleUntil(() -> false, 0);

        controller.onPause(activity, true);
        controller.onResume(activity, true);
        // Without the home key, pause resets the player: resume does not restart it and the
        // single-player slot is empty.
        assertFalse(view.isPlay());
        assertNull(ClubContinuedPlayUtils.getSingleAHVideoBizView());
    }

    @Test
    public void onlyOnePlayerPlaysAndSwapsComeBack() {
        AHVideoBizView first = player("V000501");
        AHVideoBizView second = player("V000502");
        ClubContinuedPlayUtils.singlePlay(first, 0);
        first.startPlay();
        // Starting the second player at position 1 stops the first, and position 1 is recorded.
        ClubContinuedPlayUtils.singlePlay(second, 1);
        second.startPlay();
        assertFalse(first.isPlay());
        assertEquals(1, ClubSinglePlayManage.getInstance().getSinglePosition());

        // Entering full screen and going back toggle the static full-screen flag both ways.
        second.trySwitchBigAndSmall(true);
        assertTrue(ClubSinglePlayManage.isFullScreenPlayback());
        second.goBack();
        assertFalse(ClubSinglePlayManage.isFullScreenPlayback());

        // the playing view moves to another screen and back to its place in the list
        FrameLayout other = new FrameLayout(activity);
        // netherSwap hands out the playing view so that another screen can add it;
        // netherSwapReturn returns the same view, attached to list again and still playing.
        AHVideoBizView moved = ClubSinglePlayManage.getInstance().netherSwap(activity);
        other.addView(moved);
        assertSame(second, moved);
        assertSame(second, ClubSinglePlayManage.getInstance().netherSwapReturn());
        assertSame(list, second.getParent());
        assertTrue(second.isPlay());
    }

    @Test
    public void fullScreenPlayPlaysTheVideoAndBackClosesIt() {
        // The other arguments are passed as empty strings; only the video id and the type matter
        // to the checks that follow.
        FullScreenVideoPlayUtil.startVideoFullScreenPlay(activity, "", "V000503",
                FullScreenVideoPlayUtil.TYPE_ARTICLE_H5_VIDEO, "", "", "80100004");
        AHVideoBizView view = AHDirectVideoFullScreenUtils.getInstance().getAHVideoView();
        assertTrue(view.isPlay() && FullScreenVideoPlayUtil.getFullScreen());
        assertEquals("V000503", view.getContentMediaInfo().mVId);

        // onBackPressed returns true for the full-screen player, and stops playback and the
        // full-screen flag with it.
        assertTrue(AHDirectVideoFullScreenUtils.getInstance().onBackPressed());
        assertFalse(view.isPlay());
        assertFalse(FullScreenVideoPlayUtil.getFullScreen());
    }

    @Test
    public void muteStateViewsFollowThePlayerState() {
        AHVideoBizView view = player(null);
        MuteVideoInitialView initial = new MuteVideoInitialView(activity);
        MuteVideoErrorView error = new MuteVideoErrorView(activity);
        // The duration text given here is what the error view's R.id.duration shows once it is on
        // screen.
        error.setThumbImage("", "02:10");
        view.setInitialLayout(initial);
        view.setLoadFailLayout(error);
        assertTrue(initial.isAttachedToWindow());

        // nothing to play: the error view shows, with the duration
        view.startPlay();
        assertTrue(error.isAttachedToWindow());
        assertFalse(initial.isAttachedToWindow());
        assertEquals("02:10", ((TextView) error.findViewById(R.id.duration)).getText().toString());

        // Resetting the player swaps the initial view back in, nested one level below the player.
        view.resetVideoView();
        assertTrue(initial.isAttachedToWindow());
        assertTrue(((ViewGroup) initial.getParent()).getParent() == view);
    }
}

/*
 * Launches the posting-ban notice through its static launcher, then builds the activity from the
 * intent that launch recorded on the application. The test then drives the dialog the activity
 * shows: its contact button must start a dial intent, and dismissing it must finish the activity.
 */
package com.calbedor.main.club.activity;

import static com.calbedor.main.club.ClubTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The notice shown to a user who may not post. */
@RunWith(RobolectricTestRunner.class)
public class PublishAlertActivityTest {

    @Test
    public void contactDialsServiceAndDismissCloses() {
        PublishAlertActivity.launch(RuntimeEnvironment.getApplication());
        // Robolectric only records what launch starts from the application context. The activity
        // is therefore built from that recorded intent, so it sees exactly the extras launch put
        // in.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PublishAlertActivity activity = Robolectric.buildActivity(PublishAlertActivity.class, started).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(findText(root, "您的账号被系统识别为账号异常或违规，已被禁言。如有疑问，请联系论坛客服核实处理") != null);

        findText(root, "联系客服").performClick();
        // The dial intent is started from the activity, not the application, so it is read from
        // the activity's own shadow.
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000123456", dial.getDataString());

        dialog.dismiss();
        // Whatever the dismissal sets off may be posted to the main looper, so the looper is idled
        // before isFinishing is checked.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The club's topic list opened by its scheme: the club's head and its topics from the server. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    @Test
    public void schemeOpensClubWithItsTopics() {
        ClubTestSupport.startServer();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topiclist?bbsid=442&bbstype=c"));
        final TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        // the pinned topic of club 442 reaches the list
        assertTrue(ClubTestSupport.idleUntil(() -> hasText(root, "速腾 1.5T 三万公里保养记录"), 10000));
        // the name comes from the head info (the scheme has none) with the topic suffix once
        assertEquals("速腾论坛", ((TextView) activity.findViewById(R.id.tv_topic_list_club_name)).getText().toString());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

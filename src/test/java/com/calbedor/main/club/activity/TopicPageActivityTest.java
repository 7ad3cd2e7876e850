package com.calbedor.main.club.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.view.AHMultipleWebViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** The topic page opened by its scheme: the topic's first HTML page from the server in its web view. */
@RunWith(RobolectricTestRunner.class)
public class TopicPageActivityTest {

    @Test
    public void schemeOpensTopicWithPostAndReplies() {
        ClubTestSupport.startServer();
        // the scheme's rule needs bbsid next to topicid (without it the page closes)
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topicdetail?topicid=80000001&bbsid=110100"));
        TopicPageActivity activity = Robolectric.buildActivity(TopicPageActivity.class, intent).setup().get();
        AHMultipleWebViewContainer container = (AHMultipleWebViewContainer) activity.findViewById(R.id.web_container);
        final ShadowWebView web = Shadows.shadowOf(container.getFirstWebView());
        assertTrue(ClubTestSupport.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null, 10000));
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("北京周末去哪儿跑山？") && html.contains("学习了，谢谢分享"));
    }

    @Test
    public void schemeWithoutBbsIdClosesThePage() {
        ClubTestSupport.startServer();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topicdetail?topicid=80000001"));
        TopicPageActivity activity = Robolectric.buildActivity(TopicPageActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks PictureContentActivity, the topic picture viewer. It is reached by tapping a picture card
 * on TopicPageBActivity, and it shows "n / total" in its title bar with each picture's description
 * below. The server's picture descriptions are rewritten first, so that each picture can be told
 * apart by its text. The test waits until the topic page's cards and info are in, lays out the
 * card list so the tapped card has a view, and builds the viewer from the intent that the page
 * started. It then pages the viewer, saves the shown picture once it is cached, and closes the
 * viewer. A second test gives the viewer a topic and a picture address the server does not list,
 * and the viewer shows a toast and closes.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TopicContentBAdapter;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.doutu.activity.DouTuDetailActivityTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A topic's pictures, opened from a picture of the native topic page. */
@RunWith(RobolectricTestRunner.class)
public class PictureContentActivityTest {

    private static String title(PictureContentActivity viewer) {
        // Collects every text in the title bar in order, so a title reads like [2 / 3].
        return DouTuDetailActivityTest.texts(viewer.findViewById(R.id.nabar_picture_content_title), new ArrayList<String>()).toString();
    }

    private static String description(PictureContentActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.picture_content_description)).getText().toString();
    }

    /** The view of a card that tells the adapter's click listener its position. */
    private static View clickable(View v, int position) {
        // Depth-first search for the view whose position tag equals the card's position; it
        // returns null if no view in the card carries it.
        if (Integer.valueOf(position).equals(v.getTag(R.id.view_holder_position_key))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i), position);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pictureOfTheTopicPageOpensAllItsPicturesAndPagesThem() {
        ClubTestSupport.startServer();
        for (JsonObject pic : ClubTestSupport.server().data().filter("pictures", "topicid", 80000003L)) {
            // Each picture's description becomes 霜 followed by its picture id, so the second and
            // third pictures read 霜5 and 霜6.
            pic.addProperty("description", "霜" + pic.get("picid").getAsInt());
        }
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topicdetail?topicid=80000003&bbsid=110100"));
        ActivityController<TopicPageBActivity> page = Robolectric.buildActivity(TopicPageBActivity.class, link).setup();
        final RecyclerView list = (RecyclerView) page.get().findViewById(R.id.topic_page_b_content_view);
        final TopicContentBAdapter adapter = (TopicContentBAdapter) list.getAdapter();
        // the topic's answer puts a new list of cards into the adapter; a picture opens once the
        // topic's info (which labels the reply entrance) is in
        assertTrue(ClubTestSupport.idleUntil(() -> adapter.getList().size() > 3 && TopicPageBActivityTest.topicInfoIn(page.get()), 10000));
        final List<TopicContentCardEntity> cards = adapter.getList();
        // If no card has the picture's address, this stays -1 and the later lookups fail; when
        // several cards match, the last one wins.
        int second = -1;
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getUrl() != null && cards.get(i).getUrl().endsWith("/img/topic80000003_2.jpg")) {
                second = i;
            }
        }
        // Without scrolling, measuring at 1080 by 1920 and laying out, the RecyclerView has no
        // view holder for that position to click.
        list.scrollToPosition(second);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        clickable(list.findViewHolderForAdapterPosition(second).itemView, second).performClick();

        // The start comes later than the click, so the test peeks, which leaves the intent in
        // place, and only then takes it.
        assertTrue(ClubTestSupport.idleUntil(() -> shadowOf(page.get()).peekNextStartedActivity() != null, 10000));
        Intent opened = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(PictureContentActivity.class.getName(), opened.getComponent().getClassName());
        final PictureContentActivity viewer = Robolectric.buildActivity(PictureContentActivity.class, opened).setup().get();
        // Once a slash appears, the viewer has its picture list and has placed itself on the
        // tapped picture.
        assertTrue(ClubTestSupport.idleUntil(() -> title(viewer).contains("/"), 10000));
        // the tapped picture of three, with its words
        assertEquals("[2 / 3]", title(viewer));
        assertEquals("霜5", description(viewer));
        // the title bar takes a bar's height at the top, the pictures show below it
        final View bar = viewer.findViewById(R.id.nabar_picture_content_title);
        final View browser = viewer.findViewById(R.id.picture_content_browser);
        // Holding for more than twice the bar's height shows that the browser fills the space
        // below the bar and is not squeezed.
        assertTrue(ClubTestSupport.idleUntil(() -> bar.getHeight() > 0 && browser.getHeight() > 2 * bar.getHeight(), 10000));
        assertTrue(browser.isShown());

        // The browser's first child is the pager that holds the pictures.
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.picture_content_browser)).getChildAt(0);
        // Item 2 counts from zero, so it is the third picture, shown as 3 / 3.
        pager.setCurrentItem(2);
        assertEquals("[3 / 3]", title(viewer));
        assertEquals("霜6", description(viewer));
        // the picture the server served is saved, on a device with its storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The third picture's address is derived from the second's by swapping _2 for _3, e.g.
        // topic80000003_2.jpg becomes topic80000003_3.jpg; replace swaps every _2 in the address.
        final String third = cards.get(second).getUrl().replace("_2", "_3");
        // Save is pressed only once that picture is in the image cache.
        assertTrue(ClubTestSupport.idleUntil(() -> AHPictureHelper.getInstance().getFromCache(third) != null, 10000));
        viewer.findViewById(R.id.picture_content_download).performClick();
        // String.valueOf lets the wait keep polling while no toast has been shown yet, instead of
        // failing on null.
        assertTrue(ClubTestSupport.idleUntil(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));

        // the close button of the title bar
        ((ViewGroup) viewer.findViewById(R.id.nabar_picture_content_title)).getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
        // The topic page is taken through pause, stop and destroy so it does not stay running
        // after the test.
        page.pause().stop().destroy();
    }

    @Test
    public void topicWithoutPicturesSaysSoAndCloses() {
        ClubTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureContentActivity.class);
        // The intent is built by hand with topic 80000004 and a picture address that is not one of
        // that topic's pictures.
        intent.putExtra("id", 80000004);
        intent.putExtra("url", "/img/gone.jpg");
        intent.putExtra("imageUrl", "/img/gone.jpg-1");
        intent.putExtra("fromType", PictureContentActivity.FROM_TOPIC);
        final PictureContentActivity viewer = Robolectric.buildActivity(PictureContentActivity.class, intent).setup().get();
        // The viewer closes by itself once the answer is in, without any user action.
        assertTrue(ClubTestSupport.idleUntil(() -> viewer.isFinishing(), 10000));
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("当前图片不支持看大图", ShadowToast.getTextOfLatestToast());
    }
}

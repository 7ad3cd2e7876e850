/*
 * Checks the older feed adapter against real server pages. It requests the first page and then
 * more pages until a video post appears, waiting for each answer before sending the next request.
 * It then binds every fetched bean into a ClubAdapter row and compares the title and club name.
 * For picture-and-text posts it also checks that tapping the club name reports that post's topic
 * id.
 */
package com.calbedor.main.club.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubBean;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.servant.ClubDynamicServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The older forum feed's cards (picture-and-text card, video card) from the server's feed. */
@RunWith(RobolectricTestRunner.class)
public class ClubAdapterTest {

    @Test
    public void feedCardsShowTitlesAndClubs() {
        ClubTestSupport.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ClubBean> beans = new ArrayList<>();
        // A one-element array so that the anonymous listener can count answers.
        final int[] answers = {0};
        // 第一页，然后“加载更多”直到出现视频帖
        for (int page = 0; page < 6 && !hasVideo(beans); page++) {
            // The first request passes 0 and each later one passes 2, the value used to load more.
            new ClubDynamicServant().getRequestParams(page == 0 ? 0 : 2, new ResponseListener<ListDataResult<ClubBean>>() {
                @Override
                public void onReceiveData(ListDataResult<ClubBean> data, EDataFrom from, Object tag) {
                    beans.addAll(data.resourceList);
                    answers[0]++;
                }
            });
            final int asked = page + 1;
            // The request counter is page plus one, so each page must be answered before the loop
            // goes on.
            assertTrue(ClubTestSupport.idleUntil(() -> answers[0] >= asked, 10000));
        }
        // Fails if six pages bring no video post.
        assertTrue(hasVideo(beans));
        ListView listView = new ListView(activity);
        // A 20000-pixel-tall list gives room to lay out the fetched rows.
        activity.setContentView(listView, new FrameLayout.LayoutParams(-1, 20000));
        ClubAdapter adapter = new ClubAdapter(activity);
        adapter.setList(beans);
        listView.setAdapter(adapter);
        final List<String> clicks = new ArrayList<>();
        adapter.setOnClubClickListener(bean -> clicks.add("club " + bean.getTopicId()));

        for (int i = 0; i < beans.size(); i++) {
            ClubBean bean = beans.get(i);
            View row = adapter.getView(i, null, listView);
            TextView title = (TextView) row.findViewById(R.id.club_main_card_publish_content);
            // Contains is used rather than equals, so the title text may carry more than the
            // bean's title.
            assertTrue(bean.getTitle() + " / " + title.getText(), title.getText().toString().contains(bean.getTitle()));
            assertEquals(bean.getClubName(), ((TextView) row.findViewById(R.id.club_main_card_publish_club_name)).getText().toString());
            // The click is checked only for type 1; every other post must be a video, type 2.
            if (bean.getContentType() != 2) {
                assertEquals(1, bean.getContentType());
                row.findViewById(R.id.club_main_card_publish_club_name).performClick();
                assertEquals("club " + bean.getTopicId(), clicks.get(clicks.size() - 1));
            }
        }
    }

    private static boolean hasVideo(List<ClubBean> beans) {
        for (ClubBean bean : beans) {
            if (bean.getContentType() == 2) {
                return true;
            }
        }
        return false;
    }
}

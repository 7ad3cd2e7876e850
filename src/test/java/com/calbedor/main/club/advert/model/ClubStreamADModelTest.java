/*
 * Checks how the club stream ad models place ads among a club's topics in a ListView. setUp loads
 * the club's topics through TopicListAdapterTest.addClubTopics, wraps a TopicListAdapter in
 * ClubStreamADAdapter, and gives it to a CubTopicStreamADModel with five area ids. The ListView
 * shows the model's visibility adapter, so counts and items read from it include any ads that were
 * placed. Stream ads are fed by calling onReceiveData directly with built result beans. The super
 * driver for ClubJingXuanADModel comes from an advert row that each test adds to the test server
 * and removes again in finally.
 */
package com.calbedor.main.club.advert.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.calbedor.advertlib.common.sdk.model.AdvertCommonModel;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.adapter.TopicListAdapter;
import com.calbedor.main.club.adapter.TopicListAdapterTest;
import com.calbedor.main.club.advert.adapter.ClubStreamADAdapter;
import com.calbedor.main.club.bean.TopicEntity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The topic list's ad slot as the list fragments build it (BaseScrollableFragment.initADModel /
 * getRealAdapter with TOPIC_LIST): club 442's topics from the server in a TopicListAdapter,
 * wrapped in the stream ad adapter, with the topic ad model on the no-ad SDK; the selected list's
 * super driver slot asks the club ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubStreamADModelTest {
    private Activity activity;
    private ListView listView;
    private ClubStreamADAdapter adAdapter;
    private CubTopicStreamADModel model;
    /**
     * The same list object is shared by the topic adapter and the assertions, so expected rows are
     * read straight from it.
     */
    private final List<TopicEntity> topics = new ArrayList<>();

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopicListAdapterTest.addClubTopics(activity, topics);
        TopicListAdapter business = new TopicListAdapter(activity);
        business.setList(topics);
        adAdapter = new ClubStreamADAdapter(business, activity);
        model = new CubTopicStreamADModel(adAdapter, "3091,3092,3093,3094,3134");
        listView = new ListView(activity);
        // The list is made 20000 pixels tall so that shownTexts can lay out every topic row and
        // any ad rows in one pass.
        activity.setContentView(listView, new FrameLayout.LayoutParams(-1, 20000));
        listView.setAdapter((BaseAdapter) model.getAdvertVisFuncAdapter());
    }

    /**
     * Measures and lays out at 1080 × 20000 before collecting texts; until then the ListView has
     * no child rows to read.
     */
    private List<String> shownTexts() {
        listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 1080, 20000);
        return ClubTestSupport.visibleTexts(listView);
    }

    @Test
    public void noAdSdkLeavesTheTopicListAsItIs() {
        // The request count is taken first, so the request that loadStreamAdvert records can be
        // read at that index without depending on earlier tests.
        int before = AdvertCommonModel.getRequests().size();
        model.loadStreamAdvert();
        ShadowLooper.idleMainLooper();

        Map<String, String> request = AdvertCommonModel.getRequests().get(before);
        assertEquals("3091,3092,3093,3094,3134", request.get("areaid"));
        assertEquals("1", request.get("islistmodel"));
        // With no ads answered, the ListView's count equals the topic count, every title is shown,
        // and no ad label appears.
        assertEquals(0, model.getAdvertStreamBeans().size());
        assertEquals(topics.size(), listView.getAdapter().getCount());
        List<String> texts = shownTexts();
        for (TopicEntity t : topics) {
            assertTrue(t.getTitle(), texts.contains(t.getTitle()));
        }
        assertTrue(texts.toString(), !texts.contains("广告"));
    }

    /**
     * Builds an ad for area 3091 at a given posindex. Only an ad with addata set counts as having
     * data, and the test expects only those to be placed in the list.
     */
    private static AdvertItemBean ad(int posindex, boolean withData) {
        AdvertItemBean ad = new AdvertItemBean();
        ad.areaid = "3091";
        ad.posindex = posindex;
        if (withData) {
            ad.addata = new AdvertUIBean();
        }
        return ad;
    }

    @Test
    public void adsGoToTheirPlaceByPageAndOnlyAdsWithDataAreShown() {
        // Page 1 clears what was kept; posindex 2 lands at row 1; an ad without data is only
        // counted for exposure; posindex 0 is dropped.
        model.loadStreamAdvert();
        ShadowLooper.idleMainLooper();
        AdvertResultBean page1 = new AdvertResultBean();
        page1.list.addAll(Arrays.asList(ad(2, true), ad(3, false), ad(0, true)));
        model.onReceiveData(page1, 1);
        // shown is the model's live array, so the later asserts see what the second page and the
        // failed first page do to it.
        SparseArray<AdvertItemBean> shown = model.getAdvertStreamBeans();
        assertEquals(1, shown.size());
        assertEquals(1, shown.keyAt(0));
        assertEquals(topics.size() + 1, listView.getAdapter().getCount());
        assertTrue(listView.getAdapter().getItem(1) instanceof AdvertItemBean);
        // Topic 1 moves down to row 2, because the ad now takes row 1.
        assertEquals(topics.get(1), listView.getAdapter().getItem(2));

        // Page 2 of 50 rows: posindex 2 goes to row 51 and the first page's ad stays.
        model.loadMoreStreamAdvert(2);
        ShadowLooper.idleMainLooper();
        AdvertResultBean page2 = new AdvertResultBean();
        page2.list.add(ad(2, true));
        model.onReceiveData(page2, 2);
        assertEquals(2, shown.size());
        // Both asserted keys fit key = (page − 1) × 50 + posindex − 1: page 1 gives 0 + 2 − 1 = 1,
        // and page 2 gives 50 + 2 − 1 = 51.
        assertEquals(51, shown.keyAt(1));

        // A new first page, even one that failed, leaves no ads.
        model.onReceiveData(null, 1);
        assertEquals(0, shown.size());
    }

    /** The club ad server's super driver of topic 9001, at posindex 3. */
    private static JsonObject superDriver() {
        JsonObject driver = new JsonObject();
        driver.addProperty("slot", "4");
        driver.addProperty("adtype", 1);
        driver.addProperty("ishavead", 1);
        driver.addProperty("objid", 9001);
        driver.addProperty("title", "超级试驾：跑山一日");
        driver.addProperty("imgpath", "");
        driver.addProperty("pubtime", "2026-12-14 10:00:00");
        driver.addProperty("bbsid", 442);
        driver.addProperty("bbstype", "c");
        driver.addProperty("replycount", 12);
        driver.addProperty("posindex", 3);
        driver.addProperty("url", "https://club.example/t/9001");
        return driver;
    }

    /**
     * Uses ClubJingXuanADModel on the same wrapped adapter. It waits up to 10 seconds for one
     * extra row, which is the super driver answered by the test server.
     */
    @Test
    public void superDriverFromTheAdServerTakesItsRowInTheSelectedList() {
        JsonObject driver = superDriver();
        ClubTestSupport.server().data().add("adverts", driver);
        try {
            ClubJingXuanADModel jingXuan = new ClubJingXuanADModel(activity, adAdapter, "5511");
            listView.setAdapter((BaseAdapter) jingXuan.getAdvertVisFuncAdapter());
            jingXuan.loadStreamAdvert();
            assertTrue(ClubTestSupport.idleUntil(() -> listView.getAdapter().getCount() == topics.size() + 1, 10000));

            AdvertItemBean item = (AdvertItemBean) listView.getAdapter().getItem(2);
            // The landing link is built from the row's club id, club type and topic id (objid).
            // Its rendered row shows the title, the reply count with its label, and the super
            // driver tag.
            assertTrue(item.land, item.land.startsWith("autohome://club/topicdetail?bbsid=442&bbstype=c&topicid=9001"));
            assertEquals(topics.get(2), listView.getAdapter().getItem(3));
            List<String> texts = shownTexts();
            assertTrue(texts.toString(), texts.contains("超级试驾：跑山一日") && texts.contains("12回帖")
                    && texts.contains("超级试驾员"));
        } finally {
            // Removes by identity, so only the row this test added leaves the server's adverts.
            ClubTestSupport.server().data().remove("adverts", o -> o == driver);
        }
    }

    /**
     * After the super driver has taken row 2, a first-page stream ad at posindex 1 goes in at row
     * 0. The topic that was at row 0 moves to row 1, and the super driver stays at row 2.
     */
    @Test
    public void streamAdsArrivingAfterTheSuperDriverKeepItsRow() {
        JsonObject driver = superDriver();
        ClubTestSupport.server().data().add("adverts", driver);
        try {
            ClubJingXuanADModel jingXuan = new ClubJingXuanADModel(activity, adAdapter, "5511");
            listView.setAdapter((BaseAdapter) jingXuan.getAdvertVisFuncAdapter());
            jingXuan.loadStreamAdvert();
            assertTrue(ClubTestSupport.idleUntil(() -> listView.getAdapter().getCount() == topics.size() + 1, 10000));

            // the first page's stream ad at row 0, after the super driver took row 2
            AdvertResultBean page1 = new AdvertResultBean();
            page1.list.add(ad(1, true));
            jingXuan.onReceiveData(page1, 1);
            assertEquals(topics.size() + 2, listView.getAdapter().getCount());
            assertEquals("3091", ((AdvertItemBean) listView.getAdapter().getItem(0)).areaid);
            assertEquals(topics.get(0), listView.getAdapter().getItem(1));
            AdvertItemBean item = (AdvertItemBean) listView.getAdapter().getItem(2);
            assertTrue(item.land, item.land.startsWith("autohome://club/topicdetail?bbsid=442&bbstype=c&topicid=9001"));
        } finally {
            ClubTestSupport.server().data().remove("adverts", o -> o == driver);
        }
    }
}

/*
 * Drives TopicContentBAdapter under Robolectric against the club test server that ClubTestSupport
 * starts, checking what the adapter's rows show for a topic's cards. setUp signs a user in and
 * hosts a bare RecyclerView in a frame 60000 pixels tall, so many rows can be laid out at once.
 * Most tests fill the adapter through loadPage, which takes the page's steps in order: parse the
 * content, put a head card first, await the top info, then append the end cards, a nav card and
 * the first reply page. await turns each servant's callback into a blocking call by idling until
 * data arrives, and row scrolls to a position and lays out before it looks up that row's holder.
 */
package com.calbedor.main.club.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.TopicPageBActivity;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentEntity;
import com.calbedor.main.club.bean.TopicContentHeadEntity;
import com.calbedor.main.club.bean.TopicContentMenuEntity;
import com.calbedor.main.club.bean.TopicMixTopInfoEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.servant.GetTopicContentServant;
import com.calbedor.main.club.servant.GetTopicMixEndInfoServant;
import com.calbedor.main.club.servant.GetTopicMixTopInfoServant;
import com.calbedor.main.club.servant.GetTopicReplyHtmlServant;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.main.club.view.CAImageSpan;
import com.calbedor.main.club.view.TopicPageBMenuDialog;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.stubs.server.Data;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/**
 * The native topic page's content list: the cards of a topic from the club API server, as the
 * page puts them together (head card first, the post's cards, the end cards with the page
 * navigation, the first reply page), bound by TopicContentBAdapter in a RecyclerView: in the page
 * itself, then in a plain list for the rules the rows rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicContentBAdapterTest {
    private static final int TOPIC = 80090001; // 小鱼儿's route topic in club 1001: two sections, a picture, 22 replies

    private Activity activity;
    /**
     * The page test reassigns this field to the activity's own list, so row, first and layout then
     * read the page's rows instead of this one.
     */
    private RecyclerView list;
    private TopicContentBAdapter adapter;

    @Before
    public void setUp() {
        // The server has to be running before any servant request is made. The signed-in user is
        // what the follow test changes to get a different follow state in the top info.
        ClubTestSupport.startServer();
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FrameLayout root = new FrameLayout(activity);
        // The fixed, very tall height lets the list lay out far more rows than a screen would
        // hold, so row rarely has to scroll before a holder exists.
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60000));
        activity.setContentView(root);
        adapter = new TopicContentBAdapter(activity, null);
        // The topic id is set before the adapter is attached, so the first bind already has it.
        adapter.setTopicId(TOPIC);
        list.setAdapter(adapter);
    }

    /**
     * The user is static state, so it is cleared here and no later test inherits this test's
     * sign-in.
     */
    @After
    public void tearDown() {
        UserHelper.setUser(null);
    }

    /**
     * Opens the real page activity with a deep-link intent. The wait ends only once the list has
     * at least 9 rows, its last row is of type 12 (the reply card) and the row before it is of
     * type 11 (the nav card). That state means the page's content, end and reply requests have all
     * been applied.
     */
    @Test
    public void topicPageShowsTheTopicsContentList() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topicdetail?topicid=" + TOPIC + "&bbsid=1001"));
        Activity page = Robolectric.buildActivity(TopicPageBActivity.class, intent).setup().get();
        // From here on, layout skips its own measure pass, because this list's context is the page
        // and not activity.
        list = (RecyclerView) page.findViewById(R.id.topic_page_b_content_view);
        assertTrue(ClubTestSupport.idleUntil(new ClubTestSupport.Condition() {
            @Override
            public boolean holds() {
                RecyclerView.Adapter a = list.getAdapter();
                return a.getItemCount() >= 9 && a.getItemViewType(a.getItemCount() - 1) == 12
                        && a.getItemViewType(a.getItemCount() - 2) == 11;
            }
        }, 15000));

        // the head's author and follow state come with the page's top info, which may answer later
        assertTrue(ClubTestSupport.idleUntil(() -> "小鱼儿".equals(text(row(0), R.id.topic_content_b_user_name)), 10000));
        View head = row(0);
        assertEquals("京郊跑山路线全攻略", text(head, R.id.topic_content_b_head_title));
        assertEquals(View.GONE, head.findViewById(R.id.topic_content_b_head_title_tag).getVisibility());
        assertEquals("小鱼儿", text(head, R.id.topic_content_b_user_name));
        assertEquals("已关注", text(head, R.id.topic_content_b_follow_status)); // 老王开车 follows 小鱼儿
        // The view count is matched as any run of digits, while the time must match exactly.
        assertTrue(text(head, R.id.topic_content_b_description).matches("\\d+浏览 / 2024-05-30 08:00:00"));

        assertEquals("路线一：妙峰山", text(row(1), R.id.topic_content_b_menu_text));
        assertEquals("妙峰山盘山路弯多坡陡，适合早上出发。", text(row(2), R.id.topic_content_b_text));
        assertEquals("路线二：百里山水画廊", text(row(3), R.id.topic_content_b_menu_text));
        assertEquals("画廊沿线景色好，注意限速。", text(row(4), R.id.topic_content_b_text));
        assertEquals(View.GONE, row(5).findViewById(R.id.topic_content_b_image_text_play_tag).getVisibility());

        // end cards: the club's most viewed other topic, the page nav (22 replies, 20 a page); replies
        LinearLayout left = (LinearLayout) row(first(7)).findViewById(R.id.topic_content_b_recommend_topic_container1);
        // The expected title is worked out from the server's data rather than written out, so the
        // check still holds if the test data changes.
        assertEquals(mostViewedOtherTopicOfTheClub(), ((TextView) left.getChildAt(0)).getText().toString());
        // On the first page the index reads page 1 of ceil(22 / 20) = 2.
        assertEquals("1 / 2", text(row(first(11)), R.id.topic_content_b_middle_nav_page_index));

        AHDnsWebView replies = (AHDnsWebView) row(first(12)).findViewById(R.id.topic_content_b_reply_view);
        // The Robolectric shadow gives back the HTML last passed to loadDataWithBaseURL on the
        // reply web view.
        String html = Shadows.shadowOf(replies).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("第1楼：我也想跑这条线"));
        // Floor 21 falls on the second reply page, so the first page's HTML must not contain it.
        assertTrue(!html.contains("第21楼"));
    }

    /**
     * User 3 does not follow the author (user 2), so the head first shows the plain follow label.
     * Once the server has a follow row each way, a reload shows the mutual label.
     */
    @Test
    public void followButtonFollowsTheRelationOnTheServerAndHidesOnOwnTopic() {
        UserHelper.setUser(new User(3, "川西自驾", "token-user3"));
        loadPage(TOPIC);
        assertEquals("+ 关注", text(row(0), R.id.topic_content_b_follow_status));

        Data data = ClubTestSupport.server().data();
        data.add("follows", follow(2, 3));
        data.add("follows", follow(3, 2));
        try {
            loadPage(TOPIC);
            assertEquals("相互关注", text(row(0), R.id.topic_content_b_follow_status));
        } finally {
            // The predicate matches follows whose two ids add up to 5, which removes the two rows
            // added above. Other tests then see only the server's own follows again.
            data.remove("follows", new Predicate<JsonObject>() {
                @Override
                public boolean test(JsonObject f) {
                    return Data.num(f, "memberid") + Data.num(f, "followid") == 5;
                }
            });
        }

        // When the signed-in user is the topic's author, the head hides the follow button
        // entirely.
        UserHelper.setUser(new User(2, "小鱼儿", "token-user2"));
        loadPage(TOPIC);
        assertEquals(View.GONE, row(0).findViewById(R.id.topic_content_b_follow_status).getVisibility());
    }

    /** Cards with a word link (and its show event), a face code, and a jump to a page and floor. */
    private static final String LINKED_CARDS = "{\"result\":{\"topiccards\":["
            + "{\"cardid\":1,\"ctype\":2,\"des\":[{\"word\":\"走\"},{\"word\":\"妙峰山\",\"wordlink\":1,"
            + "\"androidwordscheme\":\"autohome://club/topiclist?bbsid=1001&bbstype=o\",\"pv\":[{\"type\":\"show\","
            + "\"name\":\"club_topic_word_show\",\"androidvalue\":\"{\\\"word\\\":1}\"}]},{\"word\":\"注意安全[赞]\"}]},"
            + "{\"cardid\":2,\"ctype\":2,\"des\":[{\"word\":\"详见\"},{\"word\":\"第2楼\"}],"
            + "\"otherattributes\":{\"urltype\":1,\"linkurl\":\"1,2\"}}]}}";

    /**
     * UmsAnalytics.EVENTS is cleared first so the frequency count below sees only this test's
     * events. The listener keeps the page index and floor of the last jump.
     */
    @Test
    public void textCardsDrawFacesPostEachShowEventOnceAndJumpToTheirFloor() throws Exception {
        UmsAnalytics.EVENTS.clear();
        final int[] jump = {-1, -1};
        adapter.setTopicContentJumpClickListener(new TopicContentBAdapter.TopicContentJumpClickListener() {
            @Override
            public void onClick(int pageIndex, int floor) {
                jump[0] = pageIndex;
                jump[1] = floor;
            }
        });
        adapter.setList(new GetTopicContentServant().parseData(LINKED_CARDS).getTopicCards());
        layout();
        // Detaching the adapter and attaching it again binds the same rows a second time. The
        // word's show event must still be counted once, so the adapter does not post it again on a
        // rebind.
        list.setAdapter(null);
        list.setAdapter(adapter); // the rows are attached a second time
        layout();

        Spanned first = (Spanned) ((TextView) row(0).findViewById(R.id.topic_content_b_text)).getText();
        assertEquals("走妙峰山注意安全[赞]", first.toString());
        // The face code stays in the text but draws as exactly one CAImageSpan.
        assertEquals(1, first.getSpans(0, first.length(), CAImageSpan.class).length);
        assertEquals(1, Collections.frequency(UmsAnalytics.EVENTS, "show:club_topic_word_show"));

        // Card 2 carries urltype 1 with linkurl "1,2". Clicking the second clickable span in its
        // text hands page 1 and floor 2 to the jump listener.
        TextView second = (TextView) row(1).findViewById(R.id.topic_content_b_text);
        ClickableSpan[] links = ((Spanned) second.getText()).getSpans(0, second.getText().length(), ClickableSpan.class);
        links[1].onClick(second);
        assertEquals(1, jump[0]);
        assertEquals(2, jump[1]);
    }

    /**
     * A card of ctype 14 sits between two text cards. It still takes position 1, and the text
     * cards bind at positions 0 and 2 as usual.
     */
    @Test
    public void aCardOfATypeThePageDoesNotKnowLeavesTheCardsAroundItShown() throws Exception {
        adapter.setList(new GetTopicContentServant().parseData("{\"result\":{\"topiccards\":["
                + "{\"cardid\":1,\"ctype\":2,\"des\":[{\"word\":\"出发前检查胎压\"}]},{\"cardid\":2,\"ctype\":14},"
                + "{\"cardid\":3,\"ctype\":2,\"des\":[{\"word\":\"到达后注意休息\"}]}]}}").getTopicCards());
        layout();
        assertEquals("出发前检查胎压", text(row(0), R.id.topic_content_b_text));
        assertEquals("到达后注意休息", text(row(2), R.id.topic_content_b_text));
    }

    @Test
    public void headShowsARowForEachGroupTheTopicIsIncludedIn() throws Exception {
        // The "included" field is a list of groups, each a list of text pieces with an optional
        // scheme. The head joins each group's texts into one TextView inside the include
        // container.
        TopicContentEntity content = new GetTopicContentServant().parseData("{\"result\":{\"included\":["
                + "[{\"includedtxt\":\"本帖已被收录至\"},{\"includedtxt\":\"精华\",\"includedscheme\":\"autohome://club/jinghua\"}],"
                + "[{\"includedtxt\":\"本帖已被收录至\"},{\"includedtxt\":\"自驾游\",\"includedscheme\":\"autohome://club/hottheme\"}]],"
                + "\"topiccards\":[]}}");
        TopicContentCardEntity head = new TopicContentCardEntity();
        // Card type 13 is the head card, the same type loadPage puts first.
        head.setCardType(13);
        TopicContentHeadEntity headEntity = new TopicContentHeadEntity();
        headEntity.setTitle("京郊跑山路线全攻略");
        headEntity.setInclude(content.getInclude());
        head.setHeadEntity(headEntity);
        List<TopicContentCardEntity> cards = new ArrayList<TopicContentCardEntity>();
        cards.add(head);
        adapter.setList(cards);
        layout();
        LinearLayout included = (LinearLayout) row(0).findViewById(R.id.topic_content_b_include_info);
        assertEquals(2, included.getChildCount());
        assertEquals("本帖已被收录至精华", ((TextView) included.getChildAt(0)).getText().toString());
        assertEquals("本帖已被收录至自驾游", ((TextView) included.getChildAt(1)).getText().toString());
    }

    /**
     * setList with an empty list leaves the current cards in place, as the count check shows.
     * setReplyError only changes what the next bind shows, so notifyDataSetChanged and a layout
     * must follow it.
     */
    @Test
    public void rowClicksReportTheirPositionAndAReplyErrorTurnsTheNavIntoRetry() {
        loadPage(TOPIC);
        final int[] clicked = {-1};
        final int[] retries = {0};
        adapter.setOnItemClickListener(new TopicContentBAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                clicked[0] = position;
            }
        });
        adapter.setTopicContentPageErrorClickListener(new TopicContentBAdapter.TopicContentPageErrorClickListener() {
            @Override
            public void onClick(View view) {
                retries[0]++;
            }
        });
        int count = adapter.getItemCount();
        adapter.setList(new ArrayList<TopicContentCardEntity>()); // an empty answer keeps the cards
        assertEquals(count, adapter.getItemCount());
        adapter.setReplyError(true);
        adapter.notifyDataSetChanged();
        layout();

        // A row click reports the row's adapter position, here 4.
        row(4).performClick();
        assertEquals(4, clicked[0]);
        View nav = row(first(11));
        // In the error state the nav card hides its page navigation and shows the retry view. A
        // click on that view calls the page-error listener once.
        assertEquals(View.GONE, nav.findViewById(R.id.topic_content_b_middle_nav_container).getVisibility());
        View retry = nav.findViewById(R.id.topic_content_b_middle_nav_error);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(1, retries[0]);
    }

    /**
     * The menus come from the content's two sections, at cards 1 and 3. With the first visible
     * position at 4, which is past card 3, the dialog selects the second section and not the
     * first.
     */
    @Test
    public void menuDialogMarksTheSectionOfTheFirstVisibleCard() {
        List<TopicContentMenuEntity> menus = content(TOPIC).getTopicMenus();
        assertEquals(2, menus.size()); // the two sections, cards 1 and 3
        TopicPageBMenuDialog dialog = new TopicPageBMenuDialog(activity, menus);
        dialog.setFirstVisiblePosition(4);
        assertTrue(!menus.get(0).getSelected());
        assertTrue(menus.get(1).getSelected());

        // The menu adapter reads the same entities the dialog marked, so the second item shows its
        // zero-padded index and the selected colour.
        TopicContentBMenuAdapter menuAdapter = new TopicContentBMenuAdapter(activity);
        menuAdapter.setList(menus);
        View second = menuAdapter.getView(1, null, new ListView(activity));
        assertEquals("02/", text(second, R.id.topic_content_b_menu_item_index));
        assertEquals("路线二：百里山水画廊", text(second, R.id.topic_content_b_menu_item_content));
        assertEquals(Color.parseColor("#0055FF"),
                ((TextView) second.findViewById(R.id.topic_content_b_menu_item_content)).getCurrentTextColor());
    }

    // ---- the page's steps, as TopicPageBActivity takes them ----

    /** Content, then head info, end cards with the nav card, and the first reply page. */
    private void loadPage(int topicId) {
        // The content request comes first because the head card's title and title tag come from
        // it, and the content card count is needed before the cards are set.
        TopicContentEntity content = content(topicId);
        List<TopicContentCardEntity> cards = new ArrayList<TopicContentCardEntity>();
        TopicContentCardEntity head = new TopicContentCardEntity();
        head.setCardType(13);
        TopicContentHeadEntity headEntity = new TopicContentHeadEntity();
        headEntity.setTitleTag(content.getTopicType());
        headEntity.setTitle(content.getTitle());
        head.setHeadEntity(headEntity);
        cards.add(head);
        cards.addAll(content.getTopicCards());
        // loadPage can run more than once in a test, so the adapter's list is emptied before the
        // new head and content cards go in.
        adapter.getList().clear();
        // The content size counts only the post's cards; the head card added above is not
        // included.
        adapter.setContentSize(content.getTopicCards().size());
        adapter.setList(cards);

        TopicMixTopInfoEntity top = await(new Call<TopicMixTopInfoEntity>() {
            void start(ResponseListener<TopicMixTopInfoEntity> l) {
                new GetTopicMixTopInfoServant().getRequestParams(TOPIC, 0, 0, true, l);
            }
        });
        // The top info's page entity supplies the head's author, follow state, views and time, and
        // also the club id and page count that the later steps need.
        TopicPageEntity page = top.getPageEntity();
        headEntity.setUserName(page.getPostUserName());
        headEntity.setUserId(page.getPostUserId());
        headEntity.setUserCarLevel(page.getvType());
        headEntity.setFollowEntity(top.getFollowEntity());
        headEntity.setViewCount(page.getViewCount());
        headEntity.setTime(page.getPostTime());
        // Passing a payload with notifyItemChanged rebinds only the head row once its fields are
        // filled in.
        adapter.notifyItemChanged(0, 1);

        List<TopicContentCardEntity> end = await(new Call<List<TopicContentCardEntity>>() {
            void start(ResponseListener<List<TopicContentCardEntity>> l) {
                // This request needs the club id from the top info, so it cannot start before that
                // answer arrives.
                new GetTopicMixEndInfoServant().getRequestParams(activity, TOPIC, "", page.getBbsId(), l);
            }
        });
        // The nav card (type 11) starts on page 1 of the page count from the top info. It goes
        // after the end cards and before the reply card.
        TopicContentCardEntity nav = new TopicContentCardEntity();
        nav.setCardType(11);
        nav.setPageIndex(1);
        nav.setPageCount(page.getPageCount());
        end.add(nav);
        adapter.getList().addAll(end);
        // The first reply page is appended last, after the nav card, the same order the page test
        // waits for.
        adapter.getList().add(await(new Call<TopicContentCardEntity>() {
            void start(ResponseListener<TopicContentCardEntity> l) {
                new GetTopicReplyHtmlServant().getRequestParams(activity, TOPIC, 1, 0, 0, 0, 0, l);
            }
        }));
        adapter.notifyDataSetChanged();
        layout();
    }

    private TopicContentEntity content(final int topicId) {
        return await(new Call<TopicContentEntity>() {
            void start(ResponseListener<TopicContentEntity> l) {
                new GetTopicContentServant().getRequestParams(activity, topicId, 0, 0, 0, 0, 1, l);
            }
        });
    }

    /**
     * Wraps the start of one servant request so that await can hand it the listener that collects
     * the answer.
     */
    private abstract static class Call<T> {
        abstract void start(ResponseListener<T> listener);
    }

    /**
     * Idles through ClubTestSupport.idleUntil until the listener has received data, and fails the
     * test if nothing arrives within 10 seconds. Only the first answer is returned.
     */
    private static <T> T await(Call<T> call) {
        final List<T> got = new ArrayList<T>();
        call.start(new ResponseListener<T>() {
            @Override
            public void onReceiveData(T data, EDataFrom from, Object tag) {
                got.add(data);
            }
        });
        assertTrue(ClubTestSupport.idleUntil(new ClubTestSupport.Condition() {
            @Override
            public boolean holds() {
                return !got.isEmpty();
            }
        }, 10000));
        return got.get(0);
    }

    /**
     * Idling the main looper first runs any work that binds or notifications have posted. The
     * explicit measure and layout apply only to the plain list; the page's list is laid out by its
     * own window.
     */
    private void layout() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        if (list.getContext() == activity) { // the plain list is tall enough for every row
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 60000);
        }
    }

    /** The position of the first card of the view type. */
    private int first(int type) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) {
                return i;
            }
        }
        throw new AssertionError("no card of type " + type);
    }

    /**
     * Scrolling and laying out before the lookup makes the row at that position bound and
     * attached, so findViewHolderForAdapterPosition can return its holder.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        layout();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JsonObject topic() {
        return ClubTestSupport.server().data().topic(TOPIC);
    }

    /**
     * Among the server's topics in the same club as TOPIC, keeps the one with the most views other
     * than TOPIC itself. Because the comparison is strict, a tie keeps the topic found first.
     */
    private static String mostViewedOtherTopicOfTheClub() {
        JsonObject best = null;
        for (JsonObject t : ClubTestSupport.server().data().filter("topics", "bbsid", Data.num(topic(), "bbsid"))) {
            if (Data.num(t, "topicid") != TOPIC && (best == null || Data.num(t, "views") > Data.num(best, "views"))) {
                best = t;
            }
        }
        return Data.str(best, "title");
    }

    /**
     * Builds one row of the server's follows collection from a member id and a follow id.
     */
    private static JsonObject follow(long memberid, long followid) {
        JsonObject f = new JsonObject();
        f.addProperty("memberid", memberid);
        f.addProperty("followid", followid);
        return f;
    }
}

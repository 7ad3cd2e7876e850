/*
 * Checks the topic square screen against the stub server, and its list adapter against themes
 * built in memory. The screen tests poll the list or the error layout until the asynchronous load
 * shows, while the adapter test calls getView directly on hand-made beans. The helpers count rows
 * without the footer, inflate a row, read a TextView's text, and gather all visible text under a
 * view.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TopicSquareListAdapter;
import com.calbedor.main.club.bean.TopicSquareBean;
import com.calbedor.main.club.view.FixedRecycleView;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.net.core.AHBaseServant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The topic square: themes from the server page by page, each with its strip of pictures. */
@RunWith(RobolectricTestRunner.class)
public class TopicSquareActivityTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Starts the server again after every test, as setUp does, including after the test that
        // points the server property at a closed port.
        ClubTestSupport.startServer();
    }

    @Test
    public void showsThemesAndLoadsTheNextPageFromTheFooter() {
        TopicSquareActivity activity = Robolectric.buildActivity(TopicSquareActivity.class).setup().get();
        final ListView list = ((AHRefreshableListView) activity.findViewById(R.id.listView)).getListView();
        // Page one holds five themes; rows leaves out the footer views, so the footer is not
        // counted.
        assertTrue(ClubTestSupport.idleUntil(() -> rows(list) == 5, 10000));
        View first = row(list, 0);
        assertEquals("晒晒我的爱车", text(first, R.id.tv_title));
        assertEquals("热门", text(first, R.id.tv_tag));
        assertEquals("5人参与", text(first, R.id.tv_subtitle));

        // the footer asks for page 2: the sixth theme, which has no pictures and no members yet
        ListAdapter adapter = list.getAdapter();
        // The last adapter position is the footer; clicking its view asks for page two.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        assertTrue(ClubTestSupport.idleUntil(() -> rows(list) == 6, 10000));
        View sixth = row(list, 5);
        assertEquals("新话题等你来", text(sixth, R.id.tv_title));
        // A theme with no members hides the subtitle, and one with no pictures hides the strip.
        assertEquals(View.GONE, sixth.findViewById(R.id.tv_subtitle).getVisibility());
        assertEquals(View.GONE, sixth.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void stripShowsAtMostNinePicturesAndMoreAndTagsAreCutToTwo() {
        TopicSquareActivity activity = Robolectric.buildActivity(TopicSquareActivity.class).setup().get();
        // The adapter is built on its own, with beans made in the test, so it makes no network
        // call.
        TopicSquareListAdapter adapter = new TopicSquareListAdapter(activity);
        List<TopicSquareBean> beans = new ArrayList<>();
        beans.add(theme("有奖活动", 12));
        beans.add(theme("精选", 3));
        adapter.setDataSource(beans);
        ViewGroup parent = new ListView(activity);

        View many = adapter.getView(0, null, parent);
        // The four-character tag is cut to its first two characters.
        assertEquals("有奖", text(many, R.id.tv_tag));
        // only an exact tag name picks a colour; a longer one keeps none
        assertEquals(null, many.findViewById(R.id.tv_tag).getBackground());
        // Twelve pictures give a strip of ten items, nine pictures plus one more. The bean itself
        // keeps all twelve, so the cut is made in the adapter, not in the data.
        assertEquals(10, ((FixedRecycleView) many.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(12, beans.get(0).getItems().size());

        View few = adapter.getView(1, null, parent);
        // The exact tag "精选" picks the v985_jinxuan colour as a ColorDrawable background.
        assertEquals(activity.getResources().getColor(R.color.v985_jinxuan),
                ((ColorDrawable) few.findViewById(R.id.tv_tag).getBackground()).getColor());
        // Three pictures give four items, so the extra item is added even when there are fewer
        // than nine pictures.
        assertEquals(4, ((FixedRecycleView) few.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void unreachableServerShowsTheNetworkError() {
        // Port 1 on the loopback address refuses the connection, so the first load fails.
        System.setProperty(AHBaseServant.SERVER_PROPERTY, "http://127.0.0.1:1");
        TopicSquareActivity activity = Robolectric.buildActivity(TopicSquareActivity.class).setup().get();
        final View error = activity.findViewById(R.id.error_layout);
        assertTrue(ClubTestSupport.idleUntil(() -> texts(error).contains("网络请求失败，点击重新加载"), 10000));
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    /**
     * Builds a theme with the given tag and the given number of pictures, with member count 2.
     */
    private static TopicSquareBean theme(String tag, int pictures) {
        TopicSquareBean bean = new TopicSquareBean();
        bean.setLabelId("9");
        bean.setLabelName("主题" + tag);
        bean.setTag(tag);
        bean.setMemberCount("2");
        List<TopicSquareBean.Item> items = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            TopicSquareBean.Item item = new TopicSquareBean.Item();
            item.setInfoId(String.valueOf(i));
            item.setCoverImg("/img/" + i + ".jpg");
            items.add(item);
        }
        bean.setItems(items);
        return bean;
    }

    private static int rows(ListView list) {
        // Subtracts the footers from the wrapped count; five themes plus one footer give 6, so
        // this returns 5. It returns 0 before an adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Inflates a fresh row view for the position rather than reading on-screen children, so rows
     * off the screen can be checked too.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Collects text from shown TextViews only, so the error text counts only once the error layout
     * is visible.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}

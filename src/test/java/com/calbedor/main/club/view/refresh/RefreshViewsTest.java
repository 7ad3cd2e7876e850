/*
 * Robolectric tests of AHRefreshableRecyView with a RefreshAdapter subclass that keeps one footer
 * row after its items. refreshData sets the items, while notifyData appends a page and reports it
 * as inserted just before the footer. The refresh and load-more tests record every callback into
 * calls. They check header states, that pull refresh can be disabled, and that the footer's first
 * child shows or hides after onLoadMoreComplete according to the list-status adapter.
 */
package com.calbedor.main.club.view.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.club.adapter.RefreshAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pull-to-refresh RecyclerView: its footer row, refresh and load-more callbacks. */
@RunWith(RobolectricTestRunner.class)
public class RefreshViewsTest {
    private Activity activity;
    private AHRefreshableRecyView view;
    /**
     * Filled by the callbacks set in setUp as "refresh <flag>" or "more <flag>"; JUnit makes a new
     * test instance per test, so it starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();

    /** One text row per item, and the stored footer as the last row. */
    static class TextAdapter extends RefreshAdapter<String> {
        TextAdapter(Activity context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The footer is one stored view reused for the FOOT_LOAD type, so it is detached from
            // any earlier parent first; Android throws when a view that already has a parent is
            // added again.
            View v = viewType == FOOT_LOAD ? footView : new TextView(parent.getContext());
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only item rows get text; position indexes getData directly because the footer sits
            // after all items.
            if (getItemViewType(position) == ITEM) {
                ((TextView) holder.itemView).setText(getData().get(position));
            }
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new AHRefreshableRecyView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(-1, -1));
        // RecyclerView lays out no rows without a layout manager.
        view.setLayoutMannager(new LinearLayoutManager(activity));
        view.setPullToRefreshCallback(isUserManual -> calls.add("refresh " + isUserManual));
        view.setLoadMoreCallback(isUserManual -> calls.add("more " + isUserManual));
    }

    @Test
    public void listShowsItemsWithFooterLastAndNewPagesGoBeforeIt() {
        TextAdapter adapter = new TextAdapter(activity);
        view.setAdapter(adapter);
        adapter.refreshData(Arrays.asList("a", "b"));
        // Two items plus the footer give 3 rows, so the footer is at position 2; after "c" is
        // appended it moves to 3.
        assertEquals(3, adapter.getItemCount());
        assertEquals(RefreshAdapter.FOOT_LOAD, adapter.getItemViewType(2));
        adapter.notifyData(Arrays.asList("c"));
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getData());
        assertEquals(RefreshAdapter.FOOT_LOAD, adapter.getItemViewType(3));
        assertTrue(view.getAdapter() == adapter);
    }

    /** Each insertion the adapter reports, as "start+count". */
    private static List<String> insertions(RecyclerView.Adapter adapter) {
        final List<String> inserted = new ArrayList<>();
        // The observer is registered before any data change, so every insertion the adapter
        // reports is captured.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        return inserted;
    }

    @Test
    public void appendedPageIsReportedAsInsertedBeforeTheFooter() {
        TextAdapter adapter = new TextAdapter(activity);
        List<String> inserted = insertions(adapter);
        adapter.notifyData(Arrays.asList("a", "b"));
        adapter.notifyData(Arrays.asList("c", "d", "e"));
        // rows 0-1, then 2-4; the footer moves on to 5
        assertEquals(Arrays.asList("0+2", "2+3"), inserted);
    }

    @Test
    public void refreshAndLoadMoreReachTheCallbacksOnlyWhenEnabled() {
        // Trace: the first startRefreshing adds "refresh true", then once pull refresh is disabled
        // the second adds nothing, and startLoadMore adds "more false", giving exactly two calls.
        view.startRefreshing(true);
        assertEquals(RefreshableView.HeaderState.STATE_REFRESHING, view.mHeaderState);
        view.onRefreshComplete();
        assertEquals(RefreshableView.HeaderState.STATE_RESET, view.mHeaderState);
        view.setPullRefreshEnabled(false);
        view.startRefreshing(true);
        view.startLoadMore(false);
        assertEquals(Arrays.asList("refresh true", "more false"), calls);

        // a finished list shows "no more" in the footer after the page came
        view.setListDataStatusAdapter(() -> true);
        view.onLoadMoreComplete();
        assertEquals(View.VISIBLE, ((ViewGroup) view.getRefreshableFooter()).getChildAt(0).getVisibility());
        view.setListDataStatusAdapter(() -> false);
        view.onLoadMoreComplete();
        assertEquals(View.GONE, ((ViewGroup) view.getRefreshableFooter()).getChildAt(0).getVisibility());
    }
}

package com.calbedor.main.club.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** 我的收藏-帖子, as the host's "my" page shows it. */
@RunWith(RobolectricTestRunner.class)
public class OwnerCollectTopicFragmentTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @Test
    public void userWithoutCollectedTopicsSeesTheEmptyState() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OwnerCollectTopicFragment fragment = new OwnerCollectTopicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ClubTestSupport.idleUntil(() -> false, 200);

        View root = fragment.getView();
        assertEquals(View.GONE, root.findViewById(R.id.owner_collect_topic_list).getVisibility());
        View empty = root.findViewById(R.id.owner_collect_topic_errorlayout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(texts(empty).contains("暂无收藏帖子"));
        assertEquals(0, fragment.getTotalCount());
        // nothing to edit
        assertTrue(!fragment.collectEdit());
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}

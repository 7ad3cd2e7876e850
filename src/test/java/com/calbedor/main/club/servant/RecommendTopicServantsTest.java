/*
 * Reads category 104 through JingXuanTopicServant on the network-only policy, once for each
 * setting value that selects a request path. Both paths must return the same pages. The setting is
 * an int in the host's shared preferences, written before the requests, and a value of 2 must
 * produce no answer at all. Answers arrive through a listener that stores them in an
 * AtomicReference, which the helpers poll while idling.
 */
package com.calbedor.main.club.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.bean.JingXuanBean;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The recommended topics of a category as JingXuanTopicServant reads them: the plain path, the
 * smart-recommendation path (the setting on) and no request for an unknown setting.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendTopicServantsTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @Test
    public void bothPathsPageTheCategoryNewestFirstAndAnUnknownSettingAsksNothing() {
        // Setting 0 takes the plain path and 1 the smart-recommendation path; the same assertions
        // run for both.
        for (int setting : new int[]{0, 1}) {
            recommendation(setting);
            // Three topics in the category at two per page give Total 3 and getPageCount 2.
            ListDataResult<JingXuanBean> page = request(104, 1, 2);
            assertEquals(3, page.Total);
            assertEquals(2, page.getPageCount());
            // The page's topics are nested in the first JingXuanBean of the result.
            List<TopicEntity> topics = page.resourceList.get(0).getTopicEntityList();
            assertEquals(2, topics.size());
            assertEquals(80000028, topics.get(0).getTopicId());
            assertTrue(topics.get(0).isRecommend());
            assertFalse(topics.get(1).isRecommend());
            // Page two of the same size starts with the category's third topic, 80000019.
            assertEquals(80000019, request(104, 2, 2).resourceList.get(0).getTopicEntityList().get(0).getTopicId());
        }

        recommendation(2);
        final AtomicReference<Object> got = new AtomicReference<>();
        // With setting 2 no answer is expected, so the wait is cut to 1.5 seconds and must time
        // out.
        new JingXuanTopicServant(AHBaseServant.ReadCachePolicy.ReadNetOnly, false).getRequestParams(
                RuntimeEnvironment.getApplication(), 1, 30, 104, 0, listener(got));
        assertFalse(ClubTestSupport.idleUntil(() -> got.get() != null, 1500));
        // Puts the setting back to 0, the plain path.
        recommendation(0);
    }

    /**
     * commit() writes synchronously, so the value is in place before the next request reads it.
     */
    private static void recommendation(int value) {
        PluginContext.getInstance().getContext().getSharedPreferences(SpHelper.AUTOHOME, Context.MODE_PRIVATE)
                .edit().putInt("jingxuan_intelligent_recommendation", value).commit();
    }

    /**
     * Fails if no answer arrives within ten seconds. The cast is needed because the shared
     * reference is typed Object.
     */
    private static ListDataResult<JingXuanBean> request(int category, int page, int size) {
        final AtomicReference<Object> got = new AtomicReference<>();
        new JingXuanTopicServant(AHBaseServant.ReadCachePolicy.ReadNetOnly, false).getRequestParams(
                RuntimeEnvironment.getApplication(), page, size, category, 0, listener(got));
        assertTrue(ClubTestSupport.idleUntil(() -> got.get() != null, 10000));
        @SuppressWarnings("unchecked")
        ListDataResult<JingXuanBean> result = (ListDataResult<JingXuanBean>) got.get();
        return result;
    }

    private static ResponseListener<ListDataResult<JingXuanBean>> listener(final AtomicReference<Object> got) {
        return new ResponseListener<ListDataResult<JingXuanBean>>() {
            @Override
            public void onReceiveData(ListDataResult<JingXuanBean> data, EDataFrom from, Object tag) {
                got.set(data);
            }
        };
    }
}

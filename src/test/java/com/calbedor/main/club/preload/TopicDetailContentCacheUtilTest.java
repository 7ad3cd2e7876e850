/*
 * Robolectric tests of TopicDetailContentCacheUtil against the test server started before each
 * test. Each test sets the active network through the ConnectivityManager shadow, queues
 * TopicPreLoadBean pages with add, and calls start. It then polls exists until a page is stored
 * and reads it back with get. The cache is one shared instance, so each test builds its pages from
 * one template with topic ids of its own, keeping the tests from seeing each other's pages.
 */
package com.calbedor.main.club.preload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedor.main.club.ClubTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Pre-loading of topic pages: the first page is fetched from the server and kept on disk. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailContentCacheUtilTest {
    /**
     * Page template whose only variable part, %d, takes the topic id.
     */
    private static final String PAGE = "https://forum.app.example/forum_v9.9.7/forum/club/topiccontentv3/%d/1/0/0/A/0/sign/?s=20";

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    /**
     * Installs a connected active network of the given type, which decides whether the cache
     * fetches anything.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void preloadedTopicPageIsServedFromTheCache() {
        network(ConnectivityManager.TYPE_WIFI);
        final TopicDetailContentCacheUtil cache = TopicDetailContentCacheUtil.getInstance();
        final TopicPreLoadBean bean = new TopicPreLoadBean(String.format(PAGE, 80000001), false);
        // A fresh id is not stored yet, so exists turning true later can only come from the fetch
        // started below.
        assertFalse(cache.exists(bean));
        cache.add(bean);
        cache.start();
        assertTrue(ClubTestSupport.idleUntil(() -> cache.exists(bean), 10000));
        String html = cache.get(bean);
        // The stored page must hold both the topic's title and one of its replies as served.
        assertTrue(html, html.contains("北京周末去哪儿跑山？"));
        assertTrue(html, html.contains("学习了，谢谢分享"));
    }

    @Test
    public void aSecondRoundOfPreloadingFetchesEveryPage() {
        network(ConnectivityManager.TYPE_WIFI);
        final TopicDetailContentCacheUtil cache = TopicDetailContentCacheUtil.getInstance();
        final TopicPreLoadBean first = new TopicPreLoadBean(String.format(PAGE, 80000004), false);
        cache.add(first);
        cache.start();
        assertTrue(ClubTestSupport.idleUntil(() -> cache.exists(first), 10000));

        // the next page of the feed: all of its topics are fetched, not only the first
        final TopicPreLoadBean second = new TopicPreLoadBean(String.format(PAGE, 80000005), false);
        final TopicPreLoadBean third = new TopicPreLoadBean(String.format(PAGE, 80000006), false);
        cache.add(second);
        cache.add(third);
        // A second start after the first round ended; both newly added pages must be stored within
        // the wait.
        cache.start();
        assertTrue(ClubTestSupport.idleUntil(() -> cache.exists(second) && cache.exists(third), 10000));
        cache.delete();
    }

    @Test
    public void nothingIsPreloadedOnAMobileNetwork() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        TopicDetailContentCacheUtil cache = TopicDetailContentCacheUtil.getInstance();
        TopicPreLoadBean bean = new TopicPreLoadBean(String.format(PAGE, 80000002), false);
        cache.add(bean);
        cache.start();
        // The condition never holds, so this only idles for 1.5 seconds, giving any fetch time to
        // finish before asserting that none happened.
        ClubTestSupport.idleUntil(() -> false, 1500);
        assertFalse(cache.exists(bean));
    }
}

/*
 * Checks under Robolectric that the application's start-up sets up the net configuration, the
 * advert SDK, the log system and the operate-item PV reporter, and then exercises that reporter
 * and the debug-build overrides. All three tests read process-wide singletons. UmsAnalytics.EVENTS
 * is cleared before it is used. The debug test clears its system property in finally, so later
 * tests run as a release build.
 */
package com.calbedor.main.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calbedor.advertlib.common.sdk.util.AdvertSDKUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;
import com.miravex.autohome.logsystem.AHLogSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ClubApplicationTest {

    @Test
    public void onCreateRunsEveryStartUpCall() {
        // Robolectric creates the application named in the manifest before each test, so its
        // onCreate has already run by the time these assertions execute.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ClubApplication);
        assertNotNull(AHNetConfigs.getInstance().getContext());
        assertTrue(AdvertSDKUtil.isInit());
        // channel, user agent, device id, and "0" for the province and city that nobody set
        String[] log = AHLogSystem.getInstance().getInit();
        assertEquals("club", log[0]);
        assertEquals("0", log[3]);
        assertEquals("0", log[4]);
        assertNotNull(OperateReportManager.getReporter());
    }

    @Test
    public void operateReporterPostsByPvType() {
        OperateItemBean item = new OperateItemBean();
        item.pvdata = new HashMap<String, String>();
        item.pvdata.put("id", "7");
        OperateReportManager.PVReporter reporter = OperateReportManager.getReporter();
        // EVENTS is static and collects entries across tests; clearing it means the expected list
        // holds only the calls below.
        UmsAnalytics.EVENTS.clear();
        reporter.reportPV(item, "slot_click", "click");
        reporter.reportPV(item, "slot_show", "show");
        reporter.reportPV(item, "slot_other", "other");
        // an item without pvdata posts nothing, a non-String value drops the whole event
        reporter.reportPV(new OperateItemBean(), "slot_empty", "click");
        item.pvdata.put("n", 1);
        reporter.reportPV(item, "slot_bad", "click");
        // The pv type sets the entry's kind: "click" and "show" keep their own name and any other
        // type is posted as "event". The item without pvdata and the item holding an Integer add
        // nothing, so five calls give three entries.
        assertEquals("[click:slot_click, show:slot_show, event:slot_other]", UmsAnalytics.EVENTS.toString());
    }

    @Test
    public void debugBuildTurnsNetOptionsOff() {
        // ClubApplication.onCreate already ran; running it again as a debug build applies the overrides.
        System.setProperty("club.debug", "true");
        try {
            // HttpDNS is switched on first, so the assertion shows that onCreate turned it off,
            // not that it was already off.
            AHNetConfigs.getInstance().setHttpDNSEnable(true);
            ((ClubApplication) RuntimeEnvironment.getApplication()).onCreate();
            assertTrue(!AHNetConfigs.getInstance().isHttpDNSEnable());
            assertTrue(!AHNetConfigs.getInstance().isDebugLog());
        } finally {
            System.clearProperty("club.debug");
        }
        // This check runs after the property is cleared: the net config still holds as its context
        // the very application instance Robolectric made.
        assertSame(RuntimeEnvironment.getApplication(), AHNetConfigs.getInstance().getContext());
    }
}

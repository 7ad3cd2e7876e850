package com.calbedor.advertsdk.common.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's report sender: the addresses are recorded, nothing is sent
 * (written from this plug-in's callers).
 */
public class AdvertReporter {
    private static final List<String> sSent = Collections.synchronizedList(new ArrayList<String>());

    public static void sendReportOnce(List<String> links) {
        if (links != null) {
            for (String link : links) {
                if (link != null && link.length() > 0) {
                    sSent.add(link);
                }
            }
        }
    }

    /** The same, for the ads of one slot (area). */
    public static void sendReportOnce(List<String> links, String areaId) {
        sendReportOnce(links);
    }

    /** The report addresses recorded so far. */
    public static List<String> getSentReports() {
        return sSent;
    }
}

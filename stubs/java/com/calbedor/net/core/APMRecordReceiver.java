package com.calbedor.net.core;

import com.android.volley.toolbox.APMRecord;

import java.util.Map;

/**
 * Stand-in for the host net library's request-timing receiver: told the timing record of each
 * network request of a servant (written from this plug-in's callers).
 */
public interface APMRecordReceiver {
    void onReceiveAPMRecord(String method, Map<String, String> tagParams, APMRecord apmRecord);
}

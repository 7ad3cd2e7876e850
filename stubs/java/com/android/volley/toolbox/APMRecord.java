package com.android.volley.toolbox;

/**
 * Stand-in for the host net library's request-timing record: when a request started and ended,
 * in milliseconds (written from this plug-in's callers).
 */
public class APMRecord {
    private final long timeRequestStart;
    private final long timeRequestEnd;

    public APMRecord(long timeRequestStart, long timeRequestEnd) {
        this.timeRequestStart = timeRequestStart;
        this.timeRequestEnd = timeRequestEnd;
    }

    public long getTimeRequestStart() {
        return timeRequestStart;
    }

    public long getTimeRequestEnd() {
        return timeRequestEnd;
    }
}

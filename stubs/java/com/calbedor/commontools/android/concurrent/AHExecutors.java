package com.calbedor.commontools.android.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Stand-in for the host app's commontools: thread pools from java.util.concurrent.
 */
public class AHExecutors {
    public static ExecutorService newFixedThreadPool(int n) {
        return Executors.newFixedThreadPool(n);
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor() {
        return Executors.newSingleThreadScheduledExecutor();
    }
}

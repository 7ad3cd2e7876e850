/*
 * Click listener that tells single clicks from double clicks by waiting. Each click increments a
 * counter and posts a delayed task on a Handler. The first task to run after the interval calls
 * onDoubleClick if it counts two or more clicks, onSingleClick if it counts exactly one, and then
 * resets the counter. Tasks from the same burst that run later find 0 and do nothing. Example with
 * 200 ms: clicks at 0 and 100 ms give a double click at 200 ms, and the task at 300 ms does
 * nothing.
 */
package com.calbedor.main.club.listener;

import android.os.Handler;
import android.view.View;

public class DoubleClick implements View.OnClickListener {
    private int clicks;
    /**
     * Delay in milliseconds before the clicks are counted; the one-argument constructor uses 200.
     */
    private long DOUBLE_CLICK_INTERVAL;
    /**
     * Created with the constructing thread's Looper, so the listener must be built on a thread
     * that has one, normally the UI thread.
     */
    private final Handler mHandler = new Handler();
    private final DoubleClickListener doubleClickListener;
    private boolean isBusy = false;

    public DoubleClick(DoubleClickListener doubleClickListener, long interval) {
        this.doubleClickListener = doubleClickListener;
        this.DOUBLE_CLICK_INTERVAL = interval;
    }

    public DoubleClick(DoubleClickListener doubleClickListener) {

        this(doubleClickListener, 200L);
        this.DOUBLE_CLICK_INTERVAL = 200L;
    }

    public void onClick(final View view) {
        // isBusy is set and cleared within the same synchronous call, so every click on the UI
        // thread gets through.
        if (!isBusy) {
            isBusy = true;
            clicks++;
            final Runnable r = new Runnable() {
                public final void run() {
                    if (clicks >= 2) {
                        doubleClickListener.onDoubleClick(view);
                    }

                    if (clicks == 1) {
                        doubleClickListener.onSingleClick(view);
                    }

                    clicks = 0;
                }
            };

            mHandler.postDelayed(r, DOUBLE_CLICK_INTERVAL);
            isBusy = false;
        }
    }
}

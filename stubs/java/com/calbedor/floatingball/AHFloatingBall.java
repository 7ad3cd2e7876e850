package com.calbedor.floatingball;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host app's floating ball: the pages kept in the ball, by scheme, in memory
 * (no floating window is drawn) (written from this plug-in's callers).
 */
public class AHFloatingBall {
    private static final AHFloatingBall INSTANCE = new AHFloatingBall();
    private final Map<String, FloatWindowInfo> mBalls = new LinkedHashMap<String, FloatWindowInfo>();

    public static AHFloatingBall instance() {
        return INSTANCE;
    }

    public boolean isExist(String schema) {
        return schema != null && mBalls.containsKey(schema);
    }

    /** Keeps the page in the ball; an entry without a scheme is not kept. */
    public void favorite(Activity activity, FloatWindowInfo info) {
        if (info != null && info.getSchema() != null) {
            mBalls.put(info.getSchema(), info);
        }
    }

    /** Takes the page out of the ball. */
    public void dislikes(Activity activity, String schema, boolean animate) {
        mBalls.remove(schema);
    }
}

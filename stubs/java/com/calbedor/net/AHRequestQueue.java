package com.calbedor.net;

/**
 * Stand-in for the host app's request queue: the net replacement runs every request on its own
 * pool, so the queue only tells whether its requests may use a cache.
 */
public class AHRequestQueue {
    private final boolean mUseCache;

    public AHRequestQueue(boolean useCache) {
        mUseCache = useCache;
    }

    public boolean isUseCache() {
        return mUseCache;
    }
}

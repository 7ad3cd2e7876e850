package com.calbedor.mainlib.common.skin;

/**
 * Stand-in for the host app's skin (day / night) support: a view told when the skin changes.
 */
public interface ISkinUIObserver {
    void onSkinChanged();
}

package com.calbedor.mainlib.common.skin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's skin support: the observers told when the skin changes.
 */
public class SkinObservable {
    private final List<ISkinUIObserver> mObservers = new ArrayList<ISkinUIObserver>();

    public void registered(ISkinUIObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregistered(ISkinUIObserver observer) {
        mObservers.remove(observer);
    }

    public void notifySkinChanged() {
        for (ISkinUIObserver o : new ArrayList<ISkinUIObserver>(mObservers)) {
            o.onSkinChanged();
        }
    }
}

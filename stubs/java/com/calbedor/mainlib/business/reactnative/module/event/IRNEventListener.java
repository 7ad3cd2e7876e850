package com.calbedor.mainlib.business.reactnative.module.event;

import android.os.Bundle;

/** Stand-in for the host app's React Native event listener (written from this plug-in's callers). */
public interface IRNEventListener {
    void onReceiveEvent(String event, Bundle params);
}

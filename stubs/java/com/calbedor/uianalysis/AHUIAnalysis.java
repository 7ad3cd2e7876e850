package com.calbedor.uianalysis;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's UI analysis: it keeps the listeners for the app going to the
 * foreground or background. Only the host switches the app, so here they are kept and not called.
 */
public class AHUIAnalysis {
    private static final AHUIAnalysis INSTANCE = new AHUIAnalysis();
    private final List<AppForeBackSwitchListener> mListeners = new ArrayList<AppForeBackSwitchListener>();

    public interface AppForeBackSwitchListener {
        void onAppSwitchToForeground();

        void onAppSwitchToBackground();
    }

    public static AHUIAnalysis getInstance() {
        return INSTANCE;
    }

    public void addAppForeBackSwitchListener(AppForeBackSwitchListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
}

package com.calbedor.mainlib.core;

import android.app.Application;
import android.content.Context;

import com.calbedor.mainlib.common.skin.SkinObservable;

/**
 * Stand-in for the host app's mainlib: the base Application, which keeps itself for
 * {@link #getInstance()} / {@link #getContext()} and the skin observers.
 */
public class AHBaseApplication extends Application {
    private static AHBaseApplication sInstance;
    private final SkinObservable mSkinObservable = new SkinObservable();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static AHBaseApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    /** The channel that analytics report; this build's is "club". */
    public String getUMSChannelValue() {
        return "club";
    }

    public SkinObservable getAtSkinObserable() {
        return mSkinObservable;
    }
}

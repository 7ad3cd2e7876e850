package com.calbedor.net.antihijack;

/**
 * Stand-in for the host app's anti-hijack settings; the switch is only kept.
 */
public class AntiHijackConfigs {
    private static final AntiHijackConfigs INSTANCE = new AntiHijackConfigs();
    private boolean mEnable = true;

    public static AntiHijackConfigs getInstance() {
        return INSTANCE;
    }

    public void setEnableAntiHijack(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnableAntiHijack() {
        return mEnable;
    }
}

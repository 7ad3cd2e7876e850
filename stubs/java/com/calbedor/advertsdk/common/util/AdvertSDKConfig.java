package com.calbedor.advertsdk.common.util;

import android.view.View;

/**
 * Stand-in for the ad SDK's settings: the host's listener of taps on ads (written from this
 * plug-in's callers).
 */
public class AdvertSDKConfig {

    public interface AdvertViewClickListener {
        void onClick(View view, String landingUrl);
    }

    public static AdvertViewClickListener sAdvertViewClickListener;
}

package com.calbedor.mainlib.business.sdk;

import com.calbedor.abtest.AHABTesting;

/**
 * Stand-in for the host app's SDK helper: an A/B version is the one the A/B stand-in gives
 * ({@code club.ab.<name>}, else "") (written from this plug-in's callers).
 */
public class SdkUtil {
    public static String getSdkABVersionSync(String name) {
        return AHABTesting.get().getTestVersionWithVariableSync(name);
    }
}

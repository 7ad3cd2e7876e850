package com.calbedor.mainlib.common.util;

import android.graphics.Typeface;

/**
 * Stand-in for the host app's number fonts. The host's font files are not here, so the
 * system's condensed bold and bold faces take their place.
 */
public class FontsUtil {

    public static Typeface getCondensedBoldFont() {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    public static Typeface getAlternateBoldFont() {
        return Typeface.DEFAULT_BOLD;
    }
}

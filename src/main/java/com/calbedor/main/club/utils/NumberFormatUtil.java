/*
 * Provides lenient number parsing that never throws. Each method wraps the matching JDK parse call
 * and returns a default when parsing fails, including on null input, which the JDK parsers reject
 * with an exception.
 */
package com.calbedor.main.club.utils;

import android.net.Uri;

public class NumberFormatUtil {

	/**
	 * Returns -1 on failure, so a failure cannot be told apart from a successfully parsed "-1".
	 */
	public static int parseInt(String value) {
        int ret = -1;
        try {
            ret = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return ret;
    }

    public static int parseInt(String value, int def) {
        int ret = def;
        try {
            ret = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return ret;
    }


    /**
     * Behaves like the two-argument form but also reports the bad value and the uri through
     * SchemeCheckUtil. uri must be non-null whenever parsing fails, or toString throws out of the
     * catch block.
     */
    public static int parseInt(String value, int def, Uri uri) {
        int ret = def;
        try {
            ret = Integer.parseInt(value);
        } catch (Exception e) {
            SchemeCheckUtil.reportError("parse"+value+"to int error"+uri.toString(),"");
        }
        return ret;
    }

    public static double parseDouble(String value, double def) {
		double ret = def;
		try {
			// Unlike Integer.parseInt, Double.parseDouble trims surrounding whitespace and accepts
			// forms such as "1e3".
			ret = Double.parseDouble(value);
		} catch (Exception e) {
		}
		return ret;
	}

    public static float parseFloat(String value, float def) {
        float ret = def;
        try {
            ret = Float.parseFloat(value);
        } catch (Exception e) {
        }
        return ret;
    }

    public static long parseLong(String value) {
        return parseLong(value, -1);
    }

    public static long parseLong(String value, long def) {
        long ret = def;
        try {
            ret = Long.parseLong(value);
        } catch (Exception e) {
        }
        return ret;
    }
}

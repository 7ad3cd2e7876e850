package com.calbedor.advertlib.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the ad library's URL builder: the address with its parameters as an encoded query
 * (null values sent empty), in name order (written from this plug-in's callers).
 */
public class URLParamFormater {
    private final String mUrl;
    private final Map<String, String> mParams;

    public URLParamFormater(String url, Map<String, String> params) {
        mUrl = url;
        mParams = params;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(mUrl);
        if (mParams == null || mParams.isEmpty()) {
            return sb.toString();
        }
        sb.append(mUrl.indexOf('?') < 0 ? '?' : '&');
        boolean first = true;
        for (Map.Entry<String, String> e : new TreeMap<String, String>(mParams).entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}

package com.calbedor.mainlib.common.util;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's mainlib: builds a request URL from a base URL and its parameters,
 * as a query string ("?a=1&amp;b=2"). {@link EParamInfo#PM} adds the platform parameter pm=2,
 * {@link EParamInfo#PM_V} adds it and the client version v, {@link EParamInfo#A_PM_V} also the app id _appid.
 */
public class URLFormatter {

    public enum EParamType {
        HTML_PARAM, URL_PARAM
    }

    public enum EParamInfo {
        NULL, PM, PM_V, A_PM_V
    }

    public static final String PM = "2";
    public static final String VERSION = "9.9.7";
    public static final String APPID = "app";

    private final EParamInfo mParamInfo;
    private final List<NameValuePair> mParams;
    private final String mUrl;

    public URLFormatter(EParamType type, EParamInfo info, List<NameValuePair> params, String url) {
        this.mParamInfo = info;
        this.mParams = params == null ? new ArrayList<NameValuePair>() : params;
        this.mUrl = url;
    }

    public String getFormatUrl() {
        StringBuilder sb = new StringBuilder(mUrl == null ? "" : mUrl);
        boolean first = sb.indexOf("?") < 0;
        List<String[]> all = new ArrayList<String[]>();
        if (mParamInfo == EParamInfo.A_PM_V) {
            all.add(new String[]{"_appid", APPID});
        }
        if (mParamInfo != EParamInfo.NULL) {
            all.add(new String[]{"pm", PM});
        }
        if (mParamInfo == EParamInfo.PM_V || mParamInfo == EParamInfo.A_PM_V) {
            all.add(new String[]{"v", VERSION});
        }
        for (NameValuePair p : mParams) {
            all.add(new String[]{p.getName(), p.getValue()});
        }
        for (String[] p : all) {
            sb.append(first ? '?' : '&').append(encode(p[0])).append('=').append(encode(p[1]));
            first = false;
        }
        return sb.toString();
    }

    /** The URL with each pair added as name=value to its query. */
    public static String getEqualsListsReqURL(String url, List<NameValuePair> params) {
        return new URLFormatter(EParamType.URL_PARAM, EParamInfo.NULL, params, url).getFormatUrl();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}

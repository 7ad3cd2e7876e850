package com.calbedor.mainlib.common.util;

import org.apache.http.NameValuePair;

import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the host app's request signing: the sign is the MD5 of the parameters sorted by
 * name ("name=value&amp;..."). The club API replacement does not check it.
 */
public class SignHelper {

    public static String getInterfaceSign(List<NameValuePair> params) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        for (NameValuePair p : params) {
            map.put(p.getName(), p.getValue());
        }
        return getInterfaceSign(map);
    }

    public static String getInterfaceSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return getStringSign(sb.toString());
    }

    public static String getInterfaceSign(Map<String, String> params, int version) {
        return getInterfaceSign(params);
    }

    public static String getStringSign(String content) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The parameters as a map, with _timestamp and their _sign added. */
    public static Map<String, String> makePostParamsWithTimeStamp(List<NameValuePair> params) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        for (NameValuePair p : params) {
            map.put(p.getName(), p.getValue());
        }
        map.put("_timestamp", TimeStampHelper.getTimeStamp());
        map.put("_sign", getInterfaceSign(map));
        return map;
    }
}

/*
 * generateUrl appends with ? or &: url a?x=1 with k=v gives a?x=1&k=v; a null value gives k=.
 */
package com.calbedor.mainlib.business.view.share;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.ahshare.AHBaseShare;

import java.util.Map;

/**
 * Stand-in for the host app's share helper: the share SDK's share (recorded, no service is
 * contacted; see AHBaseShare), and the share address tagged with extra query parameters.
 */
public class AHShare extends AHBaseShare {

    public AHShare(Context context) {
        super(context);
    }

    /** The url with each key=value added to its query (values encoded). */
    public String generateUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(Uri.encode(e.getKey())).append('=')
                    .append(e.getValue() == null ? "" : Uri.encode(e.getValue()));
            sep = '&';
        }
        return sb.toString();
    }
}

/*
 * Requests a topic's rendered HTML and its content entity and leaves the results in public static
 * fields for other code to read later. getHtmlData signs the topic id and builds a request URL
 * from display settings, login state and device type, then fetches it through GetTopicHtmlServant.
 * On a non-empty response, completeHtml holds the raw page, and noJsHtml holds a copy whose marked
 * script block is replaced. Empty responses and failures set noJsHtml to "empty" or "error".
 * getTopicContent separately fills tempTopicInfo. Both requests complete asynchronously and write
 * shared fields, so readers see whatever the latest callback stored.
 */
package com.calbedor.main.club.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.bean.TopicContentEntity;
import com.calbedor.main.club.servant.GetTopicContentServant;
import com.calbedor.main.club.servant.GetTopicHtmlServant;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.Map;
import java.util.TreeMap;

public class GetPushTopicHtmlDataUtil {
    /**
     * Raw body of the latest non-empty HTML response; starts empty and is not cleared on failure.
     */
    public static String completeHtml = "";
    /**
     * Holds the rewritten HTML or the sentinels "empty" and "error"; a non-empty response lacking
     * either marker leaves its previous value.
     */
    public static String noJsHtml = "";
    public static TopicContentEntity tempTopicInfo;
    /**
     * Last URL built by getHtmlData, assigned just before its request is sent.
     */
    public static String url;

    public static void getHtmlData(Context context, String topicId) {
        Map<String, String> params = new TreeMap<>();
        // Signed input is the topic id followed by "100" and "A0", e.g. topic 123 gives
        // "123100A0", stored under key "sign".
        String value = topicId + "100" + "A0";
        params.put("sign", value);
        String sign = SignHelper.getInterfaceSign(params);
        // An empty signature is reported and replaced by the topic id, or "topic" when that is
        // empty too, so the path segment is never empty.
        if (TextUtils.isEmpty(sign)) {
            String logInfo = "0x100" + "@getHtmlData topicId=" + topicId + "&sign=" + sign;
            SchemeCheckUtil.reportError(logInfo, "");
            if (!TextUtils.isEmpty(topicId)) {
                sign = topicId;
            } else {
                sign = "topic";
            }
        }
        int pic;
        // DataSourceUtil returns -1 when unset; both picture mode and font size fall back to 0 in
        // the query.
        if (DataSourceUtil.getPicMode() == -1) {
            pic = 0;
        } else {
            pic = DataSourceUtil.getPicMode();
        }
        int size;
        if (DataSourceUtil.getFontSize() == -1) {
            size = 0;
        } else {
            size = DataSourceUtil.getFontSize();
        }
        // Width in density-independent units, e.g. 1080 px at density 3.0 gives cw=360.
        int screenWidth = (int) (ScreenUtils.getScreenWidth(context) / PhoneHelper.getPhoneDensity(context));
        StringBuilder urlStringBuild = new StringBuilder();
        urlStringBuild.append("https://forum.app.example/forum_v9.9.7/forum/club/topiccontentv3/");
        urlStringBuild.append(topicId);
        urlStringBuild.append("/");
        urlStringBuild.append(1);
        urlStringBuild.append("/");
        urlStringBuild.append(0);
        urlStringBuild.append("/");
        urlStringBuild.append(0);
        urlStringBuild.append("/");
        urlStringBuild.append("A");
        urlStringBuild.append("/");
        urlStringBuild.append(0);
        urlStringBuild.append("/");
        urlStringBuild.append(sign);
        urlStringBuild.append("/?");
        urlStringBuild.append("cw=");
        urlStringBuild.append(screenWidth);
        urlStringBuild.append("&sp=");
        urlStringBuild.append(pic);
        urlStringBuild.append("&s=");
        urlStringBuild.append(20);
        urlStringBuild.append("&mid=");
        // mid is the logged-in user's id, or 0 for guests.
        urlStringBuild.append(UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0);
        urlStringBuild.append("&al=0&fs=");
        urlStringBuild.append(size);
        urlStringBuild.append("&ct=1");
        urlStringBuild.append("&isar=");
        urlStringBuild.append(ARUtil.isShowAR() ? "1" : "0");
        urlStringBuild.append("&v=");
        urlStringBuild.append(AHClientConfig.getInstance().getAhClientVersion());
        urlStringBuild.append("&pm=2&hd=");
        // hd=1 for tablets and foldables, 0 for other devices.
        int isPad = (AHPadAdaptUtil.isPad(context) || AHPadAdaptUtil.isFoldable(context)) ? 1 : 0;
        urlStringBuild.append(isPad);
        if (!TextUtils.isEmpty(urlStringBuild.toString().trim())) {
            url = urlStringBuild.toString().trim();
            GetTopicHtmlServant servant = new GetTopicHtmlServant();
            servant.getHtml(context, url, new ResponseListener<String>() {
                @Override
                public void onReceiveData(String li, EDataFrom eDataFrom, Object tag) {
                    if (!TextUtils.isEmpty(li)) {
                        completeHtml = li;
                        // Swap the embedded script block for the core bridge scripts only
                        if (li.contains("<!-- AHJS Start -->") && li.contains("<!-- AHJS End -->")) {
                            // First occurrence of each marker is used, and the cut runs through
                            // the end of the end marker, e.g. start at 100 and end marker at 500
                            // gives substring(100, 517) since that marker is 17 characters.
                            int ahJsStart = li.indexOf("<!-- AHJS Start -->");
                            int ahJsEnd = li.indexOf("<!-- AHJS End -->");
                            String ahJs = li.substring(ahJsStart, ahJsEnd + "<!-- AHJS End -->".length());
                            String ahCoreJs = "<script type=\"text/javascript\" src=\"//cdn.example/app/scripts/jquerynew.js\"></script><script type=\"text/javascript\" src=\"//cdn.example/app/scripts/ahapp-2.0.js\"></script><script>$(function() {AHJavascriptBridge.invoke(\"prepare\", null, function (res) { });})</script>";
                            // String.replace swaps every occurrence of that exact block, not just
                            // the first.
                            noJsHtml = li.replace(ahJs, ahCoreJs);
                        }
                    } else {
                        noJsHtml = "empty";
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    // Failure only sets the sentinel; completeHtml keeps whatever an earlier call
                    // stored.
                    noJsHtml = "error";
                }
            });
        }
    }

    public static void getTopicContent(Context context, String topicId) {
        // Only ids that parse to a positive number start a request; otherwise tempTopicInfo is
        // left as is.
        int tpId = NumberFormatUtil.parseInt(topicId);
        if (tpId > 0) {
            GetTopicContentServant getTopicContentServant = new GetTopicContentServant();
            getTopicContentServant.getRequestParams(context, tpId, 0, 0, 0, 0, 0, new ResponseListener<TopicContentEntity>() {
                @Override
                public void onReceiveData(TopicContentEntity topicContentEntity, EDataFrom eDataFrom, Object tag) {
                    // A null entity leaves the previous tempTopicInfo in place.
                    if (topicContentEntity != null) {
                        tempTopicInfo = topicContentEntity;
                    }
                }
            });
        }
    }
}

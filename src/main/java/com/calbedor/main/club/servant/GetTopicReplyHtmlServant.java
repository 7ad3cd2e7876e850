/*
 * Builds the request for one page of a forum topic's replies as server-rendered HTML and wraps the
 * returned HTML in a content card. A call to getRequestParams signs the key request values, builds
 * a path-and-query URL from them plus screen, user and font settings, keeps that URL in a field
 * and starts the fetch. parseData later reads that field, so it reflects the most recent request
 * made on this instance.
 */
package com.calbedor.main.club.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.main.club.utils.SchemeCheckUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * 论坛帖子html
 */
public class GetTopicReplyHtmlServant extends BaseServant<TopicContentCardEntity> {

    /**
     * Set by getRequestParams and copied into the parsed entity as its HTML URL.
     */
    private String url;

    /**
     * 获取帖子html数据
     *
     * @param context
     * @param topicId   帖子id
     * @param pageIndex 分页id 第几页 1 2 3
     * @param isOwner   是否只看楼主
     * @param topicType 帖子类型
     * @param addReply  追加回复标识
     * @param floor     定位楼层
     */
    public void getRequestParams(Context context, int topicId, int pageIndex, int isOwner, int topicType, int addReply, int floor,
                                 ResponseListener<TopicContentCardEntity> responseListener) {
        // A stored font size of -1 is sent as 0.
        int fontSize = DataSourceUtil.getFontSize() == -1 ? 0 : DataSourceUtil.getFontSize();
        String s = "";
        String pm = "A";
        // The values are joined with no separators, so topicId 123, page 1, isOwner 0, topicType 0
        // and addReply 0 give "123100A0".
        s = s + topicId + pageIndex + isOwner + topicType + pm + addReply;
        String ss = s.trim();
        Map<String, String> map = new TreeMap<String, String>();
        map.put("sign", ss);
        // The signed string is the map's only entry, under the key "sign".
        String sign = SignHelper.getInterfaceSign(map, 10);
        // An empty signature is reported with the signed input, and "topic" plus the topic id is
        // used in its place, so the path never has an empty segment.
        if (TextUtils.isEmpty(sign)) {
            SchemeCheckUtil.reportError("(0x100@getUrl) s=" + ss + "&sign=" + sign, "");
            sign = "topic" + topicId;
        }
        StringBuilder sb = new StringBuilder();
        // Path segments follow a fixed order: topic id, page, owner flag, topic type, the "A"
        // marker, add-reply flag, then the signature.
        sb.append("https://forum.app.example/forum_v9.9.7/forum/club/topicreplymix/");
        sb.append(topicId + "/");
        sb.append(pageIndex + "/");
        sb.append(isOwner + "/");
        sb.append(topicType + "/");
        sb.append(pm + "/");
        sb.append(addReply + "/");
        sb.append(sign + "/");
        sb.append("?");
        // Screen width in dp, truncated by the int cast; 1080 px at density 3.0 gives 360.
        sb.append("cw=" + (int) (ScreenUtils.getScreenWidth(context) / PhoneHelper.getPhoneDensity(context)));
        sb.append("&s=" + 20);
        sb.append("&sp=" + 0);
        // Screen height less 200 dp, converted with the same density; 2340 px less 600 px at
        // density 3 gives 580.
        sb.append("&ch=" + (ScreenUtils.getScreenHeight(context) - ScreenUtils.dpToPxInt(context, 200.f)) / PhoneHelper.getPhoneDensity(context));
        // A logged-out user is sent as member id 0.
        sb.append("&mid=" + (UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0));
        sb.append("&al=" + floor);
        sb.append("&fs=" + fontSize);
        sb.append("&v=" + AHClientConfig.getInstance().getAhClientVersion());
        sb.append("&pm=" + 2);
        // Sends 1 for tablets and foldables, 0 for other devices.
        sb.append("&hd=" + (AHPadAdaptUtil.isPad(context) || AHPadAdaptUtil.isFoldable(context) ? 1 : 0));
        url = sb.toString().trim();
        getData(url, responseListener);
    }

    @Override
    public TopicContentCardEntity parseData(String s) throws JSONException {
        TopicContentCardEntity data = null;
        if (!TextUtils.isEmpty(s)) {
            data = new TopicContentCardEntity();
            data.setHtmlData(s);
            data.setHtmlUrl(url);
            data.setCardType(12);
        }
        return data;
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }

    @Override
    public boolean isHttpDNSEnable() {
        return true;
    }

    @Override
    public boolean isRetryPolicyEnable() {
        return true;
    }

    @Override
    public boolean isReverseProxyEnable(){
        return true;
    }

    @Override
    public IDataChecker getDataChecker() {
        // The checker accepts every response body, so any content reaches parseData.
        return new IDataChecker() {
            @Override
            public CheckerResult checkData(String s) {
                return new CheckerResult(true, 0, "");
            }
        };
    }
}

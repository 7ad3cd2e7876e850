/*
 * Fetches the publish-shortcut card configuration and parses it into a Bean<PublishShortcutBean>.
 * getRequestParams builds the URL with a fixed model value and the current city id, then passes it
 * and the listener to the base class getData. getReadPolicy asks for both cache and network reads,
 * and getCacheKey names the cache entry. parseDataMakeCache turns response text into a bean with
 * the shared Gson instance. getLocalCache parses the bundled JSON with the same Gson instance and
 * type, so the presenter can show content before the first fetch.
 */
package com.calbedor.main.club.feature.publish;

import com.calbedor.main.club.bean.Bean;
import com.calbedor.main.club.bean.publish.PublishShortcutBean;
import com.calbedor.main.club.feature.GsonUtils;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublishShortcutServant extends BaseServant<Bean<PublishShortcutBean>> {

    /**
     * A bundled copy of a full response, with the same shape as the network JSON: a schema and
     * pic, six content cards of types 1 to 6, and seven car cards of types 100 to 106. It holds no
     * content card of type 7, 8 or 9, so filtering for non-V users leaves it unchanged.
     */
    private static final String localData = "{\"result\":{\"schema\":\"autohome://club/doutumain?location\\u003d0\\u0026topicid\\u003d1\\u0026type\\u003d1\",\"pic\":\"https://img.carclub.example/g27/M02/9D/81/ChcCQFvEQbSAe2ZUAAFNrf6vKF0957.png\",\"contentlist\":[{\"title\":\"图文\",\"schema\":\"autohome://club/selectpicturefordoutu\",\"type\":1,\"pushtype\":0},{\"title\":\"小视频\",\"schema\":\"autohome://club/publishtopic?type\\u003d9\",\"type\":2,\"pushtype\":0},{\"title\":\"帖子\",\"schema\":\"autohome://club/publishtopic?type\\u003d9\",\"type\":3,\"pushtype\":1},{\"title\":\"问答\",\"schema\":\"autohome://rninsidebrowser?url\\u003drn%3a%2f%2fClub_AskList%2fAskQuestion%3fpanValid%3d0%26type%3d4\",\"type\":4,\"pushtype\":0},{\"title\":\"话题\",\"schema\":\"autohome://attention/publishtopic?fromsource\\u003d3\",\"type\":5,\"pushtype\":0},{\"title\":\"游记\",\"schema\":\"autohome://travel/travelEditor\",\"type\":6,\"pushtype\":0}],\"carlist\":[{\"title\":\"车主价格\",\"schema\":\"autohome://carownerprice/carownerpriceedit\",\"type\":100,\"pushtype\":0},{\"title\":\"口碑\",\"schema\":\"autohome://reputation/reputationpublish?channelid\\u003dappsy\",\"type\":101,\"pushtype\":0},{\"title\":\"保险\",\"schema\":\"autohome://rninsidebrowser?url\\u003drn%3A%2F%2FCarService_GarageRN%2FCarInsuranceEdit%3Fsource%3D7\",\"type\":102,\"pushtype\":0},{\"title\":\"保养\",\"schema\":\"autohome://rninsidebrowser?url\\u003drn%3A%2F%2FCarService_GarageRN%2FMaintainAddPage%3Finformsource%3D7\",\"type\":103,\"pushtype\":0},{\"title\":\"油耗\",\"schema\":\"https://fuel.carclub.example/?pvs\\u003d12#pvareaid\\u003d6832456\",\"type\":104,\"pushtype\":0},{\"title\":\"点评\",\"schema\":\"autohome://insidebrowser?url\\u003dhttps%3a%2f%2freview.carclub.example%2fcarcomment%2fwriteremarklist%3ffromPage%3dauto_index_publish_write_comment%26refpage%3dauto_publish_write_review_activity_FBXDP\",\"type\":105,\"pushtype\":0},{\"title\":\"卖车\",\"schema\":\"https://usedcar.example/user/app/car/add/p2/?sourcename\\u003dmainapp\\u0026safe\\u003d1\\u0026pid\\u003d110000\\u0026cid\\u003d110100\\u0026leadssources\\u003d2\\u0026sourcetwo\\u003d4\\u0026sourcethree\\u003d383\\u0026pvareaid\\u003d108683\",\"type\":106,\"pushtype\":0}]},\"returncode\":0,\"message\":\"\"}";

    public void getRequestParams(ResponseListener<Bean<PublishShortcutBean>> listener) {
        List<NameValuePair> linkedList = new LinkedList<>();
        linkedList.add(new BasicNameValuePair("model", "1"));
        // The current city id goes into the query as text, next to a fixed model value of 1.
        linkedList.add(new BasicNameValuePair("cid", String.valueOf(LocationHelper.getInstance().getCurrentCityId(0))));
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM_V, linkedList, "https://mobile.app.carclub.example/community_v9.5.0/pic/themecard");
        getData(urlFormatter.getFormatUrl(), listener);
    }

    @Override
    public ReadCachePolicy getReadPolicy() {
        return ReadCachePolicy.ReadCacheAndNet;
    }

    @Override
    public String getCacheKey() {
        // The key is fixed and does not include the city id, so every instance shares one cache
        // entry whatever city was requested.
        return PublishShortcutServant.class.getSimpleName();
    }

    @Override
    public ParseResult parseDataMakeCache(String content) throws Exception {
        Gson gson = GsonUtils.getInstance();
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
        // PublishShortcutBean inside the Bean rather than a generic map.
        Type type = new TypeToken<Bean<PublishShortcutBean>>() {
        }.getType();
        Bean<PublishShortcutBean> bean = gson.fromJson(content, type);
        // Any parse exception propagates through the throws clause instead of producing a result.
        return new ParseResult(this, bean, true);
    }

    public static Bean<PublishShortcutBean> getLocalCache() {
        Gson gson = GsonUtils.getInstance();
        Type type = new TypeToken<Bean<PublishShortcutBean>>() {
        }.getType();
        // Parsed again on each call, so every caller gets a new object built from the same text.
        return gson.fromJson(localData, type);
    }

}

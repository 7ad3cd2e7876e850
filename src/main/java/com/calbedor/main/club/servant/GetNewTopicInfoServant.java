/*
 * Requests one newly published topic by id and turns the JSON reply into a NewPublishTopic.
 * getNewTopicData signs the request parameters on a new thread and passes the URL to the inherited
 * getData with the caller's listener. parseData then splits the "result" object into its main,
 * extension and card parts through three private helpers. It returns null when there is no result,
 * and each helper returns null when its JSON part is absent, so callers must expect null members.
 */
package com.calbedor.main.club.servant;

import android.text.TextUtils;

import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.mainlib.business.club.bean.NewPublishTopic;
import com.calbedor.mainlib.business.club.bean.NewTopicCard;
import com.calbedor.mainlib.business.club.bean.NewTopicMain;
import com.calbedor.mainlib.business.club.bean.NewTopicext;
import com.calbedor.mainlib.business.club.bean.Otherattributes;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewTopicInfoServant extends BaseServant<NewPublishTopic>{
	private static final String TAG = GetNewTopicInfoServant.class.getSimpleName();
    /**
     * Topic id sent in the request; set once in the constructor and read later on the request
     * thread.
     */
    private int topicid;

    public GetNewTopicInfoServant(int topicid) {
        this.topicid = topicid;
    }

    @Override
    public NewPublishTopic parseData(String jsonTxt) throws Exception {
        // Empty text or a reply without a "result" object yields null, while text that is not JSON
        // throws from the JSONObject constructor instead.
        if (!TextUtils.isEmpty(jsonTxt)) {
            JSONObject jobjRoot = new JSONObject(jsonTxt);
            JSONObject result = jobjRoot.optJSONObject("result");
            if(result != null){
                NewPublishTopic newPublishTopic = new NewPublishTopic();
                JSONObject jsonObject = result.optJSONObject("topicmain");
                newPublishTopic.setTopicmain(getTopicMain(jsonObject));
                // This local id comes from the reply, not from the field, and stays 0 when
                // "topicmain" is absent; it is what the extension and card helpers receive.
                int topicid = 0;
                if(jsonObject != null){
                    topicid = jsonObject.optInt("topicid");
                }
                JSONObject jobjext = result.optJSONObject("topicext");
                newPublishTopic.setTopicext(getTopicExt(jobjext,topicid));
                JSONArray array = result.optJSONArray("topiccards");
                newPublishTopic.setTopiccards(getTopicCards(array,topicid));
                return newPublishTopic;
            }
        }
        return null;
    }

    private NewTopicMain getTopicMain(JSONObject jobj){
        NewTopicMain newTopicMain = null;
        // Missing keys fall back to the org.json opt defaults, 0 for ints and an empty string for
        // strings, so a partial topicmain still produces an object.
        if(jobj != null){
            newTopicMain = new NewTopicMain();
            newTopicMain.setTopicid(jobj.optInt("topicid"));
            newTopicMain.setMemberid(jobj.optInt("memberid"));
            newTopicMain.setBbsid(jobj.optInt("bbsid"));
            newTopicMain.setBbs(jobj.optString("bbs"));
            newTopicMain.setTitle(jobj.optString("title"));
            newTopicMain.setInformfriends(jobj.optInt("informfriends"));
        }
        return  newTopicMain;
    }

    private NewTopicext getTopicExt(JSONObject jobj, int topicid){
        NewTopicext newTopicext = null;
        if(jobj != null){
            newTopicext = new NewTopicext();
            newTopicext.setLandmark(jobj.optString("landmark"));
            // optDouble gives NaN rather than 0 when lat or lon is missing.
            newTopicext.setLat(jobj.optDouble("lat"));
            newTopicext.setLon(jobj.optDouble("lon"));
            newTopicext.setPostaddress(jobj.optString("postaddress"));
        }
        return  newTopicext;
    }

    private ArrayList<NewTopicCard> getTopicCards(JSONArray array, int topicid){
        ArrayList<NewTopicCard> newTopicCards = null;
        if(array != null){
            int len = array.length();
            // The list is sized to the array length; an absent array yields null rather than an
            // empty list.
            newTopicCards = new ArrayList<NewTopicCard>(len);
            for(int index = 0; index<len;index++){
                JSONObject jobj = array.optJSONObject(index);
                NewTopicCard newTopicCard = new NewTopicCard();
                newTopicCard.setCardid(jobj.optInt("cardid"));
                newTopicCard.setUrl(jobj.optString("url"));
                newTopicCard.setDes(jobj.optString("des"));
                newTopicCard.setCtype(jobj.optInt("ctype"));
                // The attribute object is built only when present, and its shape follows ctype: 1
                // carries width and height, 4 a _vid and _type pair, 5 an image plus _vid, and 6
                // or any other value a title. Every variant also keeps linkurl.
                JSONObject objjson = jobj.optJSONObject("otherattributes");
                if(objjson != null) {
                    Otherattributes otherattributes = null;
                    if (newTopicCard.getCtype() == 1) {
                        otherattributes = new Otherattributes(objjson.optInt("width"),objjson.optInt("height"));
                        otherattributes.setLinkurl(objjson.optString("linkurl"));
                    }else if(newTopicCard.getCtype() == 4){
                        otherattributes = new Otherattributes(objjson.optString("_vid"),objjson.optString("_type"));
                        otherattributes.setLinkurl(objjson.optString("linkurl"));
                    }else if(newTopicCard.getCtype() == 5){
                        otherattributes = new Otherattributes();
                        otherattributes.set_img(objjson.optString("_img"));
                        otherattributes.setLinkurl(objjson.optString("linkurl"));
                        otherattributes._vid = objjson.optString("_vid");
                    }else if(newTopicCard.getCtype() == 6){
                        otherattributes = new Otherattributes();
                        otherattributes.setTitle(objjson.optString("title"));
                        otherattributes.setLinkurl(objjson.optString("linkurl"));
                    }else{
                        otherattributes = new Otherattributes();
                        otherattributes.setTitle(objjson.optString("title"));
                        otherattributes.setLinkurl(objjson.optString("linkurl"));
                    }
                    newTopicCard.setOtherAttributes(otherattributes);
                }
                // Cards without otherattributes are still added, just with no attributes set.
                newTopicCards.add(newTopicCard);
            }
        }
        return  newTopicCards;
    }
    public void getNewTopicData(ResponseListener<NewPublishTopic> listener){
        // The request runs on a fresh thread, so this method returns before any response arrives
        // and getData is called off the caller's thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                List<NameValuePair> params = new LinkedList<NameValuePair>();
                params.add(new BasicNameValuePair("_appid", "app.android"));
                String timestamp = TimeStampHelper.getTimeStamp();
                params.add(new BasicNameValuePair("_timestamp", timestamp));
                params.add(new BasicNameValuePair("topicid", String.valueOf(topicid)));
                // The sign covers only the three parameters added so far and is appended last, so
                // it never signs itself. A parameter added after this line would be left out of
                // the signature.
                String _sign = SignHelper.getInterfaceSign(params);
                params.add(new BasicNameValuePair("_sign", _sign));
                URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, UrlConstant.URL_GET_NEW_TOPIC);
                getData(formatter.getFormatUrl(), listener);
            }
        }.start();
    }
}

/*
 * Asks which moderator operations the user may perform on a topic. The topic id, user id and
 * permission type go into the query string. parseData folds the reply into a ListDataResult that
 * always holds exactly one TopicPageManagerOp, carrying the role id, the ids of the managed forums
 * and the list of operation name and value pairs.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicPageManager;
import com.calbedor.main.club.bean.TopicPageManagerOp;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 帖子页版主权限：用户在该帖上可做的管理操作
 * type 0 全部权限，2 特殊权限
 */
public class TopicPageManagerOpServant extends BaseServant<ListDataResult<TopicPageManagerOp>> {

    public void getRequestParams(int topicId, int userId, int type, ResponseListener<ListDataResult<TopicPageManagerOp>> listener) {
        List<NameValuePair> params = new LinkedList<>();
        // All three values are sent as decimal text, in the order topicid, userid, type.
        params.add(new BasicNameValuePair("topicid", String.valueOf(topicId)));
        params.add(new BasicNameValuePair("userid", String.valueOf(userId)));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, params, UrlConstant.CLUB_MASTER_OP);
        getData(formatter.getFormatUrl(), listener);
    }

    /**
     * {"returncode":0,"result":{"roleid":..,"masterclubids":"1,2","opnlist":[{"opname":..,"opvalue":..}]}}
     * 得到只有一项的列表
     */
    @Override
    public ListDataResult<TopicPageManagerOp> parseData(String json) throws Exception {
        ListDataResult<TopicPageManagerOp> data = new ListDataResult<TopicPageManagerOp>();
        JSONObject root = new JSONObject(json);
        // Only the message is copied onto the list result; the op's own fields come from result.
        data.message = root.optString("message");
        JSONObject result = root.optJSONObject("result");
        TopicPageManagerOp op = new TopicPageManagerOp();
        // Without a result object, the single op keeps its default fields and no opnlist is set on
        // it.
        if (result != null) {
            op.setRoleid(result.optInt("roleid"));
            // masterclubids stays as the comma-separated text it arrives as, e.g. "1,2".
            op.setMasterclubids(result.optString("masterclubids"));
            List<TopicPageManager> opnlist = new ArrayList<TopicPageManager>();
            JSONArray array = result.optJSONArray("opnlist");
            // A missing opnlist yields an empty list rather than no list.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                TopicPageManager manager = new TopicPageManager();
                manager.setOpName(item.optString("opname"));
                manager.setOpValue(item.optString("opvalue"));
                opnlist.add(manager);
            }
            op.setOpnlist(opnlist);
        }
        // The op is added whether or not result was present, so callers can always read the first
        // item.
        data.resourceList.add(op);
        return data;
    }
}

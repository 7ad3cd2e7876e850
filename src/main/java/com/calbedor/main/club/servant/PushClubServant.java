/*
 * Pushes locally recorded favorite changes to the server. isHaveLocalData reads pending forum and
 * topic entries from ClubFavoriteDb into mPushEntity and remembers the requested type. pushClub
 * then puts the login token on that same entity and starts the request, and getPostParams
 * serializes the entity into the form. Calling isHaveLocalData first lets a caller skip the
 * request when nothing is pending; otherwise pushClub loads the data itself.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.FavoriteUpParamEntity;
import com.calbedor.main.club.bean.PushClubEntity;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.ResponseListener;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 俱乐部-同步收藏：把本地未同步的收藏变更（添加/删除）推送到服务器。
 * isHaveLocalData 记住要同步的类型，pushClub 只推送该类型（4 论坛放在 bbslist，5 帖子放在 topiclist）。
 */
public class PushClubServant extends BaseServant<Void> {
    // 0 表示两种类型都推送
    private int mTypeId = 0;
    private PushClubEntity mPushEntity;

    /**
     * 本地是否有需要同步到服务器的数据
     */
    public boolean isHaveLocalData(int typeId) {
        mTypeId = typeId;
        ClubFavoriteDb db = ClubFavoriteDb.getInstance();
        // Both lists start empty, so a type that was not selected is still sent as an empty JSON
        // array.
        ArrayList<FavoriteUpParamEntity> bbsList = new ArrayList<FavoriteUpParamEntity>();
        ArrayList<FavoriteUpParamEntity> topicList = new ArrayList<FavoriteUpParamEntity>();
        // With typeId 0 both types are queried. With FAVORITES_TYPE_BBS only the forum list is
        // queried, and the topic list stays empty.
        if (typeId == 0 || typeId == ClubFavoriteDb.FAVORITES_TYPE_BBS) {
            bbsList = db.getFavoriesUpReqParam(ClubFavoriteDb.FAVORITES_TYPE_BBS);
        }
        if (typeId == 0 || typeId == ClubFavoriteDb.FAVORITES_TYPE_TOPIC) {
            topicList = db.getFavoriesUpReqParam(ClubFavoriteDb.FAVORITES_TYPE_TOPIC);
        }
        mPushEntity = new PushClubEntity();
        mPushEntity.setBbslist(bbsList);
        mPushEntity.setTopiclist(topicList);
        // True when either list has entries. For example, two pending topics and no forums give
        // true.
        return !bbsList.isEmpty() || !topicList.isEmpty();
    }

    /**
     * 推送收藏变更
     */
    public void pushClub(ResponseListener<Void> responseListener) {
        // Without an earlier isHaveLocalData call, the entity is built here for the remembered
        // type, which is 0 (both types) by default.
        if (mPushEntity == null) {
            isHaveLocalData(mTypeId);
        }
        // 未登录时凭证为空，服务器返回未登录
        String token = "";
        if (UserHelper.isLogin()) {
            token = UserHelper.getUser().getUserToken();
        }
        mPushEntity.setAuthorization(token);
        getData(UrlConstant.SYNC_COLLECTION, responseListener);
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public Map<String, String> getPostParams() {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<String, String>();
        params.put("_appid", "app.android");
        // The authorization value is set in pushClub, so getPostParams relies on pushClub having
        // run first.
        params.put("authorization", mPushEntity.getAuthorization());
        params.put("bbslist", gson.toJson(mPushEntity.getBbslist()));
        params.put("topiclist", gson.toJson(mPushEntity.getTopiclist()));
        return params;
    }

    @Override
    public Void parseData(String jsonTxt) throws Exception {
        // 返回码非0时由数据检查报失败，这里只需确认是合法的应答
        new JSONObject(jsonTxt);
        return null;
    }
}

/*
 * Fetches one page of question topics for a club and parses it into a ListDataResult of
 * QuestionEntity. getRequestParams packs paging, club, category, board type and order into short
 * parameter names and calls the inherited getData on the caller's thread. parseData reads the
 * "result" object's totals and club header, then maps each list item, including its optional
 * latest reply and that reply's certification. It also marks items already in the local club
 * history as read.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.QuestionEntity;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetQuestionListServant extends BaseServant<ListDataResult<QuestionEntity>>{

    /**
     * pageIndex is sent as p and rowCount as s, so page 2 with 20 rows sends p=2 and s=20. The f
     * flag is fixed at 1, and clubId, BbsType and order go out exactly as given.
     */
    public void getRequestParams(int pageIndex, int rowCount, String clubId, int categoryId, String BbsType, String order, ResponseListener<ListDataResult<QuestionEntity>> listener) {
        LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("p",String.valueOf(pageIndex)));
        params.add(new BasicNameValuePair("s",String.valueOf(rowCount)));
        params.add(new BasicNameValuePair("b",clubId));
        params.add(new BasicNameValuePair("c",String.valueOf(categoryId)));
        params.add(new BasicNameValuePair("bt",BbsType));
        params.add(new BasicNameValuePair("o",order));
        params.add(new BasicNameValuePair("f",String.valueOf(1)));
        URLFormatter format = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, params, UrlConstant.GET_QUESTION_LIST);
        getData(format.getFormatUrl(),listener );
    }

    @Override
    public ListDataResult<QuestionEntity> parseData(String jsonTxt) throws Exception {
        // The result object is created before anything is read, so a reply without "result"
        // returns an empty list with default totals instead of null.
        ListDataResult<QuestionEntity> ret = new ListDataResult<QuestionEntity>();
        JSONObject mRootData = new JSONObject(jsonTxt);
        JSONObject mData = mRootData.optJSONObject("result");
        if (mData != null) {
            ret.Total = mData.optInt("rowcount");
            ret.pageCount = mData.optInt("pagecount");
            ret.setFriendCount(mData.optString("friendcount"));
            ret.setBbsName(mData.optString("bbsname"));
            ret.setClubPic(mData.optString("clubpic"));
            JSONArray jsonArray = mData.optJSONArray("list");
            // Items are read in array order, so resourceList keeps the server's ordering and
            // appends after anything it already held.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                QuestionEntity entity = new QuestionEntity();
                entity.setTopicId(obj.optInt("topicid"));
                entity.setTitle(obj.optString("title"));
                entity.setUserId(obj.optInt("userid"));
                entity.setUserPic(obj.optString("userpic"));
                entity.setUserName(obj.optString("username"));
                entity.setUservType(obj.optInt("uservtype"));
                entity.setAuthLevel(obj.optInt("authlevel"));
                // shareurl is read from the page-level result object, not from the item, so every
                // entity on the page gets the same value.
                entity.setShareurl(mData.optString("shareurl"));
                entity.setAuthSeries(obj.optString("authseries"));
                entity.setReplyTime(obj.optString("replytime"));
                entity.setReplyCount(obj.optString("replycount"));
                entity.setViewCount(obj.optInt("viewcount"));

                entity.setBbsType(obj.optString("bbstype"));
                entity.setBbsId(obj.optInt("bbsid"));
                entity.setBbsName(obj.optString("bbsname"));
                entity.setBrandId(obj.optInt("brandid"));
                entity.setSeriesId(obj.optInt("seriesid"));
                entity.setConfirm(obj.optBoolean("isconfirm"));

                // Reply fields are filled only when the item carries replyinfo; otherwise they
                // keep the entity's defaults.
                if(obj.has("replyinfo")){
                    JSONObject replyinfoObj = obj.getJSONObject("replyinfo");
                    entity.setReplyId(replyinfoObj.optInt("replyid"));
                    entity.setReplyUserId(replyinfoObj.optInt("replyuserid"));
                    entity.setReplyUserPic(replyinfoObj.optString("replyuserpic"));
                    entity.setReplyUserName(replyinfoObj.optString("replyusername"));
                    entity.setReplyUservType(replyinfoObj.optInt("replyuservtype"));
                    entity.setReplyAuthSeries(replyinfoObj.optString("replyauthseries"));
                    entity.setReplyContent(replyinfoObj.optString("replycontent"));
                    entity.setReplyPraisedCount(replyinfoObj.optString("replypraisedcount"));
                    entity.setReplyImgs(replyinfoObj.optString("replyimgs"));
                    entity.setReplyUserCertType(replyinfoObj.optInt("replyusercerttype"));

                    // Certification text sits one level deeper and is optional even when replyinfo
                    // exists.
                    if(replyinfoObj.has("replyusercert")){
                        JSONObject replyUserCertertObj = replyinfoObj.getJSONObject("replyusercert");
                        entity.setReplyUserCertTitle(replyUserCertertObj.optString("replyusercerttitle"));
                        entity.setReplyUserCertDesc(replyUserCertertObj.optString("replyusercertdesc"));
                    }
                }
                // Read state is looked up in ClubHistoryDb with the constant 5 and this topic id,
                // one lookup per item during parsing.
                entity.setHaveRead(ClubHistoryDb.getInstance().clubHistoryIsExist(5, entity.getTopicId()));
                ret.resourceList.add(entity);
            }
        }
        return ret;
    }
}

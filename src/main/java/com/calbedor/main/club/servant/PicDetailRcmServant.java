/*
 * Requests one page of picture-detail recommendations and parses the reply into a
 * LightCommunityList of LightCommunityBean items. getPicDetailRcm signs its query by adding a
 * timestamp and then a signature built from the pairs added before it, and getData hands the reply
 * to parseData. parseData copies each entry's fields, labels, recommendations and comments. For
 * type 1 entries it also builds image beans and a display ratio clamped between 0.75 and 16/9. It
 * returns null rather than an empty list when the reply has no result, no list or an empty list,
 * or when a JSONException is raised.
 */
package com.calbedor.main.club.servant;

import android.text.TextUtils;

import com.calbedor.main.club.bean.LightCommunityBean;
import com.calbedor.main.club.bean.LightCommunityCom;
import com.calbedor.main.club.bean.LightCommunityLabel;
import com.calbedor.main.club.bean.LightCommunityList;
import com.calbedor.main.club.bean.LightCommunityMultiImageBean;
import com.calbedor.main.club.bean.LightCommunityRcm;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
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
import org.json.JSONException;
import org.json.JSONObject;

public class PicDetailRcmServant  extends BaseServant<LightCommunityList>{
    /**
     * The page size is fixed at 5, and the user id sent is the logged-in user's id, or 0 when
     * nobody is logged in. The parsed result reaches the listener through parseData.
     */
    public void getPicDetailRcm(int pageindex, int userid, String encyjzId, String bizid, int themeid, int themetype, String tdate, ResponseListener<LightCommunityList> listener) {
        List<NameValuePair> rqparams = new LinkedList<NameValuePair>();
        rqparams.add(new BasicNameValuePair("pm","2"));
        rqparams.add(new BasicNameValuePair("userid",UserHelper.isLogin()?String.valueOf(UserHelper.getUser().getUserId()):"0"));
        rqparams.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        rqparams.add(new BasicNameValuePair("type", encyjzId));
        rqparams.add(new BasicNameValuePair("p", String.valueOf(pageindex)));
        rqparams.add(new BasicNameValuePair("s", "5"));
        rqparams.add(new BasicNameValuePair("bizid", bizid));
        rqparams.add(new BasicNameValuePair("themetype", String.valueOf(themetype)));
        rqparams.add(new BasicNameValuePair("themeid", String.valueOf(themeid)));
        rqparams.add(new BasicNameValuePair("tdate", tdate));
        // The timestamp must be added before the signature, because SignHelper is given the list
        // as it stands at that moment; a pair added after _sign is not part of its input.
        rqparams.add(new BasicNameValuePair("_timestamp", TimeStampHelper.getTimeStamp()));
        rqparams.add(new BasicNameValuePair("_sign", SignHelper.getInterfaceSign(rqparams)));
        URLFormatter  formatter=new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, rqparams,"https://mobile.api.example/community_v9.5.0/pic/detailrcm");
        // The full URL, signature included, is written to the debug log under the kratos tag.
        LogUtil.d("kratos", formatter.getFormatUrl());
        getData(formatter.getFormatUrl(),listener);

    }

    @Override
    public LightCommunityList parseData(String result) throws Exception {
        // Only JSONException is caught and turned into a null return. Other exceptions, such as a
        // NumberFormatException from a non-numeric labelid, leave the method.
        try {
            LightCommunityList communityListResult = null;
            JSONObject jsonRobj = new JSONObject(result);
            JSONObject result_json = jsonRobj.optJSONObject("result");
            if (result_json != null) {
                JSONArray list_json = result_json.optJSONArray("list");
                // A missing or empty list yields null rather than an empty LightCommunityList, so
                // callers must handle null.
                if (list_json != null && list_json.length() > 0) {
                    communityListResult = new LightCommunityList();
                    // isloadmore and pageindex are taken from the reply's result object, not from
                    // the request arguments.
                    communityListResult.setIsloadmore(result_json.optInt("isloadmore"));
                    communityListResult.setPageindex(result_json.optInt("pageindex"));
                    List<LightCommunityBean> listEntity = new ArrayList<LightCommunityBean>();
                    LightCommunityBean bean=null;
                    for (int i = 0; i < list_json.length(); i++) {
                        JSONObject lightCommunityResult = list_json.optJSONObject(i);
                        bean = new LightCommunityBean();
                        bean.setPicDes(lightCommunityResult.optString("title"));
                        bean.setTime(lightCommunityResult.optString("time"));
                        bean.setAuthSeriesName(lightCommunityResult.optString("authcar"));
                        bean.setUserName(lightCommunityResult.optString("name"));
                        bean.setDuration(lightCommunityResult.optString("duration"));
                        bean.setSeriesid(lightCommunityResult.optInt("seriesid",0));
                        bean.setSeriesname(lightCommunityResult.optString("seriesname"));
                        bean.setThemeid(lightCommunityResult.optInt("themeid",0));
                        bean.setThemename(lightCommunityResult.optString("themename"));
                        bean.setVideoId(lightCommunityResult.optString("videoid"));
                        bean.setUserImage(lightCommunityResult.optString("userimg"));
                        bean.setShareurl(lightCommunityResult.optString("shareurl"));
                        bean.setCommenturl(lightCommunityResult.optString("commenturl"));
                        // Like and dislike counts, and the user id, default to 0 when absent.
                        bean.setZanNum(lightCommunityResult.optInt("prizecount",0));
                        bean.setTuNum(lightCommunityResult.optInt("negcount",0));
                        bean.setUserid(lightCommunityResult.optInt("userid",0));
                        bean.setAuthlevel(lightCommunityResult.optInt("authlevel"));
                        bean.setShowtime(lightCommunityResult.optString("showtime"));
                        bean.setBizid(lightCommunityResult.optInt("bizid"));
                        int type = lightCommunityResult.optInt("type");
                        bean.setType(type);
                        bean.setPrizestate(lightCommunityResult.optInt("prizestate",0));
                        bean.setNegstate(lightCommunityResult.optInt("negstate",0));
                        bean.setLocation(lightCommunityResult.optString("location"));
                        // A positive prize state sets status 1; otherwise status keeps whatever
                        // default the bean has.
                        if (bean.getPrizestate()>0){
                            bean.setStatus(1);
                        }
                        String img = lightCommunityResult.optString("coverimg");
                        bean.setCorverimg(img);
                        // The cover image forms a one-element image list only when it is
                        // non-empty. It is also reused below as the single image for pictype 1.
                        if (!TextUtils.isEmpty(img)) {
                            List<String> imgs = new ArrayList<>();
                            imgs.add(img);
                            bean.setImageList(imgs);
                        }
                        JSONArray labels_json = lightCommunityResult.optJSONArray("labels");
                        if (labels_json != null && labels_json.length() > 0) {
                            List<LightCommunityLabel> lablesEntity = new ArrayList<LightCommunityLabel>();
                            JSONObject temp;
                            LightCommunityLabel labelTemp;
                            for (int j = 0; j < labels_json.length(); j++) {
                                // getJSONObject throws when an element is not an object, and the
                                // outer catch then makes the whole parse return null.
                                temp = labels_json.getJSONObject(j);
                                if (temp != null) {
                                    labelTemp = new LightCommunityLabel();
                                    labelTemp.setLabelname(temp.optString("labelname"));
                                    // The label id is read as a string with the default 0 and then
                                    // converted by Integer.valueOf.
                                    labelTemp.setLabelid(Integer.valueOf(temp.optString("labelid", "0")));
                                    labelTemp.setLabschema(temp.optString("labschema"));
                                    lablesEntity.add(labelTemp);
                                }
                            }
                            bean.setLabels(lablesEntity);
                        }
                        JSONArray rcmlist_json = lightCommunityResult.optJSONArray("rcmlist");
                        if (rcmlist_json != null && rcmlist_json.length() > 0) {
                            List<LightCommunityRcm> rcmlistEntity = new ArrayList<LightCommunityRcm>();
                            JSONObject temp;
                            LightCommunityRcm rcmTemp;
                            for (int j = 0; j < rcmlist_json.length(); j++) {
                                temp = rcmlist_json.getJSONObject(j);
                                if (temp != null) {
                                    rcmTemp = new LightCommunityRcm();
                                    rcmTemp.setSubtitle(temp.optString("subtitle"));
                                    rcmTemp.setTitle(temp.optString("title"));
                                    rcmTemp.setPic(temp.optString("pic"));
                                    rcmTemp.setSchema(temp.optString("schema"));
                                    rcmlistEntity.add(rcmTemp);
                                }
                            }
                            bean.setRcmlist(rcmlistEntity);
                        }
                        JSONArray comlist_json = lightCommunityResult.optJSONArray("comlist");
                        if (comlist_json != null && comlist_json.length() > 0) {
                            List<LightCommunityCom> comlistEntity = new ArrayList<LightCommunityCom>();
                            JSONObject temp;
                            LightCommunityCom comTemp;
                            for (int j = 0; j < comlist_json.length(); j++) {
                                temp = comlist_json.getJSONObject(j);
                                if (temp != null) {
                                    comTemp = new LightCommunityCom();
                                    comTemp.setComment(temp.optString("comment"));
                                    comTemp.setName(temp.optString("name"));
                                    // The id here is read from the comment entry's pic field.
                                    comTemp.setId(temp.optInt("pic", 0));
                                    comlistEntity.add(comTemp);
                                }
                            }
                            bean.setComlist(comlistEntity);
                        }

                        // Only type 1 entries get a pic type and image beans; other types leave
                        // both unset.
                        if(type == 1){
                            int pictype = lightCommunityResult.optInt("pictype");
                            bean.setPicType(pictype);

                            // 图片流
                            List<LightCommunityMultiImageBean> multiImageBeans = new ArrayList<>();
                            // pictype 1 uses the cover image, and its width over height is clamped
                            // to the range 0.75 to 16/9. For example, 1080 by 1920 gives 0.5625,
                            // which becomes 0.75, and 3000 by 1000 gives 3.0, which becomes 16/9.
                            // 1920 by 1080 gives exactly 16/9, which is not greater than the limit
                            // and so is kept.
                            if (pictype == 1) {
                                LightCommunityMultiImageBean imageBean = new LightCommunityMultiImageBean();
                                imageBean.setImgUrl(img);
                                int width = lightCommunityResult.optInt("width");
                                int height = lightCommunityResult.optInt("height");
                                if (width != 0 && height != 0) {
                                    // The 1.0f factor forces float division; plain int division
                                    // would turn 1080 / 1920 into 0.
                                    final float pictureRatio = 1.0f * width / height;
                                    imageBean.setWidth(width);
                                    imageBean.setHeight(height);
                                    imageBean.setRatio(pictureRatio);
                                    //修改list的宽高比
                                    if (pictureRatio < 0.75f) {
                                        bean.setPicRatio(0.75f);
                                    } else if (pictureRatio > 16.0f / 9) {
                                        bean.setPicRatio(16.0f / 9);
                                    } else {
                                        bean.setPicRatio(pictureRatio);
                                    }
                                } else {
                                    // A zero width or height leaves the image bean without a size
                                    // or ratio and uses 16/9 for the list item.
                                    bean.setPicRatio(16.0f / 9);
                                }
                                multiImageBeans.add(imageBean);
                            } else if (pictype == 5) {
                                if (lightCommunityResult.has("list")) {
                                    final JSONArray multiImgJA = lightCommunityResult.optJSONArray("list");
                                    if (multiImgJA != null && multiImgJA.length() > 0) {
                                        for (int ii = 0; ii < multiImgJA.length(); ii++) {
                                            final JSONObject multiImgIn = multiImgJA.optJSONObject(ii);
                                            LightCommunityMultiImageBean imageBean = new LightCommunityMultiImageBean();
                                            imageBean.setImgUrl(multiImgIn.optString("imgurl"));
                                            int width = multiImgIn.optInt("width");
                                            int height = multiImgIn.optInt("height");
                                            if (width != 0 && height != 0) {
                                                final float pictureRatio = 1.0f * width / height;
                                                imageBean.setWidth(width);
                                                imageBean.setHeight(height);
                                                imageBean.setRatio(pictureRatio);
                                                //修改头图的宽高比
                                                if (ii == 0) {
                                                    if (pictureRatio < 0.75f) {
                                                        bean.setPicRatio(0.75f);
                                                    } else if (pictureRatio > 16.0f / 9) {
                                                        bean.setPicRatio(16.0f / 9);
                                                    } else {
                                                        bean.setPicRatio(pictureRatio);
                                                    }
                                                }
                                            } else {
                                                // A zero dimension on any image, not only the first,
                                                // sets 16/9 and replaces a ratio the first image has
                                                // already set.
                                                bean.setPicRatio(16.0f / 9);
                                            }
                                            multiImageBeans.add(imageBean);
                                        }
                                    }
                                }
                            }
                            // The list is set even when empty, for example when a pictype 5 entry
                            // has no nested list.
                            bean.setMultiImageBeans(multiImageBeans);
                        }
                        listEntity.add(bean);
                    }
                    communityListResult.setList(listEntity);
                }
            }
            // A null returned here means the result object or its list was missing or empty.
            return communityListResult;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}

/*
 * Loads the video page's header topics and hot clubs with a GET, sending the device id and a
 * network code. parseData builds one VideoFramentHeadTopicBean from the reply. It holds the topic
 * list and more-link from "result", plus an optional hot club list. Each hot club carries its
 * active member count, its user list and its small video cards, and each card has nested video
 * data and an author. Every missing object is checked before use. Nothing is cached, and parsing
 * errors are printed, not thrown.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.ActivenumBean;
import com.calbedor.main.club.bean.HotClubBean;
import com.calbedor.main.club.bean.SmallVideoEntity;
import com.calbedor.main.club.bean.VideoFragmentHeadRecyBean;
import com.calbedor.main.club.bean.VideoFragmentUserBean;
import com.calbedor.main.club.bean.VideoFramentHeadTopicBean;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFragmentHotTopicServant extends BaseServant<VideoFramentHeadTopicBean> {

    public void getRequestParams(String deviceid, ResponseListener<VideoFramentHeadTopicBean> responseListener) {
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        // The network code comes from PhoneHelper and is sent as its decimal string under "n".
        params.add(new BasicNameValuePair("n", String.valueOf(PhoneHelper.getNetWorkCode())));
        params.add(new BasicNameValuePair("did", deviceid));
        // EParamInfo.PM_V is passed here, unlike the banner request, which uses NULL; how
        // URLFormatter treats it is decided inside that class.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM_V, params, "https://mobile.app.carportal.example/community_v9.5.0/pic/forumvc/theme");
        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public VideoFramentHeadTopicBean parseData(String result) throws Exception {
        // The bean is created up front, so any failure below still returns a non-null, partly
        // filled or empty object.
        VideoFramentHeadTopicBean resultData = new VideoFramentHeadTopicBean();
        try {
            JSONObject object = new JSONObject(result);
            JSONObject resultObject = object.optJSONObject("result");
            // A reply without a "result" object makes this line throw inside the try, and the
            // caller gets an empty bean.
            if (resultObject.optInt("returncode") == 0) {
                JSONArray list = resultObject.getJSONArray("list");
                JSONArray hotclublist = null;
                // "hotclublist" is optional; when absent, hotclublist stays null and the loop
                // below runs zero times.
                if (resultObject.has("hotclublist")) {
                    hotclublist = resultObject.getJSONArray("hotclublist");
                }
                // moreschema is set before the loops, so it survives even if a later item fails to
                // parse.
                resultData.setMoreschema(resultObject.optString("moreschema"));
                List<VideoFragmentHeadRecyBean> listData = new ArrayList<>();
                List<HotClubBean> hotClubList = new ArrayList<>();
                // "list" is required: getJSONArray throws if it is missing, and then neither list
                // nor hot clubs are set.
                for (int i = 0; i < list.length(); i++) {
                    JSONObject beanObj = list.getJSONObject(i);
                    VideoFragmentHeadRecyBean bean = new VideoFragmentHeadRecyBean();
                    bean.setId(beanObj.optInt("id"));
                    bean.setScheme(beanObj.optString("scheme"));
                    bean.setTitle(beanObj.optString("title"));
                    listData.add(bean);
                }
                // The bound is 0 when the array is absent, which skips the loop without a separate
                // null check.
                for (int i = 0; i < (hotclublist != null ? hotclublist.length() : 0); i++) {
                    // optJSONObject gives null for an entry that is not an object; the next call
                    // then throws, the catch ends parsing, and setList/setHotclublist below are
                    // never reached.
                    JSONObject hotClubObject = hotclublist.optJSONObject(i);
                    HotClubBean hotClubBean = new HotClubBean();
                    hotClubBean.setClubName(hotClubObject.optString("clubname"));
                    hotClubBean.setClubid(hotClubObject.optInt("clubid"));
                    hotClubBean.setClubtype(hotClubObject.optString("clubtype"));
                    hotClubBean.setSeriesid(hotClubObject.optInt("seriesid"));
                    JSONObject activeNum = hotClubObject.optJSONObject("activenum");
                    // An ActivenumBean is always attached, even with no "activenum" object, in
                    // which case num stays at its default.
                    ActivenumBean activenumBean = new ActivenumBean();
                    if (activeNum != null) {
                        activenumBean.setNum(activeNum.optString("num"));
                    }
                    // The user list sits inside "activenum", so no activenum also means no users.
                    JSONArray userArray = activeNum != null ? activeNum.optJSONArray("userlist") : null;
                    List<VideoFragmentUserBean> videoFragmentUserBeanList = new ArrayList<>();
                    // Video cards are read from the key "smallvoidelist" on the club object
                    // itself, independent of activenum.
                    JSONArray smallvoidelist = hotClubObject.optJSONArray("smallvoidelist");
                    List<SmallVideoEntity> videoFragmentSmallVideoBeanList = new ArrayList<>();
                    for (int z = 0; z < (userArray != null ? userArray.length() : 0); z++) {
                        JSONObject userObject = userArray.optJSONObject(z);
                        VideoFragmentUserBean videoFragmentUserBean = new VideoFragmentUserBean();
                        videoFragmentUserBean.setUserName(userObject.optString("username"));
                        videoFragmentUserBean.setHeading(userObject.optString("headimg"));
                        videoFragmentUserBean.setSex(userObject.optInt("sex"));
                        videoFragmentUserBeanList.add(videoFragmentUserBean);
                    }
                    // Each card is added even without a "data" object; such a card only has its
                    // cardtype and scheme set.
                    for (int y = 0; y < (smallvoidelist != null ? smallvoidelist.length() : 0); y++) {
                        JSONObject videoObject = smallvoidelist.optJSONObject(y);
                        SmallVideoEntity smallVideoEntity = new SmallVideoEntity();
                        smallVideoEntity.setCardType(videoObject.optInt("cardtype"));
                        smallVideoEntity.setScheme(videoObject.optString("scheme"));
                        JSONObject dataObject = videoObject.optJSONObject("data");
                        if (dataObject != null) {
                            // VideoData is an inner class, so it needs an enclosing
                            // SmallVideoEntity; a fresh instance is used as that outer object, not
                            // smallVideoEntity.
                            SmallVideoEntity.VideoData videoData = Objects.requireNonNull(new SmallVideoEntity()).new VideoData();
                            videoData.setId(dataObject.optInt("id"));
                            videoData.setTitle(dataObject.optString("title"));
                            videoData.setMediaType(dataObject.optInt("mediatype"));
                            videoData.setMediaName(dataObject.optString("medianame"));
                            videoData.setThirdSource(dataObject.optString("thirdsource"));
                            videoData.setContent(dataObject.optString("content"));
                            videoData.setTime(dataObject.optString("time"));
                            videoData.setImgUrl(dataObject.optString("imgurl"));
                            videoData.setImgUrl34(dataObject.optString("imgurl34"));
                            videoData.setReplyCount(dataObject.optString("replycount"));
                            videoData.setLastTime(dataObject.optString("lasttime"));
                            videoData.setSessionId(dataObject.optString("session_id"));
                            videoData.setIscurPlay(dataObject.optInt("iscurplay"));
                            videoData.setPlayTime(dataObject.optString("playtime"));
                            videoData.setPlayCount(dataObject.optString("playcount"));
                            videoData.setNoTallowComment(dataObject.optInt("notallowcomment"));
                            videoData.setVideoId(dataObject.optString("videoid"));
                            videoData.setUrl(dataObject.optString("url"));
                            videoData.setLikeCount(dataObject.optString("likecount"));
                            videoData.setType(dataObject.optInt("type"));
                            JSONObject authorObject = dataObject.optJSONObject("author");
                            if (authorObject != null) {
                                // Author is in turn inner to VideoData, so a fresh VideoData is
                                // created as its outer object; the author is then attached to
                                // videoData.
                                SmallVideoEntity.VideoData.Author author = Objects.requireNonNull(new SmallVideoEntity().new VideoData()).new Author();
                                author.setUserId(authorObject.optInt("userid"));
                                author.setUserName(authorObject.optString("username"));
                                author.setLevelId(authorObject.optInt("levelid"));
                                author.setSeriesId(authorObject.optInt("seriesid"));
                                author.setSeriesName(authorObject.optString("seriesname"));
                                author.setHeadImg(authorObject.optString("headimg"));
                                videoData.setAuthor(author);
                            }
                            // Data is attached only when the "data" object was present.
                            smallVideoEntity.setData(videoData);
                        }
                        videoFragmentSmallVideoBeanList.add(smallVideoEntity);
                    }
                    // The user and video lists are attached after both loops finish, so each club
                    // gets complete lists, possibly empty.
                    activenumBean.setUserList(videoFragmentUserBeanList);
                    hotClubBean.setSmallvoidelist(videoFragmentSmallVideoBeanList);
                    hotClubBean.setActivenum(activenumBean);
                    hotClubList.add(hotClubBean);
                }
                // Both lists are set only on returncode 0 and only if every item parsed; otherwise
                // the bean keeps just moreschema, or nothing.
                resultData.setList(listData);
                resultData.setHotclublist(hotClubList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultData;
    }
}

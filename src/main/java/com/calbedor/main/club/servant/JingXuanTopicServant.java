/*
 * Fetches the featured (精选) feed and parses it into one JingXuanBean that holds both featured
 * topics and short-video cards. The constructor fixes the cache read policy and whether parsed
 * pages may be cached. getRequestParams picks one of two URL forms from a stored switch and passes
 * the URL to getData, and parseDataMakeCache parses the JSON reply. The context given to a request
 * is kept in mContext because the parser needs it later for video session ids, so a request must
 * be made before its reply is parsed. The simpler overload hands callers a plain topic list.
 */
package com.calbedor.main.club.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.JingXuanBean;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.SmallVideoEntity;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 精选接口
 */
public class JingXuanTopicServant extends BaseServant<ListDataResult<JingXuanBean>> {

	/**
	 * Returned by getCacheKey, so this constant is the one cache key for every request of this
	 * class, whatever page or category it asks for.
	 */
	private static final String TAG = "JingXuanTopicRequest" + 0;
    /**
     * Compared with the value of SpHelper.getJingXuanIntelligentRecommendation(): 1 selects the
     * full named-parameter request and 0 the short-key one.
     */
    private static int OPEN_INTELLIGENT_RECOMMENDATION = 1;
    private static int CLOSE_INTELLIGENT_RECOMMENDATION = 0;

	/**
	 * Initial value only; the constructor replaces it with the caller's policy, which
	 * getReadPolicy reports.
	 */
	private AHBaseServant.ReadCachePolicy mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
	private Context mContext;

	public JingXuanTopicServant(AHBaseServant.ReadCachePolicy readCachePolicy, boolean addCache) {
		mReadCachePolicy = readCachePolicy;	
		mIsAddCache=addCache;
	}
	/**
	 * Set at construction; parseDataMakeCache marks a result cacheable only when this is true and
	 * the parse produced a bean.
	 */
	private boolean mIsAddCache;
	
	/**
	 * The older callers' form (JingXuanFragment, DailyFragment): the same request with the app's
	 * context, answered as the topics of the page themselves, with its code, page count and update
	 * count.
	 */
	public void getRequestParams(int pageindex, int pagesize, int categoryid, int operation, final ResponseListener<ListDataResult<TopicEntity>> listener) {
		// Delegates with the application context and a listener that adapts the reply. Only the
		// first bean's topic list is copied, so a non-zero code (empty resourceList) or a reply
		// without list gives an empty topic list that still carries the copied code, message and
		// counts. Failures pass straight through to the caller's listener.
		getRequestParams(com.calbedor.mainlib.core.AHBaseApplication.getContext(), pageindex, pagesize, categoryid, operation, new ResponseListener<ListDataResult<JingXuanBean>>() {
			@Override
			public void onReceiveData(ListDataResult<JingXuanBean> data, com.calbedor.net.core.EDataFrom dataFrom, Object tag) {
				ListDataResult<TopicEntity> topics = new ListDataResult<TopicEntity>();
				topics.success = data.success;
				topics.message = data.message;
				topics.setPageCount(data.getPageCount());
				topics.setUpdatecount(data.getUpdatecount());
				if (!data.resourceList.isEmpty() && data.resourceList.get(0).getTopicEntityList() != null) {
					topics.resourceList.addAll(data.resourceList.get(0).getTopicEntityList());
				}
				listener.onReceiveData(topics, dataFrom, tag);
			}

			@Override
			public void onFailure(com.calbedor.net.error.AHError error, Object tag) {
				listener.onFailure(error, tag);
			}
		});
	}

	public void getRequestParams(Context context, int pageindex, int pagesize, int categoryid, int operation,ResponseListener<ListDataResult<JingXuanBean>> listener) {
		// Kept for parseDataMakeCache, which passes it to StringUtil.getSessionId for video
		// topics. Each request overwrites it, so one instance works with one context at a time.
		mContext = context;

        List<NameValuePair> nvps = new LinkedList<NameValuePair>();
        URLFormatter formatter = null;
        // The stored switch decides the URL form. A value of 1 sends every named parameter,
        // including device id, user id and location, to the .ashx endpoint. A value of 0 sends
        // only category, page, size, network and the video flag under one-letter keys. Any other
        // value leaves formatter null, so no request is made and the listener is never called.
        if (SpHelper.getJingXuanIntelligentRecommendation() == OPEN_INTELLIGENT_RECOMMENDATION) {
        //Android平台2
        nvps.add(new BasicNameValuePair("platud", String.valueOf(2)));
        //类别ID
        nvps.add(new BasicNameValuePair("categoryid", String.valueOf(categoryid)));
        //当前页索引
        nvps.add(new BasicNameValuePair("pageindex", String.valueOf(pageindex)));
        //每页条数
        nvps.add(new BasicNameValuePair("pagesize", String.valueOf(pagesize)));
        //终端标识
        nvps.add(new BasicNameValuePair("devicetype", "android." + PhoneHelper.getDeviceMode()));
        //设备ID
        nvps.add(new BasicNameValuePair("deviceid", AHDeviceUtils.getDeviceId(context)));
        //用户ID
        nvps.add(new BasicNameValuePair("userid", getUserId()));
        // Passed through as given; this method does not interpret it.
        nvps.add(new BasicNameValuePair("operation", String.valueOf(operation)));
        //网络状态
        nvps.add(new BasicNameValuePair("netstate", String.valueOf(PhoneHelper.getNetWorkCode())));
        //经纬度
        nvps.add(new BasicNameValuePair("gps", getGPS()));
        // Constant 1, matching the v=1 sent by the short form below.
        nvps.add(new BasicNameValuePair("video", "1"));

            formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM
                    , URLFormatter.EParamInfo.NULL
                    , nvps, UrlConstant.CLUB_JINGXUAN_TOPIC_ASHX);

        }else if (SpHelper.getJingXuanIntelligentRecommendation() == CLOSE_INTELLIGENT_RECOMMENDATION) {

            nvps.add(new BasicNameValuePair("c", String.valueOf(categoryid)));
            nvps.add(new BasicNameValuePair("p", String.valueOf(pageindex)));
            nvps.add(new BasicNameValuePair("s", String.valueOf(pagesize)));
            nvps.add(new BasicNameValuePair("n", String.valueOf(PhoneHelper.getNetWorkCode())));
            nvps.add(new BasicNameValuePair("v", "1"));

            formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM
                    , URLFormatter.EParamInfo.PM
                    , nvps, UrlConstant.CLUB_JINGXUAN_TOPIC);

                }

        if ( formatter != null ) {
            getData(formatter.getFormatUrl(), listener);
        }
			
	}
	
	/**
	 * 用户ID
	 */
	private String getUserId(){
		// With no current user the id sent is "0".
		User user = UserHelper.getUser();
		int userId = user == null ? 0 : user.getUserId();
		return String.valueOf(userId);
	}
    /**
     * 经纬度
     */
    private String getGPS() {
        // Builds "latitude,longitude" and puts 0 in place of whichever value is empty. For
        // example, longitude "116.4" with no latitude gives "0,116.4", and nothing stored gives
        // "0,0".
        String longitude = SpHelper.getLocalLo();
        String latitude = SpHelper.getLocalLa();
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(longitude) && TextUtils.isEmpty(latitude)) {
            builder.append(0).append(",").append(longitude);
        } else if (TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            builder.append(latitude).append(",").append(0);
        } else if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            builder.append(latitude).append(",").append(longitude);
        } else {
            builder.append(0).append(",").append(0);
        }
        String result = builder.toString().trim();
        return result;
    }

	@Override
	public AHBaseServant.ParseResult parseDataMakeCache(String jsonTxt) throws Exception {
		// Logs the whole raw reply at debug level before parsing.
		LogUtil.d("JIMMY", "精选帖子列表返回结果  :  " + jsonTxt);
		ListDataResult<JingXuanBean> ret = new ListDataResult<>();
		JSONObject jsonObj = new JSONObject(jsonTxt);
        // The cache copy is parsed separately from the same text, so removing list from it leaves
        // jsonObj intact for the parse below.
        JSONObject cacheJson = new JSONObject(jsonTxt);
        JSONObject cacheResult = cacheJson.optJSONObject("result");
        // The cache write happens only when result.list exists. The reply minus its topic list,
        // with videolist and counts kept, is written under a fixed key, passing 3600. This happens
        // before returncode is checked.
        if(cacheResult != null && cacheResult.has("list")){
            cacheResult.remove("list");
            AHCache.writeCache("jingxuan_small_video_cache_key", cacheJson.toString(), 3600);
        }

		// getInt and getString throw when returncode or message is missing, which aborts the whole
		// parse; only code 0 fills resourceList.
		ret.success = jsonObj.getInt("returncode");
		ret.message= jsonObj.getString("message");		
		if (ret.success == 0) {
			JSONObject resultjsonObj = jsonObj.getJSONObject("result");
			
			// rowcount is required on success (getInt throws without it). pagecount and
			// updatecount are optional and keep their defaults when absent.
			ret.Total = resultjsonObj.getInt("rowcount");
			if(resultjsonObj.has("pagecount")){
				ret.setPageCount(resultjsonObj.getInt("pagecount"));
			}
			if(resultjsonObj.has("updatecount")){
				ret.setUpdatecount(resultjsonObj.getInt("updatecount"));
			}
			
			// Exactly one bean per successful reply, added even when both list and videolist are
			// absent, so readers take resourceList.get(0).
			JingXuanBean jingXuanBean = new JingXuanBean();
			
			if(resultjsonObj.has("list")){
				JSONArray jingXuanTopics = resultjsonObj.optJSONArray("list");
				//解析精选帖子
				List<TopicEntity> topicEntityList = new ArrayList<TopicEntity>();
				for(int i = 0;i< jingXuanTopics.length();i++){
					JSONObject topicObj = jingXuanTopics.optJSONObject(i);
					TopicEntity topicEntity = new TopicEntity();
					topicEntity.setTitle(topicObj.optString("title"));
					topicEntity.setImgUrl(topicObj.optString("smallpic"));
					topicEntity.setLastReplyDate(topicObj.optString("lastreplydate"));
					topicEntity.setTopicId(topicObj.optInt("topicid"));
					topicEntity.setTopicType(topicObj.optString("topictype"));
					topicEntity.setBbsId(topicObj.optInt("bbsid"));
					topicEntity.setBbsType(topicObj.optString("bbstype"));
					topicEntity.setBbsName(topicObj.optString("bbsname"));
					topicEntity.setPostUserName(topicObj.optString("postusername"));
					topicEntity.setReplyCount(topicObj.optString("replycounts"));
					topicEntity.setPicType(topicObj.optInt("pictype"));
					topicEntity.setViewerNum(topicObj.optString("views"));
					// Marks the topic as read when the club history table already holds its topic
					// id under the detail type.
					topicEntity.setHaveRead(ClubHistoryDb.getInstance().clubHistoryIsExist(
											FavoritesDBEntity.DbSaveTypeEnum.eClubDetail.value(),topicEntity.getTopicId()));

					// A non-empty pvid flags the topic as recommended and an empty one clears the
					// flag. With no pvid key, neither the id nor the flag is set.
					if (topicObj.has("pvid")) {
                        String pvId = topicObj.optString("pvid");
						topicEntity.setPvid(pvId);
                        if ( !TextUtils.isEmpty(pvId) ) {
                            topicEntity.setRecommend(true);
                        } else {
                            topicEntity.setRecommend(false);
                        }
					}

                    topicEntity.setTheme(topicObj.optInt("istheme"));
					topicEntity.setBigImgUrl(topicObj.optString("bigpic"));

                    // contetType is derived as follows. islive 1 gives 5. islive 0 gives 0 for
                    // pictype 1 and 1 for pictype 2, and isvideo 1 then overrides that with 6. For
                    // example, islive 0, pictype 2, isvideo 1 ends as 6. Other islive values leave
                    // contetType unset.
                    int islive = topicObj.optInt("islive");
                    topicEntity.setIsLive(islive);
                    if (islive == 1) {
                        topicEntity.setContetType(5);
                    } else if (islive == 0) {
                        int picType = topicObj.optInt("pictype");
                        if (picType == 1) {
                            topicEntity.setContetType(0);
                        } else if (picType == 2) {
                            topicEntity.setContetType(1);
                        }
                        //视频
                        if (topicObj.optInt("isvideo") == 1) {
                            topicEntity.setIsVideo((topicObj.optInt("isvideo")));
                            topicEntity.setContetType(6);
                            // getJSONObject throws when a video topic has no videoinfo, which
                            // fails the whole reply rather than just this topic.
                            JSONObject videoObj = topicObj.getJSONObject("videoinfo");
                            topicEntity.setVideoId(videoObj.optString("videoid"));
                            topicEntity.setVideoTime(videoObj.optString("videotime"));
                            topicEntity.setVideoDurtion(videoObj.optInt("duration"));
                            topicEntity.setVideoImgUrl(videoObj.optString("videoimgs"));
                            topicEntity.setVideoQuality(videoObj.optString("quality"));
                            // Uses the context stored by the most recent getRequestParams call.
                            topicEntity.setSessionId(StringUtil.getSessionId(mContext,topicEntity.getVideoId()));
                        }
                    }
                    // The live fields are copied for every topic, live or not; missing keys read
                    // as 0 or an empty string.
                    topicEntity.setLiveId(topicObj.optInt("liveid"));
                    topicEntity.setLiveStatusCode(topicObj.optInt("livestatuscode"));
                    topicEntity.setHostId(topicObj.optInt("liveanchorid"));
                    topicEntity.setHostName(topicObj.optString("liveanchorname"));
                    topicEntity.setHostSex(topicObj.optInt("sex"));
                    topicEntity.setHostImgUrl(topicObj.optString("avator"));

                    topicEntity.setStartTime(topicObj.optString("livestarttime"));
                    topicEntity.setStartFactTime(topicObj.optString("livefactstarttime"));

                    topicEntity.setLiveEndTime(topicObj.optString("liveendtime"));

                    topicEntity.setLiveIntro(topicObj.optString("liveintroduction"));
                    topicEntity.setLivelookcount(topicObj.optString("livelookcount"));
                    topicEntity.setLiveclapcount(topicObj.optString("liveclapcount"));
                    topicEntity.setReplayshowtime(topicObj.optString("replayshowtime"));
                    topicEntityList.add(topicEntity);
				}
				
				jingXuanBean.setTopicEntityList(topicEntityList);
			}

            if (resultjsonObj.has("videolist")) {
                JSONArray videoArrayObj = resultjsonObj.getJSONArray("videolist");

                List<SmallVideoEntity> videoEntityList = new LinkedList<SmallVideoEntity>();
                // Each card always keeps its cardtype and scheme. Its data and the author inside
                // it are optional and are left unset when absent.
                for (int i = 0; i < videoArrayObj.length(); i++) {
                    JSONObject videoObject = videoArrayObj.optJSONObject(i);
                    SmallVideoEntity smallVideoEntity = new SmallVideoEntity();
                    smallVideoEntity.setCardType(videoObject.optInt("cardtype"));
                    smallVideoEntity.setScheme(videoObject.optString("scheme"));

                    JSONObject dataObject = videoObject.optJSONObject("data");
                    if (dataObject != null) {
                        // VideoData and Author are inner classes, so creating them needs a fresh
                        // outer instance, which is then dropped.
                        SmallVideoEntity.VideoData videoData = new SmallVideoEntity().new VideoData();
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
                            SmallVideoEntity.VideoData.Author author = new SmallVideoEntity().new VideoData().new Author() ;
                            author.setUserId(authorObject.optInt("userid"));
                            author.setUserName(authorObject.optString("username"));
                            author.setLevelId(authorObject.optInt("levelid"));
                            author.setSeriesId(authorObject.optInt("seriesid"));
                            author.setSeriesName(authorObject.optString("seriesname"));
                            author.setHeadImg(authorObject.optString("headimg"));
                            videoData.setAuthor(author);
                        }
                        smallVideoEntity.setData(videoData);
                    }

                    videoEntityList.add(smallVideoEntity);
                }

                jingXuanBean.setSmallVideoEntityList(videoEntityList);
            }
			
			ret.resourceList.add(jingXuanBean);
		}

		// Cacheable only for a successful reply (resourceList non-empty) and only when the
		// constructor allowed caching.
		boolean isCache = false;
		if (ret != null && ret.resourceList != null && ret.resourceList.size() > 0 && mIsAddCache) {
			isCache = true;
		}
		return new AHBaseServant.ParseResult(this, ret, isCache);
	}
	
	

	@Override
	public AHBaseServant.ReadCachePolicy getReadPolicy() {
		return mReadCachePolicy;
	}

	@Override
	public String getCacheKey() {
		return TAG;
	}
}

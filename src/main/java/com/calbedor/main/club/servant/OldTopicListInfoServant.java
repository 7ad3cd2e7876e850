/*
 * Builds the club topic-list request from forum, series, paging and client parameters and parses
 * the reply into a ListDataResult of TopicEntity items. getRequestParams records the forum id in
 * mBbsId before sending, and parseData later uses that same field as the key for caching the raw
 * reply, so the two calls share this state. Parsing reads the page count, club id, a tag list, the
 * regular topic list and then a small-video list. The small-video entries are sorted and spliced
 * into the topic list by their sort position.
 */
package com.calbedor.main.club.servant;

import android.content.Context;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**论坛列表帖子列表
 */
public class OldTopicListInfoServant extends BaseServant<ListDataResult<TopicEntity>>{
    /**
     * Forum id of the last request built by getRequestParams; parseData uses it as the cache key,
     * so it is still null if parseData runs before any request was built on this instance.
     */
    private String mBbsId;
	/**获取帖子请求
	 * @param bbsType bbs分类ID
	 * @param bbsId 论坛ID
	 * @param seriesId bbs车系
	 * @param pageIndex 页码
	 */
	public void getRequestParams(Context context, String labelId, String bbsType, String bbsId, String seriesId, int pageIndex, int pageSize ,String order,String qf,int category, ResponseListener<ListDataResult<TopicEntity>> listener){
        // Saved before the request goes out so the parse step can cache the reply under this forum
        // id.
        mBbsId = bbsId;
	    // Each pair carries one argument under a short key; numeric arguments such as category,
	    // page index and page size are turned into strings with String.valueOf.
	    List<NameValuePair> rqparams = new LinkedList<NameValuePair>();
		rqparams.add(new BasicNameValuePair("b",bbsId));
		rqparams.add(new BasicNameValuePair("bt", bbsType));
		rqparams.add(new BasicNameValuePair("r", String.valueOf(category)));
		rqparams.add(new BasicNameValuePair("ss", seriesId));
		rqparams.add(new BasicNameValuePair("o", order));
		rqparams.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
		rqparams.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
        rqparams.add(new BasicNameValuePair("qf", qf));
        // The city id comes from the shared LocationHelper at request time, not from the caller.
        rqparams.add(new BasicNameValuePair("c", String.valueOf(LocationHelper.getInstance().getCurrentCityId(0))));
        rqparams.add(new BasicNameValuePair("t", labelId));
        // Client version, device id and network code come from global helpers, so each request
        // built here carries them alongside the caller's filters.
        rqparams.add(new BasicNameValuePair("v",AHClientConfig.getInstance().getAhClientVersion()));
		rqparams.add(new BasicNameValuePair("d",AHDeviceUtils.getDeviceId(context)));
		rqparams.add(new BasicNameValuePair("n",String.valueOf(PhoneHelper.getNetWorkCode())));

		// URLFormatter combines the pairs with the fixed topics-list endpoint using the PM
		// parameter option, and getData is given the resulting URL along with the listener that
		// receives the parsed result.
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, rqparams, "https://club.api.example/club_v9.6.0/club/topicslist");

        getData(formatter.getFormatUrl(), listener);
	}

	@Override
	public ListDataResult<TopicEntity> parseData(String result) throws JSONException {
	    // The raw reply is written to the permanent cache before any parsing, so even a body that
	    // later throws JSONException has already been stored.
	    AHCache.writeForeverCache(mBbsId, result);
		ListDataResult<TopicEntity> ret = new ListDataResult<TopicEntity>();
		JSONObject jsonResult = new JSONObject(result);
		// Without a result object the method returns the new, unfilled result, and other top-level
		// keys are ignored.
		if (jsonResult.has("result")) // 有的话就解析
		{
			JSONObject jsonObj = jsonResult.optJSONObject("result");
			// optInt yields 0 for a missing page count or club id.
			ret.pageCount = jsonObj.optInt("pagecount");
			ret.clubid = jsonObj.optInt("clubid");
			
			if(jsonObj.has("taglist")){
                JSONArray tagArr = jsonObj.optJSONArray("taglist");
                ArrayList<RecommentEntity> tags = new ArrayList<RecommentEntity>();
                for (int y = 0; y < tagArr.length(); y++) {
                    JSONObject jsonTag = tagArr.optJSONObject(y);
                    // Tags whose id is missing or not positive are left out, since optInt gives 0
                    // when the key is absent. Kept names are shortened by
                    // StringUtil.getLimitString with a limit of 5.
                    if (jsonTag.optInt("tagid") > 0) {
                        RecommentEntity tagInfo = new RecommentEntity();
                        tagInfo.setId(jsonTag.optInt("tagid"));
                        String firTagName = StringUtil.getLimitString(jsonTag.optString("tagname"), 5);
                        tagInfo.setTitle(firTagName);
                        tags.add(tagInfo);
                    }
                }
                // The tag list is set even if every entry was filtered out, in which case it is
                // empty.
                ret.setJinghuaTags(tags);
            }
			
			if (jsonObj.has("list"))
			{
				JSONArray datalist = jsonObj.optJSONArray("list");
				// Each list entry becomes one TopicEntity, appended to resourceList in server
				// order.
				for (int i = 0; i < datalist.length(); i++) {
					JSONObject topic = datalist.optJSONObject(i);
					TopicEntity tmpTopic = new TopicEntity();
					
					tmpTopic.setBbsName(topic.optString("bbsname"));
					tmpTopic.setTitle(topic.optString("title"));  
					tmpTopic.setPostUserName(topic.optString("postusername"));
					tmpTopic.setReplyCounts(topic.optInt("replycounts"));
					// The reply count is stored twice, once as an int and once in its string form.
					tmpTopic.setReplyCount(topic.optString("replycounts")); 
					tmpTopic.setPostTopicDate(topic.optString("posttopicdate")); //发帖时间
					tmpTopic.setLastReplyDate(topic.optString("lastreplydate")); //最后回复时间
					tmpTopic.setTopicType(topic.optString("topictype"));
					tmpTopic.setTopicId(topic.optInt("topicid")); 
					tmpTopic.setBbsType(topic.optString("bbstype"));  
					tmpTopic.setBbsId(topic.optInt("bbsid")); 
					tmpTopic.setIsView(topic.optInt("isview"));
					// This key is spelled isClosed, unlike the other lowercase keys. Any nonzero
					// value marks the topic closed, and a missing key leaves it open.
					tmpTopic.setClosed(topic.optInt("isClosed") != 0);
					tmpTopic.setIsHavePic(topic.optInt("ispic"));  
					tmpTopic.setIsopuptopic(topic.optInt("isopuptopic")); // 置顶标识
					tmpTopic.setIsask(topic.optInt("isask"));  //是否是问答帖 1问答    0普通贴
					tmpTopic.setIsresolve(topic.optInt("isresolve")); // 1已解决的 0未解决帖
					tmpTopic.setJumptype(topic.optInt("jumptype"));
					tmpTopic.setH5Url(topic.optString("jumpurl"));
					tmpTopic.setAutolink(topic.optString("autolink"));
					
					tmpTopic.setAuthLevel(topic.optInt("authlevel"));
					tmpTopic.setFocuscount(topic.optInt("focuscount"));
					tmpTopic.setSubtitle(topic.optString("subtitle")); // 副标题
					tmpTopic.setIsjingxuan(topic.optInt("isjingxuan")); // 是否优选帖
					tmpTopic.setJximgs(topic.optString("jximgs"));      // 优选帖的图片链接
					
					tmpTopic.setUserPic(topic.optString("userpic"));       // 用户头像
					tmpTopic.setvType(topic.optInt("vtype"));             // 用户认证标识
					tmpTopic.setAuthSeries(topic.optString("authseries"));  // 认证车系名字；
					tmpTopic.setUserId(topic.optInt("userid"));           //用户账号ID
					tmpTopic.setUserName(topic.optString("username"));
					
					tmpTopic.setTopicInfo(topic.optString("topicinfo"));
					tmpTopic.setIsLive(topic.optInt("islive"));
					tmpTopic.setLiveId(topic.optInt("liveid"));
					tmpTopic.setLiveStatusCode(topic.optInt("livestatuscode"));
					
					tmpTopic.setHostId(topic.optInt("liveanchorid"));
					tmpTopic.setHostName(topic.optString("liveanchorname"));
					tmpTopic.setHostSex(topic.optInt("sex"));
					tmpTopic.setHostImgUrl(topic.optString("avator"));
										
					tmpTopic.setReplayshowtime(topic.optString("replayshowtime"));
					tmpTopic.setStartTime(topic.optString("livestarttime"));
					tmpTopic.setStartFactTime(topic.optString("livefactstarttime"));
					tmpTopic.setLiveEndTime(topic.optString("liveendtime"));
					tmpTopic.setLiveIntro(topic.optString("liveintroduction"));
					tmpTopic.setLivelookcount(topic.optString("livelookcount"));
					tmpTopic.setLiveclapcount(topic.optString("liveclapcount")); // 点赞人数
					tmpTopic.setJhImgs(topic.optString("jhimgs"));
					tmpTopic.setIsActivity(topic.optInt("isactivity"));
					
					// Read state comes from the local club history database, queried once per
					// topic with the topic id parsed above, so that id must be set before this
					// lookup.
					boolean haveRead = ClubHistoryDb.getInstance().clubHistoryIsExist(5, tmpTopic.getTopicId());
					tmpTopic.setHaveRead(haveRead);

                    // This flag is reassigned for every topic, so after the loop it reflects only
                    // the last topic's isask value.
                    ret.setHasAskTopic(tmpTopic.getIsask() == 1);

					//数据采集需要的字段
					tmpTopic.setSource(topic.optInt("source"));
					// Tracking fields come from a nested statistics object on each topic.
					JSONObject statistics = topic.optJSONObject("statistics");
					tmpTopic.setPosition(statistics.optInt("position"));
					tmpTopic.setActivityId(statistics.optString("activityid"));
					tmpTopic.setCategoryId(statistics.optString("categoryid"));
					tmpTopic.setPvareaId(statistics.optString("pvareaid"));
					tmpTopic.setSiteId(statistics.optString("siteId"));
					tmpTopic.setSubcategoryId(statistics.optString("subcategoryid"));
					

					ret.resourceList.add(tmpTopic);
				}
			}

			// Small videos are collected separately and only merged afterwards, so their sort
			// positions refer to the topic list as it stands after the loop above.
			if(jsonObj.has("smallvideolist")){
                JSONArray smallvideolist = jsonObj.optJSONArray("smallvideolist");
                if(smallvideolist!=null){
                    List<TopicEntity> videoTopicEntityList=new ArrayList<TopicEntity>();
                    int videoCount=smallvideolist.length();
                    for(int i=0;i<videoCount;i++){
                        JSONObject video= smallvideolist.optJSONObject(i);
                        if(video!=null){
                            // A missing sort becomes -1, which later sends the video to the end of
                            // the list.
                            int sort= video.optInt("sort" , -1);
                            JSONObject virClubsmallvideoinfo= video.optJSONObject("clubsmallvideoinfo");
                            // Entries without clubsmallvideoinfo or without its data object are
                            // skipped entirely.
                            if(virClubsmallvideoinfo!=null){
                                JSONObject data= virClubsmallvideoinfo.optJSONObject("data");
                                if(data!=null){
                                    TopicEntity smallVideoTopic=new TopicEntity();
                                    smallVideoTopic.setSmallVideoSort(sort);
                                    smallVideoTopic.setSmallVideo(true);
                                    smallVideoTopic.setSmallVideoTitle(data.optString("title"));
                                    JSONObject virAuthor= data.optJSONObject("author");
                                    if(virAuthor!=null){
                                        smallVideoTopic.setSmallVideoUserId(virAuthor.optString("userid"));
                                        smallVideoTopic.setSmallVideoUserName(virAuthor.optString("username"));
                                        smallVideoTopic.setSmallVideoHeadImg(virAuthor.optString("headimg"));
                                        smallVideoTopic.setSmallVideoSeriesName(virAuthor.optString("seriesname"));
                                        smallVideoTopic.setSmallVideoPublishTime(virAuthor.optString("publishtime"));
                                    }
                                    // The cover image is stored as a one-element list.
                                    List<String> imgs=new ArrayList<String>(1);
                                    imgs.add(data.optString("imgurl"));
                                    smallVideoTopic.setSmallVideoImageList(imgs);
                                    smallVideoTopic.setSmallVideoId(data.optInt("id"));
                                    smallVideoTopic.setSmallVideoUrl(data.optString("url"));

                                    // The ratio is height over width. When either dimension is
                                    // missing or not positive, the fallback 1.75 is used instead.
                                    final double heightReferenceValue = 1.75;
                                    int videoWidth,videoHeight;
                                    videoWidth= data.optInt("width");
                                    videoHeight= data.optInt("height");
                                    if(videoWidth <=0||videoHeight<=0) {
                                        smallVideoTopic.setRatio(heightReferenceValue);
                                    }else {
                                        // Multiplying by 1.0 forces double division. A width of
                                        // 720 and a height of 1280 give 1280 / 720.0, about 1.78,
                                        // where integer division would give 1.
                                        smallVideoTopic.setRatio(videoHeight/(videoWidth*1.0));
                                    }

                                    videoTopicEntityList.add(smallVideoTopic);
                                }
                            }
                        }
                    }
                    // With one or no video there is nothing to order.
                    if(videoTopicEntityList.size()>1){
                        Collections.sort(videoTopicEntityList, new Comparator<TopicEntity>() {
                            @Override
                            public int compare(TopicEntity lhs, TopicEntity rhs) {
                                // Returns -1 only when both items are present and the left sort is
                                // larger, so the videos end up ordered with larger sort values
                                // first.
                                if((lhs!=null||rhs!=null)&&lhs!=null&&rhs!=null&&lhs.getSmallVideoSort()!= rhs.getSmallVideoSort()&&lhs.getSmallVideoSort()> rhs.getSmallVideoSort()) {
                                    return -1;
                                }
                                return 1;
                            }
                        });
                    }


                    // offindex counts the videos already inserted, and resourceListSize is taken
                    // before any insertion, so each sort is checked against the original topic
                    // count. For example, with 10 topics and sorts 6 and 2 (ordered 6 then 2), the
                    // first video goes to index 6. The second then goes to index 2 + 1 = 3, which
                    // pushes the first to index 7.
                    int offindex=0;
                    int resourceListSize=ret.resourceList.size();
                    for(TopicEntity newItem:videoTopicEntityList){
                        int sort=newItem.getSmallVideoSort();
                        if(sort<resourceListSize&& sort >=0){
                            ret.resourceList.add(sort+offindex, newItem);
                            offindex++;
                        }else {
                            // A sort below zero, or not less than the original topic count,
                            // appends the video at the end instead.
                            ret.resourceList.add(newItem);
                        }
                    }
                }
            }
		}

		return ret;
	}
}

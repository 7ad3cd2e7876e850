/*
 * Requests the header data of a topic page and maps the JSON reply into one TopicMixTopInfoEntity.
 * getRequestParams sends the topic id, view options and user id, and uses isNeedTopInfo both to
 * ask for topic info and to decide whether the AR setting is reported. parseData fills the follow
 * relation, an AR link that depends on its series fields, and the topic details; parts absent from
 * the reply are left unset on the entity.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.TopicMixInfoArLinkEntity;
import com.calbedor.main.club.bean.TopicMixInfoFollowEntity;
import com.calbedor.main.club.bean.TopicMixTopInfoEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetTopicMixTopInfoServant extends BaseServant<TopicMixTopInfoEntity> {
	
	/**
	 * lookMain is sent as i and refresh as ry; a logged-out user is sent as userid 0.
	 */
	public void getRequestParams(int topicId,int lookMain,int refresh,boolean isNeedTopInfo,final ResponseListener<TopicMixTopInfoEntity> responseListener) {
		
		List<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("topicid",String.valueOf(topicId)));
		list.add(new BasicNameValuePair("i",String.valueOf(lookMain)));
		list.add(new BasicNameValuePair("ry",String.valueOf(refresh)));
		list.add(new BasicNameValuePair("userid",String.valueOf(UserHelper.isLogin()?(UserHelper.getUser().getUserId()):0)));
		//AR的控制,要上送isar
		if(isNeedTopInfo){
			list.add(new BasicNameValuePair("isar",String.valueOf(ARUtil.isShowAR()?1:0)));
		}else{
			list.add(new BasicNameValuePair("isar",String.valueOf(0)));
		}
		list.add(new BasicNameValuePair("g",isNeedTopInfo?"1":"0"));	// 是否需要增加topInfo
		
		list.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, 
				URLFormatter.EParamInfo.PM, list, "https://forum.app.example/forum_v9.9.7/forum/club/topicmixtopinfo");
		getData(urlFormatter.getFormatUrl(), responseListener);
	}
	
	@Override
	public TopicMixTopInfoEntity parseData(String jsonTxt) throws Exception {
		// A reply without "result" returns this entity with nothing set; malformed JSON makes the
		// JSONObject constructor throw.
		TopicMixTopInfoEntity topInfoEntityEntity=new TopicMixTopInfoEntity();
		JSONObject jsonObj = new JSONObject(jsonTxt);
		if (jsonObj.has("result")) {
			JSONObject resultObj = jsonObj.optJSONObject("result");
			if (resultObj.has("follow")) {// 层主关注（或粉丝）;
				TopicMixInfoFollowEntity followEntity = new TopicMixInfoFollowEntity();
				JSONObject followObj = resultObj.optJSONObject("follow");
				followEntity.setUserId(followObj.optInt("userid"));
				followEntity.setRelationLevel(followObj.optInt("relationlevel"));
				followEntity.setTargetUserId(followObj.optInt("targetuserid"));
				topInfoEntityEntity.setFollowEntity(followEntity);
			}
			if (resultObj.has("arlink")) {// 增强现实CardView;
				JSONObject arLinkObj = resultObj.optJSONObject("arlink");
				
				int seriesisar = arLinkObj.optInt("seriesisar");
				int seriesid = arLinkObj.optInt("seriesid");
				/**
				 * if（seriesisar==1&&seriesid>0） 添加 else 不添加
				 * if (seriesisar!=1）添加
				 */
				if (seriesisar == 1 && seriesid <= 0) {

				} else {
					TopicMixInfoArLinkEntity arLinkEntity = new TopicMixInfoArLinkEntity();
					arLinkEntity.setSeriesIsAr(seriesisar);
					arLinkEntity.setTitle(arLinkObj.optString("title"));
					arLinkEntity.setUrl(arLinkObj.optString("url"));
					arLinkEntity.setEventId(arLinkObj.optInt("eventid"));
					arLinkEntity.setSeriesId(seriesid);

					// Reaching this branch means seriesisar is not 1 or seriesid is positive, so
					// one of the two conditions holds and the link is always attached.
					if (seriesisar != 1) {
						topInfoEntityEntity.setArLinkEntity(arLinkEntity);
					} else if (seriesisar == 1 && seriesid > 0) {
						topInfoEntityEntity.setArLinkEntity(arLinkEntity);
					}
				}


			}
			if(resultObj.has("topicinfo")){//帖子信息
				JSONObject topicobj=resultObj.optJSONObject("topicinfo");
				TopicPageEntity topicpage=new TopicPageEntity();
				topicpage.setTitle(topicobj.optString("title"));
				topicpage.setPostUserName(topicobj.optString("postusername"));
				topicpage.setReplyCounts(topicobj.optInt("replycounts"));
				topicpage.setLastReplyDate(topicobj.optString("lastreplydate"));
				topicpage.setTopicId(topicobj.optInt("topicid"));
				topicpage.setBbsType(topicobj.optString("bbstype"));
				topicpage.setBbsId(topicobj.optInt("bbsid"));
				topicpage.setIsClosed(topicobj.optInt("isclosed"));
				topicpage.setLogo(topicobj.optString("logo"));
				topicpage.setSummary(topicobj.optString("summary"));
				topicpage.setPostTime(topicobj.optString("posttime"));
				topicpage.setBbsName(topicobj.optString("bbsname"));
				topicpage.setViewCount(topicobj.optString("viewcount"));
				topicpage.setPostUserId(NumberFormatUtil.parseInt(topicobj.optString("postuserid")));
				topicpage.setPostUserPic(topicobj.optString("postuserpic"));
				topicpage.setZan(topicobj.optString("zan"));
				topicpage.setIsZan(topicobj.optInt("iszan"));
				if(topicobj.has("imgs")){
					JSONArray imgList=topicobj.optJSONArray("imgs");
					// Keeps at most the first three image urls: five urls give the first three,
					// two give both.
					List<String> imgsp=new ArrayList<String>(3);
					int maxcount=Math.min(imgList.length(), 3);
					for(int ki=0;ki<maxcount;ki++){
						imgsp.add(imgList.optString(ki));
					}
					
					topicpage.setImgs(imgsp);
					
				}
				topicpage.setAuthSeries(topicobj.optString("authseries"));
				topicpage.setvType(topicobj.optInt("vtype"));
				topicpage.setPageCount(topicobj.optInt("pagecount"));
				topicpage.setPageSize(topicobj.optInt("pagesize"));
				topicpage.setShareUrl(topicobj.optString("shareurl"));
				topicpage.setIsAnswer(topicobj.optInt("isanswer"));//问答类帖子状态
				// Set only when the key is present; 1 means true, and any other value false.
				if (topicobj.has("hasclubvideo")) {
					topicpage.setHasClubVideo(topicobj.optInt("hasclubvideo") == 1);
				}
				topicpage.setReplyNumber(topicobj.optString("replynumber"));
				// A missing ismodify reads as 0, so the topic counts as unmodified.
				topicpage.setModify(topicobj.optInt("ismodify") == 1);
				topInfoEntityEntity.setPageEntity(topicpage);
			}
		}
		return topInfoEntityEntity;
		
	}

}

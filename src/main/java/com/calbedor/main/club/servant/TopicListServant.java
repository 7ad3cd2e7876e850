/*
 * Requests one page of topics for a forum and parses the reply into a ListDataResult that holds
 * page metadata, an optional tag list and the topic entities. getRequestParams combines the
 * caller's arguments with the current city id and the client version before starting the request.
 * parseData reads returncode and message first, then fills the metadata, the filtered tag list and
 * one TopicEntity per list item. While parsing, it looks each topic up in the local history
 * database to mark it as read, and sets a page-level flag when any topic is a question.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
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

public class TopicListServant extends BaseServant<ListDataResult<TopicEntity>> {

	/**
	 * Passed to getCurrentCityId as its argument; the name marks it as the value used when the
	 * location lookup fails.
	 */
	private static final int GETLOCATION_FAIL_VALUE = 0;

	public TopicListServant() {
		super();
	}

	/**
	 * Keys map to arguments as b=bbsId, bt=bbs, r=jing, ss=seriesId, o=orderBy, p=pageIndex,
	 * s=pageSize, qf=quality and t=t; String arguments are sent exactly as given.
	 */
	public void getRequestParams(String t, String bbs, String bbsId, String seriesId, int pageIndex, int pageSize, String orderBy, String quality, int jing, ResponseListener<ListDataResult<TopicEntity>> responseListener) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("b", bbsId));
		params.add(new BasicNameValuePair("bt", bbs));
		params.add(new BasicNameValuePair("r", String.valueOf(jing)));
		params.add(new BasicNameValuePair("ss", seriesId));
		params.add(new BasicNameValuePair("o", orderBy));
		params.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
		params.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("qf", quality));
		// 添加城市ID
		int cityId = LocationHelper.getInstance().getCurrentCityId(TopicListServant.GETLOCATION_FAIL_VALUE);
		params.add(new BasicNameValuePair("c", String.valueOf(cityId)));
		params.add(new BasicNameValuePair("t", t));
		// 添加版本号
		params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, params, UrlConstant.OLD_TOPICS_LIST_URL);
		getData(urlFormatter.getFormatUrl(), responseListener);
	}

	@Override
	public ListDataResult<TopicEntity> parseData(String jsonTxt) throws JSONException {
		ListDataResult<TopicEntity> ret = new ListDataResult<TopicEntity>();
		JSONObject root = new JSONObject(jsonTxt);
		// getInt and getString throw if returncode or message is missing, so such a reply fails
		// the whole parse. A nonzero code returns a result with only these two fields set.
		ret.success = root.getInt("returncode");
		ret.message = root.getString("message");
		if (ret.success == 0) {
			if (root.has("result")) {
				JSONObject result = root.getJSONObject("result");
				// optInt and optString give 0 or an empty string when these metadata keys are
				// absent.
				ret.pageCount = result.optInt("pagecount");
				ret.clubid = result.optInt("clubid");
				ret.setTopicCount(result.optString("rowcount"));
				ret.setFriendCount(result.optString("friendcount"));

				ret.setClubPic(result.optString("clubpic"));
				ret.setShareUrl(result.optString("shareurl"));
				// A result without a list array throws here, before any tag or topic is read.
				JSONArray topicArray = result.getJSONArray("list");
				// Stays null when taglist is absent, so setJinghuaTags receives null; when taglist
				// is present but every tag id is 0, it receives an empty list.
				ArrayList<RecommentEntity> jinghua_tags = null;
				if (result.has("taglist")) {
					JSONArray jinghuaArr = result.getJSONArray("taglist");
					jinghua_tags = new ArrayList<RecommentEntity>();
					for (int y = 0; y < jinghuaArr.length(); y++) {
						JSONObject obj = jinghuaArr.getJSONObject(y);
						int tagid = obj.getInt("tagid");
						// Tags with id 0 are skipped; for example, ids [0, 5, 7] give two tags.
						if (tagid != 0) {
							RecommentEntity tag = new RecommentEntity();
							tag.setId(obj.getInt("tagid"));
							// The tag name is passed through StringUtil.getLimitString with a
							// limit of 5 before it is stored as the title.
							String name = StringUtil.getLimitString(obj.getString("tagname"), 5);
							tag.setTitle(name);
							jinghua_tags.add(tag);
						}
					}
				}
				ret.setJinghuaTags(jinghua_tags);

				for (int i = 0; i < topicArray.length(); i++) {
					JSONObject object = topicArray.getJSONObject(i);
					TopicEntity entity = new TopicEntity();
					entity.setBbsName(object.optString("bbsname"));
					entity.setTitle(object.optString("title"));
					entity.setPostUserName(object.optString("postusername"));
					// replycounts is stored twice, once as an int and once as the raw string.
					entity.setReplyCounts(object.optInt("replycounts"));
					entity.setReplycount(object.optString("replycounts"));
					// posttopicdate, topicid, bbstype, bbsid, isview and ispic use getters that
					// throw when the key is missing, so one incomplete topic aborts the whole
					// page; the other fields default to 0 or an empty string.
					entity.setPostTopicDate(object.getString("posttopicdate"));
					entity.setLastReplyDate(object.optString("lastreplydate"));
					entity.setTopicType(object.optString("topictype"));
					entity.setTopicId(object.getInt("topicid"));
					entity.setBbsType(object.getString("bbstype"));
					entity.setBbsId(object.getInt("bbsid"));
					entity.setIsView(object.getInt("isview"));
					// isClosed is optional; any value other than "0" marks the topic closed, and
					// without the key the entity keeps its constructed closed state.
					if (object.has("isClosed") && !object.getString("isClosed").equals("0")) {
						entity.setClosed(true);
					}
					entity.setIsHavePic(object.getInt("ispic"));
					// setIsopuptopic is called only when the key exists, so the entity keeps its
					// default otherwise.
					if(object.has("isopuptopic")) {
						entity.setIsopuptopic(object.optInt("isopuptopic"));
					}
					entity.setIsask(object.optInt("isask"));
					entity.setIsresolve(object.optInt("isresolve"));
					entity.setJumptype(object.optInt("jumptype"));
					entity.setH5Url(object.optString("jumpurl"));
					entity.setAutolink(object.optString("autolink"));
					entity.setFocuscount(object.optInt("focuscount"));
					entity.setSubtitle(object.optString("subtitle"));
					entity.setIsjingxuan(object.optInt("isjingxuan"));
					entity.setJximgs(object.optString("jximgs"));
					entity.setUserPic(object.optString("userpic"));
					entity.setvType(object.optInt("vtype"));
					entity.setAuthSeries(object.optString("authseries"));
					entity.setUserId(object.optInt("userid"));
					entity.setUserName(object.optString("username"));
					entity.setTopicInfo(object.optString("topicinfo"));
					entity.setJhImgs(object.optString("jhimgs"));
					entity.setIsActivity(object.optInt("isactivity"));
					entity.setIsLive(object.optInt("islive"));
					entity.setLiveId(object.optInt("liveid"));
					entity.setLiveStatusCode(object.optInt("livestatuscode"));
					entity.setHostId(object.optInt("liveanchorid"));
					entity.setHostName(object.optString("liveanchorname"));
					entity.setHostSex(object.optInt("sex"));
					entity.setHostImgUrl(object.optString("avator"));
					entity.setStartTime(object.optString("livestarttime"));
					entity.setStartFactTime(object.optString("livefactstarttime"));
					entity.setLiveEndTime(object.optString("liveendtime"));
					entity.setLiveIntro(object.optString("liveintroduction"));
					// The next step queries ClubHistoryDb once per topic by topic id, so parse
					// cost grows with the page size.
					entity.setReplayshowtime(object.optString("replayshowtime"));
					// 从历史浏览表获取帖子是否已经浏览过了
					entity.setHaveRead(ClubHistoryDb.getInstance().clubHistoryIsExist(FavoritesDBEntity.DbSaveTypeEnum.eClubDetail.value(), entity.getTopicId()));
					// One question topic is enough to set the page-level flag, and nothing here
					// resets it to false.
					if (entity.getIsask() == 1) {
						ret.setHasAskTopic(true);
					}
					// Topics are appended in the order the reply lists them.
					ret.resourceList.add(entity);
				}
			}
		}
		return ret;
	}


	/**
	 * Returns an empty string for every instance.
	 */
	public String getCachekey() {
		return "";
	}

}

/*
 * Extends the inherited topic-list parse. The base parser builds the entities first. The raw JSON
 * is then parsed again, and each topic object is indexed by topicid so that poll type, likes,
 * share address, video info and the owning tag can be copied onto the matching entity. Entities
 * and JSON objects are paired by id, not by position.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 论坛列表帖子列表（全部、精华、分类标签页）：与 OldTopicListInfoServant 同一请求和解析，
 * 另读每个帖子的视频帖信息（ispoll 80 与 videoinfo）、所属标签 belongtag、点赞数 zan 和分享地址。
 */
public class TopicListInfoServant extends OldTopicListInfoServant {

	@Override
	public ListDataResult<TopicEntity> parseData(String result) throws JSONException {
		ListDataResult<TopicEntity> ret = super.parseData(result);
		JSONObject jsonObj = new JSONObject(result).optJSONObject("result");
		JSONArray list = jsonObj == null ? null : jsonObj.optJSONArray("list");
		// If result or list is missing, the base result is returned unchanged.
		if (list == null) {
			return ret;
		}
		Map<Integer, JSONObject> byId = new HashMap<Integer, JSONObject>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject topic = list.optJSONObject(i);
			if (topic != null) {
				// When two objects share a topicid, the later one wins. An object without a
				// topicid is stored under key 0.
				byId.put(topic.optInt("topicid"), topic);
			}
		}
		for (TopicEntity entity : ret.resourceList) {
			JSONObject topic = byId.get(entity.getTopicId());
			// Entities with no matching object, and small-video entities, keep only what the base
			// parser set.
			if (topic == null || entity.isSmallVideo()) {
				continue;
			}
			entity.setIspoll(topic.optInt("ispoll"));
			entity.setZan(topic.optInt("zan"));
			entity.setShareurl(topic.optString("shareurl"));
			JSONObject video = topic.optJSONObject("videoinfo");
			if (video != null) {
				TopicEntity.videoinfo info = new TopicEntity.videoinfo();
				info.setVideoid(video.optString("videoid"));
				info.setVideoimg(video.optString("videoimg"));
				info.setDuration(video.optInt("duration"));
				info.setDurstr(video.optString("durstr"));
				entity.setVideoinfo(info);
				// videoId mirrors videoinfo's videoid, so code reading either one sees the same
				// value.
				entity.setVideoId(info.getVideoid());
			}
			JSONObject tag = topic.optJSONObject("belongtag");
			if (tag != null) {
				TopicEntity.BelongtagBean belong = new TopicEntity.BelongtagBean();
				belong.setTopicid(entity.getTopicId());
				belong.setTagid(tag.optInt("tagid"));
				belong.setTagname(tag.optString("tagname"));
				// Only one belongtag object is read per topic, and it is tagged with the entity's
				// own topic id.
				entity.setBelongtagBeans(belong);
			}
		}
		return ret;
	}
}

/*
 * Requests the cards shown after a topic's closing text and turns the JSON reply into an ordered
 * list of card entities: a subscribe card, then a recommended-topics card, then a car-series card,
 * each added only when its data qualifies. getRequestParams builds the query from user, device,
 * location and topic values, stores isAddSelect, and starts the request; parseData later reads
 * that field to decide whether the subscribe card is filtered. Because the flag is a field shared
 * by both calls, parseData uses the value from the most recent getRequestParams call.
 */
package com.calbedor.main.club.servant;

import android.content.Context;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.tools.IPUtil;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentCompeteSeriesEntity;
import com.calbedor.main.club.bean.TopicContentRecommendTopicEntity;
import com.calbedor.main.club.bean.TopicContentSeriesEntity;
import com.calbedor.main.club.bean.TopicContentSubscribeEntity;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子详情页面结束语后面卡片（订阅卡、车系卡、推荐帖子等）
 */
public class GetTopicMixEndInfoServant extends BaseServant<List<TopicContentCardEntity>> {

	/**
	 * Written by every getRequestParams call and read in parseData; the shorter overload sets it
	 * to true.
	 */
	private boolean isAddSelect ;
	
	/**
	 * Uses isAddSelect true, so the subscribe card is shown only when it is valid and not yet
	 * subscribed.
	 */
	public void getRequestParams(Context context, int topicId, String title, int bbsId, final ResponseListener<List<TopicContentCardEntity>> responseListener) {
		
		getRequestParams(context, topicId, title, bbsId,true, responseListener);
		
	}
	
	public void getRequestParams(Context context, int topicId,String title,int bbsId,boolean isAddSelect, final ResponseListener<List<TopicContentCardEntity>> responseListener) {
		String ip = IPUtil.getIPAddress(context);
		this.isAddSelect = isAddSelect;
		// A logged-out user is sent as uid 0; isrec is always sent as 1.
		List<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("uid",String.valueOf(UserHelper.isLogin()?(UserHelper.getUser().getUserId()):0)));
		list.add(new BasicNameValuePair("deviceid",AHDeviceUtils.getDeviceId(context)));
		list.add(new BasicNameValuePair("title",title));
		list.add(new BasicNameValuePair("userip",ip));
		list.add(new BasicNameValuePair("topicid",String.valueOf(topicId)));
		list.add(new BasicNameValuePair("cityid",LocationHelper.getInstance().getCurrentCityId()));
		list.add(new BasicNameValuePair("bbsid",String.valueOf(bbsId)));
		list.add(new BasicNameValuePair("isrec", String.valueOf(1)));
		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, 
				URLFormatter.EParamInfo.PM, list, "https://forum.app.example/forum_v9.9.7/forum/club/topicmixendinfo");
		getData(urlFormatter.getFormatUrl(), responseListener);
	}

	@Override
	public List<TopicContentCardEntity> parseData(String jsonTxt) throws Exception {
		// A reply without "result" yields an empty list rather than an error; text that is not a
		// JSON object makes the JSONObject constructor throw, and the exception leaves this
		// method.
		List<TopicContentCardEntity> contentList = new ArrayList<TopicContentCardEntity>();
		JSONObject jsonobj = new JSONObject(jsonTxt);
		if (jsonobj.has("result")) {
			/** 结果 */
			JSONObject resultobj = jsonobj.optJSONObject("result");
			if (resultobj.has("subscribe")) {
				// 订阅卡
				JSONObject jsubscribe = resultobj.optJSONObject("subscribe");
				int subid = jsubscribe.optInt("subid");
				int subid_1 = jsubscribe.optInt("issub");
				// With isAddSelect true, subid 5 and issub 0 adds the card, while issub 1 or subid
				// 0 skips it; with isAddSelect false the card is added whenever "subscribe" is
				// present.
				if ((subid > 0 && subid_1 != 1) || !isAddSelect) {
				TopicContentCardEntity cardententity = new TopicContentCardEntity();
				TopicContentSubscribeEntity cardentry = new TopicContentSubscribeEntity();
				cardentry.setIsSub(jsubscribe.optInt("issub"));
				cardentry.setSubId(jsubscribe.optInt("subid"));
				cardentry.setTitle(jsubscribe.optString("title"));
				cardentry.setContent(jsubscribe.optString("content"));
				cardentry.setImg(jsubscribe.optString("img"));
				cardentry.setUrl(jsubscribe.optString("url"));
				cardententity.setSubscribeEntity(cardentry);
				// Card type 8 marks the subscribe card for the caller.
				cardententity.setCardType(8);
				contentList.add(cardententity);
				}
			}
			if (resultobj.has("recommendtopic")) {// 推荐帖子
				JSONArray arr = resultobj.optJSONArray("recommendtopic");
				// An empty array adds no card; otherwise a single card of type 7 holds every
				// recommended topic in server order.
				if (arr.length() > 0) {
					TopicContentCardEntity cardentry1 = new TopicContentCardEntity();
					List<TopicContentRecommendTopicEntity> recommendTopicList = new ArrayList<TopicContentRecommendTopicEntity>();
					for (int i = 0; i < arr.length(); i++) {
						TopicContentRecommendTopicEntity topicentry = new TopicContentRecommendTopicEntity();
						JSONObject recommendtopicobj = arr.optJSONObject(i);
						topicentry.setTopicId(recommendtopicobj.optInt("topicid"));
						topicentry.setTitle(recommendtopicobj.optString("title"));
						topicentry.setBbsType(recommendtopicobj.optString("bbs"));
						topicentry.setBbsId(recommendtopicobj.optInt("bbsid"));
						recommendTopicList.add(topicentry);
					}
					cardentry1.setRecommendTopicEntityList(recommendTopicList);
					cardentry1.setCardType(7);
					contentList.add(cardentry1);
				}
			}
			if (resultobj.has("series")) {// 车系卡
				JSONArray arr = resultobj.optJSONArray("series");
				if (arr.length() > 0) {
					
					TopicContentCardEntity cardentry2 = new TopicContentCardEntity();
					List<TopicContentSeriesEntity> seriesList = new ArrayList<TopicContentSeriesEntity>();
					for (int i = 0; i < arr.length(); i++) {
						TopicContentSeriesEntity sEntity = new TopicContentSeriesEntity();
						JSONObject seriesObj = arr.optJSONObject(i);
						sEntity.setSeriesId(seriesObj.optInt("seriesid"));
						sEntity.setSpecId(seriesObj.optInt("specid"));
						sEntity.setSeriesName(seriesObj.optString("seriesname"));
						sEntity.setSeriesImgUrl(seriesObj.optString("seriesimgurl"));
						sEntity.setSeriePrice(seriesObj.optString("seriesprice"));
						// Every entry of "list" writes into the same sEntity, so with several
						// entries the later entry's dealer, price and compete-series fields
						// replace the earlier ones.
						if (seriesObj.has("list")) {
							JSONArray listarr = seriesObj.optJSONArray("list");
							for (int j = 0; j < listarr.length(); j++) {
								JSONObject listobj = listarr.optJSONObject(j);
								sEntity.setBusinessId(listobj.optInt("businessid"));
								sEntity.setBusinessName(listobj
										.optString("businessname"));
								sEntity.setPriceTendency(listobj
										.optInt("pricetendency"));
								sEntity.setSeriesPrice(listobj
										.optString("seriesprice"));
								sEntity.setSalePrice(listobj
										.optString("saleprice"));
								sEntity.setCutPrice(listobj
										.optString("cutprice"));
								sEntity.setEnquiryText(listobj
										.optString("enquirytext"));
								sEntity.setCsTitle(listobj.optString("cstitle"));
								sEntity.setScheme(listobj.optString("scheme"));
								// 竞品车部分
								
								if (listobj.has("competeseries")) {
									JSONArray carr = listobj
											.optJSONArray("competeseries");
									List<TopicContentCompeteSeriesEntity> listCompeteSeries = new ArrayList<TopicContentCompeteSeriesEntity>();
									for (int k = 0; k < carr.length(); k++) {
										TopicContentCompeteSeriesEntity tsEntity=new TopicContentCompeteSeriesEntity();
										JSONObject competeobj = carr
												.optJSONObject(k);
										tsEntity.setId(competeobj.optInt("id"));
										tsEntity.setSpecId(competeobj
												.optInt("specid"));
										tsEntity.setName(competeobj
												.optString("name"));
										tsEntity.setImgUrl(competeobj
												.optString("imgurl"));
										tsEntity.setSalePrice(competeobj
												.optString("saleprice"));
										tsEntity.setCutPrice(competeobj
												.optString("cutprice"));
										tsEntity.setPriceTendency(competeobj
												.optInt("pricetendency"));
										tsEntity.setEnquiryUrl(competeobj
												.optString("scheme"));
										listCompeteSeries.add(tsEntity);
									}
									sEntity.setCompeteSeries(listCompeteSeries);
								}
								// 竞品车部分结束

							}
						}
						seriesList.add(sEntity);
						// The card's list and type are set again on each pass; the result after
						// the last series is the one used.
						cardentry2.setSeriesEntityList(seriesList);
						cardentry2.setCardType(10);
					}
					
					/**
					 * 去除竞品为空或者少于3个的车系
					 */
					List<TopicContentSeriesEntity> list_delete=new ArrayList<TopicContentSeriesEntity>();
					// Drops series whose compete list is missing or shorter than 3: with three
					// series having 2, 3 and no compete entries, only the one with 3 remains.
					for(TopicContentSeriesEntity te:seriesList){
						if(te!=null){
						if(te.getCompeteSeries()==null || (te.getCompeteSeries()!=null && te.getCompeteSeries().size()<3)){
							list_delete.add(te);
						}
						}
					}
					seriesList.removeAll(list_delete);
					// The series card of type 10 is added only when at least one series survives
					// the filter.
					if(seriesList.size()>0){
						contentList.add(cardentry2);//车系卡
					}

				}
			}
		}
		// Cards appear in the fixed order subscribe, recommended topics, series, whichever of them
		// qualified.
		return contentList;
	}

	
}

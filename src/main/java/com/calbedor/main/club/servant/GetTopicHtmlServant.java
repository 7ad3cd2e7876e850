/*
 * Fetches a topic page's HTML through a BaseServant that is rebuilt on each getHtml call, sending
 * device, location, login and display settings in a Cookie header instead of query parameters.
 * setRequestCookie stores display options in fields that the servant's getHeaders reads when
 * headers are built, so they should be set before getHtml. Only one servant is held at a time: a
 * new getHtml or destroy cancels the previous one. Responses and failures pass unchanged to the
 * caller's listener, and timing records go to the overridable onReceiveAPMRecord hook.
 */
package com.calbedor.main.club.servant;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.APMRecord;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.APMRecordReceiver;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GetTopicHtmlServant{

	/**
	 * Returns the servant built by the latest getHtml call; it is null before the first call and
	 * after destroy.
	 */
	public BaseServant getServent(){
		return mAHBaseServant;
	}
	
	private int mFontSize;
	private int mFloor;
	private int mOwnerTopic;
	private int mSmallPic;
	private int mTopicType;
	private int mFromTopicList;
	
	/**
	 * Whichever servant is current reports its timing records here, and they are forwarded to
	 * onReceiveAPMRecord, so a subclass needs to override only that one method.
	 */
	private APMRecordReceiver apmRecordReceiver = new APMRecordReceiver() {
		@Override
		public void onReceiveAPMRecord(String method, Map<String, String> tagParams, APMRecord apmRecord) {
			GetTopicHtmlServant.this.onReceiveAPMRecord(method, tagParams, apmRecord);
		}
	};
	
	/**
	 * Does nothing by default; subclasses override it to consume the records.
	 */
	protected void onReceiveAPMRecord(String method, Map<String, String> tagParams, APMRecord apmRecord) {
	}
	
	
	/**
	 * Only stores the values; they are serialized into the forum cookie each time headers are
	 * built, and they stay in effect for every later getHtml until set again.
	 */
	public void setRequestCookie(int fontSize,int floor,int ownerTopic,int smallPic,int topicType,int isFromTopicList){
		mFontSize = fontSize;
		mFloor = floor;
		mOwnerTopic = ownerTopic;
		mSmallPic = smallPic;
		mTopicType = topicType;
		mFromTopicList = isFromTopicList;
	}

	public void getHtml(final Context context, String url,final ResponseListener<String> listener){
		// A null or empty url fails at once with an error message and a null tag, and no request
		// is made; with a null listener the call simply returns.
		if(TextUtils.isEmpty(url)){
			if(listener != null){
				AHError error = new AHError();
				error.errorMsg = "访问地址不能为空";
				listener.onFailure(error, null);
			}
			return;
		}
		// Cancels any earlier request before replacing it, so this object holds at most one
		// servant.
		if(mAHBaseServant != null){
			mAHBaseServant.cancel();
			mAHBaseServant = null;
		}
		mAHBaseServant = new BaseServant<String>() {

			@Override
			public Map<String, String> getHeaders() {
				float phoneWidth = PhoneHelper.getPhoneWidth(context);
				float phoneDensity = PhoneHelper.getPhoneDensity(context);
				// Screen width in dp, truncated to an int for cw: for example, 1080 px at density
				// 3.0 gives 360.
				float densePixels = phoneWidth/phoneDensity;//dp
				
				Map<String,String> forum = new HashMap<String,String>();
				forum.put("cw", String.valueOf((int)densePixels));//屏幕宽度
				forum.put("fs", String.valueOf(mFontSize));//字体
				forum.put("al", String.valueOf(mFloor));//楼层
				forum.put("o", String.valueOf(mOwnerTopic));//是否楼主
				forum.put("sp", String.valueOf(mSmallPic));// 小屏图模式
				forum.put("i", String.valueOf(mTopicType));
				forum.put("ct", String.valueOf(mFromTopicList));//是否来自帖子列表页
				//增强现实的控制
				String isar = ARUtil.isShowAR()?"1":"0";
				forum.put("isar", isar);
				forum.put("pm", "2");
                // A logged-out user sends 0 here and as app_userid below, and an empty pcpopclub
                // token.
                forum.put("mid",String.valueOf(UserHelper.isLogin()?(UserHelper.getUser().getUserId()):0));
                String v = AHClientConfig.getInstance().getAhClientVersion();
                forum.put("v", v);

                String clubusershow = "";
                // The stored value is used as is when it has no "="; otherwise the part after the
                // first "=" is used, so "key=abc" gives "abc". For "abc=", split drops the
                // trailing empty string, leaving one element, so "abc" is sent and the format is
                // reported to the log.
                if(!TextUtils.isEmpty(SpHelper.getClubUserShow())) {
					if(SpHelper.getClubUserShow().contains("=")) {
						try {
							String[] clubUserShowArray = SpHelper.getClubUserShow().split("=");
							if(clubUserShowArray.length>1) {
								clubusershow = clubUserShowArray[1];
							} else if(clubUserShowArray.length==1) {
								clubusershow = clubUserShowArray[0];
								//report
								TemplateReport.generalTempReportLog(133000,133016,String.valueOf(UserHelper.isLogin()?(UserHelper.getUser().getUserId()):0)
										, "clubUserShow的格式为:"+SpHelper.getClubUserShow()+"    userId为："+String.valueOf(UserHelper.isLogin()?(UserHelper.getUser().getUserId()):0));
							} else {
								clubusershow = "";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						clubusershow = SpHelper.getClubUserShow();
					}
				}
                Map<String,String> headers = new HashMap<String,String>();
				headers.put("User-Agent",NetConstant.USER_AGENT);
				// Pairs are joined as name=value with ";" and no spaces; the forum map comes last
				// as a Gson JSON object, and its key order follows HashMap iteration.
				StringBuilder cookie = new StringBuilder();
				cookie.append("app_cityid=").append(LocationHelper.getInstance().getCurrentCityId()).append(";")
						.append("sessionip=").append(DeviceHelper.getIpAdress()).append(";")
						.append("app_deviceid=").append(AHDeviceUtils.getDeviceId(context)).append(";")
						.append("app_provinceid=").append(LocationHelper.getInstance().getCurrentProvinceId()).append(";")
						.append("clubUserShow=").append(clubusershow).append(";")
						.append("lat=").append(LocationHelper.getInstance().getCurrentLatitude()).append(";")
						.append("lng=").append(LocationHelper.getInstance().getCurrentLongitude()).append(";")
				        .append("app_userid=").append(UserHelper.isLogin()?(UserHelper.getUser().getUserId()):0).append(";")
						.append("pcpopclub=").append(UserHelper.isLogin()?(UserHelper.getUser().getUserToken()):"").append(";")
						.append("app_ver=").append(AHClientConfig.getInstance().getAhClientVersion()).append(";")
				        .append("forum=").append(new Gson().toJson(forum));
				headers.put("Cookie", cookie.toString().trim());
				return headers;
			}

			@Override
			public String parseData(String jsonTxt) {
				return jsonTxt;
			}

			@Override
			public IDataChecker getDataChecker() {
				// Every response body passes this check with code 0, so any body the transport
				// receives reaches onReceiveData.
				return new IDataChecker() {
					
					@Override
					public CheckerResult checkData(String responsebody) {
						
						return new CheckerResult(true, 0, "");
					}
				};
			}
		};
		mAHBaseServant.setAPMRecordReceiver(apmRecordReceiver);
		// These transport options must be set before getData, which starts the request.
		mAHBaseServant.setAntiHijackEnable(false);
		mAHBaseServant.setHttpDNSEnable(true);
		mAHBaseServant.setReverseProxyEnable(true);
		mAHBaseServant.setRetryPolicyEnable(true);
		mAHBaseServant.getData(url, new ResponseListener<String>() {

			@Override
			public void onReceiveData(String t, EDataFrom eDataFrom, Object tag) {
				if(listener != null){
					listener.onReceiveData(t, eDataFrom, tag);
				}
			}
			
			// The base handling runs first, then the failure is passed on with its tag.
			public void onFailure(com.calbedor.net.error.AHError error,Object tag) {
				super.onFailure(error,tag);
				if(listener != null){
					listener.onFailure(error,tag);
				}
			}
		});
	}
	
	/**
	 * Can be called more than once; a later getHtml builds a fresh servant.
	 */
	public final void destroy(){
		if(mAHBaseServant != null){
			mAHBaseServant.cancel();
		}
		mAHBaseServant = null;
	}
	
	private BaseServant mAHBaseServant;
}

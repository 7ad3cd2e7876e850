package com.calbedor.main.club.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.calbedor.advertsdk.common.adapter.AdvertReportInstance;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.tools.IPUtil;
import com.calbedor.main.club.adapter.TopicContentBAdapter;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.servant.AnserRequest;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.utils.FullScreenVideoPlayUtil;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.google.gson.Gson;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicPageBActivity extends BaseFragmentActivity implements View.OnClickListener,
		AHClubCommentDialog.DialogListener, ReplyUploadJobTools.UploadListener {

    private AdvertReportInstance adReportInstance;

	private TopicContentBAdapter mAdapter;

	private WebView replayWebView;

	private int mTopicId = 81120695;  //贴子ID
	private int mFloor = 0;
	private int mShowRecommend = 0; //0 没有推荐车系
	private int mTopicType = 0;
	private int mOnlyLook = 0; //0看全部 1楼主
	private boolean isResetHeight = false;

	/**
	 * 拼广告数据
	 *
	 * @param advertItemBean
	 * @param entity
	 */
	private void buildAdData(AdvertItemBean advertItemBean, TopicContentCardEntity entity) {
		if (mAdapter != null && mAdapter.getList() != null) {
			List<TopicContentCardEntity> list = mAdapter.getList();
			int size = list.size();
			// 自下往上 返回最后一个位置
			int inRightIndex = -1;
			int relationSeriesIndex = -1;
			// Scanning from the bottom and overwriting on each match leaves each index at the
			// topmost card of that type, or -1 if there is none.
			for (int i = size - 1; i >= 0; i--) {
				TopicContentCardEntity item = list.get(i);
				// 车系卡片的下面
				if (item.getCardType() == 11) {
					inRightIndex = i;
				}
				// 足迹中心的下面
				if (item.getCardType() == 10) {
					relationSeriesIndex = i;
				}
			}
            int index = -1;
			// A match at position 0 counts as not found. Type 10 wins over type 11 when both
			// exist.
			if (relationSeriesIndex > 0) {
				index = relationSeriesIndex;
				if (entity != null) {
					// Inserting at the matched index pushes that card down by one, so the ad sits
					// directly above it.
					list.add(index, entity);
					mAdapter.notifyItemChanged(inRightIndex, 1);
				}
                // The ad is reported at this index even when entity is null and nothing was
                // inserted.
                adReportInstance.setData(index, advertItemBean);
			} else if (inRightIndex > 0) {
				index = inRightIndex;
				if (entity != null) {
					list.add(index, entity);
					mAdapter.notifyItemChanged(inRightIndex, 1);
				}
                adReportInstance.setData(index, advertItemBean);
			}
		}
	}

	/**
	 * Runs only until the first reset succeeds, and waits 100 ms so the WebView has content to
	 * measure.
	 */
	private void resetWebViewHeight() {
		if (!isResetHeight && null != replayWebView) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					TopicPageEntity info = getTopicPageEntity();
					// Threshold is the screen height minus 150dp, e.g. 1920px at density 3 gives
					// 1920 - 450 = 1470px.
					int screenHeight = ScreenUtils
							.getScreenHeight(TopicPageBActivity.this) - ScreenUtils.dpToPxInt(TopicPageBActivity.this, 150);
					// measure(0, 0) passes UNSPECIFIED specs, so the measured height is the full
					// content height, not one clipped to the view.
					replayWebView.measure(0, 0);
					int contentHeight = replayWebView.getMeasuredHeight();
					// Keeps the default layout only when the content fits under the threshold and
					// there are at most 3 replies; otherwise switches to WRAP_CONTENT once and
					// marks the reset as done.
					if (contentHeight < screenHeight && !(info != null && info.getReplyCounts() > 3)) {
						// 不处理 让其显示webview默认
					} else {
						if (!isResetHeight) {
                            RelativeLayout.LayoutParams paramsResetWebView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            replayWebView.setLayoutParams(paramsResetWebView);
						}
						isResetHeight = true;
					}
					LogUtil.e("TopicPageBActivity",
							"------contentHeight " + contentHeight + " screenHeight " + screenHeight
									+ " measureHeight " + replayWebView.getMeasuredHeight());
				}
			}, 100);
		}
	}

	private void playVideo(String videoUrl){
		// Expects "k=videoId&k=sessionId"; only the first two pairs are read, and keys are
		// ignored.
		if(!TextUtils.isEmpty(videoUrl) && videoUrl.contains("&")){
			String[] str = videoUrl.split("&");
			if(!TextUtils.isEmpty(str[0]) && str[0].contains("=")){
				String[] strVideo = str[0].split("=");
				String videoId = strVideo[1];
				String sessionId = "";
				if(!TextUtils.isEmpty(str[1]) && str[1].contains("=")){
					String[] strSession = str[1].split("=");
					sessionId = strSession[1];
				}
				if(TextUtils.isEmpty(videoId)){
					videoId = "";
				}
				FullScreenVideoPlayUtil.startVideoFullScreenPlay(this, "", videoId, 5, sessionId, "", String.valueOf(mTopicId));
			}
		}
	}
	/**
	 * 调用又答回调方法
	 * 
	 * @param webView
	 * @param callback
	 * @param rMemberId
	 * @param replyId
	 */
	private void callBackAnswer(WebView webView, String callback, String rMemberId, String replyId) {

        new AnserRequest(handler, webView, callback, rMemberId, replyId,
                UserHelper.isLogin() ? UserHelper.getUser().getUserToken() : "", String.valueOf(mTopicId),
                mTopicType+"").execute();
	}

	/**
	 * 调用登录回调方法
	 * 
	 * @param webview
	 * @param methodName
	 */
	private void callBackSignUp(WebView webview, String methodName) {
		if (UserHelper.isLogin()) {
			String au = UserHelper.getUser().getUserToken();
			int uid = UserHelper.getUser().getUserId();
			if (!TextUtils.isEmpty(methodName)) {
				if (isCallbackName(methodName)) {
					webview.loadUrl("javascript:" + methodName + "('" + au + "')");
				}
			} else {
				// With no callback name, falls back to OnLogin with both the token and the user
				// id.
				webview.loadUrl("javascript:" + "OnLogin" + "('" + au + "','" + uid + "')");
			}
		}
	}
	private void callBack4Praise(WebView webView, String callback) {
		if(webView != null){
			// 登录回调方法
			String au = "";
			// Without a user, the token is sent as "" and the id as 0, so the page is still called
			// back.
			if (UserHelper.getUser() == null) {
				au = "";
			} else {
				au = UserHelper.getUser().getUserToken();
			}
			int userId = 0;
			if (UserHelper.getUser() == null) {
				userId = 0;
			} else {
				userId = UserHelper.getUser().getUserId();
			}
	
			if (!TextUtils.isEmpty(callback)) {
				if (isCallbackName(callback)) {
					webView.loadUrl("javascript:" + callback + "('" + au + "')");
				}
			} else {
				webView.loadUrl("javascript:" + "OnLogin" + "('" + au + "','" + userId + "')");
			}
		}
	}

	private static boolean isCallbackName(String name) {
		// Allows only dotted JS identifiers such as "app.cb", so a name like "cb();x" is rejected
		// before it is spliced into a javascript: URL.
		return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
	}
	/**
	 * 解析数据
	 * 
	 * @param string
	 * @return
	 */
	private String[] parseArrayData(String string) {
		// Values come back in pair order, e.g. "a=1&b&c=3" gives ["1", "", "3"]. For "a=1=2" only
		// "1" is kept.
		String[] str = string.split("&");
		String[] result = new String[str.length];
		String[] subStr;
		for (int i = 0; i < str.length; i++) {
			subStr = str[i].split("=");
			if (subStr.length > 1) {
				result[i] = subStr[1];
			} else {
				result[i] = "";
			}
		}
		return result;
	}

	public void setWebCookie() {
		String domainStr = ".carforum.example";

		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		String newsinfo = "";
		String usertoken = "";
		if (UserHelper.getUser() == null) {
		    // Same JSON as the logged-in branch except userid is empty.
		    newsinfo = "newsinfo=\"{\"appid\":2,\"pm\":2,\"version\":\""+AHClientConfig.getInstance().getAhClientVersion()+"\",\"smallpicmodule\":"+com.calbedor.mainlib.business.db.SpHelper.getSpMode()+",\"nightmodule\":"+0+",\"fountsize\":"+0+",\"screenwidth\":"+PhoneHelper.getPhoneScreenScale(this)+","
                    + " \"deviceid\":\""+AHDeviceUtils.getDeviceId(this)+"\",\"au\":\""+(UserHelper.isLogin() ? UserHelper.getUser().getUserToken():"")+"\",\"network\":\""+PhoneHelper.getNetWorkMode()+"\",\"netprovider\":\""+PhoneHelper.getNetProvider()+"\",\"imsi\":\""+PhoneHelper.getIMSI()+"\",\"lng\":\""+com.calbedor.mainlib.business.db.SpHelper.getLocalLo()+"\",\"lat\":\""+com.calbedor.mainlib.business.db.SpHelper.getLocalLa()+"\",\"userid\":\""+""+"\"}\"; domain=carforum.example";
            usertoken = "";
        } else {
		    newsinfo = "newsinfo=\"{\"appid\":2,\"pm\":2,\"version\":\""+AHClientConfig.getInstance().getAhClientVersion()+"\",\"smallpicmodule\":"+com.calbedor.mainlib.business.db.SpHelper.getSpMode()+",\"nightmodule\":"+0+",\"fountsize\":"+0+",\"screenwidth\":"+PhoneHelper.getPhoneScreenScale(this)+","
                    + " \"deviceid\":\""+AHDeviceUtils.getDeviceId(this)+"\",\"au\":\""+(UserHelper.isLogin() ? UserHelper.getUser().getUserToken():"")+"\",\"network\":\""+PhoneHelper.getNetWorkMode()+"\",\"netprovider\":\""+PhoneHelper.getNetProvider()+"\",\"imsi\":\""+PhoneHelper.getIMSI()+"\",\"lng\":\""+com.calbedor.mainlib.business.db.SpHelper.getLocalLo()+"\",\"lat\":\""+com.calbedor.mainlib.business.db.SpHelper.getLocalLa()+"\",\"userid\":\""+UserHelper.getUser().getUserId()+"\"}\"; domain=carforum.example";
            usertoken = UserHelper.getUser().getUserToken();
		}

		String showTag = com.calbedor.mainlib.business.db.SpHelper.getClubUserShow();
		cookieManager.setCookie(domainStr, showTag);
		cookieManager.setCookie(domainStr, newsinfo + ";Max-Age=3600;Domain=.carforum.example;Path=/");

		String pcpopclub = "pcpopclub=";
		pcpopclub = pcpopclub + usertoken;
		String clubUserShow = com.calbedor.mainlib.business.db.SpHelper.getClubUserShow();

		cookieManager.setCookie(domainStr, pcpopclub + ";Max-Age=3600;Domain=.carforum.example;Path=/");
		cookieManager.setCookie(domainStr, clubUserShow + ";Max-Age=3600;Domain=.carforum.example;Path=/");

        StringBuffer clientSign = new StringBuffer();
        // 拼接加密
        try {
            // Keys and values are joined with no separators, in alphabetical key order. Each value
            // must match the app_* cookie set below, including the URL encoding of model and
            // system version.
            clientSign.append("app_deviceid").append(AHDeviceUtils.getDeviceId(this))
                    .append("app_devicename").append(URLEncoder.encode(android.os.Build.MODEL, "utf-8"))
                    .append("app_key").append("YOUR_APP_KEY")
                    .append("app_platform").append("android")
                    .append("app_sysver").append(URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8"))
                    .append("app_userid").append(UserHelper.isLogin()?UserHelper.getUser().getUserId()+"":"")
                    .append("app_ver").append(AHClientConfig.getInstance().getAhClientVersion());

            cookieManager.setCookie(".carforum.example", getForum());
            cookieManager.setCookie(".carforum.example", "app_userid="+( UserHelper.isLogin() ? UserHelper.getUser().getUserId()+"": "" ));
            cookieManager.setCookie(".carforum.example", "app_key="+( "YOUR_APP_KEY" ));
            cookieManager.setCookie(".carforum.example", "app_platform="+( "android" ));
            cookieManager.setCookie(".carforum.example", "app_ver="+( AHClientConfig.getInstance().getAhClientVersion() ));
            cookieManager.setCookie(".carforum.example", "app_deviceid="+( AHDeviceUtils.getDeviceId(this) ));
            cookieManager.setCookie(".carforum.example", "app_sysver="+( URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8") ));
            cookieManager.setCookie(".carforum.example", "app_devicename="+( URLEncoder.encode(android.os.Build.MODEL, "utf-8") ));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Signed after the app_* cookies, from the same values.
        String sign = SignHelper.getStringSign(clientSign.toString());

        cookieManager.setCookie(".carforum.example", "app_sign="+( sign ));

		// newsinfo is set again here without Max-Age or Path, after the copy set earlier with
		// those attributes.
		cookieManager.setCookie(domainStr, newsinfo);
	}

    private String getForum() {
        float phoneWidth = PhoneHelper.getPhoneWidth(this);
        float phoneDensity = PhoneHelper.getPhoneDensity(this);
        int fontSize = DataSourceUtil.getFontSize();
        Map<String,String> maps = new HashMap<String,String>();
        // Width in dp, e.g. 1080px / 3.0 = 360.
        maps.put("cw", String.valueOf((int)(phoneWidth/phoneDensity)));
        // A font size of -1 is sent as 0.
        maps.put("fs",fontSize==-1?"0":String.valueOf(fontSize));
        maps.put("al",String.valueOf(mFloor));
        maps.put("o",String.valueOf(mOnlyLook));
        maps.put("sp",String.valueOf(0));//点击原图
        maps.put("ct",String.valueOf(mShowRecommend));
        maps.put("isar",ARUtil.isShowAR()?"1":"0");
        maps.put("pm","2");
        maps.put("ip", IPUtil.getIPAddress(this));
        maps.put("mid",String.valueOf(UserHelper.isLogin()? UserHelper.getUser().getUserId():0));
        maps.put("v",AHClientConfig.getInstance().getAhClientVersion());
        StringBuilder sb = new StringBuilder();
        sb.append("forum=");
        // Built from a HashMap, so the key order in the JSON is not fixed.
        sb.append(new Gson().toJson(maps));
        return sb.toString().trim();
    }
}

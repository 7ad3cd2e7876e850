package com.calbedor.main.club.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.servant.AnserRequest;
import com.calbedor.main.club.servant.FollowOrUnfellowFriendsServant;
import com.calbedor.main.club.utils.FullScreenVideoPlayUtil;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.main.club.view.AHMultipleWebViewContainer;
import com.calbedor.main.club.view.AHTopicWebView;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.Gson;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 论坛帖子页面
 */
public class TopicPageActivity extends BaseFragmentActivity implements
		AHMultipleWebViewContainer.PageInfo, ReplyUploadJobTools.UploadListener,
		AHUpDrawer.IUpDrawerListener, AHClubCommentDialog.DialogListener {
	public TopicEntity topic;
	public int tId;
	public AHShare mShare;
	private boolean mIsReport;
	private int IS_FROM_TOPICLIST = 1;
	private int mOnlyLook = 0;
	private int pageIndex = 1, pageCount = 1;

	private String mTopicType = "0";
	public int followOperation;

	private boolean mIsPreload;
	private boolean mIsPush;

	private boolean mIsNetErrorOrPause;
	private int mFontSizeMode;
	private int mSpMode;
	private String shareUrl = "";
	private AHMultipleWebViewContainer mContainer;

	private ShareEventEntity mShareEventEntity;

	private int topicPageId = 0;

	private Map<String, Long> point = new HashMap<String, Long>();

	private long localStartTime;
	private synchronized void uploadLog(String sourcepageId, int hudongcode) {
		PageTimeUtils.getInstance().pageH5BridgeCallback(this);
		if (point != null && localStartTime > 0) {
			point.put("fragment16Club", System.currentTimeMillis()
					- localStartTime);
		}

		PageTimeUtils.getInstance().pageType(this, sourcepageId);
		PageTimeUtils.getInstance().pageHudongCode(this, hudongcode);
		PageTimeUtils.getInstance().upload(this);
		report();
	}

	/** 改变关注和取消关注状态 1 取消关注 0关注 2 互相关注 3取消互相关注 **/
	private void setFollowOrUnFollow(final String uid,final int relationlevel,final AHBaseWebView webview) {

		boolean isFollow = relationlevel == 0 || relationlevel == 2;
		// 【帖子详情页】加关注
		PvAnalyticsUtil.createPVFollow(isFollow ? 0 : 1, uid, String.valueOf(topicPageId));
		FollowOrUnfellowFriendsServant servant = new FollowOrUnfellowFriendsServant();
		servant.getRequestParams(uid, isFollow, new ResponseListener<CommonResultEntity>() {
			@Override
			public void onReceiveData(CommonResultEntity result,
					EDataFrom from, Object tag) {
				if (isFinishing()) {
					return;
				}
				tId = NumberFormatUtil.parseInt(uid);
				int status = 0;
				switch (relationlevel) {
				case 0:// 关注
					status = 1;
					followOperation = 1;
					break;
				case 1:// 已经关注（取消关注）
					followOperation = 2;
					status = 0;
					break;
				case 2:// 相互关注
					followOperation = 1;
					status = 3;
					break;
				case 3:// 取消相互关注
					followOperation = 2;
					status = 2;
					break;
				default:
					break;
				}

				LogUtil.e("chents", "----javascript:changeAttentionStatus----" + status);

				webview.loadUrl("javascript:changeAttentionStatus('" + status
								+ "')");
				sendAttentionStatus(NumberFormatUtil.parseInt(uid), relationlevel == 0 || relationlevel == 2, true);
			}

			@Override
			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
				LogUtil.e("chents", "-------follow ----" + error.errorcode);
				switch (relationlevel) {
				case 0:
				case 2:
					AHCustomToast.makeTextShow(TopicPageActivity.this, 2, "关注失败");
					break;
				case 1:
				case 3:
					AHCustomToast.makeTextShow(TopicPageActivity.this, 2, "取消关注失败");
					break;
				default:
					break;
				}
			}
		});
	}

	private void sendAttentionStatus(final int userId,
			final boolean isFollow, final boolean isSuccess) {
		Intent intent = new Intent();
		intent.setAction("com.calbedor.plugin.club.ACTION_NOTIFY_ATTENTION_CHANGED");
		intent.putExtra("userId", userId);
		intent.putExtra("isFollow", isFollow);
		intent.putExtra("isSuccess", isSuccess);
		IntentHelper.sendBroadcast(TopicPageActivity.this, intent);
	}

	private String getForum() {
		final float widthDP = PhoneHelper.getPhoneWidth(TopicPageActivity.this);
		final float density = PhoneHelper.getPhoneDensity(TopicPageActivity.this);

		final Map<String, String> map = new HashMap<String, String>();
		map.put("cw", String.valueOf((int) (widthDP / density)));
		map.put("fs", String.valueOf(mFontSizeMode));
		map.put("al", String.valueOf(topic.getFloor()));
		map.put("o", String.valueOf(mOnlyLook));
		map.put("sp", String.valueOf(mSpMode));
		map.put("i", String.valueOf(topic.getTheme()));
		map.put("ct", String.valueOf(IS_FROM_TOPICLIST));
		map.put("isar", ARUtil.isShowAR() ? "1" : "0");
		map.put("pm", "2");
		map.put("mid",
				String.valueOf(UserHelper.isLogin() ? UserHelper.getUser()
						.getUserId() : 0));
		map.put("v", AHClientConfig.getInstance().getAhClientVersion());

		StringBuilder str = new StringBuilder();
		str.append("forum=").append(new Gson().toJson(map));

		return str.toString().trim();
	}

	public void setWebCookie() {
		final String url = mContainer.getUrl(pageIndex);
		CookieSyncManager.createInstance(TopicPageActivity.this);
		CookieSyncManager.getInstance();

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		String au = "";
		String mainString = "";
		if (UserHelper.getUser() == null) {
			mainString = String
					.format("newsinfo=\"{\"appid\":2,\"pm\":2,\"version\":\"%s\",\"smallpicmodule\":%s,\"nightmodule\":%s,\"fountsize\":%s,\"screenwidth\":%s, \"deviceid\":\"%s\",\"au\":\"%s\",\"network\":\"%s\",\"netprovider\":\"%s\",\"imsi\":\"%s\",\"lng\":\"%s\",\"lat\":\"%s\",\"userid\":\"%s\"}\"; domain=autohome.com.cn",
							AHClientConfig.getInstance().getAhClientVersion(),
							com.calbedor.mainlib.business.db.SpHelper.getSpMode(), 0, 0,
							PhoneHelper
									.getPhoneScreenScale(TopicPageActivity.this),
							AHDeviceUtils.getDeviceId(this), getUserAu(),
							PhoneHelper.getNetWorkMode(),
							PhoneHelper.getNetProvider(),
							PhoneHelper.getIMSI(),
							com.calbedor.mainlib.business.db.SpHelper.getLocalLo(),
							com.calbedor.mainlib.business.db.SpHelper.getLocalLa(), "");
		} else {
			mainString = String
					.format("newsinfo=\"{\"appid\":2,\"pm\":2,\"version\":\"%s\",\"smallpicmodule\":%s,\"nightmodule\":%s,\"fountsize\":%s,\"screenwidth\":%s, \"deviceid\":\"%s\",\"au\":\"%s\",\"network\":\"%s\",\"netprovider\":\"%s\",\"imsi\":\"%s\",\"lng\":\"%s\",\"lat\":\"%s\",\"userid\":\"%s\"}\"; domain=autohome.com.cn",
							AHClientConfig.getInstance().getAhClientVersion(),
							com.calbedor.mainlib.business.db.SpHelper.getSpMode(), 0, 0,
							PhoneHelper
									.getPhoneScreenScale(TopicPageActivity.this),
							AHDeviceUtils.getDeviceId(this), getUserAu(),
							PhoneHelper.getNetWorkMode(),
							PhoneHelper.getNetProvider(),
							PhoneHelper.getIMSI(),
							com.calbedor.mainlib.business.db.SpHelper.getLocalLo(),
							com.calbedor.mainlib.business.db.SpHelper.getLocalLa(), UserHelper
									.getUser().getUserId());
			au = UserHelper.getUser().getUserToken();
		}
		cookieManager.setCookie(url,
				com.calbedor.mainlib.business.db.SpHelper.getClubUserShow());
		String cookie = mainString + ";Max-Age=3600;Domain=.calbedor.com.cn;Path=/";
		cookieManager.setCookie(url, cookie);
		String cookie_pcpopclub = "pcpopclub=" + au;
		cookie_pcpopclub += ";";
		cookie_pcpopclub += "Max-Age=3600;Domain=.calbedor.com.cn;Path=/";
		cookieManager.setCookie(url, cookie_pcpopclub);
		String cookie_clubUserShow = com.calbedor.mainlib.business.db.SpHelper.getClubUserShow();
		cookie_clubUserShow += ";";
		cookie_clubUserShow += "Max-Age=3600;Domain=.calbedor.com.cn;Path=/";
		cookieManager.setCookie(url, cookie_clubUserShow);
		// 前端需要的参数
		StringBuffer signContent = new StringBuffer();
		try {
			signContent
					.append("app_deviceid")
					.append(AHDeviceUtils.getDeviceId(this))
					.append("app_devicename")
					.append(URLEncoder.encode(Build.MODEL, "utf-8"))
					.append("app_key")
					.append("auto_android")
					.append("app_platform")
					.append("android")
					.append("app_sysver")
					.append(URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"))
					.append("app_userid")
					.append(UserHelper.isLogin() ? UserHelper
							.getUser().getUserId() : "")
					.append("app_ver")
					.append(AHClientConfig
							.getInstance().getAhClientVersion());
			// forum...
			cookieManager.setCookie(".calbedor.com.cn", getForum());

			cookieManager
					.setCookie(
							".calbedor.com.cn",
							"app_userid="
									+ (UserHelper.isLogin() ? UserHelper
											.getUser().getUserId() : ""));
			cookieManager.setCookie(".calbedor.com.cn",
					"app_key=auto_android");
			cookieManager.setCookie(".calbedor.com.cn", "app_platform=android");
			cookieManager.setCookie(
					".calbedor.com.cn",
					"app_ver="
							+ AHClientConfig
									.getInstance().getAhClientVersion());
			cookieManager.setCookie(".calbedor.com.cn",
					"app_deviceid=" + AHDeviceUtils.getDeviceId(this));
			cookieManager.setCookie(".calbedor.com.cn", "app_sysver="
					+ URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"));
			cookieManager.setCookie(".calbedor.com.cn", "app_devicename="
					+ URLEncoder.encode(Build.MODEL, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String sign = SignHelper
				.getStringSign(signContent.toString());
		cookieManager.setCookie(".calbedor.com.cn", "app_sign=" + sign);
		cookieManager.setCookie(".calbedor.com.cn", mainString);
	}

	@TargetApi(11)
	public void setPortraitScreen(int fullScreenFlag) {
		switch (fullScreenFlag) {
		case 0:
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_FULLSCREEN);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			mContainer.setCanPageTurn(false);
			break;
		case 1:
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_VISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			mContainer.setCanPageTurn(true);
			break;
		default:
			break;

		}
	}

	private void doStartActivity(Intent intent) {
		try {
			IntentHelper.invokeActivity(this, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doStartActivityResult(Intent intent, int requestCode) {
		try {
			IntentHelper.invokeActivityForResult(this, intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void shareToWXCircleImage(ShareInfoBean sharelInfo) {

		if (mShare == null) {
			mShare = new AHShare(TopicPageActivity.this);
		}
		mShare.setShareCallback(new AHBaseShareDrawer.ShareCallback() {

			@Override
			public void onStart(AHBaseShareDrawer.SharePlatform platform) {

			}

			@Override
			public void onError(AHBaseShareDrawer.SharePlatform platform, Throwable errcode) {
			}

			@Override
			public void onComplete(AHBaseShareDrawer.SharePlatform platform) {
				//【本地分享】分享成功统计
				PvAnalyticsUtil.RecordShareSuccessPV(31, topicPageId, "", "", mShareEventEntity.sharetype);
			}

			@Override
			public void onCancel(AHBaseShareDrawer.SharePlatform platform) {

			}
		});
		mShare.shareToWechatFriends(sharelInfo);
	}


	private String setShareUrl(int go) {
		StringBuffer sb = new StringBuffer();
		sb.append("https://comm.app.calbedor.com.cn/comm_v1.0.0/static/sharejump.aspx?p="
				+ "1");
		sb.append("&pm=" + 2);
		sb.append("&go=" + go);
		sb.append("&cont=" + 4); // 默认传4
		try {
			if (!TextUtils.isEmpty(shareUrl)) {
				sb.append("&ourl=" + URLEncoder.encode(shareUrl, "UTF-8"));
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String temp = StringUtil.addSign(sb.toString());
		if (!TextUtils.isEmpty(temp)) {
			temp = temp.substring(temp.length() - 8, temp.length());
			sb.append("&s=" + temp);
		}
		return sb.toString();
	}

	private synchronized void report() {
		try {
			if (!mIsReport && !mIsNetErrorOrPause) {
				if (point != null) {
					point.put("newVersion", mIsPreload ? 1L : -1L);
					point.put("webViewNetSuccessClub", mIsPush ? 1L : -1L);

					Class clazz = Class.forName("com.miravex.autohome.util.MainActivityInit");
					Method method = clazz.getDeclaredMethod("pushInvokeCostTimeReport", Activity.class, Map.class);
					
					method.invoke(null, this, point);
					mIsReport = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void playVideo(String path) {
		if (!TextUtils.isEmpty(path) && path.contains("&")) {
			String[] paths = path.split("&");
			if (!TextUtils.isEmpty(paths[0]) && paths[0].contains("=")) {
				String vid = paths[0].split("=")[1];
				String sessionId = "";
				if (!TextUtils.isEmpty(paths[1]) && paths[1].contains("=")) {
					sessionId = paths[1].split("=")[1];
				}
				FullScreenVideoPlayUtil.startVideoFullScreenPlay(this, "",
						TextUtils.isEmpty(vid) ? "" : vid, 5, sessionId, "", topicPageId + "");
			}
		}
	}
	
	// 点赞回调
		private void callBack4Praise(String callback) {
			if (mContainer != null) {
				WebView webview = mContainer.getCurrentView();
				if (webview != null) {
					String au = "";
					int userId = 0;

					if (UserHelper.getUser() != null) {
						au = UserHelper.getUser().getUserToken();
					}
					if (UserHelper.getUser() != null) {
						userId = UserHelper.getUser().getUserId();
					}
					if (!TextUtils.isEmpty(callback)) {
						webview.loadUrl("javascript:" + callback + "('" + au + "')");
					} else {
						// 兼容老版本回调
						webview.loadUrl("javascript:OnLogin('" + au + "','"
								+ userId + "')");
					}
				}
			}
		}

	// 回复回调
	private void callBackAnswer(String callback, String r_memberid,
							String replyid) {
		WebView webview = mContainer.getCurrentView();
		String au = getUserAu();
		new AnserRequest(mHandler, webview, callback, r_memberid, replyid,
				au, topicPageId + "", mTopicType + "").execute();
	}

	private String getUserAu() {
		// 如果已经登录
		String au = "";
		if (UserHelper.isLogin()) {
			au = UserHelper.getUser().getUserToken();
			if (TextUtils.isEmpty(au)) {
				au = "";
			} else if ("null".equals(au)) {
				au = "";
			}
		}
		return au;
	}


	private void checkCurrentHeight(AHTopicWebView webView) {
		Message message = new Message();
		message.obj = webView;
		message.what = 12;
		mHandler.sendMessageDelayed(message, 100);
	}

    @Override
    public void displayPageText(int mPageIndex, int mPageCount) {
		setPageText(mPageIndex, mPageCount);
	}
	public void setPageText(int mPageIndex, int mPageCount){
		pageIndex = mPageIndex;
		pageCount = mPageCount;
    }
}

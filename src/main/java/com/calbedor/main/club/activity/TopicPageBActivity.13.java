package com.calbedor.main.club.activity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.TopicContentEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.constant.ClubStringConstant;
import com.calbedor.main.club.preload.TopicDetailJsOrCssCacheUtil;
import com.calbedor.main.club.utils.ABTestUtil;
import com.calbedor.main.club.utils.FullScreenVideoPlayUtil;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.main.club.view.topiccontentrefresh.view.TopAndBottomRefreshContainerView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import java.net.URLDecoder;
import org.json.JSONObject;

public class TopicPageBActivity extends BaseFragmentActivity implements View.OnClickListener,
	AHClubCommentDialog.DialogListener, ReplyUploadJobTools.UploadListener {
		private AHDnsWebView mWebview;// 帖子内容页
		private WebView replayWebView;// 树形页面
		private TopicContentEntity mTopicContentEntity;

		private String callbackName; // js回调方法名
		private int mTopicId = 81120695;
		private int mFloor = 0; // 跳转到的楼层
		private int mReplyFloor = 0;// 回复的楼层
		private String mReplyId = "0"; // 回复的id
		private String mReplyMemberId = "";//被回复人id

		private int mPageIndex = 0;// 当前帖子进行到的页码
		private int mTopicType = 0;// 当前帖子的类型
		private int mOnlyLook = 0;// 是否只看楼主
		private boolean mJsCache;//是否缓存js或css

		private class SampleWebViewClient extends AHBaseWebView.AHWebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (view == null) {
					return true;
				}
				try {
					url = URLDecoder.decode(url, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
				if (url.contains("pvstatistics")) {
					String[] arr = url.split(":");
					if (arr.length > 1) {
						String[] str2 = arr[1].split("㊣");
						mTopicType = NumberFormatUtil.parseInt(str2[0]);
					}
					return true;
				} else if (url.contains("tel:") || url.contains("geo:")) {
					return super.shouldOverrideUrlLoading(view, url);
				} else {
					String[] arr = url.split("㊣");
					if (arr.length > 1) {
						if (arr[0].equals("actionfrom:scheme")
								|| arr[0].equals("actionfrom:rnscheme")) {
							try{
								String uri= arr[1];
								uri=Uri.decode(uri);
								if(uri.startsWith("autohome")){
									Intent intent = new Intent();
									intent.setData(Uri.parse(uri));
									IntentHelper.startActivity(TopicPageBActivity.this,intent);
								}else if (uri.startsWith("rn://")){
									uri="autohome://rninsidebrowser?url="+uri;
									Intent intent = new Intent();
									intent.setData(Uri.parse(uri));
									IntentHelper.startActivity(TopicPageBActivity.this,intent);
								}

							}catch (Exception ex){
								ex.printStackTrace();
							}
						}else if (arr[0].equals("actionfrom:Topic")) {
							mReplyId = arr[1];
							mReplyFloor = NumberFormatUtil.parseInt(arr[3], 0);
							showCommentDialog(mReplyId, mReplyFloor, mTopicType);
							return true;
						}
						// (1)调用浏览器加载指定的网页URL
						else if (arr[0].equals("actionfrom:browser")) {
							if (arr[1].startsWith("https://club.calbedor.com.cn/bbs/thread")
									|| arr[1].startsWith("https://club.calbedor.com.cn/bbs/threadowner")
									|| arr[1].startsWith("https://club.m.calbedor.com.cn/bbs/thread")
									|| arr[1].startsWith("https://club.m.calbedor.com.cn/bbs/threadowner")) {
								if (arr[1].contains("#")) {
									String tempUrl = arr[1].substring(0, arr[1].indexOf("#"));
									if (tempUrl.contains("-")) {
										String[] ss = tempUrl.split("-");
										if (ss.length == 5) {
											String schemeUrl = "autohome://club/topicdetail?pageid=" + ss[3] + "&title=&bbsid=" + ss[2]
												+ "&bbstype=" + ss[1];
											Uri uri = Uri.parse(schemeUrl);
											Intent intent = new Intent();
											intent.setData(uri);
											IntentHelper.startActivity(TopicPageBActivity.this, intent);
										} else {
											PluginUtil.launchCommonBrowser(TopicPageBActivity.this,
												arr[1], "", "");
										}
									}

								} else {
									if (arr[1].contains("-")) {
										String[] ss = arr[1].split("-");
										if (ss.length == 5) {
											String schemeUrl = "autohome://club/topicdetail?pageid=" + ss[3] + "&title=&bbsid=" + ss[2]
												+ "&bbstype=" + ss[1];
											Uri uri = Uri.parse(schemeUrl);
											Intent intent = new Intent();
											intent.setData(uri);
											IntentHelper.startActivity(TopicPageBActivity.this, intent);
										} else {
											PluginUtil.launchCommonBrowser(TopicPageBActivity.this,
												arr[1], "", "");
										}
									}
								}
							} else {
								PluginUtil.launchCommonBrowser(TopicPageBActivity.this, arr[1],
									"", "");
							}
							return true;
						}
						else if (arr[0].equals("actionfrom:advert")) {
							PluginUtil.launchCommonBrowser(TopicPageBActivity.this, arr[1],
									"", "");
							return true;
						}
						// (2)调用其他应用启动URL
						else if (arr[0].equals("actionfrom:appbrowser")) {
							Uri apkUri = Uri.parse(arr[1]);
							Intent returnIt = new Intent(Intent.ACTION_VIEW,
									apkUri);
							IntentHelper.startActivity(TopicPageBActivity.this,returnIt);
							return true;
						}
						// 去用户详情页
						else if (arr[0].equals("actionfrom:user")) {
							// 如果用户id大于0，或者会员id大于0，则进入详情页
							int userId = NumberFormatUtil.parseInt(arr[1], 0);
							String userName = TextUtils.isEmpty(arr[2]) ? "" : arr[2];
							int authorId = 0;
							if (arr.length >= 4) {
								authorId = NumberFormatUtil.parseInt(arr[3], 0);
							}
							if (userId > 0
									|| authorId > 0) {
								if (UserHelper.getUser()!=null&&userId == UserHelper.getUser()
									.getUserId()) {
									PluginUtil.viewUserDetailInfo(
											TopicPageBActivity.this,
											String.valueOf(userId), userName, "2");
								} else {
									PluginUtil.viewUserDetailInfo(
											TopicPageBActivity.this,
											String.valueOf(userId), userName, "2",
											authorId);
								}
								return true;
							} else {
								view.reload();
								return true;
							}
						}
						// 在应用内打开传递过来的URL
						else if (arr[0].equals("actionfrom:apptuiguang")) {
							PluginUtil.launchCommonBrowser(TopicPageBActivity.this, arr[1],
									"", "");
							return true;
						} 
						// 视频链接接口地址
						else if (arr[0].equals("callplayer:")) {
							setPvEnabled(false);// 关闭本页pv统计
							FullScreenVideoPlayUtil.startVideoFullScreenPlay(TopicPageBActivity.this,
								arr[1], "", 5, "", "", String.valueOf(mTopicId));
							PvAnalyticsUtil.createClubTopicPageVideoTopicPlay(mTopicId);
							return true;
						} 
						// 论坛跳转,点击版块名去版块
						else if (arr[0].equals("actionfrom:clubTarget")) {
							String[] strs = arr[1].split(":");
							if (strs.length == 3) {
								ClubEntity ce = new ClubEntity();
								ce.setBbsId(NumberFormatUtil.parseInt(strs[0]));
								String bbsType = strs[1];
								ce.setBbsType(bbsType);
								if (!TextUtils.isEmpty(bbsType)&&bbsType.equals("a")&&!bbsType.contains("论坛")) {					
									StringBuffer sbff = new StringBuffer();
									sbff.append(strs[2]);
									sbff.append("论坛");
									ce.setBbsName(sbff.toString());
								} else {
									ce.setBbsName(strs[2]);
								}
								Intent mIntent = new Intent(TopicPageBActivity.this,
										TopicListActivity.class);
								mIntent.putExtra("isFromAppInner", true);
								mIntent.putExtra(
										"M_FROM_TOPICLIST_KEY",
										1);
								mIntent.putExtra("clubinfo", ce);
								IntentHelper.startActivity(TopicPageBActivity.this,mIntent);
								PvAnalyticsUtil.creataPvParams4ClubEntrance();
							}
							return true;
						}
						// 根据页码跳页
						else if (arr[0].contains("actionfrom:topicjump")) {
							if (arr.length == 3) {
								// 1.点击页码，如果是只看楼主，则先切换至全部，再跳页
								if (mOnlyLook == 1) {
									mOnlyLook = 0;
								}
								int page = NumberFormatUtil.parseInt(arr[1]);
								mFloor = NumberFormatUtil.parseInt(arr[2]);
								if (mTopicContentEntity != null) {
									if (mTopicContentEntity.getHtmlType()) {
										if (page == 1) {
											getTopicContent("");
										} else {
											mPageIndex = page - 1;
											TopAndBottomRefreshContainerView currentRefreshView = getCurrentRefreshView();
											if (currentRefreshView != null) {
												currentRefreshView.footerRefreshing();
											}
										}
									} else {
										if (page == 1) {
											getTopicContent("");
										} else {
											mPageIndex = page - 1;
											TopAndBottomRefreshContainerView currentRefreshView = getCurrentRefreshView();
											if (currentRefreshView != null) {
												currentRefreshView.footerRefreshing();
											}
										}
									}
								}
							}
							return true;
						}
						// 点击报名链接地址
						else if (arr[0].equals("actionfrom:onclicksignup")) {
							PvAnalyticsUtil.createPVEventForSignUp(mTopicId);
							PluginUtil.launchCommonBrowser(TopicPageBActivity.this, arr[1],
									"", "");
							return true;
						}
						// 点击帖子顶部当前页码，展开帖子页码弹窗
						else if (arr[0].contains("actionfrom:pageindexshow")) {
							openDrawer(mPageIndex);
							return true;
						}
						// 展示原图处理
						else if (arr[0].toLowerCase().contains("targetimg:")) {
							try {
								TopicPageEntity e = getTopicPageEntity();
								String urlpic = arr[0].toLowerCase()
										.replace("targetimg:", "");
								Intent intent = new Intent(
										TopicPageBActivity.this,
										PictureContentActivity.class);
								intent.putExtra("id", mTopicId);
								intent.putExtra("title",
										(e == null ? "" : e.getTitle()));
								String tempurl = url.substring(url.indexOf(":") + 1);
								intent.putExtra("url", tempurl);
								intent.putExtra("o", mOnlyLook);
								intent.putExtra("shareUrl",
										(e == null ? "" : e.getShareUrl()));
								intent.putExtra("imageUrl", urlpic);
								intent.putExtra("fromType",
										101);

								JSONObject locationJson = new JSONObject(
										arr[1]);
								int scrollY = view.getScrollY();
								int homeHeight = ScreenUtils.getStatusBarHeight(TopicPageBActivity.this) + ScreenUtils.getActionBarHeight(TopicPageBActivity.this);
								int locationY = ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("y"))
									- scrollY;
								locationY = locationY + homeHeight;
								intent.putExtra("locationX", ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("x")));
								intent.putExtra("locationY", locationY);
								intent.putExtra("width", ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("wb")));
								intent.putExtra("height", ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("hb")));
								IntentHelper.startActivity(TopicPageBActivity.this,intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return true;
						} 
						// 展示原图处理
						else if (arr[0].contains("replyimg:")) {
							try {
								TopicPageEntity e = getTopicPageEntity();
								String urlpic = arr[0].replace("replyimg:", "");
								Intent intent = new Intent(
										TopicPageBActivity.this,
										PictureContentActivity.class);
								intent.putExtra("id", mTopicId);
								intent.putExtra("shareUrl",
										(e == null ? "" : e.getShareUrl()));
								intent.putExtra("imageUrl", urlpic);
								intent.putExtra("fromType",
										102);
								JSONObject locationJson = new JSONObject(
										arr[1]);
								int scrollY = view.getScrollY();
								int homeHeight = ScreenUtils.getStatusBarHeight(TopicPageBActivity.this) + ScreenUtils.getActionBarHeight(TopicPageBActivity.this);
								int locationY = ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("y"))
									- scrollY;
								locationY = locationY + homeHeight;
								intent.putExtra("locationX", ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("x")));
								intent.putExtra("locationY", locationY);
								intent.putExtra("width", ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("wb")));
								intent.putExtra("height", ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("hb")));
								IntentHelper.startActivity(TopicPageBActivity.this,intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return true;
						}

					} else {

						if(url.toLowerCase().contains("targetvidoeplayurl:")){//视频播放源
							String vidoePlayUrl=url.substring("targetvidoeplayurl:".length());
							FullScreenVideoPlayUtil.startVideoFullScreenPlay(TopicPageBActivity.this,
									vidoePlayUrl, "", 5, "", "", String.valueOf(mTopicId));
							return true;
						}else
						// 展示原图处理
						if (url.toLowerCase().contains("targetimg:")) {
							TopicPageEntity e = getTopicPageEntity();
							String urlpic = url.toLowerCase().replace(
									"targetimg:", "");
							Intent intent = new Intent(TopicPageBActivity.this,
									PictureContentActivity.class);
							intent.putExtra("id", mTopicId);
							intent.putExtra("title",
									(e == null ? "" : e.getTitle()));
							String tempurl = url.substring(url.indexOf(":") + 1);
							intent.putExtra("url", tempurl);
							intent.putExtra("o", mOnlyLook);
							intent.putExtra("shareUrl",
									(e == null ? "" : e.getShareUrl()));
							intent.putExtra("imageUrl", urlpic);
							intent.putExtra("fromType",
									101);
							IntentHelper.startActivity(TopicPageBActivity.this,intent);
							return true;
						} else if (url.toLowerCase().contains("replyimg:")) {
							TopicPageEntity e = getTopicPageEntity();
							String urlpic = url.replace("replyimg:", "");
							Intent intent = new Intent(TopicPageBActivity.this,
									PictureContentActivity.class);
							intent.putExtra("id", mTopicId);
							intent.putExtra("shareUrl",
									(e == null ? "" : e.getShareUrl()));
							intent.putExtra("imageUrl", urlpic);
							intent.putExtra("fromType",
									102);
							IntentHelper.startActivity(TopicPageBActivity.this,intent);
							return true;
						}
						/**
						 * 刷新webview
						 */
						else if (url.startsWith("appevent:")) {
							String refresh = url.replace("appevent:", "");
							if (refresh.equals("refresh")) {
								view.stopLoading();
								view.clearView();
							}
							return true;
						}
					}

					if (url.contains("?")) {
						String[] strs = url.split("\\?");
						if (strs[0].contains("actionfrom:requestclientlogin")) {
							if (strs.length >= 2) {
								String[] obj = strs[1].split("=");
								callbackName = obj.length > 1 ? obj[1]
										: "onlogin";
								if (!UserHelper.isLogin()) {
									PluginUtil
											.launchLoginForResult(TopicPageBActivity.this,
													102);
								} else {
									callBack4Praise(getCurrentWebView(),
											callbackName);
								}
							}
							return true;
						} 
						else if (strs[0]
								.contains("actionfrom:requestclientanswer")) {
							if (strs.length >= 2) {
								String[] strarr = strs[1].split("&");
								String[] obj = strarr[0].split("=");
								callbackName = obj.length > 1 ? obj[1]
										: "onlogin";
								if(strarr.length>1){
									String[] id = strarr[1].split("=");
									if(id.length>1){
										mReplyId=id[1];
									}
								}
								if(strarr.length>2){
									String[] id = strarr[2].split("=");
									if(id.length>1){
										mReplyMemberId=id[1];
									}
								}
								if (!UserHelper.isLogin()) {
									PluginUtil
											.launchLoginForResult(TopicPageBActivity.this,
													101);
								} else {
									if (mTopicContentEntity != null) {
										if (mTopicContentEntity.getHtmlType()) {
											callBackAnswer(getCurrentWebView(),
												callbackName, 
												mReplyMemberId,
												mReplyId
												);
										} else {
											if (mWebview != null) {
												callBackAnswer(mWebview,
													callbackName, mReplyMemberId,
													mReplyId);
											}
										}
									}

								}
							}
						} else if (strs[0]
								.contains("actionfrom:usefulCountAdd")) {
							if (strs.length >= 2) {
								String[] strarr = strs[1].split("&");
								callbackName="helpcount";
								if(strarr.length>1){
									String[] id = strarr[1].split("=");
									if(id.length>1){
										mReplyId=id[1];
									}
								}
								if(strarr.length>2){
									String[] id = strarr[2].split("=");
									if(id.length>1){
										mReplyMemberId=id[1];
									}
								}
								if (!UserHelper.isLogin()) {
									PluginUtil
											.launchLoginForResult(TopicPageBActivity.this,
													101);
								} else {
									if (mTopicContentEntity != null) {
										if (mTopicContentEntity.getHtmlType()) {
											callBackAnswer(getCurrentWebView(),
												callbackName, 
												mReplyMemberId,
												mReplyId
												);
										} else {
											if (mWebview != null) {
												callBackAnswer(mWebview,
													callbackName, mReplyMemberId,
													mReplyId);
											}
										}
									}

								}
							}
						} else if (strs[0]
								.contains("actionfrom:requestclientuseful")) {
							if (strs.length >= 2) {
								String[] obj = strs[1].split("=");
								callbackName = obj.length > 1 ? obj[1]
										: "onlogin";
								if (!UserHelper.isLogin()) {
									PluginUtil
											.launchLoginForResult( TopicPageBActivity.this,
													102);
								}
							}
							return true;
						} else if (strs[0].contains("actionfrom:solvetrue")) {
							AHCustomToast.makeTextShow(TopicPageBActivity.this,0,
									"采纳答案成功");
							return true;
						} else if (strs[0].contains("actionfrom:solvefalse")) {
							AHCustomToast.makeTextShow(TopicPageBActivity.this,0,
									"采纳答案失败");
							return true;
						} else if (strs[0]
								.contains("actionfrom:openseriessummary")) {
							String[] strarr = parseArrayData(strs[1]);
							if (strarr.length >= 2
									&& !TextUtils.isEmpty(strarr[0])
									&& !TextUtils.isEmpty(strarr[1])) {
								PluginUtil.launchSeriesMainActivty(
										TopicPageBActivity.this, strarr[0], strarr[1]);
							}
							return true;
						} else if (strs[0].contains("actionfrom:openspecparam")) {
							String[] strarr = parseArrayData(strs[1]);
							if (strarr.length >= 2) {
								PluginUtil.launchSpecConfigActivty(
										TopicPageBActivity.this, strarr[0], "",
										String.valueOf(0), "");
							}
							return true;
						} else if (strs[0]
								.contains("actionfrom:openseriesalibi")) {
							String[] strarr = parseArrayData(strs[1]);
							if (strarr.length >= 2
									&& !TextUtils.isEmpty(strarr[0])
									&& !TextUtils.isEmpty(strarr[1])) {

								PluginUtil.launchSeriesMainActivty(
										TopicPageBActivity.this, strarr[0], strarr[1]);
							}
							return true;
						} else if (strs[0].contains("actionfrom:signup")) {
							if (strs.length >= 2) {
								String[] obj = strs[1].split("=");
								callbackName = obj.length > 1 ? obj[1]
										: "onlogin";
								if (!UserHelper.isLogin()) {
									PvAnalyticsUtil
											.createPVEventForSignUp(mTopicId);
									PluginUtil
											.launchLoginForResult(TopicPageBActivity.this,
													103);
								} else {
									callBackSignUp(getCurrentWebView(),
											callbackName);
								}
							}
							return true;
						} else if (strs[0].contains("actionfrom:openspecprice")) {
							UmsAnalytics
									.postEventWithUserIdParams("market_clue_askprice_club_detail");
							String[] strarr = parseArrayData(strs[1]);
							if (strarr.length >= 3) {
								PluginUtil.launchSaleInquirActivty(
										TopicPageBActivity.this, strarr[0], "", strarr[1],
										strarr[2], "", String.valueOf(2));
								PvAnalyticsUtil.createPVAskPrice();
							}
						} 
						else if (strs[0].contains("autohome://clubdetailvideo")) {
							if(!NetUtil.CheckNetState()){
								AHCustomToast.makeTextShow(TopicPageBActivity.this,0, TopicPageBActivity.this.getResources().getString(
										R.string.network_error_info));
								return true;
							}
							if (strs.length >= 2) {
								final String videoSchema = strs[1];
								if (NetUtil.isMobile()) {
									if (!ClubStringConstant.isAllowPlay) {
										final AHCustomDialog mCustomDialog = new AHCustomDialog(TopicPageBActivity.this);
										mCustomDialog.setTitle(getResources().getString(
												R.string.dialog_title_hint));
										mCustomDialog.setMessage(getResources().getString(
												R.string.mobile_network_tip));
										mCustomDialog.setOkBtnOnClickListener(
												getString(R.string.comfirm), new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												playVideo(videoSchema);
												mCustomDialog.dismiss();
												ClubStringConstant.isAllowPlay = true;
											}
										});
										mCustomDialog.setCancelBtnOnClickListener(
												getString(R.string.cancle), new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												mCustomDialog.dismiss();
											}
										});
										mCustomDialog.show();
									} else {
										playVideo(videoSchema);
									}
								} else {
									playVideo(videoSchema);
								}

							}
						}

					} else {
						return super.shouldOverrideUrlLoading(view, url);
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				String tag = (String) view.getTag();
				if ("contentView".equalsIgnoreCase(tag)) {
					replayWebView = view;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(view!=null&&view instanceof AHDnsWebView){
					TopicPageEntity e = getTopicPageEntity();
					if(e!=null){
						view.loadUrl("javascript:setpagecount ('" + e.getPageCount() + "')");
						view.loadUrl("javascript:setviewcount ('" + e.getViewCount() + "')");
					}
				}

				uploadLog("0xD2", ABTestUtil.getTopicPage().equalsIgnoreCase("B")?1:0);
				if(mTopicContentEntity!=null&&!mTopicContentEntity.getHtmlType()){
					resetWebViewHeight();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			@SuppressLint("NewApi")
			public WebResourceResponse shouldInterceptRequest(WebView view,
															  String url) {
				WebResourceResponse response = null;
				if(mJsCache && !TextUtils.isEmpty(url) && (url.contains(".js") || url.contains(".css"))){
					boolean existsJsOrCss = TopicDetailJsOrCssCacheUtil.getInstance().exists(url);
					if(existsJsOrCss){
						response = TopicDetailJsOrCssCacheUtil.getInstance().get(url);
						if(response != null){
							return response;
						}
					} else{
						TopicDetailJsOrCssCacheUtil.getInstance().add(url);
					}
				}
				response = super.shouldInterceptRequest(view,url);
				return response;

			}
		}
	}

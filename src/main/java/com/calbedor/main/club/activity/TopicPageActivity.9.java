package com.calbedor.main.club.activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.constant.ClubStringConstant;
import com.calbedor.main.club.utils.FullScreenVideoPlayUtil;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.AHMultipleWebViewContainer;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import java.net.URLDecoder;
import org.json.JSONObject;

public class TopicPageActivity extends BaseFragmentActivity implements
		AHMultipleWebViewContainer.PageInfo, ReplyUploadJobTools.UploadListener, AHUpDrawer.IUpDrawerListener,
		AHClubCommentDialog.DialogListener {
	/** H5 回调方法名 */
	private String callbackName;

	/**只看楼主  默认0，不只看楼主；1，只看楼主*/
	private int mOnlyLook=0;
	
	private ImageView mOnlyLookView;
	
	private int mReplyFloor;
	
	public int mfloor=0;
	
	public String mName="";
	
	public String targetReplyId="0";
	
	/**话题数据实体，用于数据的传递*/
	public TopicEntity topic;
	
	/** 页面的标题 */
	private String mTitle;

	private TopicPageEntity mTopicPageEntity = null;

	/** WebView 的容器 可以根据页面情况显示一个WebView，或者两个WebView*/
	private AHMultipleWebViewContainer mContainer;
	
	
	
	/**当前页面索引*/
	private int pageIndex = 1;
	
	/**话题类型 1:疑问 ，2：经验，3：置顶，4：活动,5:话题 6：用车细节 0：初始值 用于打点等*/
	private String mTopicType = "0";
	
	private String replyid = "";
	private String r_memberid = "";
	private String shareUrl = "";
	private int topicPageId = 0;

	
	private boolean isSendPV = false;

	@SuppressWarnings("deprecation")
	private class SampleWebViewClient extends AHBaseWebView.AHWebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (view == null) {
				return true;
			}
			String s=null;
			try {
				s = URLDecoder.decode(url, "UTF-8");//解码URL
				if(s.toLowerCase().contains("error.htm")){
					view.stopLoading();
					view.clearView();
					//获取到一个消息
		            Message msg = mHandler.obtainMessage();
		            msg.obj = s;
		            msg.what = 2;
		            mHandler.sendMessage(msg);
		            return true;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return true;
			}
			if (s.contains("pvstatistics")) {
				String[] contentPrams = s.split(":");
				if (contentPrams.length > 1) {
					String[] typePrams = contentPrams[1].split("㊣");
					mTopicType = typePrams[0];
					if (!isSendPV) {
						flipPagePv();
						isSendPV = true;
					}
				}
			} else if (s.contains("tel:") || s.contains("geo:")) { // 拨打电话或者进行地图导航
                return super.shouldOverrideUrlLoading(view, s);
			} else {
				String[] info = s.split("㊣");
				if (info.length > 1) {
					if (info[0].equals("actionfrom:scheme") || info[0].equals("actionfrom:rnscheme")) { // 主跳
						try{
							String schemeUrl = info[1];
							schemeUrl = Uri.decode(schemeUrl);
							if(schemeUrl.startsWith("autohome")){
								Intent intent = new Intent();
								intent.setData(Uri.parse(schemeUrl));
								doStartActivity(intent);
                            } else if (schemeUrl.startsWith("rn://")) {
                                schemeUrl = "autohome://rninsidebrowser?url=" + schemeUrl;
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(schemeUrl));
                                doStartActivity(intent);
                            }
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					else if (info[0].equals("actionfrom:Topic")) { // 主题
						String mReplyID = info[1];
						String mReplyNameFromPage = info[2];
						try {
							mReplyFloor = NumberFormatUtil.parseInt(info[3]);
						} catch (Exception e) {
							mReplyFloor = 0;
						}
						targetReplyId = mReplyID;
						mName = mReplyNameFromPage;
						mfloor = mReplyFloor;
						if (mContainer != null) {
							mContainer.setFloor(mfloor);
						}
						publish(targetReplyId);
						return true;
					}
					else if (info[0].equals("actionfrom:browser")) { // Web 页面链接,跳转到浏览器
						if (info[1].startsWith("https://club.carforum.example/bbs/thread") || info[1].startsWith("https://club.carforum.example/bbs/threadowner") || info[1].startsWith("https://club.m.carforum.example/bbs/thread") || info[1].startsWith("https://club.m.carforum.example/bbs/threadowner")) {
							if (info[1].contains("#")) {
								String tempUrl = info[1].substring(0, info[1].indexOf("#"));
								if(tempUrl.contains("-")){
									String[] temp = tempUrl.split("-");
									if (temp.length == 5) {
										String schemeUrl = "autohome://club/topicdetail?pageid=" + temp[3] + "&title=&bbsid=" + temp[2] + "&bbstype=" +temp[1];
										Uri uri = Uri.parse(schemeUrl);
										Intent intent = new Intent();
										intent.setData(uri);
										doStartActivityResult(intent, 0);
									} else {
										PluginUtil.launchCommonBrowser(TopicPageActivity.this, info[1], "", "");
									}
								}
							} else if (info[1].contains("-")) {
								String[] temp = info[1].split("-");
								if (temp.length == 5) {
									String schemeUrl = "autohome://club/topicdetail?pageid=" + temp[3] + "&title=&bbsid=" + temp[2] + "&bbstype=" +temp[1];
									Uri uri = Uri.parse(schemeUrl);
									Intent intent = new Intent();
									intent.setData(uri);
									doStartActivityResult(intent, 0);
								} else {
									PluginUtil.launchCommonBrowser(TopicPageActivity.this, info[1], "", "");
								}
							}
						} else {
							PluginUtil.launchCommonBrowser(TopicPageActivity.this, info[1], "", "");
						}
						return true;
					}
					else if (info[0].equals("actionfrom:advert")) { // 广告页，跳转到浏览器
						PluginUtil.launchCommonBrowser(TopicPageActivity.this, info[1], "", "");
						return true;
					}
					else if (info[0].equals("actionfrom:appbrowser")) { // app页面
						Uri apkUri = Uri.parse(info[1]);
						Intent returnIt = new Intent(Intent.ACTION_VIEW, apkUri);
						doStartActivity(returnIt);
						return true;
					}
					else if (info[0].equals("actionfrom:user")) { // 用户点击
						int userid = NumberFormatUtil.parseInt(info[1], 0);
						String userName = TextUtils.isEmpty(info[2]) ? "" : info[2];
						int authorid = 0;
						if (info.length >= 4 )  {

							authorid = NumberFormatUtil.parseInt(info[3], 0);
						}
						if (userid > 0 || authorid > 0) {
							if(UserHelper.getUser() != null && userid == UserHelper.getUser().getUserId()) {
								PluginUtil.viewUserDetailInfo(TopicPageActivity.this, String.valueOf(userid), userName, "2");
							} else {
								PluginUtil.viewUserDetailInfo(TopicPageActivity.this, String.valueOf(userid), userName, "2", authorid);
							}
						} else {
							view.reload();
						}
						return true;
					} else if (info[0].equals("actionfrom:apptuiguang")) { // 推广页
						// info 1: url  2:pv字段(活动)
						PluginUtil.launchCommonBrowser(TopicPageActivity.this, info[1], "", "");
						return true;
					} else if(info[0].equals("callplayer:")){//点击视频
						setPvEnabled(false);
						FullScreenVideoPlayUtil.startVideoFullScreenPlay(TopicPageActivity.this, info[1], "", 5, "", "", ""+ topicPageId);
						if(topic != null){
							PvAnalyticsUtil.createClubTopicPageVideoTopicPlay(topic.getTopicId());
						}
						return true;
					}else if(info[0].equals("actionfrom:clubTarget")){//点击话题列表
						String[] params = info[1].split(":");
						if(params.length == 3 ){
							ClubEntity ce = new ClubEntity();
							ce.setBbsId(NumberFormatUtil.parseInt(params[0]));
							String bbsType = params[1];
							ce.setBbsType(bbsType);
							if(!TextUtils.isEmpty(bbsType) && bbsType.equals("a") && !bbsType.contains("论坛")){
								StringBuffer sbff = new StringBuffer();
								sbff.append(params[2]);
								sbff.append("论坛");
								ce.setBbsName(sbff.toString());
							}else{
								ce.setBbsName(params[2]);
							}
							
							Intent mIntent = new Intent(TopicPageActivity.this, TopicListActivity.class);
							//独立app标识
							mIntent.putExtra("isFromAppInner", true);
							mIntent.putExtra("M_FROM_TOPICLIST_KEY", 1);
							mIntent.putExtra("clubinfo", ce);
							doStartActivity(mIntent);
							PvAnalyticsUtil.creataPvParams4ClubEntrance();
						}
						return true;
					}else if(info[0].contains("actionfrom:topicjump")){//跳转到精彩楼层
						if(info.length == 3){
							int pageIndex = NumberFormatUtil.parseInt(info[1]);
							int floor = NumberFormatUtil.parseInt(info[2]);
							// 只看楼主状态下先切回全部楼层再跳转
							if(mOnlyLook == 1 && mOnlyLookView != null && mContainer != null){
								mOnlyLookView.setSelected(false);
								mOnlyLook = 0 ;
								mContainer.setIsOwner(0);
								initWebViewUrl(pageIndex);
								topicJump(floor,pageIndex);
							}else{
								topicJump(floor,pageIndex);
							}
						}
						return true;
					} else if (info[0].equals("actionfrom:onclicksignup")) { // 点击报名跳转到详情H5页面
						// info 1: url  2:pv字段(活动)
						if(topic != null) {
							PvAnalyticsUtil.createPVEventForSignUp(topic.getTopicId());
						}
						PluginUtil.launchCommonBrowser(TopicPageActivity.this, info[1], "", "");
						return true;
					}else if(info[0].contains("actionfrom:pageindexshow")){//显示页码
						openDrawer();
						return true;
					}else if(info[0].toLowerCase().contains("targetimg:")){//图片
						try{
							String urlpic = info[0].toLowerCase().replace("targetimg:", "");

							Intent intent = new Intent(TopicPageActivity.this,PictureContentActivity.class);
							intent.putExtra("id", topic == null ? 0 : topic.getTopicId());//话题ID
							intent.putExtra("title", mTitle);//话题标题
							intent.putExtra("url", s.substring(s.indexOf(":")+1));
							intent.putExtra("o", mOnlyLook);//只看楼主标示
							intent.putExtra("shareUrl",mTopicPageEntity == null ? "" : mTopicPageEntity.getShareUrl());//分享URL
						    intent.putExtra("imageUrl", urlpic);
						    intent.putExtra("fromType", 101);
						    JSONObject locationJson = new JSONObject(info[1]);
						    int scrollY = view.getScrollY();

						    int topHeight = ScreenUtils.getStatusBarHeight(TopicPageActivity.this) + ScreenUtils.getActionBarHeight(TopicPageActivity.this);
						    int locationY = ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("y")) - scrollY;
						    int top  = topHeight + locationY;
						    
						    LogUtil.e("TopicPageActivity", "scrollY " +scrollY + " " + "topHeight " + topHeight + " BarHeight " + ScreenUtils.getStatusBarHeight(TopicPageActivity.this) + " ActionBarHeight " + ScreenUtils.getActionBarHeight(TopicPageActivity.this) + " loacation " +ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("y")) + "top " + top);
						    
						    intent.putExtra("locationX", ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("x")));

							intent.putExtra("locationY", top);
							intent.putExtra("width", ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("wb")));
							intent.putExtra("height",  ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("hb")));
							doStartActivity(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
						return true;
					}else if(info[0].contains("replyimg:")){
						try{
							String urlpic = info[0].replace("replyimg:", "");

							Intent intent = new Intent(TopicPageActivity.this,PictureContentActivity.class);
							//传递回复的话题ID和url
							intent.putExtra("id", topicPageId);
							intent.putExtra("shareUrl", shareUrl);
						    intent.putExtra("imageUrl", urlpic);
						    intent.putExtra("fromType", 102);

						    JSONObject locationJson = new JSONObject(info[1]);
						    int scrollY = view.getScrollY();
						    int topHeight = ScreenUtils.getStatusBarHeight(TopicPageActivity.this) + ScreenUtils.getActionBarHeight(TopicPageActivity.this);
						    int locationY = ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("y")) - scrollY;
						    int top  = topHeight + locationY;
						    intent.putExtra("locationX", ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("x")));
							intent.putExtra("locationY", top);
							intent.putExtra("width", ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("wb")));
							intent.putExtra("height",  ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("hb")));
							doStartActivity(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
						return true;
					}
				} else {
					if(s.toLowerCase().contains("targetvidoeplayurl:")){
						String vidoePlayUrl = s.substring("targetvidoeplayurl:".length());
						//设置全屏播放
						FullScreenVideoPlayUtil.startVideoFullScreenPlay(TopicPageActivity.this, vidoePlayUrl, "", 5, "", "", ""+ topicPageId);
						return true;
					}else if(s.toLowerCase().contains("targetimg:")){
						String urlpic = s.toLowerCase().replace("targetimg:", "");

						Intent intent = new Intent(TopicPageActivity.this,PictureContentActivity.class);
						intent.putExtra("id", topicPageId);//话题ID
						intent.putExtra("title", mTitle);//话题标题
						intent.putExtra("url", s.substring(s.indexOf(":")+1));
						intent.putExtra("o", mOnlyLook);//只看楼主标示
						intent.putExtra("shareUrl", shareUrl);//分享URL
					    intent.putExtra("imageUrl", urlpic);
					    intent.putExtra("fromType", 101);
						doStartActivity(intent);
						return true;
					}else if(s.toLowerCase().contains("replyimg:")){
							String urlpic = s.replace("replyimg:", "");

							Intent intent = new Intent(TopicPageActivity.this,PictureContentActivity.class);
							//传递回复的话题ID和url
							intent.putExtra("id", topicPageId);
							intent.putExtra("shareUrl", shareUrl);
						    intent.putExtra("imageUrl", urlpic);
						    intent.putExtra("fromType", 102);

							doStartActivity(intent);
						return true;
					} else if (s.startsWith("appevent:")) {// 专门刷新网页，重新加载
						String refresh = s.replace("appevent:", "");
						if (refresh.equals("refresh")) {
							view.stopLoading();
							view.clearView();
							mHandler.sendEmptyMessage(1);
						}
						return true;
					}
				}

				if (s.contains("?")) {
					String[] hrefInfo = s.split("\\?");
					if (hrefInfo[0].contains("actionfrom:requestclientlogin")) { // 登录逻辑
						if(hrefInfo.length >= 2){
							String[] callback = hrefInfo[1].split("=");
							callbackName = callback.length > 1 ? callback[1] : "onlogin";
							// 1.判断是否登录，登录 返回h5，没有登录跳转登录页面
							if (!UserHelper.isLogin()) {
								PluginUtil.launchLoginForResult(TopicPageActivity.this, 110);
								return true;
							}
							callBack4Praise(callbackName);
							return true;
						}
					}
					else if (hrefInfo[0].contains("actionfrom:requestclientanswer")){//回答客户端调用
						if(hrefInfo.length >= 2){
							String[] parameters = hrefInfo[1].split("&");
							String[] callback = parameters[0].split("=");
							callbackName =  callback.length > 1 ?   callback[1] : "onlogin" ;
							if (parameters.length > 1) {
								String[] replyidParam = parameters[1].split("=");
								if(replyidParam.length > 1) {
									replyid = replyidParam[1];
								}
							}
							if (parameters.length > 2) {
								String[] memberidParam = parameters[2].split("=");
								if(memberidParam.length > 1) {
									r_memberid = memberidParam[1];
								}
							}
							if(!UserHelper.isLogin()){
								PluginUtil.launchLoginForResult(TopicPageActivity.this, 1000);
								return true;
							}
							callBackAnswer(callbackName,r_memberid,replyid);
							return true;
						}
					} else if (hrefInfo[0].contains("actionfrom:usefulCountAdd")){//有用
						if(hrefInfo.length >= 2){
							String[] parameters = hrefInfo[1].split("&");
							callbackName =  "helpcount";
							if (parameters.length > 1) {
								String[] replyidParam = parameters[1].split("=");
								if(replyidParam.length > 1) {
									replyid = replyidParam[1];
								}
							}
							if (parameters.length > 2) {
								String[] memberidParam = parameters[2].split("=");
								if(memberidParam.length > 1) {
									r_memberid = memberidParam[1];
								}
							}
							if(!UserHelper.isLogin()){
								PluginUtil.launchLoginForResult(TopicPageActivity.this, 1000);
								return true;
							}
							callBackAnswer(callbackName,r_memberid,replyid);
							return true;
						}
					}
					else if (hrefInfo[0].contains("actionfrom:requestclientuseful")){//有用
						if(hrefInfo.length >= 2){
							String[] callback = hrefInfo[1].split("=");
							callbackName =  callback.length > 1 ?   callback[1] : "onlogin" ;
							if(!UserHelper.isLogin()){
								PluginUtil.launchLoginForResult(TopicPageActivity.this, 110);
							}
							return true;
						}
					}
					else if (hrefInfo[0].contains("actionfrom:solvetrue")) {//回答采纳成功
						AHCustomToast.makeTextShow(TopicPageActivity.this, 0,"采纳答案成功");
						loadPrePage(pageIndex);
						loadNextPage(pageIndex);
						return true;
					}
					else if (hrefInfo[0].contains("actionfrom:solvefalse")) {//回答采纳失败
						AHCustomToast.makeTextShow(TopicPageActivity.this, 0, "采纳答案失败");
						return true;
					}
					else if (hrefInfo[0].contains("actionfrom:openseriessummary")){//车系概况
						String[] values = parseArrayData(hrefInfo[1]);
						if (values.length >= 2 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])){
							PluginUtil.launchSeriesMainActivty(TopicPageActivity.this,values[0],values[1]);
						}
						return true;
					}
					else if (hrefInfo[0].contains("actionfrom:openspecparam")){//概念车
						String[] values = parseArrayData(hrefInfo[1]);
						if (values.length >= 2){
							PluginUtil.launchSpecConfigActivty(TopicPageActivity.this,values[0],"",String.valueOf(0),"");
						}
						return true;
					}
					else if (hrefInfo[0].contains("actionfrom:openseriesalibi")){//车系口碑
						String[] values = parseArrayData(hrefInfo[1]);
						if (values.length >= 2 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])){
							PluginUtil.launchSeriesMainActivty(TopicPageActivity.this,values[0],values[1]);
						}
						return true;
					}
					else if (hrefInfo[0].contains("actionfrom:signup")) { // 报名逻辑
						if(hrefInfo.length >= 2){
							String[] callback = hrefInfo[1].split("=");
							callbackName = callback.length > 1 ? callback[1] : "onlogin";
							// 1.判断是否登录，登录 返回h5，没有登录跳转登录页面
							if (!UserHelper.isLogin()) {
								if(topic != null) {
									PvAnalyticsUtil.createPVEventForSignUp(topic.getTopicId());
								}
								PluginUtil.launchLoginForResult(TopicPageActivity.this, 120);
								return true;
							}
							callBackSignUp(callbackName);
							return true;
						}
					} else if (hrefInfo[0].contains("actionfrom:openspecprice")) {
						UmsAnalytics.postEventWithUserIdParams("market_clue_askprice_club_detail");//置顶帖详情询底价[点击]
						String[] values = parseArrayData(hrefInfo[1]);
						if(values.length >= 3){
							PluginUtil.launchSaleInquirActivty(TopicPageActivity.this,values[0],"",values[1],values[2],"",String.valueOf(2));
							PvAnalyticsUtil.createPVAskPrice();
						}
					}
					else if (hrefInfo[0].contains("autohome://clubdetailvideo")) {
						if (!NetUtil.CheckNetState()) {// 无网点击播放，提示重试
							AHCustomToast.makeTextShow(TopicPageActivity.this,
									0,
									getResources().getString(R.string.network_error_info));
							return true;
						}
						if (hrefInfo.length >= 2) {
							final String videoSchema = hrefInfo[1];
							if (NetUtil.isMobile()) {// 移动环境下的播放需要询问提示
								if(!ClubStringConstant.isAllowPlay){
									final AHCustomDialog mCustomDialog = new AHCustomDialog(TopicPageActivity.this);
									mCustomDialog.setTitle(getResources().getString(R.string.dialog_title_hint));
									mCustomDialog.setMessage(getResources().getString(R.string.mobile_network_tip));
									mCustomDialog.setOkBtnOnClickListener(getString(R.string.comfirm),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													playVideo(videoSchema);
													mCustomDialog.dismiss();
													ClubStringConstant.isAllowPlay = true;
												}
									});
									mCustomDialog.setCancelBtnOnClickListener(getString(R.string.cancle),new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mCustomDialog.dismiss();
										}
									});
									mCustomDialog.show();
								}else{
									playVideo(videoSchema);
								}
							} else {// 非移动环境直接播放
								playVideo(videoSchema);
							}
						}
					}
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, s);
				}
			}
			return true;
		}
	} // WebViewClient 部分

}

package com.calbedor.main.club.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Static helpers only; each method builds one Intent and starts it immediately, and none returns a
 * value.
 */
public class PluginUtil {

	/**
	 * Dispatches a raw scheme string by prefix. A null or empty string does nothing. Anything
	 * starting with "http", which includes https, opens the in-app browser. Anything starting with
	 * "rn" is wrapped in the rninsidebrowser scheme. Everything else is parsed and started as is.
	 */
	public static void invokeScheme(Context context,String schemeStr){
		if(!TextUtils.isEmpty(schemeStr)){
			if(schemeStr.startsWith("http")){
				CommBrowserActivity.invoke(context, schemeStr);
			} else if (schemeStr.startsWith("rn")){
				String encodedRN_URL = null;
				try {
					encodedRN_URL = URLEncoder.encode(schemeStr, "utf-8");
					String rnBrowserScheme = "autohome://rninsidebrowser?url=" + encodedRN_URL;
					IntentHelper.startActivity(context, new Intent().setData(Uri.parse(rnBrowserScheme)));
				} catch (Exception e){
					// If encoding or starting the wrapped scheme throws, the original rn string is
					// started directly as a fallback.
					IntentHelper.startActivity(context, new Intent().setData(Uri.parse(schemeStr)));
				}
			} else {
				IntentHelper.startActivity(context, new Intent().setData(Uri.parse(schemeStr)));
			}
		}
	}
	
	public static void invokeAR(Context context) {
		Uri uri = Uri.parse("autohome://ar/main");
		Intent intent = new Intent();
		intent.setData(uri);
		IntentHelper.startActivity(context, intent);
	}
	
    /**小视频列表*/
	
    private static final String SCHEME_SHORT_VIDEO_LIST = "autohome://article/shortvideolist";
    
    /**
     * Opens the short-video list. bsid is fixed at 3, bsname is fixed, and notfeedback is fixed at
     * "1". appendQueryParameter encodes each value, so url may contain its own query characters.
     * The final URI is logged at error level before it starts.
     */
    public static void invokeSmallVideo(Context context, int videoId, int loadModel, int source, String url) {
		Uri shortvideoUri = Uri
				.parse(SCHEME_SHORT_VIDEO_LIST)
				.buildUpon()
				.appendQueryParameter("loadmodel",
						String.valueOf(loadModel))
				.appendQueryParameter("source", String.valueOf(source))
				.appendQueryParameter("bsid", String.valueOf(3))
				.appendQueryParameter("bsname", "LunTan")
				.appendQueryParameter("id", String.valueOf(videoId))
				.appendQueryParameter("notfeedback", "1")
				.appendQueryParameter("url", url)
				.build();
		Intent shortvideoIntent = new Intent();
		shortvideoIntent.setData(shortvideoUri);
		LogUtil.e("schema", "----"+shortvideoUri.toString());
		IntentHelper.startActivity(context, shortvideoIntent);
	}
    
    /**
     * Same as the five-argument form, with loadModel fixed at 0.
     */
    public static void invokeSmallVideo(Context context, int videoId, int source, String url) {
    	invokeSmallVideo(context, videoId, 0, source, url);
    }
	
	/**
	 * Opens search with the given type, keyword and club fields. Each value is encoded by the
	 * builder. addFlags adds FLAG_ACTIVITY_NEW_TASK to any flags already set, so callers may pass
	 * a non-Activity Context.
	 */
	public static void launchSearchPlugin(Context context,String searchType,final String searchKeyword,final String searchClubId,
			final String searchClubName, String searchClubSource){
		Uri.Builder uri = Uri.parse("autohome://search/home/").buildUpon().appendQueryParameter("searchtype", searchType)
				.appendQueryParameter("searchkeyword", searchKeyword)
				.appendQueryParameter("searchclubid", searchClubId)
				.appendQueryParameter("searchclubname", searchClubName)
				.appendQueryParameter("searchclubsource", searchClubSource);
		Intent intent3 = new Intent(Intent.ACTION_VIEW, uri.build());
		intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentHelper.startActivity(context, intent3);
	}
	
	public static void invokeCarfriendSearchPlugin(Context context, String from){
		Uri uri = Uri.parse("autohome://carfriend/searchcircle").buildUpon()
				.appendQueryParameter("from", from)
				.build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		IntentHelper.startActivity(context, intent);
	}
	
	/**
	 * Club-search shortcut. It passes searchType "3", the same value as SEARCH_TYPE_CLUB, with an
	 * empty keyword and empty club id and name, so only the source varies.
	 */
	public static void launchSearchPlugin(Context context,String searchClubSource){
		launchSearchPlugin(context, String.valueOf(3),"","","",searchClubSource);
	}
	
	/**
	 * Opens the in-app browser scheme. The page url and the share fields travel as encoded query
	 * values.
	 */
	public static void launchCommonBrowser(Context context,String url,String shareUrl,String shareTitle){
		Uri.Builder uri = Uri.parse("autohome://insidebrowser").buildUpon().appendQueryParameter("url", url)
				.appendQueryParameter("shareurl",shareUrl)
				.appendQueryParameter("sharetitle",shareTitle);
		
		Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
		
		IntentHelper.startActivity(context, intent);
	}
	
	/**
	 * Starts whatever route string is given, with no prefix handling, unlike invokeScheme. It adds
	 * no action or flags.
	 */
	public static void lanchTheActivity(Context context,String route){
		Intent intent = new Intent();
		intent.setData(Uri.parse(route));
		IntentHelper.startActivity(context, intent);
	}
	
	public static void launchSeriesMainActivty(Context context,String idstr,String nameStr){
		Uri.Builder uri = Uri.parse("autohome://car/seriesmain").buildUpon().appendQueryParameter("seriesid", idstr)
				.appendQueryParameter("seriesname",nameStr);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
		IntentHelper.startActivity(context, intent);
	}
	
	/**
	 * Opens the lowest-price inquiry screen. Every caller gets inquiryfrom "8"; the remaining
	 * values come from the arguments.
	 */
	public static void launchSaleInquirActivty(Context context,String idstr,String nameStr,String specIdstr,String specNameStr
			,String dealerId,String type){
		Uri.Builder uri = Uri.parse("autohome://car/asklowprice").buildUpon().appendQueryParameter("seriesid", idstr)
				.appendQueryParameter("seriesname",nameStr)
				.appendQueryParameter("specid", specIdstr)
				.appendQueryParameter("specname", specNameStr)
				.appendQueryParameter("dealerid", dealerId)
				.appendQueryParameter("inquirytype", type)
				.appendQueryParameter("inquiryfrom", "8");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
		IntentHelper.startActivity(context, intent);
	}
	
	public static void launchSpecConfigActivty(Context context,String seriesid,String seriesName,String specid,String specName){
		Uri.Builder uri = Uri.parse("autohome://car/specconfig").buildUpon()
				.appendQueryParameter("seriesid",seriesid)
				.appendQueryParameter("seriesname",seriesName)
				.appendQueryParameter("specid", specid)
				.appendQueryParameter("specname",specName);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri.build());
		IntentHelper.startActivity(context,intent);
	}
	
	/**
	 * Opens a user's home page. setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK.
	 * This overload also sends authorid; the four-argument form below omits it.
	 */
	public static void viewUserDetailInfo(Context context,String userId,String userName,String from,int authorid){
		Uri.Builder uri = Uri.parse("autohome://user/hiscenter").buildUpon()
						.appendQueryParameter("userid", userId)
						.appendQueryParameter("username",userName)
						.appendQueryParameter("from", from)
						.appendQueryParameter("authorid", String.valueOf(authorid));
		Intent intent = new Intent(Intent.ACTION_VIEW,uri.build());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentHelper.startActivity(context, intent);
	}
	
	public static void viewUserDetailInfo(Context context,String userId,String userName,String from){
		Uri.Builder uri = Uri.parse("autohome://user/hiscenter").buildUpon()
						.appendQueryParameter("userid", userId)
						.appendQueryParameter("username",userName)
						.appendQueryParameter("from", from);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri.build());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentHelper.startActivity(context, intent);
	}
	
	/**
	 * Opens a topic list keyed either by typeId or by bbsid. A positive typeId wins. Example:
	 * typeId 5 and bbsid 12 give location=1, topicid=5, type=2. With typeId 0 they give
	 * location=0, topicid=12, type=1.
	 */
	public static void viewCarsList(Context context,int typeId,int bbsid,String name){
		
		if (!TextUtils.isEmpty(name)) {
			try {
				// The label is percent-encoded here, and appendQueryParameter below encodes it
				// once more, so the URI carries it encoded twice.
				name = URLEncoder.encode(name,"utf-8");
	        } catch (UnsupportedEncodingException e) {
	        }
		}
		
		String location = "0";
		String type = "1";// bbsid
		int id = bbsid;
		
		// Zero or negative typeId keeps the bbsid defaults set just above.
		if(typeId > 0){
			location = "1";
			type = "2";// typeid 
			id = typeId;
		}
		
		Uri.Builder uri = Uri.parse("autohome://club/doutumain").buildUpon().appendQueryParameter("location", location)
				.appendQueryParameter("topicid", String.valueOf(id)).appendQueryParameter("type", type)
				.appendQueryParameter("labelname", name);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri.build());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentHelper.startActivity(context, intent);
	}

	/**
	 * Starts login without waiting for a result.
	 */
	public static void launchLogin(Context context){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
		IntentHelper.startActivity(context, intent);
	}
	
	/**
	 * Same login scheme, but the caller's Activity gets onActivityResult with requestCode.
	 */
	public static void launchLoginForResult(Activity context,int requestCode){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
		IntentHelper.startActivityForResult(context, intent, requestCode);
	}
	
	/**
	 * The horizontal and vertical live screens differ only in the scheme path; roomId is sent as a
	 * decimal string.
	 */
	public static void launchToLiveDetail(Context context,int roomId){
		Uri.Builder uri = Uri.parse("autohome://liveshow/liveshowdetail").buildUpon().appendQueryParameter("roomid", String.valueOf(roomId));
		Intent intent = new Intent();
		intent.setData(uri.build());
		IntentHelper.startActivity(context, intent);
	}

	public static void launchToLiveVerticalDetail(Context context,int roomId){
		Uri.Builder uri = Uri.parse("autohome://liveshow/liveshowvertical").buildUpon().appendQueryParameter("roomid", String.valueOf(roomId));
		Intent intent = new Intent();
		intent.setData(uri.build());
		IntentHelper.startActivity(context, intent);
	}
	/**
	 * Opens the question list for a club. seriesid is fixed at 0 and from is fixed at 1.
	 */
	public static void launchToQuestionList(Context context, int clubId, String clubName, String clubType, int categoryId){
		Uri.Builder uri = Uri.parse("autohome://ask/askmain").buildUpon().appendQueryParameter("clubid", String.valueOf(clubId))
				.appendQueryParameter("clubname", clubName).appendQueryParameter("clubtype", clubType)
				.appendQueryParameter("categoryid", String.valueOf(categoryId)).appendQueryParameter("seriesid", String.valueOf(0))
				.appendQueryParameter("from", String.valueOf(1));
		Intent intent = new Intent();
		intent.setData(uri.build());
		IntentHelper.startActivity(context, intent);
	}
	
	/**
	 * Builds the ask-post rn address, wraps it in rninsidebrowser and starts it for a result. The
	 * bbs values are appended to the inner address unencoded; only the whole inner string is
	 * encoded, so it stays inside a single outer url parameter.
	 */
	public static void launchToPublishAsk(Activity context, String bbsId, String bbsType, String bbsName,  int requestCode){
		StringBuilder rn_sb = new StringBuilder();
		rn_sb.append("rn://Club_AskList/AskPost?");
		String encodedRN_URL = null;
		try {
			rn_sb.append("&bbsid=").append(bbsId)
			.append("&bbsname=").append(bbsName)
			.append("&bbstype=").append(bbsType)
			.append("&seriesid=").append(String.valueOf(0))
			.append("&sourcetype=").append(String.valueOf(1));
			
			encodedRN_URL = URLEncoder.encode(rn_sb.toString(), "utf-8");
			String rnBrowserScheme = "autohome://rninsidebrowser?url=" + encodedRN_URL;
			Intent intent = new Intent();
			intent.setData(Uri.parse(rnBrowserScheme));
			IntentHelper.startActivityForResult(context, intent, requestCode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens topic detail from the question flow. floor, jumpurl, replyid and pvid are sent as
	 * empty values, and from is fixed at "2". FLAG_ACTIVITY_NEW_TASK replaces any other flags.
	 */
	public static void questionDetail(Context context, String bbsId, String bbsType, int topicId, String title){
		Uri.Builder uri = Uri.parse("autohome://club/topicdetail").buildUpon()
				.appendQueryParameter("bbsid", bbsId).appendQueryParameter("bbstype", bbsType)
				.appendQueryParameter("topicid", String.valueOf(topicId))
				.appendQueryParameter("title", title)
				.appendQueryParameter("floor", "").appendQueryParameter("jumpurl", "")
				.appendQueryParameter("replyid", "").appendQueryParameter("from", "2")
				.appendQueryParameter("pvid", "");
		Intent intent = new Intent(Intent.ACTION_VIEW,uri.build());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentHelper.startActivity(context, intent);
	}
	
	/**
	 * Has the same value that launchSearchPlugin(Context, String) passes as its search type.
	 */
	public static final int SEARCH_TYPE_CLUB = 3;
	/**
	 * Sends bbsId under the query key "clubId" to the car-fans screen.
	 */
	public static void invokeFriendCar(Context context, int bbsId){
		Uri.Builder uri = Uri.parse("autohome://user/carfans").buildUpon()
				.appendQueryParameter("clubId", String.valueOf(bbsId));
		Intent intent = new Intent();
		intent.setData(uri.build());
		IntentHelper.startActivity(context, intent);
	}
	
	/**
	 * Opens the create-circle rn page for bbsId through rninsidebrowser. Any exception is printed
	 * and the launch is skipped.
	 */
	public static void launchToCarFriend(Activity context, int bbsId){
    	StringBuilder rn_sb = new StringBuilder();
		rn_sb.append("rn://Club_Carfriend/CFCreateCircle?bbsid=").append(bbsId);
		String encodedRN_URL = null;
		try {
			encodedRN_URL = URLEncoder.encode(rn_sb.toString(), "utf-8");
			String rnBrowserScheme = "autohome://rninsidebrowser?url=" + encodedRN_URL;
			IntentHelper.startActivity(context, new Intent().setData(Uri.parse(rnBrowserScheme)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends bId and type as decimal query values to the related circle list.
	 */
	public static void launchToCarFriendRelatedCircleList(Context context, int bId, int type){
    	Uri.Builder uri = Uri.parse("autohome://carfriend/relatedcarfansgrouplist").buildUpon()
				.appendQueryParameter("bid", String.valueOf(bId)).appendQueryParameter("type", String.valueOf(type));
		Intent intent = new Intent();
		intent.setData(uri.build());
		IntentHelper.startActivity(context, intent);
	}
	
	/**
	 * 跳转到帖子列表
	 * @param context
	 * @param bbsId 论坛id
	 * @param bbsName 论坛名称
	 * @param bbsType 版块type
	 * @param seriesId 车系id
	 */
	public static void launch2TopicListActivity(Context context, int bbsId,String bbsName,String bbsType,String seriesId){
		// Uses 10001 as the default select value for the full overload below.
		launch2TopicListActivity(context, bbsId, bbsName, bbsType, seriesId,10001);
	}
	
	/**
	 * Opens the forum topic list. seriesId is passed through as a string, and select is sent as a
	 * decimal string.
	 */
	public static void launch2TopicListActivity(Context context, int bbsId,String bbsName,String bbsType,String seriesId, int select){
    	Uri.Builder uri = Uri.parse("autohome://club/topiclist").buildUpon()
    			.appendQueryParameter("bbsid", String.valueOf(bbsId))
    			.appendQueryParameter("bbsname", bbsName)
    			.appendQueryParameter("bbstype", bbsType)
    			.appendQueryParameter("seriesid", seriesId)
				.appendQueryParameter("select", String.valueOf(select));
		Intent intent = new Intent();
		intent.setData(uri.build());
		IntentHelper.startActivity(context, intent);
	}

	/**
	 * Opens the video recorder, which then targets the small-video publish page. show_guide is "1"
	 * only when SpHelper.isVideoGuide() is true, and applyVideoGuide runs only in that case,
	 * before the URI is built.
	 */
	public static void launch2PublishVideo(Context context, String from, String position, boolean isOneMin, int seriesId, String seriesName){
		String is_show_guide = "1";
		if (SpHelper.isVideoGuide()) {
			SpHelper.applyVideoGuide();
		} else {
			is_show_guide = "0";
		}
		Uri.Builder builder = Uri.parse("autohome://littlevideorecord").buildUpon();
		builder.appendQueryParameter("targetpage", "autohome://article/publishsmallvideo")
				.appendQueryParameter("source", "3").appendQueryParameter("channel", "2")
				.appendQueryParameter("from", from)
				.appendQueryParameter("canChangeDuration", isOneMin ? "1" : "0")
				.appendQueryParameter("position", position)
				.appendQueryParameter("show_guide", is_show_guide);
		// Series info is added only when both the id is positive and the name is non-empty. The
		// build() results here are discarded; the parameters persist because the builder itself
		// was modified.
		if(seriesId > 0 && !TextUtils.isEmpty(seriesName)){
			builder.appendQueryParameter("seriesid", seriesId + "").build();
			builder.appendQueryParameter("seriesname", seriesName).build();
		}

		LogUtil.e("schema", "----"+builder.toString());
			Intent intent = new Intent();
		intent.setData(builder.build());

		// The two three-line lists of guide text travel as string-array extras, not as URI
		// parameters, next to the show_guide flag.
		ArrayList<String> guideStart = new ArrayList<>();
		guideStart.add("新司机");
		guideStart.add("录下你的用车问题");
		guideStart.add("你敢录 我敢答");
		ArrayList<String> guideEnd = new ArrayList<>();
		guideEnd.add("老司机");
		guideEnd.add("亮出你的用车经验");
		guideEnd.add("用实力自证身份");

		intent.putStringArrayListExtra("guide_custom_content_start", guideStart);
		intent.putStringArrayListExtra("guide_custom_content_end", guideEnd);
		IntentHelper.startActivity(context, intent);
	}

    /**
     * Same recorder launch as above, but with a caller-chosen target page. source is fixed at
     * "64", and from and position are both fixed at "1014". It has no series parameters and starts
     * through IntentHelper.invokeActivity instead of startActivity.
     */
    public static void launch2PublishVideo(Context context, boolean isOneMin, String targetPage) {
        String is_show_guide = "1";
        if (SpHelper.isVideoGuide()) {
            SpHelper.applyVideoGuide();
        } else {
            is_show_guide = "0";
        }
        Uri.Builder builder = Uri.parse("autohome://littlevideorecord").buildUpon();
        builder.appendQueryParameter("targetpage", targetPage)
                .appendQueryParameter("source", "64").appendQueryParameter("channel", "2")
                .appendQueryParameter("from", "1014")
                .appendQueryParameter("canChangeDuration", isOneMin ? "1" : "0")
                .appendQueryParameter("position", "1014")
                .appendQueryParameter("show_guide", is_show_guide);
        LogUtil.e("schema", "----" + builder.toString());
        Intent intent = new Intent();
        intent.setData(builder.build());

        ArrayList<String> guideStart = new ArrayList<>();
        guideStart.add("新司机");
        guideStart.add("录下你的用车问题");
        guideStart.add("你敢录 我敢答");
        ArrayList<String> guideEnd = new ArrayList<>();
        guideEnd.add("老司机");
        guideEnd.add("亮出你的用车经验");
        guideEnd.add("用实力自证身份");

        intent.putStringArrayListExtra("guide_custom_content_start", guideStart);
        intent.putStringArrayListExtra("guide_custom_content_end", guideEnd);
        IntentHelper.invokeActivity(context, intent);
    }
    /**
     * Uses the small-video publish page as the target page.
     */
    public static void launch2PublishVideo(Context context, boolean isOneMin) {
        launch2PublishVideo(context, isOneMin, "autohome://article/publishsmallvideo");
    }

    public static void launch2Assistant(Context context) {
        // The from=24 query is part of the parsed string; buildUpon keeps it, and nothing else is
        // added.
        Uri.Builder builder = Uri.parse("autohome://assistant/chat?from=24").buildUpon();
        Intent intent = new Intent();
        intent.setData(builder.build());
        IntentHelper.startActivity(context, intent);
    }

	/**
	 * Minimal topic-detail launch with no floor or page-view id. bbsId is sent as a decimal
	 * string.
	 */
	public static void launch2TopicDetail(Context context, int topicId, String title, int bbsId, String bbsType){
		Uri.Builder uri = Uri.parse("autohome://club/topicdetail").buildUpon()
				.appendQueryParameter("topicid", String.valueOf(topicId))
				.appendQueryParameter("title", title)
				.appendQueryParameter("bbsid", String.valueOf(bbsId))
				.appendQueryParameter("bbstype",bbsType);
		Intent intent = new Intent();
		intent.setData(uri.build());
		IntentHelper.startActivity(context, intent);
	}

	/**
	 * Same as the overload above, plus pv under the key pvid.
	 */
	public static void launch2TopicDetail(Context context, int topicId, String title, int bbsId, String bbsType, String pv){
		Uri.Builder uri = Uri.parse("autohome://club/topicdetail").buildUpon()
				.appendQueryParameter("topicid", String.valueOf(topicId))
				.appendQueryParameter("title", title)
				.appendQueryParameter("bbsid", String.valueOf(bbsId))
				.appendQueryParameter("pvid", pv)
				.appendQueryParameter("bbstype",bbsType)
				;
		Intent intent = new Intent();
		intent.setData(uri.build());
		IntentHelper.startActivity(context, intent);
	}

	/**
	 * Starts topic detail for a result through the Fragment, so the result comes back to that
	 * fragment with requestCode. No floor is sent.
	 */
	public static void launch2TopicDetailComment(Fragment context, int topicId, String title, int bbsId, String bbsType,
							 int requestCode){
		Uri.Builder uri = Uri.parse("autohome://club/topicdetail").buildUpon()
				.appendQueryParameter("topicid", String.valueOf(topicId))
				.appendQueryParameter("title", title)
				.appendQueryParameter("bbsid", String.valueOf(bbsId))
				.appendQueryParameter("bbstype",bbsType)
				;
		Intent intent = new Intent();
		intent.setData(uri.build());
		IntentHelper.startActivityForResult(context, intent, requestCode);
	}
	/**
	 * The last int here is a floor, not a request code. Overloads are told apart by Context versus
	 * Fragment, so passing a Fragment selects the for-result variant.
	 */
	public static void launch2TopicDetailComment(Context context, int topicId, String title, int bbsId, String bbsType,
			 int floor){
		Uri.Builder uri = Uri.parse("autohome://club/topicdetail").buildUpon()
				.appendQueryParameter("topicid", String.valueOf(topicId))
				.appendQueryParameter("title", title)
				.appendQueryParameter("bbsid", String.valueOf(bbsId))
				.appendQueryParameter("bbstype",bbsType)
				.appendQueryParameter("floor", String.valueOf(floor))
				;
		Intent intent = new Intent();
		intent.setData(uri.build());
		IntentHelper.startActivity(context, intent);
	}
	
	/**
	 * Floor variant that also sends pv as pvid.
	 */
	public static void launch2TopicDetailComment(Context context, int topicId, String title, int bbsId, String bbsType,
			 int floor, String pv){
		Uri.Builder uri = Uri.parse("autohome://club/topicdetail").buildUpon()
				.appendQueryParameter("topicid", String.valueOf(topicId))
				.appendQueryParameter("title", title)
				.appendQueryParameter("bbsid", String.valueOf(bbsId))
				.appendQueryParameter("bbstype",bbsType)
				.appendQueryParameter("floor", String.valueOf(floor))
				.appendQueryParameter("pvid", pv)
				;
		Intent intent = new Intent();
		intent.setData(uri.build());
		IntentHelper.startActivity(context, intent);
	}
	
	/**
	 * Fragment for-result variant that also sends the floor.
	 */
	public static void launch2TopicDetailComment(Fragment context, int topicId, String title, int bbsId, String bbsType,
			 int floor,int requestCode){
		Uri.Builder uri = Uri.parse("autohome://club/topicdetail").buildUpon()
				.appendQueryParameter("topicid", String.valueOf(topicId))
				.appendQueryParameter("title", title)
				.appendQueryParameter("bbsid", String.valueOf(bbsId))
				.appendQueryParameter("bbstype",bbsType)
				.appendQueryParameter("floor", String.valueOf(floor))
				;
		Intent intent = new Intent();
		intent.setData(uri.build());
		IntentHelper.startActivityForResult(context, intent, requestCode);
	}
	/**
	 * Reopens the short-video list at a given index. cachekey lets the receiver find a list it
	 * already loaded. It uses the same scheme as SCHEME_SHORT_VIDEO_LIST, but with caller-supplied
	 * source, bsid and bsname instead of fixed ones.
	 */
	public static void videoFragmentToVideo(Context context, int source, int bsid, String bsname, int index, String cachekey, int loadmodel){
		Uri.Builder uri = Uri.parse("autohome://article/shortvideolist").buildUpon()
				.appendQueryParameter("source", String.valueOf(source))
				.appendQueryParameter("bsid", String.valueOf(bsid))
				.appendQueryParameter("bsname", bsname)
				.appendQueryParameter("index", String.valueOf(index))
				.appendQueryParameter("cachekey",cachekey)
				.appendQueryParameter("loadmodel", String.valueOf(loadmodel))
		;
		Intent intent = new Intent();
		intent.setData(uri.build());
		IntentHelper.startActivity(context, intent);
	}

	/**
	 * Wraps the video topic-square rn address, which includes topicid, in rninsidebrowser.
	 * Failures are printed and nothing is started.
	 */
	public static void launchToVideoTopicSquare(Activity context, int topicid) {
		String encodedRN_URL = null;
		try {
			encodedRN_URL = URLEncoder.encode("rn://News_ArticleRN/smvlistap?topicid=" + topicid, "utf-8");
			String rnBrowserScheme = "autohome://rninsidebrowser?url=" + encodedRN_URL;
			IntentHelper.startActivity(context, new Intent().setData(Uri.parse(rnBrowserScheme)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens brand selection with a fixed clubtype=1 and from=hotclub query. Any exception during
	 * the start is printed, not thrown.
	 */
	public static void launchToVideoCarsList(Activity context) {
		try {
			String scheme = "autohome://club/brandselect?clubtype=1&from=hotclub";
			IntentHelper.startActivity(context, new Intent().setData(Uri.parse(scheme)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sent as select by launchToRnSeriesClubList only.
	 */
	private static final int SELECT_SERIES_TOPIC = 10003;
	/**
	 * Builds the series club-list rn address with brandName and userId appended unencoded. For
	 * example, userId 7 gives "?from=hotclub&select=10003&brandname=…&userid=7". The whole address
	 * is then encoded once into rninsidebrowser.
	 */
	public static void launchToRnSeriesClubList(Activity context, String brandName, int userId) {
		String encodedRN_URL = null;
		try {
			String param = "?from=hotclub&select=" + SELECT_SERIES_TOPIC + "&brandname=" + brandName + "&userid=" + userId;
			encodedRN_URL = URLEncoder.encode("rn://ClubProject/CarSeriesClubList" + param, "utf-8");
			String scheme = "autohome://rninsidebrowser?url=" + encodedRN_URL;
			IntentHelper.startActivity(context, new Intent().setData(Uri.parse(scheme)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when context is null. The topic values are concatenated into the query
	 * unencoded, with multiimage fixed at 1. Because the string starts with "autohome",
	 * invokeScheme takes its direct-parse branch.
	 */
	public static void launchToPublishLightCommunity(Activity context, String topicId, String topicName, int topicType) {
		if(context != null){
			try {
				String scheme = "autohome://club/selectpicturefordoutu?topicid=" + topicId + "&topicname=" + topicName + "&topictype=" + topicType + "&multiimage=1";
				invokeScheme(context, scheme);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Goes through invokeScheme, which parses and starts the scheme unchanged because it has
	 * neither the http nor the rn prefix.
	 */
	public static void launchToTravelSearch(Context context) {
		invokeScheme(context, "autohome://travel/search");
	}
}

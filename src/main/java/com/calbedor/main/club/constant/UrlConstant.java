package com.calbedor.main.club.constant;

/**
 * Has no instance state: all values are static strings and each helper builds a new builder per
 * call, so no caller can alter another's address.
 */
public class UrlConstant {
	private static final String HTTPS = "https://";
	private static final String HTTP = "http://";
	public static final String CLUB_DOMAINNAME = "club.app.carforum.example";
	private static final String MOBILE_DOMAINNAME = "mobile.app.carforum.example";
	private static final String OTHER_DOMAINNAME = "i.api.carforum.example/api";
	/**
	 * Read only by getClubComRequestUrl; constants that spell /club_v9.6.0 inline on the same host
	 * do not follow it, so changing it moves only the addresses built from the club base.
	 */
	private static final String CLUB_VERSION = "/club_v8.2.0";
	/**
	 * The user version is appended straight after this prefix with no separator, giving the
	 * segment /user_v8.3.5.
	 */
	private static final String USER_PREX = "/user_v";
	private static final String CLUB = "/club";
	/**
	 * 是否使用http请求
	 */
	public static final boolean isHttp = false;
	/**
	 * 地区俱乐部
	 */
	public static final String CLUB_AREA = getClubComRequestUrl(isHttp)
			+ "/clubsarea";
	/**
	 * 主题俱乐部
	 */
	public static final String CLUB_THEME = getClubComRequestUrl(isHttp)
			+ "/clubstheme";
	/**
	 * 热门俱乐部接口
	 */
	public static final String HOT_CLUB = getClubComRequestUrl(true)
			.concat("/hotclub");
	/**
	 * 车系俱乐部
	 */
	public static final String CLUB_SERIES = getClubComRequestUrl(isHttp)
			+ "/clubsseries";
	private static final String FORUM_VERSION = "/forum_v9.9.7";
	public static final String URL_GET_NEW_TOPIC = getClubComRequestUrl(isHttp)
			+ "/getcardtopic.ashx";
	/**
	 * shot forum list
	 */
	public static final String CLUB_SHOTFOUMLIST = getClubComRequestUrl(isHttp)
			+ "/shotfoumlist";
	/**
	 * 车系精华帖
	 */
	public static final String CLUB_JINGXUAN_TOPIC = getClubComRequestUrl(isHttp)
			+ "/jingxuantopic";

	/**
	 * 车系精华帖 (ashx)
	 */
	public static final String CLUB_JINGXUAN_TOPIC_ASHX = getClubComRequestUrl(true)
			+ "/jingxuantopic.ashx";
	/**
	 * 同步收藏
	 */
	public static final String SYNC_COLLECTION = getOtherRequestUrl(isHttp,
			"/collection/AppSyncCollection");
	/**
	 * Being a compile-time constant, it is already usable by getUserCommRequestUrl when fields
	 * declared earlier are initialized; a value computed at runtime here would be read as null by
	 * any earlier field that calls the helper, and would end up as the text null in the URL.
	 */
	private static final String VERSION_CODE_FORUSER = "8.3.5";
	/**
	 * 收藏列表
	 */
	public static final String COLLECT_LIST = getUserRequestUrl(isHttp, true, "/User/GetCollectList.ashx");
	/**
	 * 精选分类
	 */
	public static final String JING_XUAN_TYPE = getClubComRequestUrl(isHttp)
			.concat("/jingxuantype");
	/**
	 * 主题列表
	 */
	public static final String CLUB_THEME_LIST = getClubComRequestUrl(isHttp)
			.concat("/clubthemelist");
	/**
	 * 热门活动列表
	 */
	public static final String CLUB_ACTION_LIST = getClubComRequestUrl(true)
			.concat("/hotactivity");
	/**
	 * 热门总结帖,精华帖
	 */
	public static final String JING_HUA_TOPIC = getClubComRequestUrl(isHttp)
			.concat("/jinghuatopic");
	/**
	 * 帖子标签列表
	 */
	public static final String TAG_TOPIC = getClubComRequestUrl(isHttp)
			.concat("/tagtopic");
	/**
	 * Uses the same versioned club base as the other club endpoints, so it ends in
	 * /club_v8.2.0/club/insertcontent.
	 */
	public static final String INSERT_CONTENT = getClubComRequestUrl(true)
			.concat("/insertcontent");
	/**
	 * 问车提问分类
	 */
	public static final String QUESTION_CATEGORY = getClubComRequestUrl(isHttp)
			.concat("/question/questioncategory");
	/**
	 * 获取问车问答数据
	 */
	public static final String GET_QUESTION_LIST = getClubComRequestUrl(isHttp)
			.concat("/question/getquestionlist");
	/**
	 * 需要展示成问题的论坛id
	 */
	public static final String CLUB_ASK_TAG = getClubComRequestUrl(isHttp)
			.concat("/question/asktag");
	/**
	 * Appends /toconcern to the club base, so it changes with CLUB_VERSION.
	 */
	public static final String CLUB_TOPIC_SYNC_URL = getClubComRequestUrl(isHttp)
			+ "/toconcern";

	private static StringBuilder getCommRequestUrl(boolean http, boolean bool) {
		StringBuilder requestUrl = new StringBuilder();
		if (http) {
			requestUrl.append(HTTP);
		} else {
			requestUrl.append(HTTPS);
		}
		requestUrl.append(MOBILE_DOMAINNAME);
		return requestUrl;
	}

	private static String getUserCommRequestUrl(boolean http, boolean bool) {
		StringBuilder requestUrl = getCommRequestUrl(http, bool);
		// 用户接口版本号
		requestUrl.append(USER_PREX).append(VERSION_CODE_FORUSER);
		return requestUrl.toString().trim();
	}

	private static String getUserRequestUrl(boolean http, boolean bool, String url) {
		return getUserCommRequestUrl(http, bool).concat(url).trim();
	}

	public static String getClubComRequestUrl(boolean http) {
		StringBuffer urlBuffer = new StringBuffer();
		try {
			urlBuffer.append(HTTPS);
			urlBuffer.append(CLUB_DOMAINNAME);
			urlBuffer.append(CLUB_VERSION);
			urlBuffer.append(CLUB);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return urlBuffer.toString();
	}

	/**
	 * Picks the scheme from the flag, then joins the i.api host with its /api path and the given
	 * path, as in the SYNC_COLLECTION example.
	 */
	private static String getOtherRequestUrl(boolean http, String url) {
		StringBuilder otherBuilder = new StringBuilder();
		if (http) {
			otherBuilder.append(HTTP);
		} else {
			otherBuilder.append(HTTPS);
		}
		otherBuilder.append(OTHER_DOMAINNAME);
		return otherBuilder.toString().trim().concat(url).trim();
	}

	public static final String URL_DIAN_ZAN = getCommRequestUrl(isHttp, false).append("/prize_v9.3.5").append("/prize/addprize").toString();
	
	/**
	 * Points at a different host from the mobile like endpoint above, and is a fixed literal
	 * unaffected by isHttp.
	 */
	public static final String URL_CLUB_DIAN_ZAN = "https://club.api.carforum.example/web/zan/zanadd";

	/**
	 * 论坛计数信息接口
	 */
	public static final String FORUM_COUNT_INFO = getCommRequestUrl(isHttp,false).append("/community_v9.5.0").append("/pic/forumcountinfo").toString();
	/**
	 * 帖子列表接口
	 */
	public static final String OLD_TOPICS_LIST_URL = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/topicslist";
	
	/**
	 * Shares the inline /club_v9.6.0 segment with the other list endpoints; updating the version
	 * means editing each such literal.
	 */
	public static final String TOPICS_LIST_URL = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/topicslistnew";
	public static final String TOPICS_HEAD_URL = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/topicshead";
	/**
	 * 视频频道轮播图
	 */
	public static final String VIDEO_BANNER = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/forumvc/banner").toString();
	/**
	 * Like the other community endpoints, repeats the /community_v9.5.0 segment inline, so that
	 * version has no single place to change.
	 */
	public static final String VIDEO_LIST = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/forumvc/videos").toString();
	public static final String VIDEO_HOT_TOPIC = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/forumvc/theme").toString();
	/**
	 * Built inline on the club host rather than through getClubComRequestUrl, so it carries
	 * club_v9.6.0, not the club base version.
	 */
	public static final String TOPIC_LIST_NUMBER_URL = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/getcirclenum";
	/**
	 * base url for topic page info
	 */
	private static final String CLUB_FROUMNE_DOMAINNAME = "https://forum.app.carforum.example/forum_v9.9.7/forum/club";
	/**
	 * The trailing slash means text appended directly becomes a new path segment.
	 */
	public static final String BASEURL_TOPIC_PAGE = CLUB_FROUMNE_DOMAINNAME + "/topiccontentv3/";
	/**
	 * Also ends in a slash, so anything concatenated lands as the next path segment.
	 */
	public static final String TOPIC_CONTENT_MIX_URL = CLUB_FROUMNE_DOMAINNAME + "/topiccontentmix/";
	public static final String TOPIC_MIX_TOP_INFO_URL = CLUB_FROUMNE_DOMAINNAME + "/topicmixtopinfo";
	public static final String TOPIC_MIX_END_INFO_URL = CLUB_FROUMNE_DOMAINNAME + "/topicmixendinfo";
	/**
	 * Shares the forum base and its trailing-slash form with the topic content endpoints above.
	 */
	public static final String TOPIC_REPLY_MIX_URL = CLUB_FROUMNE_DOMAINNAME + "/topicreplymix/";
	/**
	 * Ends with a question mark, so the first query parameter is appended directly, with no
	 * leading ampersand.
	 */
	public static final String BASEURL_TOPIC_SHARE_PAGE = CLUB_FROUMNE_DOMAINNAME + "/topicsharedcontent?";
	/**
	 * share url
	 */
	public static final String BASEURL_SHARE = HTTPS + "comm.app.carforum.example"
			+ "/comm_v1.0.0" + "/static/sharejump.aspx?p=1&pm=2";
	
	
	/**
	 * 增加帖子点击数
	 */
	public static final String TOPIC_ADD_CLICKS_AJAX_URL = CLUB_FROUMNE_DOMAINNAME + "/topicaddclicksajax";
	
	/**
	 * 精选广告
	 */
	public static final String CLUB_JING_XUAN_AD_URL = HTTPS + CLUB_DOMAINNAME
			+ "/advert_v7.9.5" + "/ad/jingxuanad.ashx";
	
	/**
	 * 话题信息接口
	 */
	public static final String TOPIC_INFO_PAGE_URL = CLUB_FROUMNE_DOMAINNAME + "/topicinfo";
	
	/**
	 * The three index endpoints share the /club_v9.6.0/club/index prefix on the club host.
	 */
	public static final String CLUB_BUSINESS_URL = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/index/clubbusiness";
	
	public static final String CLUB_DYNAMIC_URL = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/index/dynamic";
	
	
	public static final String CLUB_NEW_DYNAMIC_URL = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/index/newdynamic";
	
	/**
	 * 删除评论接口
	 */
	public static final String DOU_TU_DETAIL_DELETE_COMMENT = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/delcomment").toString();
	
	/**
	 * 删除图集接口
	 */
	public static final String DOU_TU_DETAIL_DELETE = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/delpic").toString();
	
	/**
	 * 封面图接口
	 */
	public static final String GET_PRAISE_PIC = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/getcoverpic").toString();
		
	/**
	 * Same community prefix as its neighbours; only the final /pic path differs.
	 */
	public static final String TOPIC_CATTRIS_URL = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/gettopicattris").toString();
	//帖子信息接口
	public static final String CLUB_FROUM_APPDUTU = CLUB_FROUMNE_DOMAINNAME + "/appdutu";
	//主题广场
	public static final String TOPIC_SQUARE = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/themesquare").toString();
	/**
	 * Already carries the query pm=2, so further parameters must be joined with an ampersand, not
	 * a question mark.
	 */
	public static final String ONE_MIN_USERS = getClubComRequestUrl(isHttp) + "/oneminusers?pm=2";
	//主题卡片接口
	public static final String PUBLISH_ACTIVITY_URL = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/themecard").toString();
	//图集接口详情
	public static final String DOU_TU_DETAIL_URL = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/getinfo").toString();
	//人气图集接口
	public static final String DOU_TU_HOT_LIST_URL = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/serieshotlist").toString();
	//最新图集接口
	public static final String DOU_TU_RECENT_LIST_URL = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/seriesrecentlist").toString();
	//回复评论接口
	public static final String DOU_TU_DETAIL_COMMENT_REPLAY = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/reply").toString();
	//圈子图集
	public static final String GROUP_PIC_LIST_URL = getCommRequestUrl(isHttp, false).append("/community_v9.5.0").append("/pic/circlepiclist").toString();
	//评论列表接口
	public static final String DOU_TU_DETAIL_COMMENT_URL = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/commentlist").toString();
	public static final String NEGATIVE_TYPE_LIST = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/negativetypelist").toString();
	/**
	 * A one-character string rather than a URL, kept alongside the addresses.
	 */
	public static final String URL_SPLIT_STRING = "\u32a3";
	
	/**
	 * 访问上报接口
	 */
	public static final String DOU_TU_REPORT = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/reportvisit").toString();
	/**
	 * 举报评论接口
	 */
	public static final String DOU_TU_DETAIL_COMMENT_REPORT = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/reportcomment").toString();
	/**
	 * 添加负反馈接口
	 */
	public static final String DOU_TU_ADD_NEGATIVE_URL = getCommRequestUrl(isHttp, false)
			.append("/community_v9.5.0").append("/pic/addnegative").toString();
	/**
	 * 添加点赞接口
	 */
	public static final String DOU_TU_ADD_PRIZE_URL = getCommRequestUrl(isHttp, false)
			.append("/prize_v9.3.5").append("/prize/comprize").toString();
	
	
	/**
	 * Includes a fixed query with two parameters, so extra parameters must start with an
	 * ampersand.
	 */
	public static final String JU_BAO_URL = HTTPS+"jubao.m.carforum.example/ComplaintMain/CreateCom/?cfgid=4&appId=1002";
	
	/**
	 * Built inline on the club host with the /club_v9.6.0 segment, like the summary labels
	 * endpoint on the next line.
	 */
	public static final String ACTSHOW = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/actshow";
	public static final String SUMMARY_LABELS = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/summarylabels";
	
	public static final String MEDIA_CREATE_URL = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/mediacreate";
	/**
	 * The two upload constants differ only in scheme and share one path; the HTTP variant ignores
	 * isHttp.
	 */
	public static final String TOPIC_UPLOAD_IMG_HTTPS = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/upload/upimg";
	public static final String TOPIC_UPLOAD_IMG_HTTP = HTTP + CLUB_DOMAINNAME + "/club_v9.6.0/club/upload/upimg";
	/**
	 * Uses a separate question-and-answer host rather than any shared domain constant.
	 */
	public static final String NEW_TOPIC_ASK_UPLOAD_IMAGE_URL = HTTPS + "wenda.api.carforum.example/api/v1/upload/uploadimg";
	
	/**
	 * 按ID获取俱乐部信息
	 */
	public static final String UPDATE_CLUB_URL = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/clubinfobyids";
	/**
	 * Extends the jingxuantype path with /all under club_v9.6.0, whereas JING_XUAN_TYPE sits under
	 * the club base version.
	 */
	public static final String ALL_JING_XUAN_TYPE = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/jingxuantype/all";
	
	
	/**
	 * Another inline club_v9.6.0 endpoint on the club host.
	 */
	public static final String CLUB_MASTER_OP = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/clubmasterop";
	
	/**
	 * Matches what getCommRequestUrl(isHttp, false) plus /community_v9.5.0/pic/circleactivite
	 * would produce, but is written out in full.
	 */
	public static final String CIRCLE_ACTIVITE_URL = HTTPS + MOBILE_DOMAINNAME + "/community_v9.5.0/pic/circleactivite";
	
	/**
	 * This and the next constant share the chat host and its /c1/s1/api prefix.
	 */
	public static final String CANCEL_MEMBER_ACCOUNT_URL = HTTPS + "chat.api.carforum.example/c1/s1/api/cancelMemberAccount";
	
	public static final String ADD_PUBLIC_MEMBER_URL = HTTPS + "chat.api.carforum.example/c1/s1/api/addPublicMember";
	
	public static final String FOLLOWER = HTTPS + "i.api.carforum.example/api/Relations/Follow";
	public static final String UNFOLLOWER = HTTPS + "i.api.carforum.example/api/Relations/UnFollower";
	
	/**
	 * Spells out /user_v8.3.5 instead of using VERSION_CODE_FORUSER, so changing that constant
	 * does not update this address or LIVE_CONSTANT_URL.
	 */
	public static final String OWNER_FAVORITE_CAR_URL = HTTPS + MOBILE_DOMAINNAME + "/user_v8.3.5/user/mycar";
	
	/**
	 * Same path as FOLLOWER but over plain http, fixed regardless of isHttp.
	 */
	public static final String USER_FOLLOW_URL = HTTP + "i.api.carforum.example/api/Relations/Follow";
	
	public static final String USER_UNFOLLOWER_URL = HTTP + "i.api.carforum.example/api/Relations/UnFollower";
	
	/**
	 * Also hardcodes the user version segment on the mobile host.
	 */
	public static final String LIVE_CONSTANT_URL = HTTPS + MOBILE_DOMAINNAME + "/user_v8.3.5/user/userlivecheck";
	
	/**
	 * Targets the club.api host, which differs from both CLUB_DOMAINNAME and the mobile host.
	 */
	public static final String MEDIA_PUBLISH_URL = HTTPS + "club.api.carforum.example/api/VideoUser/NewSaveV2";
	/**
	 * 问答回复接口
	 */
	public static final String NEW_TOPIC_ASK_URL = "https://wenda.api.carforum.example/api/v1/reply/add";
	
	/**
	 * 微信分享二维码地址接口
	 */
	public static final String SHARE_IMAGE = HTTPS + CLUB_DOMAINNAME + "/club_v9.6.0/club/wxqrcode";
	/**
	 * 图集详情页轻社区列表推荐接口
	 */
	public static final String LIGHT_COMMUNITY_PIC_DETAIL_RCM = HTTPS + MOBILE_DOMAINNAME + "/community_v9.5.0/pic/detailrcm";
	/**
	 * 图集详情页轻社区列表接口
	 */
	public static final String LIGHT_COMMUNITY_PIC_DETAIL = HTTPS + MOBILE_DOMAINNAME + "/community_v9.5.0/pic/detail";
	/**
	 * 发图引导地址
	 */
	public static final String DOU_TU_GUIDE_URL = "https://app2.carimg.example/appdfs/g29/M07/BF/19/carforumcar__ChsEn1wTcI-AQP_iAAJfmEw79-I554.png";
	
	/**
	 * 发车页面
	 */
	public static final String VARIABLE_URL = "https://yczj.m.carforum.example/remark/store?fromPage=auto_lt_cx&source_from=athm_recommend&refpage=autoltcx_activity_ZRLTBQ&shareSource=auto";
	
	/**
	 * Differs from VARIABLE_URL only in its refpage value and in lacking the shareSource
	 * parameter.
	 */
	public static final String VARIABLE_URL_AREA = "https://yczj.m.carforum.example/remark/store?fromPage=auto_lt_cx&source_from=athm_recommend&refpage=auto_area_club_wxd_activity_WXD";
	
	/**
	 * A complete literal on its own host, with no shared pieces.
	 */
	public static final String CLUB_RED_GET = "https://aucity.app.carforum.example/autocity_activity/chatred/getred";
}

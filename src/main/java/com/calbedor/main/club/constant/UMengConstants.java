/*
 * Holds string constants: the ones ending in _ID or _KEY are short lowercase ASCII identifiers,
 * and the rest are hyphen-joined Chinese labels naming screens and user actions in the forum,
 * car-finding, article, user-center, login, inquiry and sharing areas. There is no logic here;
 * other code reads the values through the interface's fields. Each label reads from broad area to
 * specific action, so labels for one page share leading text. For example, most post-page labels
 * begin 论坛-帖子最终页-, and a label for that page's font setting appends 字体大.
 */
package com.calbedor.main.club.constant;

/**
 * Fields of an interface are implicitly public, static and final, so the written modifiers change
 * nothing. Each value is a compile-time constant, so Java copies the literal into every class that
 * uses it. After changing a string here, recompile those classes too, or they keep the old text.
 */
public interface UMengConstants {

	// 论坛
	public static final String V400_CLUB_ID = "v400_club";
	/**
	 * Although listed under the forum heading, the label on the next line begins with 找车 (car
	 * finding), not 论坛 (forum), so a prefix match on 论坛 skips it.
	 */
	public static final String V400_CAR_SERIES_ID = "v400_car_series";
	public static final String V400_CAR_SERIES_CLUB = "找车-车系页-论坛";

	public static final String V400_CLUB_QUINTESSENCE_DAY = "论坛-精选日报";
	public static final String V400_CLUB_QUINTESSENCE_DAY_ALL = "论坛-精选日报-全部";
	public static final String V400_CLUB_QUINTESSENCE_DAY_NEWCARDIRECTBROADCAST = "论坛-精选日报-新车直播";
	public static final String V400_CLUB_QUINTESSENCE_DAY_SUPERDEMODRIVE = "论坛-精选日报-超级试驾员";
	public static final String V400_CLUB_QUINTESSENCE_DAY_GOOVERWORLD = "论坛-精选日报-走遍全球";
	public static final String V400_CLUB_QUINTESSENCE_DAY_OVERSEASBUYCAR = "论坛-精选日报-海外购车";
	public static final String V400_CLUB_QUINTESSENCE_DAY_HIGHEND = "论坛-精选日报-高端阵地";
	public static final String V400_CLUB_QUINTESSENCE_DAY_SHOOT_CLASSROOM = "论坛-精选日报-摄影课堂";
	public static final String V400_CLUB_QUINTESSENCE_DAY_CHANGEREASONABLE = "论坛-精选日报-改装有理";
	public static final String V400_CLUB_QUINTESSENCE_DAY_HONEYMOONJOURNEY = "论坛-精选日报-蜜月之旅";
	public static final String V400_CLUB_QUINTESSENCE_DAY_STATEMENT = "论坛-精选日报-现身说法";
	public static final String V400_CLUB_QUINTESSENCE_DAY_SWEETWEDDING = "论坛-精选日报-甜蜜婚礼";
	public static final String V400_CLUB_QUINTESSENCE_DAY_POLEPOSITION = "论坛-精选日报-首发阵营";
	public static final String V400_CLUB_QUINTESSENCE_DAY_TOPLEVEL = "论坛-精选日报-顶配风采";
	public static final String V400_CLUB_QUINTESSENCE_DAY_HOME_ALONE = "论坛-精选日报-小鬼当家";
	public static final String V400_CLUB_QUINTESSENCE_DAY_CLUBHALLOFFAME = "论坛-精选日报-论坛名人堂";
	public static final String V400_CLUB_QUINTESSENCE_DAY_FOODIE = "论坛-精选日报-吃货乐园";
	public static final String V400_CLUB_QUINTESSENCE_DAY_CARMODEL = "论坛-精选日报-媳妇当车模";
	public static final String V400_CLUB_QUINTESSENCE_DAY_SOUTHIRIDESCENT = "论坛-精选日报-彩云之南";
	public static final String V400_CLUB_QUINTESSENCE_DAY_OLDCAR = "论坛-精选日报-经典老车";
	public static final String V400_CLUB_QUINTESSENCE_DAY_ORIGIN_BLOCKBUSTER = "论坛-精选日报-原创大片";
	public static final String V400_CLUB_QUINTESSENCE_DAY_CHOOSE = "论坛-精选日报-精挑细选";
	/**
	 * The escaped quotes make literal double-quote characters part of the value, around the final
	 * character.
	 */
	public static final String V400_CLUB_QUINTESSENCE_DAY_BEATIFULMAN = "论坛-精选日报-美人\"记\"";
	public static final String V400_CLUB_QUINTESSENCE_DAY_TIBETAN_JOURNEY = "论坛-精选日报-藏地之旅";
	/**
	 * There is no hyphen between 精选日报 and 贴标题点击, so this value does not start with 论坛-精选日报-. A
	 * prefix test for the category labels above it will not match this title-click label.
	 */
	public static final String V400_CLUB_QUINTESSENCE_DAY_TITLE_CLICK = "论坛-精选日报贴标题点击";

	//精华帖
	public static final String V400_CLUB_QUINTESSENCE_TOPIC = "论坛-精华帖";
	/**
	 * This is the title-click label for the 精华帖 (featured posts) list. It lacks a hyphen before
	 * 标题点击, unlike the category style used above.
	 */
	public static final String V400_CLUB_QUINTESSENCE_TOPIC_TITLE_CLICK = "论坛-精华帖标题点击";
	
	//搜索
	public static final String V400_CLUB_SEARCH = "论坛-搜索";
	/**
	 * The search labels separate 论坛 (forum) search history from 帖子 (post) search history. Each has
	 * its own click and clear label, so the two histories are never counted under one value.
	 */
	public static final String V400_CLUB_SEARCH_VOICEBTN = "论坛-搜索-语音按钮";
	public static final String V400_CLUB_SEARCH_CLUBSEARCHHISTORYCLICK = "论坛-搜索-论坛搜索历史点击";
	public static final String V400_CLUB_SEARCH_CLUBSEARCHHISTORYCLEAR = "论坛-搜索-论坛搜索历史清除";
	public static final String V400_CLUB_SEARCH_TOPICSEARCHHISTORYCLEAR = "论坛-搜索-帖子搜索历史清除";
	public static final String V400_CLUB_SEARCH_CLUBLABEL = "论坛-搜索-论坛标签";
	public static final String V400_CLUB_SEARCH_TOPICSEARCHHISTORYCLICK = "论坛-搜索-帖子搜索历史点击";
	public static final String V400_CLUB_SEARCH_TOPICLABEL = "论坛-搜索-帖子标签";


	// 常用论坛
	public static final String V400_CLUB_OFTENUSECLUB = "论坛-常用论坛";
	public static final String V400_CLUB_OFTENUSECLUB_AREA = "论坛-常用论坛-地区论坛";
	public static final String V400_CLUB_OFTENUSECLUB_SERIES = "论坛-常用论坛-车系论坛";
	public static final String V400_CLUB_OFTENUSECLUB_TOPIC = "论坛-常用论坛-主题论坛";
	/**
	 * 推广位 is a promotion slot inside the frequently used forums page. It sits alongside the area,
	 * series and topic forum labels above it.
	 */
	public static final String V400_CLUB_OFTENUSECLUB_RECAPPBANNER = "论坛-常用论坛-推广位";

	// 常用论坛-点击统计
	public static final String V400_CLUB_OFTENUSECLUB_THEMECLUB_GO_CLUB = "论坛-常用论坛-主题论坛-进入论坛";
	/**
	 * The three go-to-forum labels differ only in their middle segment (主题, 地区 and 车系) and end in
	 * 进入论坛 (enter forum).
	 */
	public static final String V400_CLUB_OFTENUSECLUB_LOCATIONCLUB_GO_CLUB = "论坛-常用论坛-地区论坛-进入论坛";
	public static final String V400_CLUB_OFTENUSECLUB_SERIESCLUB_GO_CLUB = "论坛-常用论坛-车系论坛-进入论坛";

	// 论坛-常用论坛-收藏论坛页
	public static final String V400_CLUB_OFTENUSECLUB_COLLECTED_ACTION = "论坛-常用论坛-收藏浏览";

	// 论坛-常用论坛-浏览记录页
	public static final String V400_CLUB_OFTENUSECLUB_RECORD_ACTION = "论坛-常用论坛-记录浏览";

	// 发帖页-位置
	public static final String V400_CLUB_POSTTOPIC_SHOWLOCATION = "论坛-发帖页-显示位置";
	public static final String V400_CLUB_POSTTOPIC_DELETELOCATION = "论坛-发帖页-删除位置";
	/**
	 * The label text means that locating failed. It is the failure counterpart to the show and
	 * delete location labels above it.
	 */
	public static final String V400_CLUB_POSTTOPIC_ERRORLOCATIO = "论坛-发帖页-定位失败";

	// 帖子列表页
	public static final String V400_CLUB_TOPICLIST_ID = "v400_club_topicList";
	/**
	 * The post-list labels start with 论坛-帖子列表页-. The compose sub-actions append a further -添加表情,
	 * -添加图片 or -拍摄 segment after 发帖.
	 */
	public static final String V400_CLUB_TOPICLIST_PUBLISHUI = "论坛-帖子列表页-发帖";
	public static final String V400_CLUB_TOPICLIST_PUBLISHUI_ADD_FACE = "论坛-帖子列表页-发帖-添加表情";
	public static final String V400_CLUB_TOPICLIST_PUBLISHUI_ADD_PHOTO = "论坛-帖子列表页-发帖-添加图片";
	public static final String V400_CLUB_TOPICLIST_PUBLISHUI_SHOOT = "论坛-帖子列表页-发帖-拍摄";
	/**
	 * The photo and video labels nest one level under the 拍摄 (shoot) label before them. They
	 * extend that text with 照片 or 视频.
	 */
	public static final String V400_CLUB_TOPICLIST_PUBLISHUI_PHOTO = "论坛-帖子列表页-发帖-拍摄照片";
	public static final String V400_CLUB_TOPICLIST_PUBLISHUI_VIDEO = "论坛-帖子列表页-发帖-拍摄视频";
	public static final String V400_CLUB_TOPICLIST_LAST_REPLY = "论坛-帖子列表页-最后回复";
	public static final String V400_CLUB_TOPICLIST_NEWEST_PUBLISH = "论坛-帖子列表页-最新发表";
	public static final String V400_CLUB_TOPICLIST_QUINTESSENCE_TOPIC = "论坛-帖子列表页-精华帖";
	public static final String V400_CLUB_TOPICLIST_BACK = "论坛-帖子列表页-返回";
	public static final String V400_CLUB_TOPICLIST_PUBLISH_SEND = "论坛-帖子列表页-帖子发表";

	/**
	 * This records a title click from the post list. Compare the title-click labels for the daily
	 * selection and featured lists, which use their own leading text.
	 */
	public static final String V400_CLUB_TOPICLIST_ONITEMCLICK = "论坛-帖子列表页-帖子标题点击";
	public static final String V400_CLUB_TOPICLIST_QUALITY_FEEDBACK = "论坛-帖子列表页-质量反馈";
	public static final String V400_CLUB_TOPICLIST_COLLECTED = "论坛-帖子列表页-收藏";
	public static final String V400_CLUB_TOPICLIST_CANCEL_COLLECTED = "论坛-帖子列表页-取消收藏";

	//问答帖
	public static final String V481_CLUB_TOPICLIST_QA = "论坛-帖子列表页-问答帖";
	public static final String V481_CLUB_TOPICPAGE_QA = "论坛-帖子最终页-问答帖";
	public static final String V481_CLUB_TOPICPAGE_QA_LANVTOP = "论坛-帖子最终页-蓝v回复置顶";//蓝v回复置顶
	public static final String V481_CLUB_TOPICPAGE_QA_ADOPT = "论坛-帖子最终页-问答帖-采纳";//回复采纳
	public static final String V481_CLUB_TOPICPAGE_LBS = "论坛-帖子最终页-位置显示";//发帖位置


	public static final String V480_CLUB_TOPICPAGE_SOURCE_KOUBEI_DETAIL = "论坛-帖子最终页-来源-口碑详情推荐";//口碑对标过来

	public static final String V475_CLUB_TOPICPAGE_SERIESCONTENT_SERIESOVERVIEW = "论坛-帖子最终页-车系内容-进车系综述";//进车系综述的点击次数
	public static final String V475_CLUB_TOPICPAGE_SERIESCONTENT_KOUBEI = "论坛-帖子最终页-车系内容-口碑";//点击口碑的点击次数
	public static final String V475_CLUB_TOPICPAGE_SERIESCONTENT_CONFIG = "论坛-帖子最终页-车系内容-参数配置";//点击参数配置的点击次数

	//热帖

	public static final String V495_CLUB_HOT_CLICK = "论坛-热帖";
	/**
	 * These two source labels begin with 帖子最终页来源- rather than 论坛-. They match the other source
	 * labels further down, not the hot-post click label above.
	 */
	public static final String V495_CLUB_TOPICPAGE_SOURCE_HOTLIST = "帖子最终页来源-热帖列表";
	public static final String V495_CLUB_TOPICPAGE_SOURCE_HISCENTER = "帖子最终页来源-TA的主页";



	// 帖子最终页
	public static final String V400_CLUB_TOPICPAGE_ID = "v400_club_topicPage";
	public static final String V400_CLUB_TOPICPAGE_SETTING = "论坛-帖子最终页-设置";
	public static final String V400_CLUB_TOPICPAGE_PLAYVIDEO = "论坛-帖子最终页-视频播放";
	public static final String V400_CLUB_TOPICPAGE_REFRESH = "论坛-帖子最终页-刷新";
	public static final String V400_CLUB_TOPICPAGE_GO_CLUB = "论坛-帖子最终页-进论坛";
	/**
	 * This value is just the page name, and the other post-page labels add to it. For example,
	 * 论坛-帖子最终页 + -刷新 gives the refresh label two lines up.
	 */
	public static final String V400_CLUB_TOPICPAGE_SHOW = "论坛-帖子最终页";
	public static final String V400_CLUB_TOPICPAGE_SELECTPAGE = "论坛-帖子最终页-选页";
	public static final String V400_CLUB_TOPICPAGE_BACK = "论坛-帖子最终页-返回";
	
	//帖子最终页外露分享、点赞
	public static final String V475_CLUB_TOPICPAGE_TITLE_SHARE = "论坛-帖子最终页-外露分享";
	public static final String V475_CLUB_TOPICPAGE_TOPIC_PRAISE = "论坛-帖子最终页-帖子点赞";
	public static final String V475_CLUB_TOPICPAGE_REPLY_TOPIC_PRAISE = "论坛-帖子最终页-回帖点赞";

	// 帖子最终页-设置
	public static final String V400_CLUB_TOPICPAGE_SETTING_FONTSIZE_BIG = "论坛-帖子最终页-字体大";
	public static final String V400_CLUB_TOPICPAGE_SETTING_FONTSIZE_MIDDLE = "论坛-帖子最终页-字体中";
	public static final String V400_CLUB_TOPICPAGE_SETTING_FONTSIZE_SMALL = "论坛-帖子最终页-字体小";
	public static final String V400_CLUB_TOPICPAGE_SETTING_SMALLPICMODE_OPEN = "论坛-帖子最终页-小图模式开";
	public static final String V400_CLUB_TOPICPAGE_SETTING_SMALLPICMODE_CLOSE = "论坛-帖子最终页-小图模式关";
	/**
	 * The settings toggles come in open/close pairs ending in 开 or 关: small-image mode,
	 * only-view-poster and night mode. Each state gets its own value, not a shared label with a
	 * flag.
	 */
	public static final String V400_CLUB_TOPICPAGE_SETTING_ONLYLOOK_OPEN = "论坛-帖子最终页-只看楼主开";
	public static final String V400_CLUB_TOPICPAGE_SETTING_ONLYLOOK_CLOSE = "论坛-帖子最终页-只看楼主关";
	public static final String V400_CLUB_TOPICPAGE_SETTING_NIGHTMODE_OPEN = "论坛-帖子最终页-夜间模式开";
	public static final String V400_CLUB_TOPICPAGE_SETTING_NIGHTMODE_CLOSE = "论坛-帖子最终页-夜间模式关";
	public static final String V400_CLUB_TOPICPAGE_SETTING_COLLECTED = "论坛-帖子最终页-收藏";
	public static final String V400_CLUB_TOPICPAGE_SETTING_UNCOLLECTED = "论坛-帖子最终页-取消收藏";
	public static final String V400_CLUB_TOPICPAGE_SETTING_REPLYFLOOR = "论坛-帖子最终页-回复某楼";
	public static final String V400_CLUB_TOPICPAGE_SETTING_REPLYFLOOR_SEND = "论坛-帖子最终页-回复某楼发送";
	/**
	 * This reply label writes 回贴 with 贴, while the send and cancel labels after it write 回帖 with
	 * 帖. Exact string comparison treats the two spellings as different text.
	 */
	public static final String V400_CLUB_TOPICPAGE_SETTING_REPLY_TOPIC = "论坛-帖子最终页-回贴";
	public static final String V400_CLUB_TOPICPAGE_SETTING_REPLY_TOPIC_SEND = "论坛-帖子最终页-回帖发送";
	public static final String V400_CLUB_TOPICPAGE_SETTING_REPLY_TOPIC_CANCEL = "论坛-帖子最终页-回帖取消";
	public static final String V400_CLUB_TOPICPAGE_SETTING_READPICMODE = "论坛-帖子最终页-读图模式";
	public static final String V400_CLUB_TOPICPAGE_SETTING_READPICMODE_DOWNLOAD = "论坛-帖子最终页-读图模式下载";
	public static final String V400_CLUB_TOPICPAGE_SETTING_READPICMODE_SHARE = "论坛-帖子最终页-读图模式分享";
	/**
	 * The value text says pull down turns to the previous page. The next value says pull up turns
	 * to the next page.
	 */
	public static final String V400_CLUB_TOPICPAGE_SETTING_PULLDOWN_PREPAGE = "论坛-帖子最终页-下翻翻前页";
	public static final String V400_CLUB_TOPICPAGE_SETTING_PULLUP_NEXTPAGE = "论坛-帖子最终页-上翻翻后页";

	//版主权限
	public static final String V550_CLUB_TOPICPAGE_SETTING_PERMISSION = "论坛帖子最终页-版主权限";
	/**
	 * This value and the one above start 论坛帖子最终页, with no hyphen after 论坛. This one also has no
	 * hyphen before 删除, so neither shares the 论坛-帖子最终页- prefix.
	 */
	public static final String V550_CLUB_TOPICPAGE_SETTING_PERMISSION_DELETE = "论坛帖子最终页-版主权限删除";
	public static final String V550_CLUB_TOPICPAGE_SETTING_PERMISSION_TOP = "论坛帖子最终页-版主权限-版主权限置顶";
	public static final String V550_CLUB_TOPICPAGE_SETTING_PERMISSION_CANCEL_TOP = "论坛帖子最终页-版主权限-版主权限取消置顶";
	/**
	 * Unlike the other moderator labels, this one uses the 论坛-帖子最终页- prefix. It ends in 版主权限设置精华
	 * (set as featured).
	 */
	public static final String V550_CLUB_TOPICPAGE_SETTING_PERMISSION_NICE="论坛-帖子最终页-版主权限设置精华";





	//问答帖楼层有用
	public static final String V560_CLUB_TOPICLIST_QA_USEFUL="论坛-帖子列表页-问答帖-楼层有用";



	// 用户中心 论坛回复
	public static final String V400_USERCENTER_KEY = "v400_userCenter";
	/**
	 * The label writes 主贴 with 贴. The matching source label further down writes 我的主帖 with 帖.
	 */
	public static final String V400_USERCENTER_USER_POSTS_SELECT = "个人中心-我的主贴-进帖子最终页";

	public static final String V400_USERCENTER_CLUB_REPLY = "个人中心-论坛回复-回复";
	/**
	 * The value here means pull-up load. The next constant's value means pull-down refresh.
	 * Callers get the text shown, whatever the constant name suggests.
	 */
	public static final String V400_USERCENTER_CLUB_REPLY_REFESH = "个人中心-论坛回复-上拉加载";
	public static final String V400_USERCENTER_CLUB_REPLY_LOAD_MORE = "个人中心-论坛回复-下拉刷新";
	public static final String V400_USERCENTER_CLUB_REPLY_SELECT = "个人中心-论坛回复-进论坛回复列表";
	public static final String V400_USERCENTER_CLUB_REPLY_COMMIT = "个人中心-论坛回复-回复发送";
	//别人主页来源
	public static final String V400_USERCENTER_OTHER_ROOT_KEY = "v400_userCenter_other_root";
	/**
	 * This label records a source: the other user's home page reached from the post comment list.
	 */
	public static final String V400_USERCENTER_OTHER_ROOT_TOPIC_COMMENT = "个人中心-他的主页来源-帖子评论列表";

	
	/*************************** 登录/注册 ****************************/
	public static final String V400_OTHER_LOGIN_REGISTER_KEY = "v400_other_login_register";
	/**
	 * This label begins 登陆 with 陆, while the next two begin 登录 with 录. A match on one leading text
	 * will not catch the other.
	 */
	public static final String V400_OTHER_LOGIN_REGISTER_FROM_CLUBLIST_POST = "登陆注册来源-论坛列表页-发帖";
	public static final String V400_OTHER_LOGIN_REGISTER_FROM_CLUB_TOPIC_PAGE_REPLY_TOPIC = "登录注册来源-论坛-帖子最终页回帖";
	public static final String V400_OTHER_LOGIN_REGISTER_FROM_CLUB_TOPIC_PAGE_REPLY_USER = "登录注册来源-论坛-帖子最终页回复某楼";

	/**************************** 询价 ****************************/
	public static final String V400_OTHER_SALEKEY_KEY = "v400_other_saleKey";

	//点赞登录注册来源、询价来源
	public static final String V475_OTHER_LOGIN_REGISTER_FROM_TOPICPAGE_PRAISE = "登录注册来源-帖子点赞";
	public static final String V475_OTHER_LOGIN_REGISTER_FROM_REPLY_TOPIC_PRAISE = "登录注册来源-回帖点赞";
	/**
	 * This inquiry-source label names the car-series content block on the post page. The click
	 * labels for that same block are in the post-page section above.
	 */
	public static final String V475_OTHER_SALEKEY_FROM_TOPICPAGE_SERIESCONTENT = "询价来源-帖子页车系内容";

	/****************************** 分享 ******************************/
	public static final String V400_OTHER_SHARE_KEY = "v400_other_share";

	// 文章
	public static final String V400_OTHER_SHARE_BULLETIN_PAGE_SHARE = "文章-整篇快报-总分享";
	/**
	 * The two bulletin labels differ in scope: 整篇 (the whole bulletin) versus 单条 (one bulletin
	 * item).
	 */
	public static final String V400_OTHER_SHARE_BULLETIN_MESSAGE_PAGE_SHARE = "文章-单条快报-总分享";
	public static final String V400_OTHER_SHARE_VIDEO_PAGE_SHARE = "文章-视频最终页-总分享";
	public static final String V400_OTHER_SHARE_ARTICLE_PAGE_SHARE = "文章-文章最终页-总分享";
	public static final String V400_OTHER_SHARE_ARTICLE_PAGE_PICTURE_SHARE = "文章-文章最终页-读图模式-总分享";
	public static final String V400_OTHER_SHARE_SPEAKER_PAGE_SHARE = "文章-说客最终页-总分享";
	/**
	 * It sits among the share labels, but this value is the article page's small-font setting and
	 * carries no 总分享 suffix.
	 */
	public static final String V400_ARTICLE_ARTICLEPAGE_FONTSIZE_SMALL = "文章-文章最终页-字体小";

	// 论坛
	public static final String V400_OTHER_SHARE_TOPIC_PAGE_SHARE = "论坛-帖子最终页-总分享";
	/**
	 * This is the picture-reading-mode variant of the post-page total-share label above. It
	 * inserts -读图模式 before 总分享.
	 */
	public static final String V400_OTHER_SHARE_TOPIC_PAGE_PICTURE_SHARE = "论坛-帖子最终页-读图模式-总分享";

	// 找车
	public static final String V400_OTHER_SHARE_CAR_SPEC_OVERVIEW_PICTURE_SHARE = "找车-车型综述-图片-读图模式-总分享";
	/**
	 * The car-finding share labels differ by source page: model overview, series overview, or
	 * word-of-mouth detail. All three end in 读图模式-总分享.
	 */
	public static final String V400_OTHER_SHARE_CAR_SERIES_OVERVIEW_PICTURE_SHARE = "找车-车系综述-图片-读图模式-总分享";
	public static final String V400_OTHER_SHARE_CAR_KOUBEI_DETAILS_PICTURE_SHARE = "找车-口碑-口碑详情-读图模式-总分享";


	//v420
	public static final String V420_CLUB_TOPICPAGE_SOURCE_CLUB_SEARCH = "帖子最终页来源-论坛内搜索";

	//v400
	//帖子最终页来源
	public static final String V400_CLUB_TOPICPAGE_SOURCE_LIST = "帖子最终页来源-帖子列表页";
	/**
	 * The source labels share the 帖子最终页来源- prefix. Each one names where the user came from, such
	 * as the post list, the user's own posts, forum replies, article focus images or
	 * recommendations, post search, or the daily selection.
	 */
	public static final String V400_CLUB_TOPICPAGE_SOURCE_MYPOST = "帖子最终页来源-我的主帖";
	public static final String V400_CLUB_TOPICPAGE_SOURCE_CLUBREPLY = "帖子最终页来源-论坛回复";
	public static final String V400_CLUB_TOPICPAGE_SOURCE_NEWSLISTFOCUS = "帖子最终页来源-文章最新焦点图";
	public static final String V400_CLUB_TOPICPAGE_SOURCE_NEWSLIST = "帖子最终页来源-文章最新推荐";
	public static final String V400_CLUB_TOPICPAGE_SOURCE_SEARCH = "帖子最终页来源-帖子搜索";
	public static final String V400_CLUB_TOPICPAGE_SOURCE_SELECTED = "帖子最终页来源-精选日报";

	/**
	 * This value is only the bare page name 帖子最终页. It carries no 论坛- prefix and no 来源 segment.
	 */
	public static final String V400_OTHER_AD_TOPIC_PAGE = "帖子最终页";



	//帖子编辑
	public static final String V505_CLUB_TOPIC_KEY="v505_club_topic";
	//-主帖草稿保存
	public static final String V505_CLUB_TOPIC_SAVE_DRAFT="论坛-帖子编辑-存入草稿";

	//-主帖编辑-提交-
	public static final String V505_CLUB_TOPIC_EDIT_SUBMIT="论坛-帖子编辑-提交";
	//-主帖编辑-提交-成功-
	public static final String V505_CLUB_TOPIC_EDIT_SUBMIT_SUCCESS="论坛-帖子编辑-提交-成功";
	//-主帖编辑-返回-
	public static final String V505_CLUB_TOPIC_EDIT_BACK="论坛-帖子编辑-返回";
	//-帖子编辑-入口来源-我的主贴-
	public static final String V505_CLUB_TOPIC_EDIT_ENTRANCE_MAIN="论坛-帖子编辑-入口来源-我的主帖";

}

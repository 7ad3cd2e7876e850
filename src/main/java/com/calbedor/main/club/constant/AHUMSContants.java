/*
 * Collects the string names of statistics events and of the parameters sent with them, grouped by
 * club screens such as lists, post writing, video playback and favourites. The class has only
 * fields and no methods, and callers pass these strings as event or parameter keys, so what gets
 * recorded is the string value and not the field name. Several fields hold the same value, so
 * using either one records the same key. All fields but four are static final String literals,
 * which the compiler inlines into calling classes, so a changed value reaches a caller only after
 * that caller is recompiled.
 */
package com.calbedor.main.club.constant;

/**
 * 汽车论坛umsKey统一管理
 * 
 */
public class AHUMSContants {
    /**
     * Parameter names shared across many events rather than event names, e.g. SESSION_ID puts the
     * key session_id.
     */
    public static final String SESSION_ID = "session_id";
    public static final String ITEM_LIST = "itemlist";
    public static final String ITEM_COUNT = "itemcount";

    /**
     * V505_CLUB_TOPIC_EDIT_BACK below holds Chinese text, not a snake_case key like the rest, so
     * any lookup on it must match that exact text.
     */
    public static final String V505_CLUB_TOPIC_KEY = "v505_club_topic";
    public static final String V505_CLUB_TOPIC_EDIT_BACK = "论坛-帖子编辑-返回";

    public static final String OWNER_LIST_PAGE = "owner_list_page";

    public static final String AD_REQUIRE_INTERFACE = "ad_require_interface"; // 所有广告请求都统计
    /**
     * The _upload suffix makes this a different string from AD_REQUIRE_INTERFACE, so the two are
     * counted as separate keys.
     */
    public static final String AD_REQUIRE_INTERFACE_UPLOAD = "ad_require_interface_upload";

    // 找车友
    public static final String LOT_ID = "lotid";
    /**
     * LOT_ID and LAT_ID differ by a single letter, lotid versus latid, so swapping them still
     * compiles but sends the other parameter name.
     */
    public static final String LAT_ID = "latid";
    public static final String CLUB_LIST_CARD_TYPE = "club_list_card_type";

    public static final String CLUB_DETAIL_PRELOADPAGE = "club_detail_preloadpage"; //论坛-帖子详情-预加载页
    /*************************************** club *********************************************************/

    //QQ登陆统计
    public static final String USER_BEHAVIOR = "user_behavior";
    //设置出生日期的年龄
    public static final String BIRTH = "birth";
    //设置年龄
    public static final String AGE = "age";


    //圈子小视频播放次数
    public static final String APP_VIDEO_PLAY_TIMES = "app_video_play_times";

    //圈子图片浏览
    public static final String CLUB_CF_BIG_PICS_MODE = "club_cf_big_pics_mode";

    //终页关注按钮点击事件
    public static final String APP_FINAL_PAGE_FOLLOW = "app_final_page_follow";

    /**
     * Unlike most keys here, the value starts with car_series and not club_, so a filter on the
     * club_ prefix does not match it.
     */
    public static final String CAR_SERIES_CLUB_PIC_LIST = "car_series_club_pic_list";

    //发帖子统计
    public static final String POSITIONID = "position"; // 当前位置
    public static final String OBJECTID = "objectid"; // 帖子id
    /**
     * Same value, objectid, as OBJECTID above, so the two names are interchangeable; editing one
     * does not change the other.
     */
    public static final String OBJECT_ID = "objectid";
    public static final String OBJECTTYPEID = "objecttypeid"; // 论坛分类，车友会ＩＤ
    public static final String SPECID = "specid"; // 车型ＩＤ
    public static final String SERIES_ID = "seriesid";
    public static final String SOURCE_ID = "sourceid";
    /**
     * USER_ID in the group below also holds userid, so both fields produce the same parameter.
     */
    public static final String USERID = "userid"; // 用户ＩＤ
    public static final String MODEL = "model"; // 手机型号ＩＤ
    public static final String SHARE_TYPE = "sharetype"; // 分享类型ＩＤ
    public static final String NUMBER = "number"; // 帖子条数
    public static final String PAGE_ID = "pageid"; // 页码ＩＤ
    public static final String PV = "pv";
    public static final String URL = "url";
    public static final String TIMES = "times";
    /**
     * The field is named CLUB_PVID but the recorded key is plain pvid.
     */
    public static final String CLUB_PVID = "pvid";

    //点赞ＩＤ
    public static final String USER_ID = "userid";
    /**
     * userid1 and userid2 are different strings from userid, so all three stay separate keys in
     * one parameter set.
     */
    public static final String USER_ID1 = "userid1";
    public static final String USER_ID2 = "userid2";
    /**
     * TYPEID and TYPEID2 likewise record the separate keys typeid and typeid2.
     */
    public static final String TYPEID = "typeid";
    public static final String TYPEID2 = "typeid2";
    public static final String CLASS_ID = "classid";
    public static final String AUTOHR = "autohr";

    //车友会参数ID
    public static final String TOPICTYPE = "topicType";
    /**
     * CLUBID holds camelCase clubId while CLUB_ID holds clubid; string keys compare
     * case-sensitively, so these two never match each other.
     */
    public static final String CLUBID = "clubId";
    public static final String CLUB_ID = "clubid";
    /**
     * TOPICTYPE and CLUBTYPE also keep camelCase values, unlike the lower-case keys around them.
     */
    public static final String CLUBTYPE = "clubType";
    /**
     * The recorded key, push_notice_alert_view, is not formed from the field name.
     */
    public static final String PUSH_DIALOG_SHOW = "push_notice_alert_view";
    public static final String CLUB_DIALOG_SHOW = "club_dialog_show";

    //论坛主缓存
    public static final String CLUB_LIST_PAGE = "club_list_page"; // 论坛列表页缓存

    // 论坛顶部航标
    public static final String CLUB_PAGE_ROB_MON = "club_page_rob_mon"; // 论坛顶部航标抢红包
    public static final String CLUB_PAGE_DY_ENTER = "club_page_dy_enter"; //子论坛动态入口
    public static final String CLUB_PAGE_COMM_TAB = "club_page_comm_tab"; //子论坛动态tab
    public static final String CLUB_LIST_TOP_ACTIVITY_ENTER = "club_list_top_activity_enter"; //入口页顶部活动图标点击
    public static final String CLUB_LIST_YOUNG_SEND = "club_list_young_send"; //澳维点我发布

    public static final String CLUB_LIST_CAR_AIDE = "club_list_car_aide"; //车友助手banner点击
    public static final String CLUB_LIST_PAGE_TAB = "club_list_page_tab"; //论坛列表页TAB点击
    public static final String CLUB_LIST_PAGE_ZAN_MORE = "club_list_page_zan_more";
    public static final String CLUB_LIST_PAGE_CAR_FRIENDS = "club_list_page_car_friends";
    public static final String CLUB_PAGE_MENU_DETAILS = "club_page_menu_details"; //子论坛动态菜单栏

    // 选中列表
    public static final String CLUB_SELECTEDLIST_PCL = "club_selectedlist_pcl"; // 选中列表PCL点击
    public static final String CLUB_CHOICENESS_DAILY = "club_choiceness_daily"; // 选中列表精选每日
    public static final String CLUB_CHOICENESS_DAILY_LIST = "club_choiceness_daily_list"; // 选中列表精选每日列表
    public static final String CLUB_CHOICENESS_DAILY_LIST_S_VIDEO = "club_choiceness_daily_list_s_video"; // 选中列表精选每日列表小视频
    public static final String CLUB_CHOICENESS_HOT_LIST = "club_choiceness_hot_list"; // 选中列表列表热点
    public static final String CLUB_NEWEST_LIST_CHOICENESS_TOPIC_LIST = "club_newest_list_choiceness_topic_list"; // 最新列表精选话题列表
    public static final String CLUB_TOPIC_LIST_QUINTENESS_TOPIC_LIST = "club_topic_list_quinteness_topic_list"; // 话题专区

    //帖子发表
    public static final String CLUB_SEND_POSTS = "club_send_posts";
    public static final String CLUB_SEND_TOPIC_TRACE = "club_send_topic_trace";
    public static final String CLUB_SIGNUP_POSTS = "club_signup_posts"; // 帖子报名提醒
    /**
     * This field records club_send_ipad with no click suffix, and the _GO and _CANCEL variants
     * below extend that same stem.
     */
    public static final String CLUB_SEND_IPAD_CLICK = "club_send_ipad"; // 论坛发帖页去发帖页点击次数
    public static final String CLUB_SEND_IPAD_GO_CLICK = "club_send_ipad_go"; // 发帖页去发帖页点击是否跳论坛草稿页
    public static final String CLUB_SEND_IPAD_CANCEL_CLICK = "club_send_ipad_cancel"; // 发帖页去发帖页点击未跳论坛草稿页
    public static final String CLUB_COMM_PAGE_VIDEO_PIC = "club_comm_page_video_pic"; // 发帖页-从相册选视频点击
    public static final String CLUB_COMM_PAGE_HD_PIC = "club_comm_page_hd_pic"; // 发帖页-从相册选图点击
    public static final String CLUB_COMM_PAGE_BC = "club_comm_page_bc"; // 发帖页-取消按钮点击
    /**
     * The field name ends in _CLICK but the value is club_comm_list with no suffix.
     */
    public static final String CLUB_COMM_LIST_CLICK = "club_comm_list"; // 回复数点击
    public static final String CLUB_KEYWORD_UGC = "club_keyword_ugc"; // 文章带链接论坛内部
    public static final String CLUB_COMM_PAGE_QP = "club_comm_page_qp"; // 发帖底部表情点击
    public static final String CLUB_COMM_PAGE_QP_HD = "club_comm_page_qp_hd"; // 帖子表情点击后头像按钮点击
    public static final String CLUB_COMM_PAGE_LABELS = "club_comm_page_labels"; // 发帖底部标签点击
    public static final String CLUB_COMM_PAGE_MODULES = "club_comm_page_modules"; // 发帖底部模块点击
    public static final String CLUB_COMM_PAGE_SERIES = "club_comm_page_series"; // 发帖底部选取车系
    public static final String CLUB_COMM_PAGE_HEI_CARS = "club_comm_page_hei_cars"; // 发帖底部选车款
    public static final String CLUB_MODERATOR_OPRATION = "club_moderator_opration"; // 版主操作
    public static final String CLUB_BOTTOM_OP = "club_bottom_op"; // 版主操作点击
    public static final String CLUB_CLUB_ENTER = "club_club_enter"; // 发帖页，我的车会进入
    public static final String CLUB_CLUB_PAGE_NUMBER = "club_club_page_number";
    /**
     * The four follow-list playback keys share the prefix club_follow_video_ and differ only in
     * the last word.
     */
    public static final String CLUB_FOLLOW_VIDEO_PLAY = "club_follow_video_play"; //永乐论坛关注列表代替播放
    public static final String CLUB_FOLLOW_VIDEO_PAUSE = "club_follow_video_pause"; //永乐论坛关注列表代替暂停
    public static final String CLUB_FOLLOW_VIDEO_REPLAY = "club_follow_video_replay"; //永乐论坛关注列表代替重播
    public static final String CLUB_FOLLOW_VIDEO_END = "club_follow_video_end"; //永乐论坛关注列表代替结束

    // 发布帖子、回复、上传图片及视频
    public static final String CLUB_PIC_UPLOAD = "club_pic_upload";
    /**
     * The new topic, reply and cancel keys share club_publish_ with the video keys below, so a
     * filter on that prefix matches all of them.
     */
    public static final String CLUB_PUBLISH_NEW_TOPIC = "club_publish_new_topic";
    public static final String CLUB_PUBLISH_REPLY_TOPIC = "club_publish_reply_topic";
    public static final String CLUB_PUBLISH_TOPIC_CANCEL_PUBLISH = "club_publish_topic_cancel_publish";
    public static final String CLUB_PUBLISH_VIDEO = "club_publish_video";
    /**
     * The three button keys spell closebutton, deletebutton and insertbutton as one word after
     * video_, unlike the underscore-separated field names.
     */
    public static final String CLUB_PUBLISH_VIDEO_CLOSE_BUTTON = "club_publish_video_closebutton";
    public static final String CLUB_PUBLISH_VIDEO_DELETE_BUTTON = "club_publish_video_deletebutton";
    public static final String CLUB_PUBLISH_VIDEO_INSERT_BUTTON = "club_publish_video_insertbutton";
    public static final String CLUB_PUBLISH_VIDEO_PUBLISH_BUTTON = "club_publish_video_publishbutton";

    //第一次列表调整AB
    public static final String CLUB_FIRST_PAGE_CHANGE_AB = "club_first_page_change_ab"; //最新列表调整AB数据
    //热门议题
    public static final String CLUB_HOT_TOPIC = "club_hot_topic";

    //剧透
    public static final String CLUB_TOPIC_PAGE_VIDEO_TOPIC_PLAY = "club_topic_page_video_topic_play";

    //热门车会列表页
    public static final String HOT_CLUB_LIST = "hot_club_list";
    /**
     * Both hot club list keys start with hot_ and not club_, so they fall outside a club_ prefix.
     */
    public static final String HOT_CLUB_LIST_PAGE = "hot_club_list_page";

    //右侧弹窗统计
    public static final String CLUB_HOT_PERSON_LIST = "club_hot_person_list";

    // 车会
    public static final String CLUB_YOUNG_LIST = "club_young_list"; // 请求有没有澳维
    /**
     * It carries the same comment as CLUB_YOUNG_LIST but adds _more to the value, so the two are
     * recorded separately.
     */
    public static final String CLUB_YOUNG_LIST_MORE = "club_young_list_more"; // 请求有没有澳维
    public static final String CLUB_YOUNG_LIST_S_VIDEO = "club_young_list_s_video"; // about小视频播放

    // 最新列表
    public static final String CLUB_NEWEST_LIST = "club_newest_list"; // 最新列表点击
    public static final String CLUB_NEWEST_LIST_SIGHT = "club_newest_list_sight"; // 最新列表精选话题话题
    public static final String CLUB_MAIN_LIST_COLLECT = "club_main_list_collect"; // 论坛主列表帖子收藏/取消收藏按钮点击


    //论坛基础模式加载失败统计
    public static final String CLUB_NEWEST_LIST_NONETWORK = "club_newest_list_nonetwork"; // 最新列表没网
    public static final String CLUB_SEND_OBJECT_PAGE = "club_send_object_page"; // 子页面车友会

    //论坛基础
    public static final String CLUB_COMM_CO = "club_comm_co"; // 行为连观浏论坛普通帖点击统计
    public static final String CLUB_PAGE_VIDEO_PLAY = "club_page_video_play"; // 播放
    /**
     * Same value, club_page_video_play, as CLUB_PAGE_VIDEO_PLAY, so a play recorded through either
     * field looks the same.
     */
    public static final String CLUB_PAGE_VIDEO_PLAY_STATUS = "club_page_video_play"; // 播放
    /**
     * Replay has its own key, club_page_video_replay, so it is counted apart from plain play.
     */
    public static final String CLUB_PAGE_VIDEO_REPLAY = "club_page_video_replay"; // 换源播放
    public static final String CLUB_PAGE_VIDEO_STOP = "club_page_video_stop";   // 暂停
    /**
     * Same value, club_page_video_stop, as CLUB_PAGE_VIDEO_STOP.
     */
    public static final String CLUB_PAGE_VIDEO_STOP_CLICK = "club_page_video_stop";   // 暂停
    /**
     * END_STATUS and END both hold club_page_video_end, so end events from either field are not
     * told apart.
     */
    public static final String CLUB_PAGE_VIDEO_END_STATUS = "club_page_video_end";   // 结束
    public static final String CLUB_PAGE_VIDEO_END = "club_page_video_end";   // 结束

    // 热门评论列表
    public static final String CLUB_COMM_HOT_LIST_PV = "club_comm_hot_list";
    public static final String CLUB_COMM_HOT_LIST_SEND = "club_comm_hot_list_send";
    /**
     * The three _CLICK fields record values without a click suffix, e.g. club_comm_hot_list_none,
     * each extending the club_comm_hot_list value of the PV field.
     */
    public static final String CLUB_COMM_HOT_LIST_CAR_DRIVER_CLICK = "club_comm_hot_list_car_driver";
    public static final String CLUB_COMM_HOT_LIST_CAR_FRI_CLICK = "club_comm_hot_list_car_fri";
    public static final String CLUB_COMM_HOT_LIST_NONE_CLICK = "club_comm_hot_list_none";

    //统计移植
    public static final String CF_CIRCLE_CZ_PHOTO_HOT = "cf_circle_cz_photo_hot";   // 图片标签流行点击

    public static final String CF_CIRCLE_PICS_PAGE = "cf_circle_pics_page";   //图片
    /**
     * It carries the same comment as CF_CIRCLE_PICS_PAGE but records cf_circle_pics_page_send, a
     * separate key.
     */
    public static final String CF_CIRCLE_PICS_PAGE_SEND_CLICK = "cf_circle_pics_page_send";   //图片


    /**
     * Both ask keys start with ask_, outside the club_ prefix.
     */
    public static final String ASK_POST_QUESTION = "ask_post_question";
    public static final String ASK_LIST_PAGE = "ask_list_page";
    /**
     * This records share_type, while SHARE_TYPE above records sharetype, so the two are different
     * parameter names.
     */
    public static final String DOU_TU_SHARE_TYPE = "share_type";
    /**
     * The field name ends in _SUCCESS but the value is share_return_state alone.
     */
    public static final String DOU_TU_SHARE_RETURN_STATE_SUCCESS = "share_return_state";
    /**
     * Despite the field name, the recorded key is cf_dynamic_detail and not a club_comm_page
     * value.
     */
    public static final String DOU_TU_CLUB_COMM_PAGE = "cf_dynamic_detail"; //点击帖子内容次数
    public static final String DOU_TU_CLUB_COMM_PAGE_VIDEO = "club_comm_page_video"; //点击帖子播放按钮次数
    public static final String DOU_TU_CLUB_COMM_NEWEST = "club_comm_newest"; //进入最新圈子-评论页次数
    public static final String DOU_TU_CLUB_COMM_SEND = "club_comm_send"; //点击发评论按钮

    /**
     * Same value, club_comm_co, as CLUB_COMM_CO in the basic group, so both names record one key.
     */
    public static final String DOU_TU_CLUB_COMM_CO = "club_comm_co"; // 行为连观浏论坛帖子点击统计
    public static final String HOME_PAGE_HOT_TOPIC = "home_page_hot_topic"; //浓缩版最热单品论坛车型外围参数


    public static final String DOU_TU_CLUB_COMM_PAGE_ZAN = "club_comm_page_zan"; //点击赞数量+1
    public static final String DOU_TU_CLUB_COMM_PAGE_CAI = "club_comm_page_cai"; //踩数量＋1

    public static final String CLUB_YOUNG_LIST_MAY_PRE = "club_young_list_may_pre"; //我可能认识的人的关注

    public static final String CLUB_SEND_PAGE_ACTIVITY = "club_send_page_activity"; //论坛发帖-活动入口
    // 入口
    public static final String CLUB_PAGE_MORE = "club_page_more"; // 论坛主列表更多点击
    public static final String CLUB_PAGE_TOP = "club_page_top"; // 论坛主列表澳维点击
    public static final String CLUB_PERHAPS = "club_perhaps";//论坛-我可能认识的人-更多
    public static final String CLUB_TOPICS_ENTERS = "club_topics_enters";

    // 帖子列表内页
    public static final String CLUB_LIVE_LIST = "club_live_list"; // 帖子列表直播点击
    public static final String CLUB_TOPIC_LIST_FEEDBACK = "club_topic_list_feedback"; // 帖子列表反馈点击
    public static final String CLUB_TOPIC_LIST_TOTAL = "club_topic_list_total"; // 帖子列表全选和取消点击
    public static final String CLUB_TOPIC_LIST_TAG = "club_topic_list_tag"; // 帖子列表帖子标签点击
    public static final String CLUB_TOPIC_LIST_VIDEO_TOPIC = "club_topic_list_video_topic"; // 帖子列表帖子小视频专题点击

    public static final String CLUB_TOPIC_LIST_MORE = "club_topic_list_more"; // 帖子更多
    /**
     * The bare club_topic_page is the stem that CLUB_TOPIC_PAGE_VIDEO_TOPIC_PLAY above extends.
     */
    public static final String CLUB_TOPIC_PAGE = "club_topic_page";

    // 活动列表
    public static final String CLUB_EVENT_LIST = "club_event_list";
    /**
     * The list and page keys differ only by the _page suffix.
     */
    public static final String CLUB_EVENT_LIST_PAGE = "club_event_list_page";

    // 问答
    public static final String CLUB_QUES_ANS_REP = "club_ques_ans_rep";
    public static final String CLUB_QUES_ANS_REP_MODULE = "club_ques_ans_rep_module";

    public static final String CLUB_CAR_FRIEND_ENTRY = "club_car_friend_entry"; // 行为连观浏车友帖子点击统计
    public static final String CLUB_TOPIC_READ_PIC_MODE = "club_topic_read_pic_mode"; //论坛-通屏看图
    public static final String CLUB_HOMEPAGE_CAR_SHOW = "club_homepage_car_show";//爱车秀详情点赞按钮统计
    public static final String CLUB_HOMEPAGE_CAR_SHOW_TOPIC = "club_homepage_car_show_topic";//爱车秀详情
    public static final String CLUB_TOPIC_REEDIT = "club_topic_reedit";
    public static final String CLUB_VIDEO_COM_PAGE = "club_video_com_page";
    public static final String CLUB_VIDEO_COM_PAGE_HOT = "club_video_com_page_hot";
    public static final String CLUB_VIDEO_COM_PAGE_HOT_CLUB = "club_video_com_page_hot_club";
    public static final String CLUB_VIDEO_COM_PAGE_BANNER = "club_video_com_page_banner";
    public static final String CLUB_VIDEO_COM_PAGE_REC = "club_video_com_page_rec";
    public static final String CLUB_VIDEO_COM_PAGE_SEND = "club_video_com_page_send";
    public static final String CAR_SERISE_PAGE_SECOND_LIST = "car_serise_page_second_list"; //车系页论坛专区二期改造
    /**
     * It shares the car_serise_ prefix and the same comment with the line above but is recorded as
     * its own key.
     */
    public static final String CAR_SERISE_AB_USER = "car_serise_ab_user"; //车系页论坛专区二期改造
    public static final String CLUB_TOPIC_CLUB_LIST = "club_topic_club_list";
    public static final String CLUB_SERIES_CLUB_LIST = "club_series_club_list";//爱车秀
    public static final String CLUB_AREA_CLUB_LIST = "club_area_club_list";

    //数据统计 项目:我的车-导航收藏模块
    public static final String CLUB_CAR_LIST_SECOND_TAB = "club_car_list_second_tab";//二级论坛页
    public static final String CLUB_CAR_LIST = "club_car_list";//我的车-车友会入口
    /**
     * The value has an upper-case C, topic_Category, and because matching is case-sensitive,
     * topic_category would be a different key.
     */
    public static final String TOPIC_CATEGORY = "topic_Category";
    public static final String CLUB_SERIES_CAR_BRAND_STORE = "club_series_car_brand_store";
    /**
     * Starts with market_, outside the club_ prefix.
     */
    public static final String MARKET_CLUE_ASKPRICE_CLUB_DETAIL = "market_clue_askprice_club_detail";
    public static final String HOME_PAGE_ACTIVITY = "home_page_activity";//首页活动
    public static final String CLUB_TOPIC_RELATE = "club_topic_relate"; //帖子详情右上角点击事件

    /**
     * The field name mentions club shopping show, but the recorded value is my_car_ab_user.
     */
    public static final String CLUB_MY_CAR_SHOPPING_SHOW = "my_car_ab_user"; //我的车添加网上车展cta点击量
    public static final String CLUB_HOME_PAGE_SELECTED = "club_home_page_selected"; //论坛首页精选浮层统计

    public static final String CLUB_HOME_PAGE_SEND_PLUS = "club_home_page_send_plus"; //点击论坛右上角加号按钮统计

    /**
     * Declared final static rather than static final; the order of the modifiers makes no
     * difference.
     */
    public final static String SHARE_EVENT = "share_event"; //分享统计

    public static final String CLUB_HOME_PAGE_IN_SERIES_AREA_TOPIC = "club_home_page_in_series_area_topic";

    public static final String CLUB_HOME_PAGE_SEND_TAB = "club_home_page_send_tab";//论坛主列表首页发贴按钮点击事件

    /**
     * These four fields are static but not final, so they are not compile-time constants: callers
     * read the current value at run time, and any code can reassign it for every later reader.
     */
    public static String CLUB_MY_FAVOURITE_DELETE = "club_my_favourite_delete";//对收藏管理事件统计
    public static String CLUB_MY_FAVOURITE = "club_my_favourite";//对收藏部分统计
    public static String CLUB_TO_MY_FAVOURITE = "club_to_my_favourite";//跳转收藏统计
    public static String CLUB_MY_FAVOURITE_PAGE = "club_my_favourite_page";//帖子收藏页统计
    public static final String CLUB_TAG_TOPICLIST_PAGE = "club_tag_topiclist_page"; // 标签下的话题列表

    /**
     * The values of the three jf fields are crossed with their names: CLUB_JF_CHAT_PAGE_CLICK
     * holds club_jf_chat_page, while CLUB_JF_CHAT_PAGE holds club_jf_topic_page.
     */
    public static final String CLUB_JF_CHAT_PAGE_CLICK = "club_jf_chat_page";
    public static final String CLUB_JF_CHAT_PAGE = "club_jf_topic_page"; // 聚帆中-排行榜&我要发言
    /**
     * The value club_jf_chat_page_get extends the value of the _CLICK field, not that of
     * CLUB_JF_CHAT_PAGE.
     */
    public static final String CLUB_JF_CHAT_PAGE_GET = "club_jf_chat_page_get";

    /**
     * The last three keys start with article_ or auto_ rather than club_.
     */
    public static final String ARTICLE_READ_END_ANCHOR = "article_read_end_anchor";
    public static final String AUTO_DLR_ICS_COMMON_XJ = "auto_dlr_ics_common_xj";
    /**
     * The recorded value is auto_carcity_select_club_history; reports show this string and not the
     * field name.
     */
    public static final String FOOT_PRINT_ENTRANCE = "auto_carcity_select_club_history";
}

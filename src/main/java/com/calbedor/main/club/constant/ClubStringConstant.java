/*
 * Holds string keys for passing data between club screens, plus static fields that any class can
 * read and change. The map and the three boolean flags are not final and begin empty or false, so
 * a change made by one caller stays in place for every later caller until the process ends.
 */
package com.calbedor.main.club.constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubStringConstant {

	public static final String BBS_ID = "bbs_id";

	public static final String BBS_TYPE = "bbs_type";

	/**
	 * The value extends the bbs_type value with _jin, so the two are separate keys.
	 */
	public static final String BBS_TYPE_JIN = "bbs_type_jin";

	public static final String BBS_ORDER_BY = "bbs_order_by";

	public static final String NETWORK_ERROR = "networkError";



	/**
	 * A URI-style string with a scheme and path, not a plain key name.
	 */
	public static final String OWNER_OTHER_INFO = "autohome://user/hiscenter";

	public static final String CATEGORY_KEY = "category_key";
	/**
	 * Note the different styles: CATEGORY_KEY holds category_key, while this holds camelCase
	 * categoryId.
	 */
	public static final String CATEGORYID = "categoryId";

	/**论坛之间通信  */
    public static final String ACTION_PLUGIN_COMMUNICATION = "com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION";

    /**
     * 统计流量使用 (master版综合列表专用)
     */
	public static Map<Integer, List<String>> masterClub = new HashMap<Integer,List<String>>();

	/**综合列表锻炼车会ID信息是否已获取*/
	public static boolean isLoadMasterClubInfo = false;

	/**一级入口班车页可以播放小视频*/
	public static boolean isAllowPlay = false;

	/**懂车浏览模式下是否加载精选数据*/
	public static boolean isLoadJingXuan = false;

	/** 是否稀译贴子 */
	public static final String EDIT_BUTTON_STATE = "editButtonState";

	public static final String PERFORMANCE_EDIT_STATE = "performanceEditState";

	public static final String SELECT_ALL_STATE = "selectAllState";

	public static final String SET_DELETE_BTN_TEXT = "setDeleteBtnText";

    public static final String DOU_TU_GUIDE = "dou_tu_guide";// 秒拍引导页
}

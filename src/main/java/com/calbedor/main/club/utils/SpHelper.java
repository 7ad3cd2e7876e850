/*
 * Persists the club module's small settings and flags in one private SharedPreferences file named
 * by AUTOHOME, opened once when the class loads through the plugin context. Every member is
 * static, and callers read each value with a fixed default and write it through an editor. Named
 * accessors wrap private key constants, while the generic getX/commitX pairs accept any key; both
 * paths share the same file, so a key written by one is visible to the other. All writers except
 * applyVideoGuide use commit(), which writes synchronously and returns whether the write reached
 * storage.
 */
package com.calbedor.main.club.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.calbedor.framework.core.PluginContext;

/**
 * Sp存取帮助类
 */
public class SpHelper {
    /**
     * These keys are private, so outside code reaches their values only through the named
     * accessors; KEYBOARD_HEIGHT, TOPIC_PAGE_LOOK_PICTURE and AUTOHOME are public and can also be
     * passed to the generic getters.
     */
    private static final String IS_LOAD_CACHE = "is_load_cache";//是否加载过缓存
    private static final String CLUB_FIRST_CLICK = "club_first_click";// 论坛首页 第一次点击
    private static final String CLUB_MAIN_TAB_DATA = "club_main_tab_data";// 论坛首页标签

    /**
     * Opened during class initialization, so the plugin context must already be available the
     * first time any SpHelper member is used; AUTOHOME is a compile-time constant, so referring to
     * it above its declaration still yields the file name.
     */
    private static SharedPreferences mySharedPreferences = PluginContext.getInstance().getContext().getSharedPreferences(
            SpHelper.AUTOHOME, Activity.MODE_PRIVATE);
    public static final String AUTOHOME = "autohome_club";
    /* 发布页软键盘高度 */
    public static final String KEYBOARD_HEIGHT = "keyboard_height";
    public static final String TOPIC_PAGE_LOOK_PICTURE = "topic_page_look_picture";
    private static final String VIDEO_GUIDE_SHOWN = "video_guide_shown";

    private static final String CLUB_FLOAT_BALL_TIP = "club_float_ball_tips";

    // ============Ask===========
    private static final String IS_SHOW_ASK_ENTRANCE = "is_show_ask_entrance";// 是否显示新建问答按钮
    private static final String TOPIC_LIST_SELECT_CONDITION = "topic_list_select_condition";// 问答筛选条件
    private static final String USE_PUBLISH_SHORTCUT_CACHE = "use_publish_shortcut_cache";// 论坛发布页启动，是否使用缓存

    private static final String AUTOHOME_VERSION_CODE = "versionCode";

    private static final String SCREEN_WIDTH = "screen_width";// 屏幕宽度

    private static final String CLUB_ASK_LIKE_TIP = "club_ask_like_tip";
    private static final String SHOW_PUSH_DIALOG_COUNT = "show_push_dialog_count";// 打开推送提示框次数

    public static int getShowPushDialogCount() {
        // Returns 0 until a count is stored; setShowPushDialogCount replaces the stored value
        // rather than adding to it.
        return mySharedPreferences.getInt(SHOW_PUSH_DIALOG_COUNT, 0);
    }

    public static boolean setShowPushDialogCount(int count) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(SHOW_PUSH_DIALOG_COUNT, count);
        // commit() writes synchronously and returns false if the write to storage fails.
        return editor.commit();
    }

    // 赞 Tip
    public static boolean setClubAskTipLike(boolean value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(CLUB_ASK_LIKE_TIP, value);
        return editor.commit();
    }

    public static boolean isClubAskTipLike() {
        return mySharedPreferences.getBoolean(CLUB_ASK_LIKE_TIP, false);
    }

    /**
     * 将视频引导标记置为 false
     */
    public static void applyVideoGuide() {
        // apply() queues the write and returns at once, so there is no success result;
        // isVideoGuide reads true until this has run, and false afterwards.
        SharedPreferences.Editor prefEditor = mySharedPreferences.edit();
        prefEditor.putBoolean(VIDEO_GUIDE_SHOWN, false);
        prefEditor.apply();
    }

    public static boolean isVideoGuide() {
        return mySharedPreferences.getBoolean(VIDEO_GUIDE_SHOWN, true);
    }

    public static String getString(String key) {
        return mySharedPreferences.getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return mySharedPreferences.getString(key, defValue);
    }

    /**
     * The generic writers replace any value already under the key; SharedPreferences throws
     * ClassCastException when a key is read as a different type than it was stored with, so each
     * key must keep one type.
     */
    public static boolean commitString(String key, String value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static int getInt(String key) {
        // Unlike the other overloads, this one uses 1 rather than 0 as the default for an unset
        // key.
        return mySharedPreferences.getInt(key, 1);
    }

    public static int getInt(String key, int defValue) {
        return mySharedPreferences.getInt(key, defValue);
    }

    public static boolean commitInt(String key, int value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(String key) {
        return mySharedPreferences.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mySharedPreferences.getBoolean(key, defValue);
    }

    public static boolean commitBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static long getLong(String key, long defValue) {
        return mySharedPreferences.getLong(key, defValue);
    }

    public static boolean commitLong(String key, long value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 获取屏幕有效宽度
     * 
     * @return
     */
    public static int getScreenWidth() {
        // Goes through getInt(key), so an unset width reads as 1, not 0.
        return getInt(SCREEN_WIDTH);
    }

    /**
     * 获取汽车之家的版本号
     * 
     * @return
     */
    public static int getAutohomeVersionCode() {
        // Uses 0 as the unset default, unlike getScreenWidth.
        return getInt(AUTOHOME_VERSION_CODE, 0);
    }

    /**
     * 设置汽车之家的版本号
     * 
     * @return
     */
    public static boolean setAutohomeVersionCode(int versionCode) {
        return commitInt(AUTOHOME_VERSION_CODE, versionCode);
    }

    public static long getTimestamp4SeriesClubRequest() {
        // The timestamp keys are plain literals rather than constants, so each getter and setter
        // pair must spell its key identically; an unset timestamp reads as 0.
        return getLong("Timestamp4SeriesClubRequest", 0);
    }

    public static void setTimestamp4SeriesClubRequest(long value) {
        // The commit result is dropped here, so callers cannot tell whether the write succeeded.
        commitLong("Timestamp4SeriesClubRequest", value);
    }

    public static long getTimestamp4AreaClubRequest() {
        return getLong("Timestamp4AreaClubRequest", 0);
    }

    public static void setTimestamp4AreaClubRequest(long value) {
        commitLong("Timestamp4AreaClubRequest", value);
    }

    public static long getTimestamp4ThemeClubRequest() {
        return getLong("Timestamp4ThemeClubRequest", 0);
    }

    public static void setTimestamp4ThemeClubRequest(long value) {
        commitLong("Timestamp4ThemeClubRequest", value);
    }

    // =================发布页相关================

    public static int getKeyboardHeight() {
        // Returns 0 when no height has been saved.
        return mySharedPreferences.getInt(KEYBOARD_HEIGHT, 0);
    }

    public static boolean saveKeyboardHeight(int value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(KEYBOARD_HEIGHT, value);
        return editor.commit();
    }

    // =================新建提问相关================
    public static boolean setAskEntrance(boolean value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(IS_SHOW_ASK_ENTRANCE, value);
        return editor.commit();
    }

    public static boolean getAskEntrance() {
        return mySharedPreferences.getBoolean(IS_SHOW_ASK_ENTRANCE, false);
    }

    public static void setTopicListSelectCondition(String value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(TOPIC_LIST_SELECT_CONDITION, value);
        editor.commit();
    }

    public static String getTopicListSelectCondition() {
        // An unset condition reads as the string "0", not as empty text.
        return mySharedPreferences.getString(TOPIC_LIST_SELECT_CONDITION, "0");
    }

    public static void setClubMainTabData(String value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(CLUB_MAIN_TAB_DATA, value);
        editor.commit();
    }

    public static String getClubMainTabData() {
        // Returns an empty string when no tab data is stored.
        return mySharedPreferences.getString(CLUB_MAIN_TAB_DATA, "");
    }

    /**
     * 记录论坛页面是否为第一次点击
     */
    public static void setClubFirstClick(boolean value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(CLUB_FIRST_CLICK, value);
        editor.commit();
    }

    public static boolean getClubFirstClick() {
        // Defaults to true, so reads before any write report a first click;
        // setClubFirstClick(false) turns the flag off.
        return mySharedPreferences.getBoolean(CLUB_FIRST_CLICK, true);
    }

    /**
     * 标记是否初始化和清空缓存数据
     */
    public static void setIsLoadCache(boolean isLoadCache) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(IS_LOAD_CACHE, isLoadCache);
        editor.commit();
    }

    public static boolean getIsLoadCache() {
        return mySharedPreferences.getBoolean(IS_LOAD_CACHE, false);
    }

    /**
     * 设置论坛发布页启动，是否使用缓存
     */
    public static void setUsePublishShortcutCache(boolean ifUseCache) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(USE_PUBLISH_SHORTCUT_CACHE, ifUseCache);
        editor.commit();
    }

    public static boolean getUsePublishShortcutCache() {
        // Defaults to true, so the publish page uses the cache until this is explicitly set to
        // false.
        return mySharedPreferences.getBoolean(USE_PUBLISH_SHORTCUT_CACHE, true);
    }

    /**
     *  设置浮标提示标记
     */
    public static void setFloatBallTips(boolean isRecommend) {  
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // The parameter is named isRecommend, but it is stored as the float ball tip flag that
        // getFloatBallTips reads, with a default of false.
        editor.putBoolean(CLUB_FLOAT_BALL_TIP, isRecommend);
        editor.commit();
    }
    public static boolean getFloatBallTips() {
        return mySharedPreferences.getBoolean(CLUB_FLOAT_BALL_TIP, false);
    }
    
}

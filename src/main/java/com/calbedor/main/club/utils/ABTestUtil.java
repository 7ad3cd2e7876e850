/*
 * Reads A/B test groups from AHABTesting by experiment key, using synchronous lookups. Each getter
 * either returns the raw group string or compares it with one expected value to give a boolean
 * switch. The image-size getter instead converts the group to an int through NumberFormatUtil.
 */
package com.calbedor.main.club.utils;

import com.calbedor.abtest.AHABTesting;

/**
 * Description:AB测试分组
 */
public class ABTestUtil {
    /**
     * These values are the experiment keys passed to getTestVersionWithVariableSync. Changing one
     * changes which experiment the getter reads.
     */
    private static String POST_TOPIC_IMG_SIZE = "android_posttopic_img"; //上传的图片的大小
    private static String CLUB_TOPIC_SCHEME = "club_uploadimg_android"; //发帖本地压缩图片
    private static String ANDROID_TOP5_PAGE_LOAD_TIME = "Android_Top5_Page_Load_Time";
    private static String CLUB_TOPICDETAIL_SERVICE = "android_hudong_topicdetail_service";
    private static String HUDONG_PERLOAD_ANDROID = "hudong_perload_android";
    private static String HUDONG_CACHE_JS_ANDROID = "hudong_cache_js_android";
    private static String CB_VIDEOTOPIC_POST_ANDROID = "CB_VideoTopic_Post_Android";
    private static String TOPIC_PAGE = "CBOriginPlan_experiment_android";
    private static String HUDONG_CLUB_MAIN_DESTORY = "hudong_club_main_destory_android";
    /**
     * @description 测试发帖传多大的图片
     */
    public static int getPostTopicImgSize() {
        // The group string is expected to be a number, and 500 is passed as the fallback argument
        // to NumberFormatUtil.parseInt.
        return NumberFormatUtil.parseInt(AHABTesting.get().getTestVersionWithVariableSync(POST_TOPIC_IMG_SIZE), 500);
    }

    public static String getClubVersion() {
        // Returns the raw group name of the topic detail service experiment unchanged.
        return AHABTesting.get().getTestVersionWithVariableSync(CLUB_TOPICDETAIL_SERVICE);

    }

    /**
     * @description 发帖图片压缩
     */
    public static String getClubTopicScheme() {
        return AHABTesting.get().getTestVersionWithVariableSync(CLUB_TOPIC_SCHEME);
    }

    /**
     * Description: 页面加载时间上报分组
     *
     * @return boolean
     */
    public static boolean getReportTime() {
        String schemetable = AHABTesting.get().getTestVersionWithVariableSync(ANDROID_TOP5_PAGE_LOAD_TIME);
        // The comparison is case-sensitive, so only an exact "Y" enables reporting.
        return schemetable.equals("Y");
    }

    /**
     * Description: 预加载分组
     *
     * @return boolean
     */
    public static boolean getPreLoad() {
        String schemetable = AHABTesting.get().getTestVersionWithVariableSync(HUDONG_PERLOAD_ANDROID);
        // The comparison is case-sensitive, so "open" does not count. The same holds for
        // getJsCacheLoad.
        return schemetable.equals("OPEN");
    }

    /**
     * Description: 帖子详情内页js预加载
     *
     * @return boolean
     */
    public static boolean getJsCacheLoad() {
        String schemetable = AHABTesting.get().getTestVersionWithVariableSync(HUDONG_CACHE_JS_ANDROID);
        return schemetable.equals("OPEN");
    }


    /**
     * 发稿卡片实验
     */
    public static boolean showPublishVideo() {
        String schemetable = AHABTesting.get().getTestVersionWithVariableSync(CB_VIDEOTOPIC_POST_ANDROID);
        // Unlike the "Y" and "OPEN" checks, this comparison ignores case, so "b" also matches.
        // getClubMainDestory compares the same way.
        return schemetable.equalsIgnoreCase("B");
    }

    /**
     * 描述：返回当前的原创计划实验分组
     */
    public static String getTopicPage() {
        String name = AHABTesting.get().getTestVersionWithVariableSync(TOPIC_PAGE);
        return name;
    }

    /**
     * Description: 论坛页Activity 页面销毁改造
     *
     * @return boolean
     */
    public static boolean getClubMainDestory() {
        String schemetable = AHABTesting.get().getTestVersionWithVariableSync(HUDONG_CLUB_MAIN_DESTORY);
        return schemetable.equalsIgnoreCase("B");
    }
}

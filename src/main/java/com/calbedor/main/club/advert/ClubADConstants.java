/*
 * Holds the ad slot ids used to request club ads, plus the two code sets the stream adapter uses
 * to pick a layout: the viewstyle codes carried by ad data and the adapter's own row types.
 */
package com.calbedor.main.club.advert;

public class ClubADConstants {

    //广告位id
    public static final String AREA_ID_JING_XUAN_1 = "1353";
    public static final String AREA_ID_JING_XUAN_2 = "1354";
    public static final String AREA_ID_MEI_REN_1 = "3073";
    public static final String AREA_ID_MEI_REN_2 = "3075";
    public static final String AREA_ID_MEI_REN_3 = "3077";
    public static final String AREA_ID_CHE_MO_1 = "3082";
    public static final String AREA_ID_CHE_MO_2 = "3084";

    public static final String AREA_ID_CHE_MO_3 = "3070";

    //场景化广告id
    public static final String THEME_AD_ID = "3095,3098,3100,3137,3138";
    //私藏爱车
    public static final String CAR_AD_ID = "3091,3092,3093,3094,3134";

    //直播广告位
    public static final String AREA_AD_ID = "3104,3106,3108,3135,3136";


    //信息流广告位
    public static final String AREA_ID_FEED_LIST_1_B = "7253";
    public static final String AREA_ID_FEED_LIST_2_B = "7254";
    public static final String AREA_ID_FEED_LIST_3_B = "7255";
    public static final String AREA_ID_FEED_LIST_4_B = "7357";

    //文章详情 bbs app.topic.content banner
    public static final String AREA_ID_TOPIC_CONTENT_B = "2734_V1";

    //Banner
    public static final String AREA_ID_BANNER = "2080";

    //超级车主
    public static final String AREA_ID_SUPER_DRIVER = "-10";

    //0:小图 1：2:1大图 2：16:9大图 3：视频 4：多图 5：超级车主
    public static final int ITEM_TYPE_SMALL_PIC = 0;
    /**
     * The row types run from 0 to 5 with no gaps because they double as adapter view types.
     * getViewTypeCountEx in ClubStreamADAdapter returns 6 and must grow with any new type.
     */
    public static final int ITEM_TYPE_BIG_PIC_2_1 = 1;
    public static final int ITEM_TYPE_BIG_PIC_16_9 = 2;
    public static final int ITEM_TYPE_VIDEO = 3;
    public static final int ITEM_TYPE_MULTI_PIC = 4;
    public static final int ITEM_TYPE_SUPER_DRIVER = 5;



    //广告 viewstyle
    public static final int VIEW_STYLE_SMALL_PIC = 7;
    /**
     * Viewstyle codes arrive in ad data and are mapped to the row types above in
     * getItemViewTypeEx. VIEW_STYLE_BANNER has no mapping there, so such an item falls back to the
     * small-picture row.
     */
    public static final int VIEW_STYLE_VIDEO = 5;
    public static final int VIEW_STYLE_BIG_PIC_2_1 = 19;
    public static final int VIEW_STYLE_BIG_PIC_16_9 = 23;
    public static final int VIEW_STYLE_MULTI_PIC = 22;
    public static final int VIEW_STYLE_BANNER = 8;
    public static final int VIEW_STYLE_SUPER_DRIVER = -10;
}

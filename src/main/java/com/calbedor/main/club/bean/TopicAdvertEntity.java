/*
 * Adds title, link, image, publish time and source fields to AdvertBaseEntity for an advert placed
 * among topics.
 */
package com.calbedor.main.club.bean;

public class TopicAdvertEntity extends AdvertBaseEntity {

    /**
     * These layout codes are not consecutive, so they cannot serve as an array index.
     */
    public static final int ADVERT_MODEL_SMALL_PIC = 0;

    public static final int ADVERT_MODEL_BIG_PIC   = 1;

    public static final int ADVERT_MODEL_MULTI_PIC = 7;

    public String   title;

    public String   jumpUrl;

    public String   imgUrl;

    public String[] imgUrls;

    public int      posIndex;

    public int      showType;

    public String   pubTime;

    public String   dspName; // 广告源

}

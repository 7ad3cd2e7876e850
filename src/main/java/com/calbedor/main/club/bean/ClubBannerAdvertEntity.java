/*
 * Banner advert data: image path, target url, close url and DSP name on top of the shared advert
 * fields.
 */
package com.calbedor.main.club.bean;

public class ClubBannerAdvertEntity extends AdvertBaseEntity {
    public String imgPath;
    public String url;
    public String closeUrl;
    public String dspName;
}

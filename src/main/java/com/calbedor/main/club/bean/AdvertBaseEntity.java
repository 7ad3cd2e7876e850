/*
 * Advert fields shared by banner entities. feedbackThirdAdUrl sends nothing for null or empty
 * input, and "a,b" reaches ADPVPushManager as two entries.
 */
package com.calbedor.main.club.bean;

import android.text.TextUtils;

import com.calbedor.advertlib.common.pv.ADPVPushManager;


public class AdvertBaseEntity {

    public boolean isHaveAd;
    public int areaId;
    public String pvid;
    public String rdPostUrl;
    public String thirdAdUrl;

    public void feedbackThirdAdUrl(String thirdAdUrl){
        if(!TextUtils.isEmpty(thirdAdUrl)){
            ADPVPushManager.sendThirdAdReport(thirdAdUrl.split(","));
        }
    }
}

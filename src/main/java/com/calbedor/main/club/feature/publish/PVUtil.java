/*
 * Posts the owner list page analytics event with the current user id and the given type id as its
 * two ordered parameters.
 */
package com.calbedor.main.club.feature.publish;

import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;

public class PVUtil {
    public static void postEventWithParams(String type){
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", type, 2);
        String eventId = "owner_list_page";
        UmsAnalytics.postEventWithParams(eventId, params);
    }
}

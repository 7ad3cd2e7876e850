package com.calbedor.mainlib.business.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.framework.core.PluginContext;

/**
 * Stand-in for the host app's shared settings, kept in this app's SharedPreferences ("autohome").
 */
public class SpHelper {
    public static final String AUTOHOME = "autohome";

    private static SharedPreferences sp() {
        return PluginContext.getInstance().getContext().getSharedPreferences(AUTOHOME, Context.MODE_PRIVATE);
    }

    public static void commitString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void commitLong(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    /** Whether the operator card (free data) is on. */
    public static boolean getOperatorCardState() {
        return sp().getBoolean("operator_card_state", false);
    }

    /** The small-picture (data saving) mode of topic pages. */
    public static int getSpMode() {
        return sp().getInt("sp_mode", 0);
    }

    public static void setSpMode(int mode) {
        sp().edit().putInt("sp_mode", mode).commit();
    }

    /** "name=value" of the club user show switch that the host keeps. */
    public static String getClubUserShow() {
        return sp().getString("club_user_show", "");
    }

    public static int getJingXuanIntelligentRecommendation() {
        return sp().getInt("jingxuan_intelligent_recommendation", 0);
    }

    public static String getLocalLa() {
        return sp().getString("local_la", "");
    }

    public static String getLocalLo() {
        return sp().getString("local_lo", "");
    }

    public static String getPcPopClub() {
        return sp().getString("pc_pop_club", "");
    }

    public static boolean containsClubSubTimeStamp() {
        return sp().contains("club_sub_timestamp");
    }

    public static long getClubSubTimeStamp(long defValue) {
        return sp().getLong("club_sub_timestamp", defValue);
    }

    public static boolean isClubAskTipLike() {
        return sp().getBoolean("club_ask_tip_like", false);
    }

    public static void setClubAskTipLike(boolean like) {
        sp().edit().putBoolean("club_ask_tip_like", like).commit();
    }
}

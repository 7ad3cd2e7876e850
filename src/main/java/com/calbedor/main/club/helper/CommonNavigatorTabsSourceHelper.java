/*
 * Builds the extras for a tabbed navigator screen from an incoming Intent. buildBundleExtra reads
 * a numeric source, either from the data Uri's source query parameter or from the int extra of the
 * same key, and picks one of two fixed tab sets. getClubAllIntent and getAttentionListIntent each
 * return a Bundle with a title and a tabs list of route strings whose titles are URL-encoded as
 * UTF-8. mergeAllBundle folds that Bundle into the intent's own extras, and the caller receives
 * the merged extras.
 */
package com.calbedor.main.club.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calbedor.mainlib.common.user.UserHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CommonNavigatorTabsSourceHelper {


    /**
     * tabs来源 --- 全部论坛 1000
     */
    private static final int SOURCE_ALL_CLUB_PAGE = 1000;
    /**
     * tabs来源 --- 全部关注 1001
     */
    private static final int SOURCE_ATTENTION_PAGE = 1001;

    /**
     * Returns null only for a null intent; for any source other than 1000 or 1001 the extras come
     * back as they were.
     */
    public static Bundle buildBundleExtra(Intent intent) {
        if (intent != null) {
            try {
                int source = 0;
                // A data Uri takes precedence over the int extra. When its source parameter is
                // missing or not a number, Integer.valueOf throws NumberFormatException, which is
                // caught below, so the extras are returned without a tab set.
                if (intent.getData() != null) {
                    Uri uri = intent.getData();
                    String sourceStr = uri.getQueryParameter("source");
                    source = Integer.valueOf(sourceStr);
                } else {
                    source = intent.getIntExtra("source", 0);
                }
                switch (source) {
                    case SOURCE_ALL_CLUB_PAGE:
                        mergeAllBundle(intent, getClubAllIntent(intent));
                        break;
                    case SOURCE_ATTENTION_PAGE:
                        mergeAllBundle(intent, getAttentionListIntent());
                        break;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return intent != null ? intent.getExtras() : null;
    }

    private static void mergeAllBundle(Intent intent, Bundle b) {
        // putAll overwrites keys of the same name, so a title or tabs value the intent already
        // carried is replaced by the tab set's value; the merged Bundle is then written back
        // through putExtras.
        if (intent.getExtras() == null) {
            intent.putExtras(b);
        } else {
            Bundle allBundle = intent.getExtras();
            allBundle.putAll(b);
            intent.putExtras(allBundle);
        }
    }

    private static Bundle getClubAllIntent(Intent intent) {
        Bundle b = new Bundle();
        b.putString("title", "全部论坛");

        // Each route carries its list position as from, 0 through 4, and every one asks for
        // page=1.
        ArrayList<String> tabs = new ArrayList<String>();
        try {
            tabs.add("autohomefragment://club/themecollection?" + "title="
                    + URLEncoder.encode("我的收藏", "utf-8") + "&showTitle=0&from="
                    + 0 + "&page=1");
            tabs.add("autohomefragment://club/brandselectfragment?" + "title="
                    + URLEncoder.encode("车系", "utf-8") + "&showTitle=0&from=" + 1
                    + "&page=1");
            tabs.add("autohomefragment://club/areaselectfragment?" + "title="
                    + URLEncoder.encode("地区", "utf-8") + "&showTitle=0&from=" + 2
                    + "&page=1");
            tabs.add("autohomefragment://club/themeselect?" + "title="
                    + URLEncoder.encode("主题", "utf-8")
                    + "&showTitle=0&from=" + 3 + "&page=1");
            // Stays empty when the intent has no data Uri; only the fifth tab receives it,
            // together with from_carfriend=3.
            String created_carfriend_clubid = "";
            if (intent.getData() != null) {
                Uri uri = intent.getData();
                created_carfriend_clubid = uri.getQueryParameter("created_carfriend_clubid");
            }
            tabs.add("autohomefragment://club/themeselect?" + "title="
                    + URLEncoder.encode("热门", "utf-8")
                    + "&showTitle=0&from=" + 4 + "&page=1"
                    + "&from_carfriend=" + 3 + "&created_carfriend_clubid=" + created_carfriend_clubid);
        } catch (UnsupportedEncodingException e) {
            // If encoding failed, the tabs added before the failure would still be stored below.
            e.printStackTrace();
        }

        b.putStringArrayList("tabs", tabs);

        return b;
    }

    private static Bundle getAttentionListIntent() {

        Bundle bundle = new Bundle();

        bundle.putString("title", "关注");
        bundle.putString("right_text", "找人");
        bundle.putString("right_scheme","rn://Follow_Find/FavouriteGruop?tabid=1");

        ArrayList<String> tabs = new ArrayList<String>();
        try {
            // A logged-out user gets userid=0 in the first tab's route.
            int userId = 0;
            if (UserHelper.isLogin()) {
                userId = UserHelper.getUser().getUserId();
            }

            tabs.add("rn://Club_User/AttentionFansList?" + "title=" + URLEncoder.encode("用户", "utf-8") + "&userid=" +userId + "&page=1&type=3");
            tabs.add("autohomefragment://car/favourite?" + "title="
                    + URLEncoder.encode("车系", "utf-8")
                    + "&page=1&from=allattention&fromFlag=1");
            tabs.add("autohomefragment://car/favourite?" + "title="
                    + URLEncoder.encode("车型", "utf-8")
                    + "&page=1&from=allattention&fromFlag=2");
            tabs.add("rn://Follow_Find/ConcernTopic?"  + "title=" + URLEncoder.encode("话题", "utf-8")
                    + "&from=allattention&page=1");
            tabs.add("rn://UsedCar_Collect/UsedCar_Collect?" + "title="
                    + URLEncoder.encode("二手车", "utf-8")
                    + "&from=allattention&page=1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putStringArrayList("tabs", tabs);
        // Besides tabs, this set stores a one-entry plugins list under the plugins key; the club
        // set stores none.
        ArrayList<String> plugins = new ArrayList<String>();
        plugins.add("com.calbedor.main.car");
        bundle.putStringArrayList("plugins", plugins);
        return bundle;
    }
}

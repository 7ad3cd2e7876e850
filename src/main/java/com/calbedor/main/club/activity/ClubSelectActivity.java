/*
 * Routes a club-selection link or intent to one of four screens chosen by a numeric club type.
 * onCreate reads the type plus from and clubId, then takes one of three paths: it hosts a brand or
 * area selection fragment here, hands off to an RN list page through an encoded inner URL, or, for
 * any other type, just finishes. The theme case can start that page for a result, which
 * onActivityResult unpacks from JSON into plain extras before passing it back to this activity's
 * caller. Page-view labels and parameters are set per type after the fragment is attached.
 */
package com.calbedor.main.club.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.calbedor.main.club.R;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.fragment.AreaSelectFragment;
import com.calbedor.main.club.fragment.BrandSelectFragment;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubSelectActivity extends BaseFragmentActivity {
    /**
     * Club type: 1 brand, 2 area, 3 theme list, 4 hot club list; any other value closes the
     * activity.
     */
    private int pvType = 0;//选择的是哪种框架
    /**
     * Request code for the theme list page; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int REQUEST_CODE_FOR_THEME_RN = 1000;
    private BaseFragment baseFragment;
   private Uri uri;
    private String from = "";
    private String clubId = "";

    @Override
    protected void onCreate(Bundle bundle) {
        // Assigned ahead of the superclass call, so anything super.onCreate reads from it already
        // sees 1.
        activityAnimationStyle = 1;
        super.onCreate(bundle);
        setContentView(R.layout.club_select);
       if (getIntent() != null && getIntent().getData() != null) {
            uri = getIntent().getData();
            if (uri != null) {
                try {
                    // A missing clubtype gives Integer.valueOf a null, which also throws
                    // NumberFormatException, so absent and non-numeric values both fall back to 0.
                    pvType = Integer.valueOf(uri.getQueryParameter("clubtype"));
                } catch (NumberFormatException e) {
                    pvType = 0;
                }
                // getQueryParameter returns null for an absent key, so from and clubId can be null
                // here and are then placed into the fragment bundle or concatenated into the URL
                // as "null".
                from = uri.getQueryParameter("from");
                clubId = uri.getQueryParameter("created_carfriend_clubid");
            }
        }else if (getIntent() != null) {
            // Without URI data the type comes from extras, trying clubtype first and pvType only
            // if that gives 0; clubId keeps its empty default on this path.
            pvType = getIntent().getIntExtra("clubtype",0);
            if (pvType == 0) {
                pvType = getIntent().getIntExtra("pvType",0);
            }
            from = getIntent().getStringExtra("from");
        }

       switch (pvType){
           case 1:
               baseFragment = new BrandSelectFragment();
               Bundle bundle2 = new Bundle();
               bundle2.putString("from",from);
               bundle2.putString("created_carfriend_clubid",clubId);
               // Only the brand fragment receives the newVersion flag, read straight from the
               // launch intent.
               bundle2.putBoolean("newVersion",getIntent().getBooleanExtra("newVersion",false));
               baseFragment.setArguments(bundle2);
               break;
           case 2:
               baseFragment = new AreaSelectFragment();
               Bundle bundle3 = new Bundle();
               bundle3.putString("from",from);
               bundle3.putString("created_carfriend_clubid",clubId);
               baseFragment.setArguments(bundle3);
               break;
           case 3:

               try {
                   String paramsTwo =  URLEncoder.encode("rn://ClubProject/HotThemeList"
                           + "?" + "clubid" + "=" + clubId
                           + "&" + "from" + "=" + from,  "utf-8");
                   String scheme = "autohome://rninsidebrowser?key_activity_height=100&url=" + paramsTwo;

                   Intent intent1 = new Intent();
                   intent1.setData(Uri.parse(scheme));

                   IntentHelper.startActivityForResult(ClubSelectActivity.this, intent1, REQUEST_CODE_FOR_THEME_RN);
                // When from is publish the activity stays open so the picked theme comes back
                // through onActivityResult and is relayed to the caller; otherwise it closes at
                // once and the result is not received here.
                if (!"publish".equalsIgnoreCase(from)) {
                    finish();
                    }
                    // Returning skips the fragment transaction and the page-view setup below.
                    return;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

               break;
                case 4:
                try {
                    // Unlike the theme case, the from value sent here is fixed at 4, and the page
                    // is started without asking for a result.
                    String paramsTwo =  URLEncoder.encode("rn://ClubProject/HotClubList"
                            + "?" + "clubid" + "=" + clubId
                            + "&" + "from" + "=" + 4,  "utf-8");
                    String scheme = "autohome://rninsidebrowser?key_activity_height=100&url=" + paramsTwo;

                    Intent intent1 = new Intent();
                    intent1.setData(Uri.parse(scheme));

                    IntentHelper.startActivity(ClubSelectActivity.this, intent1);

                            finish();
                    return;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
               break;
           default:
               finish();
               break;
       }
        if (baseFragment != null) {
            // commitAllowingStateLoss lets the transaction go through even after state was saved,
            // at the cost of that saved state not recording it.
            getSupportFragmentManager().beginTransaction().replace(R.id.club_select, baseFragment).commitAllowingStateLoss();
        }

        // Cases 3 and 4 return early when encoding succeeds, so this runs for them only if the
        // encoder throws; for other types it runs even after finish was called.
        endPvInDrawerForFragment();
    }

    public void onSkinChangedFragmentActivity() {

    }

    /*******************************RN theme start*********************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data the result is still forwarded below, with a null Intent.
        if (REQUEST_CODE_FOR_THEME_RN == requestCode) {
            Bundle bundle = null;
            if (data != null) {
                bundle = data.getExtras();
            }
            if (bundle != null) {
                String result = bundle.getString("native_async_dat", "");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The extras are written onto the returned Intent itself, so the caller
                        // reads plain name, bbsId and bbsType values instead of the JSON string.
                        data.putExtra("name", jsonObject.optString("name"));
                        // optInt yields 0 when bbsId is missing or not numeric, and optString
                        // yields an empty string for a missing key.
                        data.putExtra("bbsId", jsonObject.optInt("bbsId"));
                        data.putExtra("bbsType", jsonObject.optString("bbsType"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The page's result code is passed through unchanged and this activity closes, so the
            // caller gets the result as if directly.
            setResult(resultCode, data);
            finish();
        }
    }
    /*******************************RN theme  end*********************************/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this activity itself and consumes the key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Ends the current page view, then picks label and parameters by club type; type 4 and unknown
     * types only get endPv.
     */
    private void endPvInDrawerForFragment() {
        endPv();
        switch (pvType) {
            case 1:
                addpvForSeries(1);
                break;
            case 2:
                addpvForArea();
                break;
            case 3:
                addpvForTheme();
                break;
            default:
        }
    }

    /**
     * endPv runs again here after the call in endPvInDrawerForFragment; the only caller passes
     * typeid 1.
     */
    private void addpvForSeries(int typeid) {
        endPv();
        createPvParamsForSeriesClub(typeid);
    }

    private void addpvForArea() {
        endPv();
        createPvParamsForAreaClub();
    }

    private void addpvForTheme() {
        endPv();
        createPvParamsForThemeClub();
    }

    /**
     * Replaces the base class's parameter object with one holding the user id and typeid, then
     * sets the series list label.
     */
    private void createPvParamsForSeriesClub(int typeid) {
        ClubUmsParam clubUmsParam = new ClubUmsParam();
        clubUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        clubUmsParam.put("typeid",String.valueOf(typeid),2);
        super.mBaseParams = clubUmsParam;
        super.setPvLabel("club_series_club_list");
    }

    private void createPvParamsForAreaClub() {
        ClubUmsParam clubUmsParam = new ClubUmsParam();
        clubUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        super.mBaseParams = clubUmsParam;
        super.setPvLabel("club_area_club_list");
    }

    private void createPvParamsForThemeClub() {
        ClubUmsParam clubUmsParam = new ClubUmsParam();
        clubUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        super.mBaseParams = clubUmsParam;
        super.setPvLabel("club_topic_club_list");
    }
}

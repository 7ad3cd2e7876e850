/*
 * Shows an overlay drawer with a date header, a promo picture and a grid of publish options over a
 * see-through window. The set of options and the column count depend on the isfromedoutu mode that
 * handleScheme reads. onCreate must read the launch data first, because the margins, the grid and
 * the click routing all branch on the mode and forum fields it fills. Tapping an option checks
 * login, then hands off to the flow for that item's id, in some cases after a network lookup. Most
 * paths close the drawer by posting CLOSE_FLAG to mHandler. onActivityResult chains picker, editor
 * and send-post results by request code, and onDestroy calls cancel on the servants that were
 * created.
 */
package com.calbedor.main.club.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.imgedit.EditActivity;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.OneMinUserEntity;
import com.calbedor.main.club.bean.PublishItemBean;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.doutu.view.DouTuPublishSheetDialog;
import com.calbedor.main.club.servant.LiveCheckServant;
import com.calbedor.main.club.servant.OneMinUsersServant;
import com.calbedor.main.club.servant.PublishActivityServant;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.LiveBottomDialog;
import com.calbedor.main.club.view.PublishAdapter;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.camera.CameraHelper;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.selectimg.activity.SelectDirectoryActivity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishDrawerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Duration in milliseconds of the fade-in that openAnimator runs on publish_club_all.
     */
    private static final int ANIMTION_TIME = 500;
    private RecyclerView mPublishRecycler;
    private PublishAdapter mPublishAdapter;
    /**
     * One spring system drives every item's slide-in; animateViewDirection creates a new spring on
     * it for each view.
     */
    private SpringSystem mSpringSystem = SpringSystem.create();
    /**
     * Start offset for the slide-in: each item begins translated down by the full screen height
     * and springs back to 0.
     */
    private int mScreenHeight;
    /**
     * Chooses staggered entry in animationAction; it starts true and is not reassigned in this
     * class, so items enter one after another.
     */
    private boolean mIsMalpositionAnimatOut = true;
    private List<PublishItemBean> list_data;
    private RelativeLayout publish_club_all;
    /**
     * Launch mode string from the URI or extras. "1" gives a two-column album/camera grid, "2" and
     * "10" four columns with the live item, "3" three or four columns depending on bbstype, and
     * anything else, including null, the default four-item grid. It also picks margins and
     * analytics arguments.
     */
    private String isfromedoutu;

    /**
     * Item ids carried by PublishItemBean and compared in the item click listener; ids 1 to 5 each
     * route to a different publish flow.
     */
    private final static int PICTURE_IMAGE_LABEL = 1;
    private final static int SMALL_VIDEO_LABEL = 2;
    private final static int TOPIC_LABEL = 3;
    private String bbsname;
    private String bbstype;
    private int bbsid;
    private View root;
    /**
     * Grid column count, recomputed in initRecycleView; the close item spans all columns.
     */
    private int recycleCount = 3;
    private ClubEntity mClubEntity;
    private DouTuPublishSheetDialog mPublishSheetDialog;
    private boolean mIsSelectPhoto;
    /**
     * Selectors for getDate. PUBLISH_WEEK shares the value 4 with LIVE_LABEL, but the two sets are
     * only compared within their own switch or if chain.
     */
    private static final int PUBLISH_DAYOFMONTH = 1;
    private static final int PUBLISH_MONTH = 2;
    private static final int PUBLISH_YAER = 3;
    private static final int PUBLISH_WEEK = 4;
    private static final int LIVE_LABEL = 4;
    private static final int ASK_LABEL = 5;
    private static final int CHOICE_PICTURE_LABEL = 7;
    private static final int TAKE_PHOTO_LABEL = 6;
    /**
     * Message code that makes mHandler finish the activity.
     */
    private static final int CLOSE_FLAG = 111111;
    /**
     * Serves three roles: the item id of the close entry, the view tag that show puts on the last
     * grid child, and a click position that the item listener treats as close.
     */
    private static final int CLOSE_TAG = 1010101;

    private LiveBottomDialog liveBottomDialog;
    private LiveCheckServant mLiveCheckServant;
    private TextView mPublishDayOfMonth;
    private TextView mPublishMonthYear;
    private TextView mPublishWeek;
    private PublishActivityServant mPublishActivityServant;
    private AHPictureView mPublishAcitivityAHImage;
    /**
     * Target link of the promo picture, filled by the response in initActivity; while it is empty,
     * taps on the picture do nothing.
     */
    private String schema;
    private int mSeriesId;
    private OneMinUsersServant mOneMinUsersServant;
    /**
     * Request code from the URI requestCode parameter. A positive value makes the topic item build
     * a ClubEntity from the URI fields; the code is then overwritten with 1238 and used as the
     * request code in startPublishTopicActivity.
     */
    private int youngRequestCode;
    private String labelId;
    private String labelName;

    /**
     * Created on the main thread without an explicit looper, so its messages run on that thread's
     * queue. Sending CLOSE_FLAG instead of calling finish directly lets the current click or
     * network callback return before the drawer finishes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLOSE_FLAG:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        activityAnimationStyle = 1;
        super.onCreate(bundle);
        setContentView(R.layout.publish_ahflow_up_drawer);
        // Must run before the margin choice below and before initRecycleView, since both branch on
        // isfromedoutu and on the forum fields it fills.
        handleScheme();
        // Marks the activity live; goPublish and the live-check response only act while this is
        // true, and onDestroy clears it.
        isShow = true;
        mScreenHeight = ScreenUtils.getScreenHeight(this);
        root = findViewById(R.id.root);
        root.setOnClickListener(this);
        liveBottomDialog = (LiveBottomDialog) findViewById(R.id.photo_dialog_layout);
        mPublishRecycler = (RecyclerView) findViewById(R.id.publish_recyclayout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPublishRecycler.getLayoutParams();
        // Mode "1" has only two columns, so the grid gets wider side margins (79dp instead of
        // 26dp) and a taller bottom gap (60dp instead of 40dp).
        if ("1".equals(isfromedoutu)) {
            params.leftMargin = ScreenUtils.dpToPxInt(getApplicationContext(), 79);
            params.rightMargin = ScreenUtils.dpToPxInt(getApplicationContext(), 79);
            params.bottomMargin = ScreenUtils.dpToPxInt(getApplicationContext(), 60);

        } else {
            params.leftMargin = ScreenUtils.dpToPxInt(getApplicationContext(), 26);
            params.rightMargin = ScreenUtils.dpToPxInt(getApplicationContext(), 26);
            params.bottomMargin = ScreenUtils.dpToPxInt(getApplicationContext(), 40);

        }
        mPublishRecycler.setLayoutParams(params);
        mPublishAcitivityAHImage = (AHPictureView) findViewById(R.id.publish_activity_ahimage);
        // The promo picture is a quarter of the width left after 60dp of padding. For example, a
        // 1080px wide screen at density 3 gives (1080 - 180) / 4 = 225px tall.
        int heightPx = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPxInt(this, 60)) / 4;
        ViewGroup.LayoutParams activityParams = mPublishAcitivityAHImage.getLayoutParams();
        activityParams.height = heightPx;
        mPublishAcitivityAHImage.setLayoutParams(activityParams);

        mPublishDayOfMonth = (TextView) findViewById(R.id.publish_day_of_month_text);
        mPublishDayOfMonth.setTypeface(FontsUtil.getCondensedBoldFont());
        mPublishWeek = (TextView) findViewById(R.id.publish_week_text);
        mPublishMonthYear = (TextView) findViewById(R.id.publish_month_year_text);
        publish_club_all = (RelativeLayout) findViewById(R.id.publish_club_all);
        // A zero-alpha colour on the content view lets the calling screen show through behind the
        // drawer.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(Color.parseColor("#00000000"));

        // initRecycleView must come before initListener, which attaches the item click listener to
        // the adapter it creates. openAnimator runs last, so the grid is already populated when
        // its delayed show reads the children.
        initData();
        initActivity();
        initRecycleView();
        initListener();
        openAnimator();
    }

    /**
     * Fills the forum and mode fields from a deep-link URI's query parameters or, when there is no
     * data URI, from extras. Only the extras path sets mSeriesId (default -1) and mClubEntity.
     * Only the URI path sets youngRequestCode and the label fields. A null intent leaves every
     * field at its default.
     */
    private void handleScheme() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    String bbsidStr = uri.getQueryParameter("bbsid");
                    // A missing or non-numeric bbsid falls back to 0.
                    bbsid = NumberFormatUtil.parseInt(bbsidStr, 0);
                    // Empty or absent text parameters become "" rather than null, so later
                    // TextUtils and equals checks see an empty string.
                    bbsname = TextUtils.isEmpty(uri.getQueryParameter("bbsname")) ? "" : uri.getQueryParameter("bbsname");
                    bbstype = TextUtils.isEmpty(uri.getQueryParameter("bbstype")) ? "" : uri.getQueryParameter("bbstype");
                    youngRequestCode = NumberFormatUtil.parseInt(uri.getQueryParameter("requestCode"));
                    isfromedoutu = TextUtils.isEmpty(uri.getQueryParameter("isfromedoutu")) ? "" : uri.getQueryParameter("isfromedoutu");
                    labelId = TextUtils.isEmpty(uri.getQueryParameter("labelid")) ? "" : uri.getQueryParameter("labelid");
                    labelName = TextUtils.isEmpty(uri.getQueryParameter("labelname")) ? "" : uri.getQueryParameter("labelname");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                isfromedoutu = intent.getStringExtra("isfromedoutu");
                mSeriesId = intent.getIntExtra("seriesId", -1);
                // The forum fields come from the entity only when it is present; otherwise they
                // stay null.
                mClubEntity = (ClubEntity) intent.getSerializableExtra("club");
                if (null != mClubEntity) {
                    bbstype = mClubEntity.getBbsType();
                    bbsname = mClubEntity.getBbsName();
                    bbsid = mClubEntity.getBbsId();
                }
            }

        }
    }

    /**
     * Builds the header text from the current clock: day of month, full weekday name, and month
     * and year joined by File.separator. On Android that separator is "/", which gives the MM/yyyy
     * form.
     */
    private void initData() {
        mPublishDayOfMonth.setText(getDate(PUBLISH_DAYOFMONTH));
        mPublishWeek.setText(getDate(PUBLISH_WEEK));
        mPublishMonthYear.setText(getDate(PUBLISH_MONTH) + File.separator + getDate(PUBLISH_YAER));
    }

    private void initListener() {

        // Does nothing until the response in initActivity has filled schema, so taps before that
        // response are ignored.
        mPublishAcitivityAHImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(schema)) {
                    PvAnalyticsUtil.createHomePublishPageSelectedClickPV();
                    Uri uri = Uri.parse(schema).buildUpon().build();
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentHelper.startActivity(PublishDrawerActivity.this, it);
                    // Queued rather than called directly, so finish runs after this click handler
                    // returns.
                    mHandler.sendEmptyMessage(CLOSE_FLAG);
                }

            }
        });
        mPublishAdapter.setOnItemClickListener(new PublishAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // An in-range close entry matches none of the id branches below; closing relies on
                // the CLOSE_TAG position branch at the end.
                if (mPublishAdapter != null && position >= 0 && position < mPublishAdapter.getItemCount()) {
                    PublishItemBean item = mPublishAdapter.getItem(position);
                    // Items with empty text are ignored.
                    if (item != null && !TextUtils.isEmpty(item.getItemText())) {
                        // 发布图文
                        if (item.getItemId() == PICTURE_IMAGE_LABEL) {
                            if (UserHelper.isLogin()){
                                // Called with empty strings and 0; the drawer closes whether or
                                // not the user was logged in.
                                PluginUtil.launchToPublishLightCommunity(PublishDrawerActivity.this, "", "", 0);
                            }else{
                                PluginUtil.launchLogin(PublishDrawerActivity.this);
                            }
                            createClickPv("图文");//发布点击
                            mHandler.sendEmptyMessage(CLOSE_FLAG);

                            // 发布小视频
                        }else if (item.getItemId() == SMALL_VIDEO_LABEL) {
                            if (UserHelper.isLogin()) {
                                // The drawer stays open here; getOneMinUsers posts CLOSE_FLAG
                                // itself after a successful response.
                                getOneMinUsers();
                            } else {
                                PluginUtil.launchLogin(PublishDrawerActivity.this);
                            }
                            createClickPv("小视频");//发布点击

                        } else if (item.getItemId() == TOPIC_LABEL)  {//  发布帖子
                            // A positive URI requestCode rebuilds mClubEntity from bbsid, bbstype
                            // and bbsname, replacing any entity from extras, so the entity branch
                            // below is taken.
                            if (youngRequestCode > 0){
                                mClubEntity = new ClubEntity();
                                mClubEntity.setBbsId(bbsid);
                                mClubEntity.setBbsType(bbstype);
                                mClubEntity.setBbsName(bbsname);
                            }

                            // With no forum entity, a logged-in user goes through goPublish with
                            // the FROM_CLUB_MAIN origin; otherwise the forum path below runs.
                            if (null == mClubEntity) {
                                if (UserHelper.isLogin()) {
                                    goPublish();
                                } else {
                                    PluginUtil.launchLogin(PublishDrawerActivity.this);
                                }
                                PvAnalyticsUtil.createClubYoungListSendClickPv(0, 1);
                            } else {
                                if (UserHelper.isLogin()) {
                                    // Forces the request code to 1238, so the URI branch of
                                    // startPublishTopicActivity requests the same code that
                                    // onActivityResult forwards with setResult.
                                    youngRequestCode = 1238;
                                    onClickPublish();
                                } else {
                                    PluginUtil.launchLogin(PublishDrawerActivity.this);
                                }
                                createClickPvForPublishTopic();
                            }
                            createClickPv("帖子");//发布点击
                        } else if (item.getItemId() == ASK_LABEL) {

                            // Runs only for a logged-in user with a forum entity. Request code
                            // 1239 makes onActivityResult finish on RESULT_OK. Otherwise nothing
                            // starts and the drawer stays open.
                            if (UserHelper.isLogin()) {
                                if (null != mClubEntity){
                                    PluginUtil.launchToPublishAsk(PublishDrawerActivity.this, String.valueOf(mClubEntity.getBbsId()), mClubEntity.getBbsType(), mClubEntity.getBbsName(), 1239);
                                }
                            } else {
                                PluginUtil.launchLogin(PublishDrawerActivity.this);
                            }
                            createClickPv("问大家");//发布点击

                        }
                        else if (item.getItemId() == LIVE_LABEL) {
                            if (UserHelper.isLogin()) {
                                // doLiveNetRequest closes the drawer from its response, not here.
                                doLiveNetRequest();
                            } else {
                                PluginUtil.launchLogin(PublishDrawerActivity.this);
                            }
                            createClickPv("直播");//发布点击
                        }
                    }
                } else if (position == CLOSE_TAG) {
                    finish();
                }
            }
        });
    }
    /**
     * Emits the click event only in modes "2" and "3", passing "0" or "1" as the third argument;
     * other modes log nothing here.
     */
    private void createClickPv(String objectId) {
        if ("2".equalsIgnoreCase(isfromedoutu)) {
            PvAnalyticsUtil.createClubTopicsEntersClickPv("1", objectId, "0");
        } else if ("3".equalsIgnoreCase(isfromedoutu)) {
            PvAnalyticsUtil.createClubTopicsEntersClickPv("1", objectId, "1");
        }
    }


    /**
     * Reuses one sheet dialog across calls but reattaches the listener each time. Each choice
     * starts the camera or the picker and dismisses the sheet. show is skipped if the sheet is
     * already up.
     */
    public void publishDouTu() {
        if (mPublishSheetDialog == null) {
            mPublishSheetDialog = new DouTuPublishSheetDialog(this);
        }
        mPublishSheetDialog.setOnDoTuPublishSheetDialogItemClickListener(new DouTuPublishSheetDialog.DouTuPublishSheetDialogItemClickListener() {
            @Override
            public void onPhotoClick() {
                takePhoto();
                mPublishSheetDialog.dismiss();
            }

            @Override
            public void onPictureClick() {
                choosePhoto();
                mPublishSheetDialog.dismiss();
            }
        });
        if (!mPublishSheetDialog.isShowing()) {
            mPublishSheetDialog.show();
        }
    }

    private void takePhoto() {
        // The camera opens only when external storage reports MEDIA_MOUNTED; any other state shows
        // a toast and leaves mIsSelectPhoto unchanged.
        String sDStateString = Environment.getExternalStorageState();
        if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
            // Uses the same 0.75f value as choosePhoto and the retry picker in onActivityResult.
            CameraHelper.openCamera(this, 3, 0.75f, "", "", "");
            mIsSelectPhoto = true;
        } else {
            AHCustomToast.makeTextShow(this, 0, "没有检测到内存卡, 无法启动相机");
        }

    }

    private void choosePhoto() {
        // Starts the picker with an empty preselection list and sets mIsSelectPhoto right after
        // the call.
        ArrayList<String> selectedImageList = new ArrayList<>();
        SelectDirectoryActivity.invokeNewCorp(this, 1, "最多只能选择一张", 3,
                selectedImageList, 0.75f, "1");
        mIsSelectPhoto = true;
    }


    /**
     * Only the backdrop view is registered with this listener, so tapping outside the grid closes
     * the drawer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Routes a topic post without the requestCode rebuild. It treats the forum as absent only when
     * mClubEntity is null and bbsname is empty. The no-forum path finishes right after goPublish
     * and offers login only while isShow is true. The forum path goes through onClickPublish with
     * whatever youngRequestCode holds.
     */
    private void chooseTopicPublish() {
        if (null == mClubEntity && TextUtils.isEmpty(bbsname)) {
            if (UserHelper.isLogin()) {
                goPublish();
                finish();
            } else {
                if (isShow) {
                    PluginUtil.launchLogin(this);
                }
            }
            PvAnalyticsUtil.createClubYoungListSendClickPv(0, 1);
        } else {
            if (UserHelper.isLogin()) {
                onClickPublish();
            } else {
                PluginUtil.launchLogin(this);
            }
            createClickPvForPublishTopic();
        }
    }

    /**
     * Posts the club_send_posts event with the current user id, objectid "0" and typeid "1",
     * passing 1, 2 and 3 as the third put argument.
     */
    private void createClickPvForPublishTopic() {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", "0", 2);
        params.put("typeid", "1", 3);
        UmsAnalytics.postEventWithParams("club_send_posts", params);
    }


    /**
     * 点击跳转发帖
     */
    private void onClickPublish() {
        // Repeats the login check because chooseTopicPublish can call this without checking first.
        if (!UserHelper.isLogin()) {
            PluginUtil.launchLogin(this);
            return;
        }
        // The topic screen opens only after both phone binding and a set user name, meaning
        // getInitName() equals 0. Each missing step routes to its own screen instead.
        if (UserHelper.getPhoneAuth()) {// 已绑定手机
            if (UserHelper.getUser().getInitName() == 0) {// 已设置用户名
                startPublishTopicActivity();
            } else {

                LogUtil.v("pubtag", "pubtag====用户没有设置用户名====");
                IntentHelper.startActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/setusername")));
            }
            // 未绑定手机
        } else {
            UserHelper.invokeBindPhone();
        }
    }

    /**
     * With a non-empty bbsname, the topic screen opens by URI carrying bbsid, bbsname and bbstype,
     * using youngRequestCode. Otherwise an explicit intent carries the whole mClubEntity and
     * always uses 1238. When the item listener set the code, both paths therefore feed the 1238
     * branch of onActivityResult.
     */
    private void startPublishTopicActivity() {
        if (!TextUtils.isEmpty(bbsname)) {

            Uri uri = Uri.parse("autohome://club/publishtopic").buildUpon().appendQueryParameter("bbsid", String.valueOf(bbsid)).appendQueryParameter("bbsname", bbsname)
                    .appendQueryParameter("bbstype", bbstype).build();
            Intent intent = new Intent();
            intent.setData(uri);
            IntentHelper.startActivityForResult(this, intent, youngRequestCode);
        } else {
            Intent intent = new Intent();
            intent.putExtra("club", mClubEntity);
            intent.putExtra("type", PublishTopicActivity.NEW_TOPIC);
            intent.putExtra("from", PublishTopicActivity.FROM_TOPIC_LIST);
            intent.putExtra("isFromAppInner", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(this, PublishTopicActivity.class);
            startActivityForResult(intent, 1238);
        }

    }


    /**
     * Fetches the promo data once at startup. A parsed result sets schema even if it is empty, and
     * loads the picture only when pic is non-empty. A failure or JSON error leaves schema null, so
     * taps on the picture do nothing.
     */
    private void initActivity() {
        mPublishActivityServant = new PublishActivityServant();
        mPublishActivityServant.getRequestParams(new ResponseListener<String>() {
            @Override
            public void onReceiveData(String s, EDataFrom eDataFrom, Object o) {
                LogUtil.d("why", s);
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsObject = new JSONObject(s);
                        if (jsObject.has("result")) {
                            JSONObject result = jsObject.optJSONObject("result");
                            String pic = result.optString("pic");
                            schema = result.optString("schema");
                            if (!TextUtils.isEmpty(pic)) {
                                mPublishAcitivityAHImage.setPictureUrl(pic);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                LogUtil.d("why", error.errorMsg);
            }
        });

    }

    /**
     * Handles results in stages. The independent 2001, 1003 and 2002 checks run first; then a
     * final else-if chain decides whether to close. A handled 1003 success returns early. Other
     * results fall into that chain, where any RESULT_CANCELED not matched earlier finishes with
     * RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    final Intent data) {

        // For 2001 with a "requestcode" extra equal to 989, the first selected image goes to the
        // editor (request code 2002). With no such extra, it is published directly. Any other
        // extra value does nothing.
        if (requestCode == 2001) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = null;
                if(data != null){
                    bundle = data.getExtras();
                }
                if(bundle != null && bundle.containsKey("requestcode")){
                    if(989 == bundle.getInt("requestcode")){
                        ArrayList<String> datas = data.getStringArrayListExtra("selected_image_list");
                        if (datas != null && !datas.isEmpty()) {
                            String sourePath = datas.get(0);
                            if (!TextUtils.isEmpty(sourePath)) {
                                startNewCropActivity(sourePath);
                            }
                        }
                    }
                }else{
                    ArrayList<String> datas = data.getStringArrayListExtra("selected_image_list");
                    if (datas != null && !datas.isEmpty()) {
                        String sourePath = datas.get(0);
                        if (!TextUtils.isEmpty(sourePath)) {
                            publish(sourePath);
                        }
                    }
                }
            }
        }


        // Turns the send-post screen's JSON reply, read from native_async_dat, into a follow-up
        // deep link, then closes the drawer. The reply's topicid becomes infoid and its objid
        // becomes topicid. For example,
        // {"result":{"topicid":12,"type":1,"objid":34,"labelname":"a"}} appends
        // &infoid=12&type=1&topicid=34&labelname=a. labelname is appended as it is.
        if (requestCode == 1003 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = null;
            if(data != null){
                bundle = data.getExtras();
            }

            if (bundle != null) {
                String result = bundle.getString("native_async_dat", "");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        String urlStr = "autohome://club/doutumain?location=0";
                        if (!TextUtils.isEmpty(urlStr)) {
                            JSONObject jsy = new JSONObject(result);
                            JSONObject json = jsy.optJSONObject("result");
                            // getInt throws when topicid is missing. The launch is then skipped
                            // and the final chain below runs with RESULT_OK, so the drawer stays.
                            int topicid = json.getInt("topicid");
                            int type = json.optInt("type");
                            int objid = json.optInt("objid");
                            String labelname = json.optString("labelname");
                            urlStr = urlStr.concat("&infoid=" + topicid);
                            urlStr = urlStr.concat("&type=" + type);
                            urlStr = urlStr.concat("&topicid=" + objid);
                            urlStr = urlStr.concat("&labelname=" + labelname);
                            Uri uri = Uri.parse(urlStr).buildUpon().build();
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            IntentHelper.startActivity(this, it);
                            // return keeps the final chain from also acting on this result.
                            finish();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The edited image is published from its saved path; an empty path does nothing.
        if (requestCode == 2002 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("savepath");
            if (!TextUtils.isEmpty(path)) {
                publish(path);
            }
        }

        // Order matters here. The 2002 cancel check must come before the general cancel branch, or
        // backing out of the editor would close the drawer instead of reopening the picker. A 2002
        // cancel without data still falls through to that general branch.
        if (requestCode == 1239 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 2002 && resultCode == RESULT_CANCELED && data != null) {
            ArrayList<String> selectedImageList = new ArrayList<String>();
            SelectDirectoryActivity.invokeNewCorp(this, 1, "最多只能选择一张", 3,
                    selectedImageList, 0.75f, "1");
        } else if (requestCode == 1238 && resultCode == RESULT_OK) {
            // Passes the topic screen's result data back to whoever started this drawer.
            setResult(RESULT_OK, data);
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }

    }

    /**
     * Wraps the image path and the forum and label fields into a send-post route. It then
     * URL-encodes that whole route as the url parameter of an in-app browser link, started with
     * request code 1003. Literal "null" strings become empty, and an empty labelId is sent as a
     * single space. For example, path /a/b.jpg, bbsid 7, bbstype "c" and empty labels give
     * imagepath=/a/b.jpg&objid=7&type=c&labelname=&labelid= plus a space. That encodes to
     * imagepath%3D%2Fa%2Fb.jpg%26objid%3D7 and so on, with the space as "+".
     */
    private void publish(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                if (!TextUtils.isEmpty(labelName)) {
                    try {
                        // Encodes labelName into the field itself before it is inserted into the
                        // route.
                        labelName = URLEncoder.encode(labelName, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if ("null".equals(bbstype)) {
                    bbstype = "";
                }
                if ("null".equals(labelName)) {
                    labelName = "";
                }
                if ("null".equals(labelId)) {
                    labelId = "";
                }
                // path, bbsid and labelId go in unencoded here; only the outer encode on the next
                // line escapes them.
                String url = "rn://ClubProject/LightCommunitySendPost?imagepath=" + path + "&objid=" + bbsid + "&type=" + (!TextUtils.isEmpty(bbstype)? bbstype : "") + "&labelname=" + (!TextUtils.isEmpty(labelName)? labelName: "") + "&labelid="+ (TextUtils.isEmpty(labelId)? " " : labelId );
                String rnBrowserScheme = "autohome://rninsidebrowser?url=" + URLEncoder.encode(url, "utf-8") + "&animationtype=" + 1;
                Intent intent = new Intent();
                intent.setData(Uri.parse(rnBrowserScheme));
                IntentHelper.startActivityForResult(this, intent, 1003);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AHCustomToast.makeTextShow(this, 0, "请选择图片");
        }

    }


    /**
     * Sets the column count and item list per mode, so the option items fill exactly one row and
     * the close item takes the next. Mode "1" has 2 columns and 2 items; "2", "10" and the default
     * have 4 and 4. Mode "3" has 4 and 4 when bbstype is "c", which adds the ASK_LABEL item, and 3
     * and 3 otherwise.
     */
    private void initRecycleView() {
        if ("1".equals(isfromedoutu)) {
            recycleCount = 2;
        } else if ("2".equals(isfromedoutu) || "10".equalsIgnoreCase(isfromedoutu)) {
            recycleCount = 4;
        } else if ("3".equals(isfromedoutu)) {
            if (!TextUtils.isEmpty(bbstype) && bbstype.equalsIgnoreCase("c")) {
                recycleCount = 4;

            } else {
                recycleCount = 3;
            }
        } else {
            recycleCount = 4;
        }

        // Vertical scrolling is turned off, so the grid shows only what fits within its bounds.
        GridLayoutManager layoutManage = new GridLayoutManager(this, recycleCount, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滑动
            }
        };

        mPublishRecycler.setLayoutManager(layoutManage);
        list_data = new ArrayList<>();
        // Close is always added last; show tags the last child, which here is the close entry.
        if ("1".equals(isfromedoutu)) {
            list_data.add(new PublishItemBean(R.drawable.publish_image, "相册",
                    R.drawable.publish_image_photograph_image, 1, CHOICE_PICTURE_LABEL));
            list_data.add(new PublishItemBean(R.drawable.publish_image_photograph, "拍照",
                    R.drawable.publish_image_oril_image, 1, TAKE_PHOTO_LABEL));
            list_data.add(new PublishItemBean(R.drawable.publish_layout_cloes, "关闭",
                    R.drawable.publish_image_oril_tran, 2, CLOSE_TAG));
        } else if ("2".equals(isfromedoutu) || "10".equals(isfromedoutu)) {
            list_data.add(new PublishItemBean(R.drawable.publish_doutu, "图文",
                    R.drawable.publish_image_photograph_image, 1, 1));
            list_data.add(new PublishItemBean(R.drawable.publis_topic, "帖子",
                    R.drawable.publish_image_oril, 1, 3));
            list_data.add(new PublishItemBean(R.drawable.publish_video, "小视频",
                    R.drawable.publish_image_oril_video, 1, 2));
            list_data.add(new PublishItemBean(R.drawable.publish_live, "直播",
                    R.drawable.publish_image_oril_live, 1, 4));
            list_data.add(new PublishItemBean(R.drawable.publish_layout_cloes, "关闭",
                    R.drawable.publish_image_oril_tran, 2, CLOSE_TAG));
        } else if ("3".equals(isfromedoutu)) {

            list_data.add(new PublishItemBean(R.drawable.publish_doutu, "图文",
                    R.drawable.publish_image_photograph_image, 1, 1));
            list_data.add(new PublishItemBean(R.drawable.publis_topic, "帖子",
                    R.drawable.publish_image_oril, 1, 3));
            list_data.add(new PublishItemBean(R.drawable.publish_video, "小视频",
                    R.drawable.publish_image_oril_video, 1, 2));
            if (!TextUtils.isEmpty(bbstype) && bbstype.equalsIgnoreCase("c")) {
                list_data.add(new PublishItemBean(R.drawable.publish_ask, "问大家",
                        R.drawable.publish_image_oril_ask, 1, ASK_LABEL));
            }
            list_data.add(new PublishItemBean(R.drawable.publish_layout_cloes, "关闭",
                    R.drawable.publish_image_oril_tran, 2, CLOSE_TAG));

        } else {

            list_data.add(new PublishItemBean(R.drawable.publish_doutu, "图文",
                    R.drawable.publish_image_photograph_image, 1, 1));
            list_data.add(new PublishItemBean(R.drawable.publis_topic, "帖子",
                    R.drawable.publish_image_oril, 1, 3));
            list_data.add(new PublishItemBean(R.drawable.publish_video, "小视频",
                    R.drawable.publish_image_oril_video, 1, 2));
            list_data.add(new PublishItemBean(R.drawable.publish_live, "直播",
                    R.drawable.publish_image_oril_live, 1, 4));
            list_data.add(new PublishItemBean(R.drawable.publish_layout_cloes, "关闭",
                    R.drawable.publish_image_oril_tran, 2, CLOSE_TAG));
        }

        // The lookup reads the list_data field each time it is asked, so it follows the list the
        // adapter was given.
        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return changeSpanSize(i, list_data);
            }
        });

        // The adapter must exist before initListener runs.
        mPublishAdapter = new PublishAdapter(this, list_data);
        mPublishRecycler.setAdapter(mPublishAdapter);
    }

    /**
     * Gives the close entry the full row and every other entry one column. The close entry is
     * recognised by its image resource, not its id, so another item using that drawable would also
     * span the row.
     */
    private int changeSpanSize(int i, List<PublishItemBean> list_data) {
        if (list_data == null) {
            return recycleCount;
        }
        return R.drawable.publish_layout_cloes == list_data.get(i).getItemImageSrc() ? recycleCount : 1;
    }

    /**
     * Hides every child of the grid, tags the last one with CLOSE_TAG, then schedules each child's
     * appearance. The tag must be set before animationAction reads it.
     */
    private void show(ViewGroup viewGroup) {
        if (viewGroup != null) {

            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = viewGroup.getChildAt(i);

                view.setVisibility(View.INVISIBLE);
                if (i == (childCount - 1)) {
                    view.setTag(CLOSE_TAG);
                }
                animationAction(i, view);

            }
        }

    }

    /**
     * In staggered mode, the close entry starts a 500ms fade after (i - 1) × 170ms. Other entries
     * become visible after i × 30ms and spring up from screen height. For example, with five
     * children the close entry at index 4 starts at 510ms and the item at index 3 at 90ms.
     */
    private void animationAction(final int i, final View view) {

        if (mIsMalpositionAnimatOut) {
            if (view.getTag() != null && ((Integer) view.getTag()) == CLOSE_TAG) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        view.startAnimation(alphaAnimation);
                        alphaAnimation.setFillAfter(true);
                        alphaAnimation.setDuration(500);
                    }
                }, (i - 1) * 170);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        animateViewDirection(view, mScreenHeight, 0, 6, 5);
                    }
                }, i * 30);
            }
        } else {
            view.setVisibility(View.VISIBLE);
            animateViewDirection(view, mScreenHeight, 0, 6, 5);
        }
    }


    /**
     * Creates a fresh spring per view, starts it at start, and copies its value into translationY
     * on every update. Setting the end value last starts the motion after the listener is
     * attached, using the caller's origami tension and friction (6 and 5 here).
     */
    private void animateViewDirection(final View v, float start, float end, double tension, double friction) {
        Spring s = mSpringSystem.createSpring();
        s.setCurrentValue(start);
        s.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(tension, friction));
        s.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                v.setTranslationY((float) spring.getCurrentValue());
            }
        });
        s.setEndValue(end);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onSkinChangedActivity() {
    }

    /**
     * Finishes right away instead of running a fade.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Fades the root from opaque to transparent over 200ms and finishes on end or on cancel, so
     * the activity closes even if the animation is interrupted.
     */
    private void onDisappear() {
        ValueAnimator fadeAnim = ValueAnimator.ofFloat(1f, 0f);
        fadeAnim.setDuration(200);
        fadeAnim.setInterpolator(new AccelerateInterpolator());
        fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) (animation.getAnimatedValue())).floatValue();
                root.setAlpha(value);
            }
        });
        fadeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeAnim.start();
    }

    /**
     * Fades the whole panel in over ANIMTION_TIME and, 40ms after the fade starts, runs show on
     * the grid. show only sees the children laid out by then.
     */
    private void openAnimator() {
        ObjectAnimator alphAnimator = ObjectAnimator.ofFloat(publish_club_all, "alpha", 0, 1);
        alphAnimator.setInterpolator(new DecelerateInterpolator());
        alphAnimator.setDuration(ANIMTION_TIME);
        alphAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show(mPublishRecycler);
                    }
                }, 40);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphAnimator.start();
    }

    /**
     * Opens the editor only if the picked file exists; a missing file does nothing and the drawer
     * stays.
     */
    private void startNewCropActivity(String imgPath) {
        File f = new File(imgPath);
        if (f.exists()) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("imagepath", imgPath);
            startActivityForResult(intent, 2002);
        }
    }

    /**
     * Clears isShow so late network responses stop opening screens, then calls cancel on each
     * servant that was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShow = false;
        releaseServant();
    }

    /**
     * Declared here but set true in onCreate; it is false before that and after onDestroy.
     */
    private boolean isShow = false;

    /**
     * Does nothing once the activity is no longer live. Otherwise it starts the topic screen with
     * request code 1238, whose RESULT_OK result onActivityResult forwards.
     */
    private void goPublish() {
        if (isShow) {
            Intent intent = new Intent();
            intent.putExtra("type", PublishTopicActivity.NEW_TOPIC);
            intent.putExtra("from", PublishTopicActivity.FROM_CLUB_MAIN);
            intent.putExtra("isFromAppInner", true);
            intent.setClass(this, PublishTopicActivity.class);
            startActivityForResult(intent, 1238);
        }

    }

    /**
     * Checks whether the logged-in user is in the returned list, then launches video publishing
     * with an origin code chosen from the forum state. On success, an entity gives "1003", else a
     * non-empty bbsname "1002", else mode "10" "1005", else "1001", and the drawer closes. On
     * failure, the user counts as not listed and the codes map entity to "1003", bbsname to "1001"
     * and otherwise "1002". No close message is sent on failure.
     */
    private void getOneMinUsers() {
        mOneMinUsersServant = new OneMinUsersServant();
        mOneMinUsersServant.getRequestParams(new ResponseListener<List<OneMinUserEntity>>() {
            @Override
            public void onReceiveData(List<OneMinUserEntity> oneMinUserEntities, EDataFrom eDataFrom, Object o) {
                // A logged-out user gets id 0, which matches only a list entry whose user id is 0.
                int userId = 0;
                if (UserHelper.isLogin()) {
                    userId = UserHelper.getUser().getUserId();
                }
                boolean isOneMinUser = false;
                for (OneMinUserEntity entity : oneMinUserEntities) {
                    if (entity.getUserId() == userId) {
                        isOneMinUser = true;
                        break;
                    }
                }
                int seriesId = 0;
                String seriesName = "";
                // Series data are passed only for bbstype "c". seriesId comes from the extras (-1
                // if absent, 0 after a URI launch). seriesName is bbsname cut before the first 论坛
                // marker, so "X论坛" gives "X"; a name without the marker is used whole.
                if (!TextUtils.isEmpty(bbstype) && bbstype.equalsIgnoreCase("c")) {
                    seriesId = mSeriesId;
                    if (!TextUtils.isEmpty(bbsname)) {
                        if (bbsname.contains("论坛")) {
                            seriesName = bbsname.substring(0, bbsname.indexOf("论坛"));
                        } else {
                            seriesName = bbsname;
                        }
                    }
                }
                if (null != mClubEntity) {
                    PluginUtil.launch2PublishVideo(PublishDrawerActivity.this, "1003", "4.1003", isOneMinUser, seriesId, seriesName);
                } else {
                    if (!TextUtils.isEmpty(bbsname)) {
                        PluginUtil.launch2PublishVideo(PublishDrawerActivity.this, "1002", "4.1002", isOneMinUser, seriesId, seriesName);
                    } else {
                        if ("10".equals(isfromedoutu)) {
                            PluginUtil.launch2PublishVideo(PublishDrawerActivity.this, "1005", "4.1005", isOneMinUser, seriesId, seriesName);
                        } else {
                            PluginUtil.launch2PublishVideo(PublishDrawerActivity.this, "1001", "4.1001", isOneMinUser, seriesId, seriesName);
                        }
                    }
                }
                mHandler.sendEmptyMessage(CLOSE_FLAG);
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
                int seriesId = 0;
                String seriesName = "";
                if (!TextUtils.isEmpty(bbstype) && bbstype.equalsIgnoreCase("c")) {
                    seriesId = mSeriesId;
                    if (!TextUtils.isEmpty(bbsname)) {
                        if (bbsname.contains("论坛")) {
                            seriesName = bbsname.substring(0, bbsname.indexOf("论坛"));
                        } else {
                            seriesName = bbsname;
                        }
                    }
                }
                if (null != mClubEntity) {
                    PluginUtil.launch2PublishVideo(PublishDrawerActivity.this, "1003", "4.1003", false, seriesId, seriesName);
                } else {
                    if (!TextUtils.isEmpty(bbsname)) {
                        PluginUtil.launch2PublishVideo(PublishDrawerActivity.this, "1001", "4.1001", false, seriesId, seriesName);
                    } else {
                        PluginUtil.launch2PublishVideo(PublishDrawerActivity.this, "1002", "4.1002", false, seriesId, seriesName);
                    }
                }
            }
        });
    }

    /**
     * Runs the live check request and acts on result.status. Status 1 opens the horizontal or
     * vertical link by type, or the chooser for type 3. Statuses -1 and 2 open the returned url in
     * the browser screen. Any other status toasts the message, if there is one. Each of these
     * actions is skipped once isShow is false.
     */
    private void doLiveNetRequest() {
        mLiveCheckServant = new LiveCheckServant();
        mLiveCheckServant.getRequestParams(new ResponseListener<String>() {
            @Override
            public void onReceiveData(String s, EDataFrom eDataFrom, Object o) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.has("result")) {
                            jsonObject = jsonObject.optJSONObject("result");
                            int status = jsonObject.optInt("status");
                            String message = jsonObject.optString("message");
                            switch (status) {
                                case 1:
                                    if (isShow) {
                                        int type = jsonObject.optInt("type");
                                        //横版
                                        if (type == 1) {
                                            Intent intent = new Intent();
                                            intent.setData(Uri.parse(jsonObject.optString("horizontal")));
                                            IntentHelper.startActivity(PublishDrawerActivity.this, intent);
                                            //竖版
                                        } else if (type == 2) {
                                            Intent intent = new Intent();
                                            intent.setData(Uri.parse(jsonObject.optString("vertical")));
                                            IntentHelper.startActivity(PublishDrawerActivity.this, intent);
                                            //选择
                                        } else if (type == 3) {
                                            // return skips the close message, so the drawer stays
                                            // under the chooser until a choice is made.
                                            openDrawer(jsonObject);
                                            return;
                                        }
                                    }
                                    break;
                                case -1:
                                case 2:
                                    if (isShow) {
                                        CommBrowserActivity.invoke(PublishDrawerActivity.this, jsonObject.optString("url"));
                                    }
                                    break;
                                default:
                                    if (!TextUtils.isEmpty(message) && isShow) {
                                        AHCustomToast.makeTextShow(PublishDrawerActivity.this, 0, message);
                                    }
                                    break;
                            }
                        }
                    }
                    // Sent whenever the body parses, except when the chooser is shown, and also
                    // when it is empty or lacks result. A JSONException or a network failure
                    // leaves the drawer open.
                    mHandler.sendEmptyMessage(CLOSE_FLAG);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
            }
        });

    }


    /**
     * Fills the chooser with two options and opens it. Index 0 starts the horizontal link and
     * index 1 the vertical link from the same response; any pick then closes the drawer. Launch
     * errors are caught per option, so closing still happens. A null liveBottomDialog means
     * nothing opens and the drawer stays.
     */
    public void openDrawer(final JSONObject object) {
        if (liveBottomDialog != null) {
            LinkedList<String> mOptionPhotoList = new LinkedList<>();
            mOptionPhotoList.add("横屏");
            mOptionPhotoList.add("竖屏");
            liveBottomDialog.setList(this, mOptionPhotoList);
            liveBottomDialog.openDrawer();
            liveBottomDialog.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int pos,
                                        long id) {
                    switch (pos) {
                        case 0:
                            try {
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(object.optString("horizontal")));
                                IntentHelper.startActivity(PublishDrawerActivity.this, intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            try {
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(object.optString("vertical")));
                                IntentHelper.startActivity(PublishDrawerActivity.this, intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        default:
                            break;
                    }
                    mHandler.sendEmptyMessage(CLOSE_FLAG);

                }
            });

        }
    }


    /**
     * Formats the current time with the pattern for the given selector, using SimpleDateFormat's
     * default locale, so the weekday name follows the device language. An unknown selector returns
     * "".
     */
    private String getDate(int type) {
        String format = "";
        String res;
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        switch (type) {
            case PUBLISH_WEEK:
                format = "EEEE";
                break;
            case PUBLISH_MONTH:
                format = "MM";
                break;
            case PUBLISH_DAYOFMONTH:
                format = "dd";
                break;
            case PUBLISH_YAER:
                format = "yyyy";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(format)) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            res = sdf.format(date);
        }else{
            res = "";
        }
        return res;
    }

    /**
     * Calls cancel on each servant that was created; servants that were never created are null and
     * are skipped.
     */
    public void releaseServant() {
        if (mOneMinUsersServant != null) {
            mOneMinUsersServant.cancel();
        }

        if (mLiveCheckServant != null) {
            mLiveCheckServant.cancel();
        }
        if (mPublishActivityServant != null) {
            mPublishActivityServant.cancel();
        }
    }

}

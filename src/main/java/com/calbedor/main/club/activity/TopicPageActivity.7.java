package com.calbedor.main.club.activity;
import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.Posts;
import com.calbedor.main.club.bean.SchemeRuleBean;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.preload.TopicDetailContentCacheUtil;
import com.calbedor.main.club.servant.ClubTopicSyncTransmitServant;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.utils.NotificationsUtils;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.AHManagerOpDrawer;
import com.calbedor.main.club.view.AHMultipleWebViewContainer;
import com.calbedor.main.club.view.TopicPageBottomSheetDialog;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.club.bean.ReplyCacheEntity;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicPageActivity extends BaseFragmentActivity implements
        AHMultipleWebViewContainer.PageInfo, ReplyUploadJobTools.UploadListener,
        AHUpDrawer.IUpDrawerListener, AHClubCommentDialog.DialogListener {

    /**
     * 翻页内容容器
     */
    private AHMultipleWebViewContainer mContainer;
    /**
     * 回复话题对话框
     */
    private AHClubCommentDialog mAHCommentDialog;
    /**
     * 管理面板抽屉
     */
    private AHManagerOpDrawer mManagerUpDrawer;
    /**
     * 是否显示管理
     */
    private boolean isVisibleManage = false;
    private TopicPageBottomSheetDialog vSettingDialog;
    private int mReplyFloor;
    /**
     * 查看类型 0为全部 1为只看楼主
     */
    private int mOnlyLook = 0;
    private TopicPageEntity mTopicPageEntity = null;
    /**
     * 当前显示页
     */
    private int pageIndex = 1;
    /**
     * 总页数
     */
    private int pageCount = 1;
    /**
     * 话题回复总数
     */
    private int replyCount = 0;
    private TextView mReplyTopic;
    private String mTopicType = "0";
    public TopicEntity topic;
    private int topicPageId = 0;
    private String mBbsType = "";
    private int mBbsId;
    private String mTitle;
    private boolean isPageError;
    private boolean isSendPV = false;
    private boolean isOnStop = false;
    private long statTime = 0;
    private boolean moneyClicked = false;
    /**
     * Allows only dotted JavaScript identifiers such as "a.b_c" or "$cb". Quotes, parentheses,
     * spaces and semicolons are all rejected, so a callback name spliced into a javascript: URL
     * can only name a function.
     */
    private static final Pattern JS_CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * 初始化对话框
     */
    private void initBottomDialog() {
        // The dialog is built once and then reused, so isVisibleManage is read only on first
        // creation. Changing it later does not show or hide the banzhu row.
        if (vSettingDialog == null) {
            vSettingDialog = new TopicPageBottomSheetDialog(this);
            if (isVisibleManage) {
                vSettingDialog.setBanzhuVisibility(View.VISIBLE);
                vSettingDialog.setBanzhuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vSettingDialog.dismiss();
                        mManagerUpDrawer.openDrawer();
                    }
                });
            } else {
                vSettingDialog.setBanzhuVisibility(View.GONE);
            }

            vSettingDialog.setAuthorClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    vSettingDialog.dismiss();
                    PluginUtil.viewUserDetailInfo(
                            TopicPageActivity.this,
                            String.valueOf(mTopicPageEntity.getPostUserId()),
                            mTopicPageEntity.getPostUserName(), "14");

                    PvAnalyticsUtil.createPageMore("1", String.valueOf(topicPageId));
                }
            });
            vSettingDialog
                    .setOnFontSizeChangeListener(new FontSizeItemView.OnChangeListener() {

                        @Override
                        public void onChanged(int currentType) {
                            // Dialog font types and page font codes differ: type 0 sends 2
                            // ("small"), type 1 sends 0 ("normal"), and type 2 sends 1 ("big").
                            // The analytics codes are 3, 4 and 5 respectively.
                            switch (currentType) {
                                case 0:
                                    setFontSizeForPage(mContainer.getCurrentView(), 2);
                                    PvAnalyticsUtil.createPageMore("3", String.valueOf(topicPageId));
                                    break;
                                case 1:
                                    setFontSizeForPage(mContainer.getCurrentView(), 0);
                                    PvAnalyticsUtil.createPageMore("4", String.valueOf(topicPageId));
                                    break;
                                case 2:
                                    setFontSizeForPage(mContainer.getCurrentView(), 1);
                                    PvAnalyticsUtil.createPageMore("5", String.valueOf(topicPageId));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            vSettingDialog
                    .setOnSkinModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                        @Override
                        public void onSwitch(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                DataSourceUtil
                                        .setSkinMode(1);
                            } else {
                                DataSourceUtil
                                        .setSkinMode(0);
                            }
                            // The stored font size is sent again unchanged, so this call redraws
                            // the page for the new skin without altering the text size.
                            int strFs = DataSourceUtil.getFontSize();
                            // 刷新皮肤和字体
                            setFontSizeForPage(mContainer.getCurrentView(), strFs);
                            PvAnalyticsUtil.createPageMore("2", String.valueOf(topicPageId));
                        }
                    });
            vSettingDialog
                    .setOnPictureModeChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                        @Override
                        public void onSwitch(CompoundButton buttonView, boolean isChecked) {
                            int spMode = isChecked ? 1 : 0;
                            // With a single page, the mode is stored and applied to the container
                            // directly, and the container jumps back to the current page. With two
                            // or more pages, setSpMode handles the switch.
                            if (pageCount < 2) {
                                if (mContainer != null) {
                                    com.calbedor.mainlib.business.db.SpHelper.setSpMode(spMode);
                                    mContainer.setSpMode(spMode);
                                    mContainer.jumpPageIndexForSpMode(pageIndex);
                                }
                            } else {
                                setSpMode(spMode);
                            }
                            DataSourceUtil.setPicMode(!isChecked ? 0 : 1);
                            // Analytics code 7 means the picture mode was turned on, and 8 means
                            // it was turned off.
                            PvAnalyticsUtil.createPageMore(isChecked ? "7" : "8", String.valueOf(topicPageId));
                        }
                    });
            vSettingDialog.setJuBaoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vSettingDialog.dismiss();
                    PvAnalyticsUtil.createPageMore("6", String.valueOf(topicPageId));
                    // Reporting needs a login first (request code 121), then a bound phone. Only a
                    // logged-in user with phone auth reaches the report page.
                    if (!UserHelper.isLogin()) {
                        PluginUtil.launchLoginForResult(TopicPageActivity.this, 121);
                    } else if (UserHelper.getPhoneAuth()) {
                        CommBrowserActivity.invoke(TopicPageActivity.this, buildJuBaoUrl());
                    } else {
                        UserHelper.invokeBindPhone();
                    }
                }
            });
        }
        if (!vSettingDialog.isShowing()) {
            vSettingDialog.show();
        }
    }

    /**
     * Needs both topic and mTopicPageEntity to be non-null. For example, topic 123 posted by user
     * 456 yields "...&objId=123&subObjId=0&AccusedMId=456&isApp=1&autohome=1".
     */
    private String buildJuBaoUrl() {
        String jubaoUrl = "https://complaint.example/ComplaintMain/CreateCom/?cfgid=4&appId=YOUR_APP_ID";
        StringBuffer sbff = new StringBuffer();
        sbff.append(jubaoUrl);
        sbff.append("&objId=");
        sbff.append(topic.getTopicId());
        sbff.append("&subObjId=0");
        sbff.append("&AccusedMId=");
        sbff.append(mTopicPageEntity.getPostUserId());
        sbff.append("&isApp=1&autohome=1");
        return sbff.toString();
    }

    public void onUploadStart(String objId, int type) {

    }

    public void onUploading(String objId, String data) {

    }

    public void onUploadFinish(String objId, int type, boolean status) {
    }

    /**
     * A success resets the reply hint and prompts for push settings only while the activity is not
     * stopped. A failure re-enables the send button. getUserIntegration runs in both cases, so
     * message must be non-null.
     */
    public void onUploadFinish(int type, String topicId, int replyfloor,
                               String message, String objId, boolean success) {
        if (success) {
            if (topic != null) {
                PvAnalyticsUtil.createPvParamsForUserBehavior(5,
                        0, 0, 0, topic.getTopicId());
            }
            if (!isOnStop) {
                if (mReplyTopic != null) {
                    mReplyTopic.setText("发表评论...");
                    mReplyTopic.setTextColor(getResources().getColor(R.color.color21));
                }
                NotificationsUtils.openSettingPushDialog(this,
                        2);
            }
            // Topics with fewer than 20 replies are queued so their cached detail content is
            // refreshed.
            if (mTopicPageEntity != null && mTopicPageEntity.getReplyCounts() < 20) {
                TopicDetailContentCacheUtil.getInstance().add(mTopicPageEntity.getTopicId(), true);
                TopicDetailContentCacheUtil.getInstance().start();
            }
        } else {
            if (mAHCommentDialog != null) {
                mAHCommentDialog.setSendViewEnabled(true);
            }

        }
        getUserIntegration(message, objId);
    }

    private void syncReplyTransmit(String replyid, String time) {
        ClubTopicSyncTransmitServant servant = new ClubTopicSyncTransmitServant();
        servant.getRequestParams(replyid, time, topicPageId, null);
    }

    /**
     * Only a message containing one of the two success phrases triggers a reload. The container
     * flags are set before initWebViewUrl, so the reload of the current page sees them.
     */
    private void getUserIntegration(String msg, String objid) {
        if (msg.contains("回帖成功") || msg.contains("发表答案成功")) {
            if (mContainer != null) {
                mContainer.setIsAddRy1(true);
                mContainer.setFirstLoad();
            }
            initWebViewUrl(pageIndex);
        }
    }

    public void onNotifyList() {
    }

    /**
     * 获取话题回复信息等
     */
    @SuppressLint("NewApi")
    public void onBackReplyJson(String json) {
        // Expects {"result":{"topicid":..,"replycount":..}}. A missing "result" or "topicid"
        // throws JSONException, which skips everything below, including the refresh.
        try {
            if (topic != null) {
                int topicId = topicPageId;
                JSONObject jb = new JSONObject(json)
                        .getJSONObject("result");
                int cTopicId = jb.getInt("topicid");
                // The sync transmit runs before the topic id check, so it fires even when the
                // reply belongs to another topic.
                if (mAHCommentDialog != null && mAHCommentDialog.isSyncTextChecked()) {
                    String repliedid = jb.optString("replyid", "");
                    String replytime = jb.optString("replydate", "");
                    syncReplyTransmit(repliedid, replytime);
                }
                // The history entry and reply count are updated only when the reply belongs to the
                // topic shown here.
                if (cTopicId == topicId) {
                    replyCount = jb.getInt("replycount");

                    try {
                        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
                        fadbEntity.setTypeId(5);
                        fadbEntity.setAction(0);
                        fadbEntity.setContentId(topicPageId);
                        fadbEntity.setIsHistory(1);
                        fadbEntity.setIsSync(0);

                        Posts model = new Posts();
                        model.setId(topicPageId);
                        model.setName(mTitle);
                        model.setBbsid(mBbsId);
                        model.setBbstype(mBbsType);
                        if (mTopicPageEntity != null) {
                            model.setUserName(mTopicPageEntity.getPostUserName());
                            model.setImage(mTopicPageEntity.getPostUserPic());
                            model.setvType(mTopicPageEntity.getvType());
                            model.setAuthSeries(mTopicPageEntity.getAuthSeries());
                            model.setHistoryReplyCount(replyCount + "");
                            model.setPublishTime(mTopicPageEntity.getPostTime());
                            model.setUserId(mTopicPageEntity.getPostUserId() + "");
                            model.setNickname(mTopicPageEntity.getPostUserName());
                            model.setHeadimg(mTopicPageEntity.getPostUserPic());
                            model.setVtype(mTopicPageEntity.getvType());
                            model.setAuthseries(mTopicPageEntity.getAuthSeries());
                            model.setReplycount(replyCount + "");
                            model.setTimestamp(mTopicPageEntity.getPostTime());
                            try {
                                // A NumberFormatException from the author id stores memberid as 0
                                // instead of aborting the history write.
                                model.setMemberid(mTopicPageEntity.getPostUserId());
                            } catch (NumberFormatException e1) {
                                model.setMemberid(0);
                            }
                        }
                        Gson gson = new Gson();
                        ClubHistoryDb.getInstance().updateClubHistory(gson.toJson(model),
                                5, topicPageId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("TopicPageActivity", "!!!回复数同步到数据库失败");
                    }
                }
                // Reached whenever topic is non-null and the JSON parsed. It reloads page 1 with
                // the current only-look setting.
                getTopicInfoData(topicId, mOnlyLook, 1, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void flipPagePv() {
        createPvParams(topicPageId, mBbsId, mBbsType);
        endCurrentDataBeginPv(mBaseParams);
    }

    /**
     * Param slots 1 to 8 fix the order of the fields. seriesid copies subId only for club type
     * "c": for example, type "c" with subId 65 gives seriesid "65", and any other type gives "0".
     * pvid is empty when topic is null or has no pvid.
     */
    private void createPvParams(int topicId, int subId, String bbstype) {

        ClubUmsParam clubUmsParam = new ClubUmsParam();
        clubUmsParam.put("objectid", String.valueOf(topicId), 1);
        clubUmsParam.put("clubId", String.valueOf(subId), 2);
        clubUmsParam.put("clubType", bbstype, 3);
        clubUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 4);
        if ("c".equals(bbstype)) {
            clubUmsParam.put("seriesid", String.valueOf(subId), 5);
        } else {
            clubUmsParam.put("seriesid", "0", 5);
        }
        clubUmsParam.put("specid", "0", 6);
        clubUmsParam.put("topicType", mTopicType, 7);

        clubUmsParam.put("pvid", topic != null && !TextUtils.isEmpty(topic.getPvid()) ? topic.getPvid() : "",
                8);

        mBaseParams = clubUmsParam;

        setPvLabel("club_topic_page");
    }

    @Override
    public void sendPv(int url_type) {
        // Page views from page flips are sent only after isSendPV is set.
        if (isSendPV) {
            flipPagePv();
        }
    }

    public void endPvInDrawer() {
    }

    public void beginPvInDrawer() {
    }

    /**
     * Keeps only the values, in their original order. A pair without "=" yields "", and extra "="
     * parts are dropped. For example, "a=1&b&c=3=4" returns ["1", "", "3"].
     */
    private String[] parseArrayData(String url) {
        String[] urls = url.split("&");
        String[] data = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            String content = urls[i];
            String[] param = content.split("=");
            data[i] = param.length > 1 ? param[1] : "";
        }
        return data;
    }

    public void setFontSizeForPage(WebView webView, int fs) {
        String strFs = "";
        switch (fs) {
            case 0:
                strFs = "normal";
                break;
            case 1:
                strFs = "big";
                break;
            case 2:
                strFs = "small";
                break;
        }
        LogUtil.d("TopicPageActivity", "setFontSizeForPage strFs:" + strFs);
        webView.loadUrl("javascript:ChageModel('" + strFs + "',0)");
    }

    /**
     * The finally block runs even if the base back handling throws. mContainer must be non-null
     * here.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            int screenOrientation = this.getResources().getConfiguration().orientation;
            AHBaseWebView currentView = mContainer.getCurrentView();
            if (currentView != null) {
                // 横屏时先退出全屏
                if (Build.VERSION.SDK_INT >= 19
                        && screenOrientation == 2) {
                    currentView.loadUrl("javascript:onNormalScreen()");
                }
                if (currentView.inCustomView()) {
                    currentView.hideCustomView();
                }
            }
        }
    }

    private void requestContentType() {
        mContainer.getCurrentView().loadUrl("javascript:pvtopicinfostatistics()");
    }

    public void sendOnClick(String content) {
    }

    public void cancelClick() {
    }

    /**
     * The current page view is closed before mBaseParams is replaced. This makes the topic page
     * view end with its own params, and the reply page view start with the new ones.
     */
    public void onDialogShow() {
        endPv();
        if (topic != null) {
            createPvParamsForReplyTopic("" + topic.getTopicId());
        }
        beginPv(mBaseParams);
    }

    /**
     * Reverses onDialogShow: the reply page view ends, and the topic page view restarts with
     * freshly built params.
     */
    public void onDialogDismiss() {
        endPv();
        createPvParams(topicPageId, mBbsId, mBbsType);
        beginPv(mBaseParams);
    }

    private void createPvParamsForReplyTopic(String topicId) {
        ClubUmsParam clubUmsParam = new ClubUmsParam();
        clubUmsParam.put("objectid", topicId, 1);
        clubUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);

        mBaseParams = clubUmsParam;
        setPvLabel("club_publish_reply_topic");
    }

    public void onSelingImg() {
        setPvEnabled(false);
    }

    public void onSelImgComplete() {
    }

    /**
     * Drafts are keyed by topicPageId and mReplyFloor. Empty text with no images deletes the
     * draft. Otherwise the draft is updated or inserted, with the image list stored as a JSON
     * string array. getSelImgList must be non-null.
     */
    public void onSaveReplyCache(ReplyCacheEntity entity) {
        if (entity != null) {
            if (TextUtils.isEmpty(entity.getReplyContent()) && entity.getSelImgList().size() == 0) {
                if (ClubDraftDb.getInstance().isExistReplyDraft(topicPageId, mReplyFloor)) {
                    ClubDraftDb.getInstance().deleteReplayDraft(topicPageId, mReplyFloor);
                }
            } else {
                int isuploading = entity.isUploading() ? 1 : 0;
                if (ClubDraftDb.getInstance().isExistReplyDraft(topicPageId, mReplyFloor)) {
                    LogUtil.d("devuser2", "isexit---true");
                    String selImg = new Gson().toJson(entity.getSelImgList(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    ClubDraftDb.getInstance().updateReplyDraft(topicPageId,
                            mReplyFloor, entity.getReplyContent(), selImg, isuploading);
                } else {
                    LogUtil.d("devuser2", "isexit---false");
                    String selImg = new Gson().toJson(entity.getSelImgList(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    ClubDraftDb.getInstance().addReplyDraft(topicPageId,
                            mReplyFloor, entity.getReplyContent(), selImg, isuploading);
                }
            }
        }
    }

    private void callBackSignUp(String callbackName) {
        if (UserHelper.isLogin()) {
            WebView wv = mContainer.getCurrentView();
            String au = UserHelper.getUser().getUserToken();
            int userId = UserHelper.getUser().getUserId();
            if (!TextUtils.isEmpty(callbackName)) {
                // A non-empty name that fails the pattern ends the call silently, and neither the
                // named callback nor OnLogin runs.
                if (!JS_CALLBACK_NAME.matcher(callbackName).matches()) {
                    return;
                }
                // JSONObject.quote wraps the token in double quotes and escapes it, so it reaches
                // the page as one string literal.
                wv.loadUrl("javascript:" + callbackName + "(" + JSONObject.quote(au) + ")");
            } else {
                wv.loadUrl("javascript:OnLogin(" + JSONObject.quote(au) + ",'" + userId
                        + "')");
            }
        }
    }

    /**
     * Dwell time builds up in "topic_money_time" across visits unless the page errored. For
     * example, a start of 1000 ms, a stop at 61000 ms and a stored 30000 ms give 90000 ms.
     */
    @Override
    public void onStop() {
        super.onStop();
        isOnStop = true;
        long statEndTime = System.currentTimeMillis();

        LogUtil.v("devuser1", "----本次时间差-------" + (statEndTime - statTime));
        LogUtil.v("devuser1", "----总时间-------" + (statEndTime - statTime + com.calbedor.mainlib.business.db.SpHelper.getLong("topic_money_time", 0L)));

        // 累计话题页停留时长
        if (!isPageError) {
            com.calbedor.mainlib.business.db.SpHelper.commitLong("topic_money_time", (statEndTime - statTime + com.calbedor.mainlib.business.db.SpHelper.getLong("topic_money_time", 0L)));
        }

        // Runs after the accumulation, so a money click always leaves the total at 0.
        if (moneyClicked) {
            com.calbedor.mainlib.business.db.SpHelper.commitLong("topic_money_time", 0L);
        }
    }

    /**
     * Manager menu labels map to typeid 1 to 5. Any other label reports typeid 0.
     */
    private ClubUmsParam generatePVEventForManager(String items) {

        int typeid = 0;

        switch (items) {
            case "删除":
                typeid = 1;
                break;
            case "置顶":
                typeid = 2;
                break;
            case "取消置顶":
                typeid = 3;
                break;
            case "设置精华":
                typeid = 4;
                break;
            case "取消精华":
                typeid = 5;
                break;
        }

        ClubUmsParam clubUmsParam = new ClubUmsParam();
        clubUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        clubUmsParam.put("typeid", String.valueOf(typeid), 2);

        return clubUmsParam;
    }

    /**
     * LinkedHashMap keeps the rules in declaration order. pageid is a required Integer, bbsid is a
     * required Integer defaulting to 0, and title and bbstype are optional strings.
     */
    private Map<String, SchemeRuleBean> getSchemeParamRule() {
        Map<String, SchemeRuleBean> rule = new LinkedHashMap<String, SchemeRuleBean>();
        SchemeRuleBean<Integer> ruleTopicId = new SchemeRuleBean<Integer>();
        ruleTopicId.setNeed(true);
        ruleTopicId.setType(Integer.class);
        rule.put("pageid", ruleTopicId);

        SchemeRuleBean<String> ruleTopicTitle = new SchemeRuleBean<String>();
        ruleTopicTitle.setNeed(false);
        ruleTopicTitle.setType(String.class);
        rule.put("title", ruleTopicTitle);


        SchemeRuleBean<Integer> ruleBbsId = new SchemeRuleBean<Integer>();
        ruleBbsId.setNeed(true);
        ruleBbsId.setDefaultValue(0);
        ruleBbsId.setType(Integer.class);
        rule.put("bbsid", ruleBbsId);

        SchemeRuleBean<String> ruleBbsName = new SchemeRuleBean<>();
        ruleBbsName.setNeed(false);
        ruleBbsName.setType(String.class);
        ruleBbsName.setType(String.class);
        rule.put("bbstype", ruleBbsName);
        return rule;
    }
}

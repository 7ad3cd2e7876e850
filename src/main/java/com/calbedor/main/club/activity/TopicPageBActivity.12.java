package com.calbedor.main.club.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.Posts;
import com.calbedor.main.club.bean.TopicContentEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.ClubTopicSyncTransmitServant;
import com.calbedor.main.club.servant.FollowOrUnfellowFriendsServant;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.NotificationsUtils;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.club.bean.ReplyCacheEntity;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import org.json.JSONObject;

public class TopicPageBActivity extends BaseFragmentActivity implements View.OnClickListener,
        AHClubCommentDialog.DialogListener,
        ReplyUploadJobTools.UploadListener {

    public int followOperation;
    public int tId;

    private TopicContentEntity mTopicContentEntity;
    private int mTopicId = 81120695;
    private int mReplyFloor = 0;
    private String mPvId = "0";
    private int mPageIndex = 0;
    private int mPageCount = 0;
    private int mReplyCount = 0;
    private int mTopicType = 0;
    private int mAddReply = 0;

    private int mBbsId;
    private String mBbsType;

    private static String SERVANT_TAG_LOOK_MAIN;

    private boolean isTipUserAccept = false;
    private boolean isOnStop;

    private AHClubCommentDialog mAHCommentDialog;

    private TextView mPublishEntrance;

    /**
     * Toggles the follow relation with the user uid. Levels 0 and 2 send a follow request and
     * levels 1 and 3 send an unfollow, so the level passed in is the state before the tap.
     */
    private void setFollowOrUnFollow(final String uid, final int relationlevel, final AHBaseWebView webview) {
        final boolean isFollow;
        if (0 == relationlevel || 2 == relationlevel) {
            isFollow = true;
            PvAnalyticsUtil.createPVFollow(0, uid, String.valueOf(mTopicId));
        } else {
            isFollow = false;
            PvAnalyticsUtil.createPVFollow(1, uid, String.valueOf(mTopicId));
        }
        // 执行关注接口
        FollowOrUnfellowFriendsServant request = new FollowOrUnfellowFriendsServant();
        request.getRequestParams(uid, isFollow, new ResponseListener<CommonResultEntity>() {

            @Override
            public void onReceiveData(CommonResultEntity result, EDataFrom from, Object resverd) {
                // The callback can arrive after the activity is closing; the page and broadcast
                // are then skipped.
                if (!isFinishing()) {
                    tId = NumberFormatUtil.parseInt(uid);
                    final int VAL_FOLLOW = 1;  // 关注
                    final int VAL_UNFOLLOW = 2;  // 取消关注
                    int followStatus = 0;
                    // Each level maps to its paired state after the toggle: 0↔1 and 2↔3. Any other
                    // level leaves followStatus 0 and followOperation unchanged.
                    switch (relationlevel) {
                        case 0:
                            followStatus = 1;
                            followOperation = VAL_FOLLOW;
                            break;
                        case 1:
                            followStatus = 0;
                            followOperation = VAL_UNFOLLOW;
                            break;
                        case 2:
                            followStatus = 3;
                            followOperation = VAL_FOLLOW;
                            break;
                        case 3:
                            followStatus = 2;
                            followOperation = VAL_UNFOLLOW;
                            break;
                        default:
                            break;
                    }
                    // Tells the page script the new status, as a quoted string.
                    webview.loadUrl("javascript:changeAttentionStatus('" + followStatus + "')");
                    Intent intent = new Intent();
                    intent.setAction("com.calbedor.plugin.club.ACTION_NOTIFY_ATTENTION_CHANGED");
                    intent.putExtra("userId", NumberFormatUtil.parseInt(uid));
                    // Same rule as isFollow above, so listeners get the direction that was
                    // requested.
                    intent.putExtra("isFollow", relationlevel == 0 || relationlevel == 2);
                    intent.putExtra("isSuccess", true);
                    IntentHelper.sendBroadcast(TopicPageBActivity.this, intent);
                }
            }

            @Override
            public void onFailure(AHError error, Object reserved) {
                super.onFailure(error, reserved);
                // Levels outside 0–3 fail with no toast.
                switch (relationlevel) {
                    case 0:
                    case 2:
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 2, "关注失败");
                        break;
                    case 1:
                    case 3:
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 2, "取消关注失败");
                        break;
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks that the activity has been stopped, so later upload results skip UI work.
        isOnStop = true;
    }

    @Override
    public void sendOnClick(String Content) {
    }

    @Override
    public void cancelClick() {
    }

    @Override
    public void onDialogShow() {
    }

    @Override
    public void onDialogDismiss() {
    }

    @Override
    public void onSelingImg() {
    }

    @Override
    public void onSelImgComplete() {

    }

    @Override
    public void onSaveReplyCache(ReplyCacheEntity cache) {
        if (cache != null) {
            // A reply with no text and no images counts as no draft, so any stored draft for this
            // topic and floor is removed.
            if (TextUtils.isEmpty(cache.getReplyContent()) && cache.getSelImgList().size() == 0) {
                if (ClubDraftDb.getInstance().isExistReplyDraft(mTopicId, mReplyFloor)) {
                    ClubDraftDb.getInstance().deleteReplayDraft(mTopicId, mReplyFloor);
                }
            } else {
                int isUploading = cache.isUploading() ? 1 : 0;
                if (ClubDraftDb.getInstance().isExistReplyDraft(mTopicId, mReplyFloor)) {
                    // Images are stored as a JSON array of strings. isUploading is kept as 1 or 0.
                    String imgJson = new Gson().toJson(cache.getSelImgList(), new TypeToken<ArrayList<String>>(){}.getType());
                    ClubDraftDb.getInstance().updateReplyDraft(mTopicId, mReplyFloor, cache.getReplyContent(), imgJson, isUploading);
                } else {
                    String imgJson = new Gson().toJson(cache.getSelImgList(), new TypeToken<ArrayList<String>>(){}.getType());
                    ClubDraftDb.getInstance().addReplyDraft(mTopicId, mReplyFloor, cache.getReplyContent(), imgJson, isUploading);
                }
            }
        }
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    public void onUploadStart(String draftId, int topicId) {

    }

    @Override
    public void onUploading(String draftId, String percent) {

    }

    @Override
    public void onUploadFinish(int type, String topicId, int replyfloor, String message, String objId, boolean success) {
        // Runs first for both outcomes, so the dialog context is cleared whether the upload
        // succeeded or not.
        ReplyUploadJobTools.getInstance().setDialogContext(null);
        if (success) {
            mAddReply = 1;
            getTopicTopInfo(1, false, "");
            // Reloads only when the reply can appear on the page already shown: the last page, or
            // page count 0, and that page not full at 20 per page. E.g. 45 replies leaves 5 on the
            // last page, so it reloads; 40 means the new reply opens a new page, so it doesn't.
            if ((mPageCount == 0 || mPageIndex == mPageCount) && (mReplyCount % 20 != 0 || mReplyCount == 0)) {
                // For HTML-type topics, page 1 holds the main post, so it reloads the whole
                // content instead of one reply page.
                if (mTopicContentEntity.getHtmlType()) {
                    if (mPageIndex == 1) {
                        getTopicContent("aaa");
                    } else {
                        getTopicReplyHtmlData(mPageIndex, "");
                    }
                } else {
                    getTopicReplyHtmlData(mPageIndex, mPageIndex == 1 ? SERVANT_TAG_LOOK_MAIN : "");
                }
            }
            // Once onStop has run, the entrance text and the push-settings dialog are skipped.
            if (!isOnStop) {
                if (mPublishEntrance != null) {
                    mPublishEntrance.setText("发表评论...");
                    mPublishEntrance.setTextColor(getResources().getColor(R.color.color21));
                }
                NotificationsUtils.openSettingPushDialog(this, 2);
            }
        } else {
            // After a failed upload the send button is enabled again so the user can retry.
            if (mAHCommentDialog != null) {
                mAHCommentDialog.setSendViewEnabled(true);
            }
        }
    }

    @Override
    public void onUploadFinish(String draftId, int topicId, boolean success) {

    }

    @Override
    public void onNotifyList() {

    }

    /**
     * Handles the server reply JSON. A missing result, topicid or replycount throws, and the catch
     * below then leaves history untouched.
     */
    @Override
    public void onBackReplyJson(String replyJson) {
        try {
            int topicId = mTopicId;
            JSONObject json = new JSONObject(replyJson);
            json = json.getJSONObject("result");
            int jtopicid = json.getInt("topicid");
            // Forwarding is requested only when the sync box is checked. It runs before the topic
            // check, so it also runs for a reply from another topic.
            if(mAHCommentDialog != null && mAHCommentDialog.isSyncTextChecked()) {
                final String trueReplyid = json.optString("replyid", "");
                final String trueReplyDate = json.optString("replydate", "");
                new ClubTopicSyncTransmitServant().getRequestParams(trueReplyid, trueReplyDate, mTopicId, null);
            }
            // History is updated only when the reply belongs to the topic shown here.
            if (jtopicid == topicId) {
                int replycount = json.getInt("replycount");
                TopicPageEntity pageEntity = getTopicPageEntity();
                if (pageEntity != null) {
                    Posts posts = new Posts();
                    posts.setId(mTopicId);
                    posts.setName(pageEntity.getTitle());
                    posts.setBbsid(mBbsId);
                    posts.setBbstype(mBbsType);
                    posts.setUserName(pageEntity.getPostUserName());
                    posts.setImage(pageEntity.getPostUserPic());
                    posts.setvType(pageEntity.getvType());
                    posts.setAuthSeries(pageEntity.getAuthSeries());
                    // Author, reply count and time are written twice under two sets of field
                    // names, so both sets carry the same values.
                    posts.setHistoryReplyCount("" + replycount);
                    posts.setPublishTime(pageEntity.getPostTime());
                    posts.setUserId("" + pageEntity.getPostUserId());
                    posts.setNickname(pageEntity.getPostUserName());
                    posts.setHeadimg(pageEntity.getPostUserPic());
                    posts.setVtype(pageEntity.getvType());
                    posts.setAuthseries(pageEntity.getAuthSeries());
                    posts.setReplycount("" + replycount);
                    posts.setTimestamp(pageEntity.getPostTime());
                    posts.setMemberid(pageEntity.getPostUserId());
                    Gson topicGs = new Gson();
                    String topicJson = topicGs.toJson(posts);
                    // Stored with type 5 under this topic id.
                    ClubHistoryDb.getInstance().updateClubHistory(topicJson, 5, mTopicId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ClubUmsParam createPvParams() {
        ClubUmsParam extra = new ClubUmsParam();
        extra.put("objectid", String.valueOf(mTopicId), 1);
        extra.put("clubId", String.valueOf(mBbsId), 2);
        extra.put("clubType", mBbsType, 3);
        extra.put("userid", String.valueOf(UmsAnalytics.getUserId()), 4);
        // seriesid is the club id only for club type "c"; otherwise it is "0".
        extra.put("seriesid", "c".equals(mBbsType) ? String.valueOf(mBbsId) : "0", 5);
        extra.put("specid", "0", 6);
        extra.put("topicType", String.valueOf(mTopicType), 7);
        extra.put("pvid", mPvId, 8);
        return extra;
    }

    /**
     * Methods called from page script. Such calls arrive on a WebView background thread, not the
     * UI thread.
     */
    class ClsAccessor {
        @JavascriptInterface
        public void changeValue(int isFullScreenPlay) {
            setPortraitScreen(isFullScreenPlay);
        }

        /**
         * Shows the tip at most once per activity instance, and only when isTip is 1.
         */
        @JavascriptInterface
        public void tipUser(int isTip, String tip) {
            if (1 == isTip) {
                if (!isTipUserAccept) {
                    isTipUserAccept = true;
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, Toast.LENGTH_SHORT, tip);
                }
            }
        }
    }

    /**
     * WebView辅助类
     */
    private class SampleWebViewClient extends AHBaseWebView.AHWebViewClient {
        public SampleWebViewClient(Context context, WebView webView) {
            super(context, webView);
        }
    }

    /**
     * WebViewClient
     */
    public class TopicWebViewClient extends AHBaseWebView.AHWebViewClient {
        private Context mContext;

        public TopicWebViewClient(Context context, WebView webView) {
            super(context, webView);
            mContext = context;
        }

        /**
         * 重写错误返回值
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtil.d("TopicWebViewClient", "onReceivedError  load url  " + request.getUrl() + "  error ");
            // The error toast appears only in debug builds; the load URL is always logged.
            if (AHClientConfig.getInstance().isDebug()) {
                Toast.makeText(mContext, "onReceivedError " + error.toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.d("AHTopicWebView", " load url " + url + "  pageFinished");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.d("AHTopicWebView", " load url " + url + "  onPageStarted");
        }
    }
}

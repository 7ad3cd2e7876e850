package com.calbedor.main.club.activity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.floatingball.AHFloatingBall;
import com.calbedor.floatingball.FloatWindowInfo;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TopicContentBAdapter;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.IPraiseBean;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.bean.TopicContentEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.servant.AddViewServant;
import com.calbedor.main.club.servant.ClubDianZanOldServant;
import com.calbedor.main.club.servant.ClubDianZanServant;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.servant.FollowOrUnFollowFriendServant;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.main.club.view.PraiseButton;
import com.calbedor.main.club.view.topiccontentrefresh.view.TopAndBottomRefreshContainerView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.club.bean.ReplyCacheEntity;
import com.calbedor.mainlib.business.club.bean.ReplyTopicEntity;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

/**
 * Topic detail page. It handles view clicks, comment dialog callbacks and reply upload callbacks.
 */
public class TopicPageBActivity extends BaseFragmentActivity implements View.OnClickListener,AHClubCommentDialog.DialogListener,ReplyUploadJobTools.UploadListener {

    private int mTopicId = 81120695;

    private String callbackName;
    private AHClubCommentDialog mAHCommentDialog;
    private TopicContentBAdapter mAdapter;
    private int mBbsId;
    private ImageView mCollectView;
    private boolean mCommentTop;
    private TopAndBottomRefreshContainerView mContentRefreshView;
    private LinearLayoutManager mLayoutManager;
    private ImageView mShareView;
    private AHCommonNavigationBar mTitleBar;
    private Button mTopBtn;
    private  PraiseButton mReplyView;
    private  PraiseButton mZanView;
    private AHShareDrawer mShareDrawer;

    private int mReplyFloor=0;
    private int mPageIndex = 0;
    private ClubDianZanServant mClubDianZanServant;
    private ClubDianZanOldServant mClubDianZanOldServant;
    private TextView mPublishEntrance;
    private View mFixView;
    private TopicContentEntity mTopicContentEntity;
    // 区分是回复还是答案，1=答案
    private int mTopicType = 0;
    private String mFloatBallSchema;
    private boolean isFloatBrowserEnable = false;
    /**
     * Binds the bottom bar and title bar actions. A null bean skips every bottom widget, but the
     * title bar listeners are still set, so mTitleBar must already be initialised.
     */
    private void setBottomView(TopicPageEntity bean){
        if (bean != null) {
            String zan = bean.getZan();
            if (mReplyView != null) {
                // The same bean feeds both buttons through its like number. It is set to the reply
                // count here and then to the zan count further down, so keep each assignment
                // directly ahead of its own setData call.
                bean.setLikeNumber(bean.getReplyCounts());
                mReplyView.setData(bean, R.drawable.topic_content_b_comment,R.drawable.topic_content_b_comment, new PraiseButton.ClickListener() {
                    @Override
                    public void onClick(IPraiseBean praiseBean) {
                        // For HTML content on the first page, the web view is told to jump with
                        // setFixed(). From a later page, the page index goes back to 1 and the
                        // content is reloaded with "ding".
                        if (mTopicContentEntity.getHtmlType()) {
                            AHDnsWebView webView = getCurrentWebView();
                            if(mPageIndex <= 1 && webView != null){
                                webView.loadUrl("javascript:setFixed()");
                            }else{
                                mPageIndex = 1;
                                getTopicContent("ding");
                            }
                        } else {
                            if (mPageIndex <= 1) {
                                //包含回复也是留在本页，追回到评论的顶部
                                if (mLayoutManager != null && mAdapter != null) {
                                    // Repeated taps alternate between the first item and the last
                                    // item, with a 50dp offset. When mCommentTop is false the list
                                    // goes to the last item, and the flag is then flipped.
                                    mLayoutManager.scrollToPositionWithOffset(mCommentTop ? 0 : mAdapter.getItemCount() - 1, ScreenUtils.dpToPxInt(TopicPageBActivity.this, 50f));
                                    mCommentTop = !mCommentTop;
                                }
                            } else {
                                //如果已经不在第一页了，回到第一页
                                translateAnimation(false, getCurrentRefreshView(), mContentRefreshView);
                                //包含回复也是留在本页，追回到评论的顶部
                                if (mLayoutManager != null && mAdapter != null) {
                                    mLayoutManager.scrollToPositionWithOffset(0, ScreenUtils.dpToPxInt(TopicPageBActivity.this, 30f) );
                                    mCommentTop = false;
                                }
                                if (mFixView != null)
                                    mFixView.setVisibility(View.GONE);
                                mPageIndex = 1;
                            }
                        }
                    }
                });
            }
            if(mZanView != null){
                bean.setLikeNumber(NumberFormatUtil.parseInt(zan, 0));
                // Liking requires a logged-in user.
                mZanView.setNeedLogin(true);
                mZanView.setData(bean, R.drawable.topic_content_b_good_normal,
                        R.drawable.topic_content_b_good_select, new PraiseButton.ClickListener() {
                            @Override
                            public void onClick(IPraiseBean praiseBean) {
                                zan(bean);
                            }
                        });
            }
            if (mPublishEntrance != null) {
                // The hint text depends only on isAnswer == 1.
                mPublishEntrance.setText(bean.getIsAnswer() == 1 ? "发表答案..." : "发表回帖...");
                mPublishEntrance.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a network only a toast is shown. Otherwise the dialog opens with
                        // reply id "0" and the current mReplyFloor, which starts at 0.
                        if(!NetUtil.CheckNetState()){
                            AHCustomToast.makeTextShow(TopicPageBActivity.this,
                                    0,
                                    "当前网络不可用,请检查网络设置");
                        }else{
                            showCommentDialog("0", mReplyFloor,mTopicType);
                        }
                    }
                });
            }

            if(mShareView != null){
                mShareView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bean != null)
                            openShareDrawer(bean);
                    }
                });
            }

            if(mTopBtn != null){
                mTopBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PvAnalyticsUtil.creataPvParams4PageTop();
                        if(mTopicContentEntity != null){
                            if (mTopicContentEntity.getHtmlType()) {
                                AHDnsWebView webView = getCurrentWebView();
                                if (webView != null) {
                                    webView.scrollTo(0, 0);
                                }
                            } else {
                                if (mLayoutManager != null && mAdapter != null) {
                                    mLayoutManager.scrollToPosition(0);
                                }
                            }
                        }
                    }
                });
            }

            if(mCollectView != null){
                // The favourite icon reflects the local favourite table, looked up by type 5 and
                // the topic id.
                if(ClubFavoriteDb.getInstance().isFavoriteExist(5, this.mTopicId)){
                    mCollectView.setImageDrawable(getResources().getDrawable(R.drawable.topic_content_b_collect_select));
                }else{
                    mCollectView.setImageDrawable(getResources().getDrawable(R.drawable.topic_content_b_collect_normal));
                }

                mCollectView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is first marked with action 1 through updateSyncData. The
                        // server sync runs only when logged in and online, and it runs before the
                        // local row is deleted. Nothing changes if updateSyncData fails.
                        if(ClubFavoriteDb.getInstance().isFavoriteExist(5, mTopicId)){
                            FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
                            fadbEntity.setAction(1);
                            fadbEntity.setContentId(mTopicId);
                            fadbEntity.setTypeId(5);
                            boolean isOk = ClubFavoriteDb.getInstance().updateSyncData(fadbEntity);
                            if(isOk){
                                mCollectView.setImageDrawable(getResources().getDrawable(R.drawable.topic_content_b_collect_normal));
                                AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "已取消");
                                if(UserHelper.isLogin() && NetUtil.CheckNetState()){
                                    //取消收藏文章，并且同步
                                    ClubFavoritieServantManager.getInstance().syncClubFavorite(5);
                                }
                                //删除收藏数据
                                ClubFavoriteDb.getInstance().deleteFavorite(5, mTopicId);
                            }
                            // The behaviour event is logged even when the update failed. The post
                            // user id falls back to 0 when no page entity is available.
                            TopicPageEntity te = getTopicPageEntity();
                            if(te != null){
                                PvAnalyticsUtil.createPvParamsForUserBehavior(12, te.getPostUserId(), 0, 0, mTopicId);
                            }else{
                                PvAnalyticsUtil.createPvParamsForUserBehavior(12, 0, 0, 0, mTopicId);
                            }
                        }else{
                            // The icon and toast change only when addFavorite reports success.
                            boolean isOk = addFavorite(0);
                            if(isOk){
                                mCollectView.setImageDrawable(getResources().getDrawable(R.drawable.topic_content_b_collect_select));
                                AHCustomToast.makeTextShow(TopicPageBActivity.this, 1,getResources().getString(R.string.success_favorit));
                            }
                            TopicPageEntity te = getTopicPageEntity();
                            if(te != null){
                                PvAnalyticsUtil.createPvParamsForUserBehavior(12, te.getPostUserId(), 0, 0, mTopicId);
                            }else{
                                PvAnalyticsUtil.createPvParamsForUserBehavior(12, 0, 0, 0, mTopicId);
                            }
                        }
                    }
                });
            }
        }
        // With the float browser enabled, right button 1 opens the operation dialog and button 2
        // toggles the floating ball. Otherwise button 2 opens the operation dialog.
        if(isFloatBrowserEnable){
            mTitleBar.setRightOnClickListener1(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperationDialog();
                }
            });
            mTitleBar.setRightOnClickListener2(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isEixst = AHFloatingBall.instance().isExist(mFloatBallSchema);
                    if (isEixst) {
                        AHFloatingBall.instance().dislikes(TopicPageBActivity.this, mFloatBallSchema, false);
                    } else {
                        // The content background is made transparent before this page is handed to
                        // the floating ball.
                        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
                        contentView.setBackgroundColor(Color.TRANSPARENT);

                        FloatWindowInfo windowInfo = getFloatWindowInfo();
                        AHFloatingBall.instance().favorite(TopicPageBActivity.this, windowInfo);
                        UmsAnalytics.postEvent("club_fu_windows_enter");
                    }
                    // Runs after both adding and removing, so the icon always matches the new
                    // state.
                    updateFloatBallIcon();
                }
            });
        }else{
            mTitleBar.setRightOnClickListener2(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperationDialog();
                }
            });
        }
    }

    private void addTopicViewCount() {
        AddViewServant servant = new AddViewServant();
        // A null listener is passed, so the outcome of the view-count request is not handled here.
        servant.getRequestParams(TopicPageBActivity.this.mTopicId, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_content_b_middle_nav_look_main:
                lookMain(true);
                break;
            case R.id.topic_content_b_middle_nav_last_message:
                lookMain(false);
                break;
            case R.id.topic_content_b_middle_nav_page_index:
                openDrawer(mPageIndex);
                break;
            case R.id.topic_page_b_menu_view:
                PvAnalyticsUtil.createMenuDetailsClickPV();
                // The menu dialog opens only when the topic has at least one menu entry.
                if(mTopicContentEntity != null && !mTopicContentEntity.getTopicMenus().isEmpty()) {
                    showMenuDialog(mTopicContentEntity.getTopicMenus());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 2, 100 and 102 act only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 弹出评论框
                case 2:
                    // Reopens the comment dialog after code 2 only if the user is now logged in
                    // and getInitName() is 0.
                    if (UserHelper.isLogin()
                            && UserHelper.getUser().getInitName() == 0) {
                        showCommentDialog("0", mReplyFloor,mTopicType);
                    }
                    break;
                case 100:
                    if (getTopicPageEntity() != null) {
                        CommBrowserActivity.invoke(
                                TopicPageBActivity.this,
                                buildJuBaoUrl(mTopicId, getTopicPageEntity()
                                        .getPostUserId()));
                    }
                    break;
                case 102:
                    // Reports the praise result to the current web view's callback, then pushes
                    // the login state to it.
                    callBack4Praise(getCurrentWebView(), callbackName);
                    setLoginStatus(getCurrentWebView());
                    break;

                default:
                    break;
            }
        }

        // Codes 2000 to 2002 go to the comment dialog whatever the result code is, as long as a
        // dialog exists.
        if (requestCode == 2000) {
            if (mAHCommentDialog != null) {
                mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 2001) {
            if (mAHCommentDialog != null) {
                if (mAHCommentDialog != null)
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 2002) {
            if (mAHCommentDialog != null) {
                if (mAHCommentDialog != null)
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
        //Share处理
        if(mShareDrawer != null){
            // Every result also reaches the share drawer so it can finish its own flow.
            mShareDrawer.onActivityResult(this, requestCode, resultCode, data);
        }
    }
    private FollowOrUnFollowFriendServant mFollowOrUnFollowFriendServant;
    private void followOrUnFollowUser(final  boolean isFollow,int otherUserId){
        // Created on first use and reused for later follow actions.
        if(mFollowOrUnFollowFriendServant==null)mFollowOrUnFollowFriendServant=new FollowOrUnFollowFriendServant();
        mFollowOrUnFollowFriendServant.getRequestParams(isFollow, String.valueOf(otherUserId), new ResponseListener<Result<Integer>>() {
            @Override
            public void onReceiveData(Result<Integer> result, EDataFrom eDataFrom, Object o) {
                // A returncode of 0 counts as success, and result.result holds the new relation
                // level. Only the header row (position 0) is refreshed, with payload 1.
                if(result.returncode == 0){
                    if(isFollow){
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 1, "已关注");
                    }else{
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 1, "已取消");
                    }
                    if(mAdapter != null
                            && mAdapter.getHeader() != null
                            && mAdapter.getHeader().getHeadEntity() != null
                            && mAdapter.getHeader().getHeadEntity().getFollowEntity() != null){
                        mAdapter.getHeader().getHeadEntity().getFollowEntity().setRelationLevel(result.result);
                        mAdapter.notifyItemChanged(0,1);
                    }
                }else{
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "操作失败");
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                // The server message is preferred. The generic failure text is shown when the
                // message is missing or empty.
                if(error != null && !TextUtils.isEmpty(error.errorMsg)){
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 2, error.errorMsg);
                }else{
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "操作失败");
                }
            }
        });
    }

    /**
     *
     * @param bean 点赞bean
     */
    private void zan(TopicPageEntity bean) {
        // The default logo is used unless the bean has a non-null logo that differs from it.
        String logUrl = "http://img.example/app/logo180.png";//默认用论坛logo
        if (bean.getLogo() != null && !"http://img.example/app/logo180.png".equals(bean.getLogo())) {
            logUrl = bean.getLogo();
        }
        // Both servants are recreated on every tap, and both requests are sent with no listener.
        mClubDianZanServant=new ClubDianZanServant();
        mClubDianZanOldServant=new ClubDianZanOldServant();
        // Along with the ids, this passes whether the title is empty, whether any images exist and
        // whether the post has a club video.
        mClubDianZanServant.getRequestParams(logUrl,bean.getPostUserId(),
                bean.getBbsId(),bean.getBbsType(),bean.getTopicId(),
                "", TextUtils.isEmpty(bean.getTitle()),bean.getImgs() != null && !bean.getImgs().isEmpty(),
                        bean.isHasClubVideo(), null);
        mClubDianZanOldServant.getRequestParams(bean.getTopicId()+"",null);
    }
    /**
     * 显示回复框
     *
     * @param replyId      回复的id
     * @param replyFloor   楼层
     * @param topicType    1=答案
     */
    private void showCommentDialog(String replyId,int replyFloor,int topicType) {
        // Checks run in order: login (request 101), phone binding, then getInitName(), which must
        // be 0 or the set-username page opens instead. Only after that is the draft checked.
        if (!UserHelper.isLogin()) {
            PluginUtil.launchLoginForResult(TopicPageBActivity.this,
                    101);
        } else if (UserHelper.getPhoneAuth()) {
            if (UserHelper.getUser().getInitName() == 0) {
                ReplyCacheEntity cacheEntity = ClubDraftDb.getInstance().getReplayDraftInfo(mTopicId, replyFloor);
                // A draft for the same topic and floor that is still uploading blocks a second
                // dialog.
                if(cacheEntity != null && cacheEntity.isUploading()){
                    AHCustomToast.makeTextShow(TopicPageBActivity.this,0 ,"正在发送中，请稍候再试");
                }else {
                    int type = 0;
                    // Dialog type 1 (answer) is used only when topicType is 1 and the floor is 0
                    // or below.
                    if (1==topicType & 0 >= replyFloor) {
                        // 不等于0还是按回复发
                        type = 1;
                    }
                    ReplyTopicEntity reply = new ReplyTopicEntity();
                    reply.setReplyid(replyId);
                    reply.setBbsId(mBbsId);
                    reply.setTopicId(mTopicId);
                    reply.setFloor(replyFloor);
                    mAHCommentDialog = new AHClubCommentDialog(TopicPageBActivity.this).setReplyTopicEntity(reply);
                    // 本页的dialog设置点击框外无效
                    mAHCommentDialog.setCancelable(false);
                    mAHCommentDialog.setDialogListener(TopicPageBActivity.this);
                    // An existing draft for this topic and floor is loaded back into the dialog.
                    if(cacheEntity != null){
                        mAHCommentDialog.setCacheData(cacheEntity);
                    }
                    mAHCommentDialog.setDialogType(type);
                    mAHCommentDialog.show();
                    // Called after show().
                    mAHCommentDialog.setSyncTextVisible(true);
                }
            } else {
                IntentHelper
                        .invokeActivity(
                                this,
                                new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("autohome://login/setusername")));
            }
        } else {
                //未绑定手机，去绑定
                UserHelper.invokeBindPhone();
        }
    }
}

package com.calbedor.main.club.activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.ahshare.AHLogin;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.bean.TopicPageManager;
import com.calbedor.main.club.bean.TopicPageManagerOp;
import com.calbedor.main.club.constant.ClubStringConstant;
import com.calbedor.main.club.preload.TopicDetailContentCacheUtil;
import com.calbedor.main.club.preload.TopicDetailJsOrCssCacheUtil;
import com.calbedor.main.club.servant.ClubDianZanOldServant;
import com.calbedor.main.club.servant.ClubDianZanServant;
import com.calbedor.main.club.servant.TopicInfoServant;
import com.calbedor.main.club.servant.TopicPageManagerOpServant;
import com.calbedor.main.club.utils.ARFloatViewHandler;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.SpHelper;
import com.calbedor.main.club.view.AHMultipleWebViewContainer;
import com.calbedor.main.club.view.AHPreWebView;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHDirectVideoFullScreenUtils;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 帖子详情
 * 
 */
public class TopicPageActivity extends BaseFragmentActivity implements
        AHMultipleWebViewContainer.PageInfo,
        ReplyUploadJobTools.UploadListener, AHUpDrawer.IUpDrawerListener,
        AHClubCommentDialog.DialogListener {
    
    private ClubDianZanServant mClubDianZanServant;
    
    private ClubDianZanOldServant mClubDianZanOldServant;

    private TopicInfoServant mTopicInfoServant;

    private TopicPageManagerOpServant mTopicPageManagerOpServant;
    
    private ARFloatViewHandler mARFloatViewHandler;

    private AHMultipleWebViewContainer mContainer;

    private boolean mIsNetErrorOrPause;

    private boolean mJsCache;

    private TextView mReplyTopic;

    public AHShare mShare;

    public AHShareDrawer shareDrawer;

    private TextView mTitleView;

    private AHCommonNavigationBar titleBar;

    private String IS_CARFRIENDSHARE = "isCarfriendShare";

    private String SUCCESS_STATUS = "share_status";
    
    private static int ROLE_USER; // 普通用户
        
    //特殊权限
    private static int CLUB_MASTER_SPECIAL;
    
    //全部权限
    private static int CLUB_MASTER_ALL;
    
    private ArrayList<TopicPageManagerOp> opList;

    public int tId;

    public TopicEntity topic;
    
    private boolean isVisibleManage = false;

    private String callbackName;

    public String targetReplyId = "0";

    private AHClubCommentDialog mAHCommentDialog;

    private TopicPageEntity mTopicPageEntity = null;

    private int pageIndex = 1;

    private int pageCount = 1;

    private int topicPageId = 0;
    
    private int mBbsId = 0;

    private String mBbsType = "";

    public int followOperation;

    private AHPreWebView preWebView;

    private boolean mHasCalledOnDestroy = false;

    private boolean isSendPV = false;
    
    private boolean isOnStop = false;
    private long statTime = 0L;
    private boolean moneyClicked = false;

    /**
     *统计用
     */
    private static final JoinPoint.StaticPart onResumeJoinPoint = null;
    private static final JoinPoint.StaticPart onDestroyJoinPoint = null;

    
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mShare != null) {
            mShare.onNewIntent(intent);
        }
        if (shareDrawer != null) {
            shareDrawer.onNewIntent(intent);
        }
    }

    public void onSkinChangedFragmentActivity() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1235) {
                if (UserHelper.isLogin()) {
                    // The comment dialog reopens for targetReplyId only when the logged-in user's
                    // getInitName() is 0. The page receives login state whether or not the dialog
                    // opens.
                    if (UserHelper.getUser().getInitName() == 0) {
                        showCommentDialog(targetReplyId);
                    }
                }
                setLoginStatus();
            } else if (requestCode == 110) {
                // The H5 callback named in callbackName resumes only after a successful login
                // result.
                callBack4Praise(callbackName);
                setLoginStatus();
            } else if (requestCode == 120) {
                callBackSignUp(callbackName);
                setLoginStatus();
            } else if (requestCode == 121) {
                CommBrowserActivity.invoke(this, buildJuBaoUrl()); // 举报
                setLoginStatus();
            } else if (requestCode == 1000) {
                setLoginStatus();
            } else if (requestCode == 2000) {
                // Requests 2000 to 2002 go to the comment dialog whatever the result code, but
                // only if the dialog exists.
                if (mAHCommentDialog != null) {
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 2001) {
                if (mAHCommentDialog != null) {
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 2002) {
                if (mAHCommentDialog != null) {
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
                }
            } else if (resultCode == 101) {// 删除帖子，关闭界面
                Intent intent = new Intent();
                intent.putExtra("topicId", topic.getTopicId());
                setResult(100, intent);
                finish();
            } else if (resultCode == 100) {// 更新帖子，重新加载Web界面
                initWebViewUrl(1);
                opList.clear();
            }
        } else {
            // When the result is not RESULT_OK, result codes 101 and 100 are tested before the
            // request codes. A 101 result closes the page even if it came back from request 2000
            // to 2002.
            if (resultCode == 101) {// 删除帖子，关闭界面
                Intent intent = new Intent();
                intent.putExtra("topicId", topic.getTopicId());
                setResult(100, intent);
                finish();
            } else if (resultCode == 100) {// 更新帖子，重新加载Web界面
                initWebViewUrl(1);
                opList.clear();
            } else if (requestCode == 2000) {
                if (mAHCommentDialog != null) {
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 2001) {
                if (mAHCommentDialog != null) {
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 2002) {
                if (mAHCommentDialog != null) {
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        // The flag must be set before the shareDrawer block below. When the result carries
        // IS_CARFRIENDSHARE, neither AHLogin nor shareDrawer receives it.
        boolean isShareCarCircle = false;
        if (data != null && data.hasExtra(IS_CARFRIENDSHARE)) {
            isShareCarCircle = data.getBooleanExtra(IS_CARFRIENDSHARE, false);
            if (isShareCarCircle && data.hasExtra(SUCCESS_STATUS)) {
                // A missing status reads as 0 and shows nothing. Status 1 shows success, 2 and 3
                // show failure, and any other value stays silent.
                switch (data.getIntExtra(SUCCESS_STATUS, 0)) {
                    case 1:
                        AHCustomToast.makeTextShow(this, 1, "分享成功");
                        break;
                    case 2:
                    case 3:
                        AHCustomToast.makeTextShow(this, 2, "分享失败");
                        break;
                    default:
                        break;
                }
            }
        } else {
            AHLogin.instance().onActivityResult(requestCode, resultCode, data);
        }
        if (mShare != null) {
            mShare.onActivityResult(this, requestCode, resultCode, data);
        }
        if (shareDrawer != null) {
            if (!isShareCarCircle)
                shareDrawer.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Every exit through finish() ends with RESULT_OK and these two extras. A result set
        // before calling finish() is replaced by this call.
        Intent intent = new Intent();
        intent.putExtra("userId", tId);
        intent.putExtra("followOperation", followOperation);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onPause() {
        PageTimeUtils.getInstance().pagePause(this);
        mIsNetErrorOrPause = true;
        AHDirectVideoFullScreenUtils.getInstance().onPause();
        if (shareDrawer != null) {
            shareDrawer.onPause();
        }
        if (mContainer != null) {
            WebView webView = mContainer.getCurrentView();
            if (webView != null) {
                int currentOrientation = getResources().getConfiguration().orientation;// 判断横竖屏方向
                // onNormalScreen is sent only on API 19 and above in landscape. pauseVideo is
                // always sent, and a custom full-screen view is then closed.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                        mContainer.getCurrentView().loadUrl("javascript:onNormalScreen()");
                    }
                }
                mContainer.getCurrentView().loadUrl("javascript:pauseVideo()");
                if (mContainer.getCurrentView().inCustomView()) {
                    mContainer.getCurrentView().hideCustomView();
                }
            }
        }
        super.onPause();
        if(null != mARFloatViewHandler){
            mARFloatViewHandler.onPause();
        }
        // This mirrors the beginPv call in onResume. Both require a non-empty mBbsType.
        if (!TextUtils.isEmpty(mBbsType) && mBaseParams != null) {
            endPv();
        }
    }
    
    

     

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumeJoinPoint,this,this);
        VisitPathTracer.aspectOf().onActivityResumeBefore(point);

        PageTimeUtils.getInstance().pageResume(this);
        LogUtil.e("-----log-------  onResume " + System.currentTimeMillis());
        AHDirectVideoFullScreenUtils.getInstance().onResume();
        super.onResume();
        if (mShare != null) {
            mShare.onResume();
        }
        if (shareDrawer != null) {
            shareDrawer.onResume();
        }
        // The PV parameters are rebuilt on every resume from the current topicPageId, mBbsId and
        // mBbsType.
        if (!TextUtils.isEmpty(mBbsType) && isSendPV) {
            createPvParams(topicPageId, mBbsId, mBbsType);
            beginPv(mBaseParams);
        }
        // The stay timer and per-visit flags restart on each resume.
        statTime = System.currentTimeMillis();
        moneyClicked = false;
        isOnStop = false;
        PvAnalyticsUtil.createMyCarBtnShow("9");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (shareDrawer != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                shareDrawer.hideADView();
            } else {
                shareDrawer.showADView();
            }
        }
        
        // The share drawer is handled before this check, so its ad view still toggles with
        // orientation even when no web view is showing.
        if (null == mContainer || mContainer.getCurrentView() == null) {
            return;
        }
        float width = ScreenUtils.getScreenWidth(this);
        float density = PhoneHelper.getPhoneDensity(this);
        // The screen width is divided by density and truncated to int. For example, 1080 at
        // density 3.0 gives 360, and 1080 at 2.75 gives 392, not 393.
        int cw = (int) (width / density);
        // 判断平板，折叠屏
        if (AHPadAdaptUtil.isPad(this)) {
            int orientation = newConfig.orientation;
            mContainer.getCurrentView().loadUrl(("javascript:hengshuping(\'" + cw + "\',\'" + orientation + "\')").trim());
        }

        if (AHPadAdaptUtil.isFoldable(this)) {
            // 宽高比在 3:4 到 4:3 之间视为展开状态
            float ratio = 1.0F * newConfig.screenWidthDp / newConfig.screenHeightDp;
            // The bounds are 3:4 and 4:3. A 673 x 841 dp window gives 0.80 and calls zhankai, and
            // 411 x 891 gives 0.46 and calls zhedieping. A zero height gives Infinity or NaN,
            // which fails both tests and falls through to zhedieping.
            if (ratio >= 0.75F && ratio <= 1.3333334F) {
                mContainer.getCurrentView().loadUrl("javascript:zhankai(\'" + cw + "\')");
            } else {
                mContainer.getCurrentView().loadUrl("javascript:zhedieping(\'" + cw + "\')");
            }
        }
    }

    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(onDestroyJoinPoint,this,this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(point);

        // mHasCalledOnDestroy is set only after super.onDestroy() has run.
        super.onDestroy();
        if (mJsCache) {
            TopicDetailJsOrCssCacheUtil.getInstance().start();
        }
        mHasCalledOnDestroy = true;
        if (mContainer != null) {
            if (mContainer.mHander != null) {
                // Pending message 11 is dropped so it cannot act on a container that is being torn
                // down.
                mContainer.mHander.removeMessages(11);
            }
            if (mContainer.getCurrentView() != null) {
                try {
                    // The current page is blanked before the views are destroyed. loadUrl is
                    // wrapped because it can throw on a view in teardown.
                    mContainer.getCurrentView().loadUrl("about:blank");
                    LogUtil.v("hh", "TopicPageFragment onDestroyView:load url-->about:blank");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mContainer.flipper != null) {
                int childCount = mContainer.flipper.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // Every child of flipper must be an AHBaseWebView, or this cast throws during
                    // destroy.
                    AHBaseWebView webView =
                            (AHBaseWebView) mContainer.flipper.getChildAt(i);
                    webView.stopLoading();
                    webView.removeAllViews();
                    webView.destroy();
                }
                // Children are detached only after each one has been stopped and destroyed.
                mContainer.flipper.removeAllViews();
            }
            mContainer.destroy();
        }
        ReplyUploadJobTools instance = ReplyUploadJobTools.getInstance();
        instance.removeReceive(this);
        if (mTopicInfoServant != null) {
            mTopicInfoServant.cancel();
        }
        if (mTopicPageManagerOpServant != null) {
            mTopicPageManagerOpServant.cancel();
        }
        if (preWebView != null) {
            preWebView.destroy();
            preWebView = null;
        }
        if (mClubDianZanOldServant != null) {
            mClubDianZanOldServant.cancel();
            mClubDianZanOldServant = null;
        }
        if (mClubDianZanServant != null) {
            mClubDianZanServant.cancel();
            mClubDianZanServant = null;
        }
        if (mContainer != null) {
            // After this, callbacks that test mContainer, such as setLoginStatus and the
            // topic-info response, skip their web view work.
            mContainer = null;
        }
    }
    
    /**
     * 获取版主权限数据
     */
    private void getData() {
        getMasterClub(topicPageId);
    }
    
    /**
     * 登录成功调H5时设置登录信息
     */
    private void setLoginStatus() {
        if (UserHelper.isLogin()) {
            if (mContainer != null && mContainer.getCurrentView() != null) {
                String userToken = UserHelper.getUser().getUserToken();
                int userId = UserHelper.getUser().getUserId();
                // The token and user id are passed as single-quoted JavaScript string arguments.
                mContainer.getCurrentView().loadUrl(("javascript:OnLogin(\'" + userToken + "\'" + ",\'" + userId + "\')").trim());
            }
        }
    }
    
    /**
     * 设置不同权限
     * @param topicPageId
     */
    private void getMasterClub(int topicPageId) {
        User user = UserHelper.getUser();
        // There is no user, or the user id is 0, so no permission request is made.
        if (user == null) {
            return;
        }
        int userId = user.getUserId();
        if (userId == 0) {
            return;
        }
        if (ClubStringConstant.masterClub.containsKey(userId)) {
            List<String> clubList = ClubStringConstant.masterClub.get(userId);
            if (clubList != null && clubList.size() > 0) {
                if (clubList.contains(String.valueOf(mBbsId))) {
                    getMasterOpData(topicPageId, userId, CLUB_MASTER_SPECIAL);
                }
            }
        }else {
            ClubStringConstant.isLoadMasterClubInfo = false;
        }
        // isLoadMasterClubInfo is global to all users. A user with no cached entry resets it
        // above, so the full request always runs for them. A cached moderator can get both the
        // special and the full request in one call.
        if (!ClubStringConstant.isLoadMasterClubInfo) {
            getMasterOpData(topicPageId, userId, CLUB_MASTER_ALL);
        }
    }
    
    /**
     * 获取版主权限数据
     * @param type 
     * 		2 特殊权限
     * 		0 全部权限
     */
    private void getMasterOpData(int topicPageId, int userid, final int type) {
        if (null == mTopicPageManagerOpServant) {
            mTopicPageManagerOpServant = new TopicPageManagerOpServant();
        }
        mTopicPageManagerOpServant.getRequestParams(topicPageId, userid, type, new ResponseListener<ListDataResult<TopicPageManagerOp>>() {
            @Override
            public void onReceiveData(ListDataResult<TopicPageManagerOp> data, EDataFrom dataFrom, Object tag) {
                if (isFinishing()) {
                    return;
                }
                opList = data.getResourceList();
				TopicPageManagerOp topicPageManagerOp = opList.get(0);
				List<TopicPageManager> opnlist = topicPageManagerOp.getOpnlist();
				int roleid = topicPageManagerOp.getRoleid();
				
				// The literals 0 and 2 must equal the values passed in as CLUB_MASTER_ALL and
				// CLUB_MASTER_SPECIAL. Any other type shows nothing and caches nothing.
				if(type == 0){
					// With the full request, a plain ROLE_USER never sees the operations, even
					// with a non-empty list. With the special request, a non-empty list is enough.
					if(roleid != ROLE_USER && opnlist!= null && opnlist.size() > 0){
						showOpList();
					}
				}else if(type == 2){
					if(opnlist!= null && opnlist.size() > 0){
						showOpList();
					}
				}
            
                if(type == 0){
                	String masterclubids = opList.get(0).getMasterclubids();
                	List<String> clubList = new ArrayList<String>();
                	if (!TextUtils.isEmpty(masterclubids)) {
                		// Empty ids are dropped, so "12,,34," gives ["12", "34"] and a leading
                		// comma adds nothing.
                		String[] clubs = masterclubids.split(",");
                		for (String clubId : clubs) {
                			if(!TextUtils.isEmpty(clubId)){
                				clubList.add(clubId);
                			}
                		}
                	}
                    User user = UserHelper.getUser();
                    if (user != null) {
                        // The cache is keyed by whoever is logged in when the response arrives,
                        // not by the userid that was requested.
                        ClubStringConstant.masterClub.put(user.getUserId(), clubList);
                    }
                    ClubStringConstant.isLoadMasterClubInfo = true;
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // Error 122 prompts a new login and leaves isVisibleManage unchanged. The base
                // failure handling runs in both cases.
                if (error.errorcode == 122) {
                    UserHelper.showRelogin();
                } else {
                    isVisibleManage = false;
                }
                super.onFailure(error, tag);
            }
        });
    }
    
    /**
     * 获取帖子标题，发表评论列表数据
     * @param isInit true 第一次获取数据
     */
    private void getTopicInfoData(final int topicId, int isOwner, int isReply,
            final boolean isInit) {
        if (null == mTopicInfoServant) {
            mTopicInfoServant = new TopicInfoServant();
        }
        mTopicInfoServant.getRequestParams(topicId, isOwner, isReply, new ResponseListener<TopicPageEntity>() {

            @Override
            public void onReceiveData(TopicPageEntity data, EDataFrom dataFrom, Object tag) {
                // The entity is replaced on every response, not only the first one.
                mTopicPageEntity = data;
                if (isInit) {
                    setTopView(data);
                    if (data.getIsAnswer() == 1) {// 是否是问答帖，0否，1是
                        if (mReplyTopic!=null) {
                            mReplyTopic.setText("发表答案");
                            if (!SpHelper.isClubAskTipLike()) {
                                // The tip is shown once per install, to logged-out users or users
                                // who are not the poster. The flag is stored only when the tip
                                // actually shows.
                                if ((UserHelper.isLogin() && UserHelper.getUser().getUserId() != data.getPostUserId()) || !UserHelper.isLogin()) {
                                    AHCustomToast.makeTextShow(TopicPageActivity.this, 0, "对有用的答案点赞，可以帮助家人们看到优秀的答案哦");
                                    SpHelper.setClubAskTipLike(true);
                                }
                            }
                        }
                    }
                }
                setBottomView(data, isInit);
                // pageCount must be stored before setPageCountList reads it. A count of 0 or less
                // disables page turning and loads no neighbouring pages.
                pageCount = data.getPageCount();
                setPageCountList();
                if (data.getPageCount() > 0) {
                    loadPrePage(pageIndex);
                    loadNextPage(pageIndex);
                    setPageText(pageIndex, data.getPageCount());
                    if (mContainer != null) {
                        mContainer.setPageCount(data.getPageCount());
                        mContainer.setCanPageTurn(true);
                    }
                } else {
                    if (mContainer != null) {
                        mContainer.setCanPageTurn(false);
                    }
                }
                
                if (mTopicPageEntity.isHasClubVideo() && topic != null) {
                    //视频帖子lv统计
                    PvAnalyticsUtil.createClubTopicLVTopic(topic.getTopicId());
                }
                
                // A modified topic queues its content for refresh in the detail cache.
                if (data!=null && data.isModify()) {
                    TopicDetailContentCacheUtil.getInstance().add(data.getTopicId(), true);
                    TopicDetailContentCacheUtil.getInstance().start();
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
            }
        });
    }

    /**
     * 设置帖子顶部标题栏文字
     */
    private void setTopView(final TopicPageEntity topicPageEntity) {
        // Returning here also skips wiring the right button on titleBar.
        if (topicPageEntity == null || mTitleView == null) {
            return;
        }

        String title = topicPageEntity.getBbsName();
        // A null or empty name gives an empty title. Longer names keep 8 characters, so
        // "ABCDEFGHIJ" becomes "ABCDEFGH...".
        if(TextUtils.isEmpty(title)){
            title = "";
        }else if(title.length()> 8){
            title = title.substring(0, 8);
            title = title.concat("...");
        }
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PvAnalyticsUtil.createTopicPageTitleClubEntraneClickPv(topicPageEntity.getBbsId());
                PluginUtil.launch2TopicListActivity(TopicPageActivity.this, topicPageEntity.getBbsId(),
                        topicPageEntity.getBbsName(), topicPageEntity.getBbsType(), "0");
            }
        });

        // titleBar is used without a null check, so it must already be set when the entity
        // arrives.
        titleBar.setRightOnClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBottomDialog();
            }
        });
    }
    
}

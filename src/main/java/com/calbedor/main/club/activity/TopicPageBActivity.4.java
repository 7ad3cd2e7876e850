package com.calbedor.main.club.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TopicContentBAdapter;
import com.calbedor.main.club.advert.util.ClubMainBAdUtil;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentEntity;
import com.calbedor.main.club.bean.TopicContentHeadEntity;
import com.calbedor.main.club.servant.GetTopicContentServant;
import com.calbedor.main.club.servant.GetTopicReplyHtmlServant;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.main.club.view.TopicPageBMenuDialog;
import com.calbedor.main.club.view.topiccontentrefresh.view.TopAndBottomRefreshContainerView;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.ums.UmsAgent;
import java.util.ArrayList;
import java.util.List;

public class TopicPageBActivity extends BaseFragmentActivity implements View.OnClickListener, AHClubCommentDialog.DialogListener, ReplyUploadJobTools.UploadListener{

    private static String SERVANT_TAG_LOOK_MAIN;
    private static String SERVANT_TAG_FIRST_LAST;

    private static String REPLY_REFRESH_VIEW;
    private static String REPLY_REFRESH_VIEW_ONE;

    private AHDnsWebView mWebview;
    private AHDnsWebView mReplyWebView;
    private AHDnsWebView mReplyWebView1;
    private AHErrorLayout mLoadingView;
    private View mReplyViewContainer;
    private TopicPageBMenuDialog mMenuDialog;
    private TopAndBottomRefreshContainerView mContentRefreshView;
    private TopAndBottomRefreshContainerView mReplyRefreshView;
    private TopAndBottomRefreshContainerView mReplyRefreshView1;

    private LinearLayoutManager mLayoutManager;
    private TopicContentBAdapter mAdapter;
    private View mFixView;
    private Button mTopBtn;
    private TextView mLastMessage;
    private TextView mLookMain;

    private GetTopicContentServant mGetTopicContentServant;
    private GetTopicReplyHtmlServant mGetTopicReplyHtmlServant;


    private int mTopicId = 81120695;
    private int mFloor = 0;
    /**
     * Stays 0 until the first content response sets it to 1.
     */
    private int mPageIndex = 0;
    private int mShowRecommend = 0;
    private int mTopicType = 0;
    private int mAddReply = 0;
    /**
     * Holds 0 or 1. lookMain flips it, and failed loads flip it back.
     */
    private int mOnlyLook = 0;
    private TopicContentEntity mTopicContentEntity;
    /**
     * When true, the failure callbacks toast the error and roll mOnlyLook back.
     */
    private boolean lookMainClickable;


    /**
     * 顶部或者尾部的入口
     */
    public void bindJump(TopicContentCardEntity cardEntity) {
        if (cardEntity == null) {
            return;
        }
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        // Type 2 opens a scheme and type 1 jumps within this topic. Other types do nothing.
        if (cardEntity.getUrlType() == 2) {
            PluginUtil.invokeScheme(this, cardEntity.getLinkUrl());
        } else if (cardEntity.getUrlType() == 1) {
            String strLink = cardEntity.getLinkUrl();
            // The link holds "page,floor", so "3,15" means page 3, floor 15. Pages count from 1
            // and floors from 0. Any other value, or a topic entity that has not loaded yet, is
            // ignored.
            if (strLink.contains(",")) {
                String[] arrayData = strLink.split(",");
                if (arrayData.length >= 2) {
                    int floor = 0;
                    int pageIndex = 0;
                    pageIndex = NumberFormatUtil.parseInt(arrayData[0]);
                    floor = NumberFormatUtil.parseInt(arrayData[1]);

                    if (pageIndex > 0 && floor >= 0 && mTopicContentEntity != null) {
                        if (mTopicContentEntity.getHtmlType()) {
                            mFloor = floor;
                            if (pageIndex == 1) {
                                getTopicContent("");
                            } else {
                                // For HTML content the page index is stored one below the
                                // requested page before the footer refresh starts. The non-HTML
                                // branch below stores the requested page as is. Page 1 here goes
                                // through a fresh getTopicContent instead.
                                mPageIndex = pageIndex - 1;
                                TopAndBottomRefreshContainerView view = getCurrentRefreshView();
                                if(view != null){
                                    view.footerRefreshing();
                                }
                            }
                        } else {
                            mFloor = floor;
                            mPageIndex = pageIndex;

                            if (mPageIndex == 1) {
                                getTopicReplyHtmlData(1, SERVANT_TAG_LOOK_MAIN);
                            } else {
                                getTopicReplyHtmlData(mPageIndex, SERVANT_TAG_FIRST_LAST);
                            }
                        }
                    }
                }
            }
        }
    }

    private void lookMain(boolean isLookMain) {
        if(ClickUtil.isFastDoubleClick()){
            return;
        }
        PvAnalyticsUtil.createPagCommTabClickPV(mTopicId,isLookMain?"1":"0");
        if (NetUtil.CheckNetState()) {
            if (isLookMain) {
                // Choosing the mode that is already active does nothing. There is no reload and no
                // tab restyle, and lookMainClickable keeps its value.
                if (mOnlyLook == 1) {
                    return;
                }
                mOnlyLook = 1;
            } else {
                if (mOnlyLook == 0) {
                    return;
                }
                mOnlyLook = 0;
            }
            if (mTopicContentEntity.getHtmlType()) {
                TopAndBottomRefreshContainerView view = getCurrentRefreshView();
                if(view != null){
                    String tag = (String) view.getTag();
                    // Reply views are told apart by their tag, compared case-insensitively.
                    if (REPLY_REFRESH_VIEW_ONE.equalsIgnoreCase(tag)) {
                        // For HTML content the reply list restarts with a header refresh on
                        // whichever reply view is showing, with the index set to 2.
                        mPageIndex = 2;
                        mReplyRefreshView1.headerRefreshing();
                    } else if (REPLY_REFRESH_VIEW.equalsIgnoreCase(tag)) {
                        mPageIndex = 2;
                        mReplyRefreshView.headerRefreshing();
                    }
                }
            } else {
                // Non-HTML page 1 only reloads its reply HTML and top info. Any other page
                // rebuilds the whole topic through getLookMain.
                if (mPageIndex == 1) {
                    getTopicReplyHtmlData(mPageIndex, SERVANT_TAG_LOOK_MAIN);
                    getTopicTopInfo(0, false,"");
                } else {
                    getLookMain(false, 0);
                }
            }

            setIndex(isLookMain);

        } else {
            AHCustomToast.makeTextShow(this, 0, this.getResources().getString(R.string.network_error_info));
        }

        // Reached only after a real switch attempt, offline included. The failure callbacks read
        // this flag to decide whether to toast and roll mOnlyLook back.
        lookMainClickable = true;
    }

    private void setIndex(boolean isLookMain){
        if(mLastMessage == null || mLookMain == null){
            return;
        }
        // The selected tab is bold at 22sp and the other is normal at 16sp.
        if(isLookMain){
            mLastMessage.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mLastMessage.setTextSize(16);

            mLookMain.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mLookMain.setTextSize(22);
        } else {
            mLastMessage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mLastMessage.setTextSize(22);

            mLookMain.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mLookMain.setTextSize(16);
        }
    }

    /**
     * 设置字体大小
     */
    public void setFontSizeForPage(WebView webview, int fs) {
        if (webview != null) {
            String strFs = "";
            // The values 0, 1 and 2 map to normal, big and small. Any other value passes an empty
            // string to the page script.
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

            // Calls the page's own ChageModel function inside the loaded document.
            webview.loadUrl("javascript:ChageModel('" + strFs + "',0)");
        }
    }


    /**
     * 获取楼主信息
     * @param jumpFloor   是否跳转楼层
     */
    private void getLookMain(boolean jumpFloor, final int position) {
        if (mGetTopicContentServant == null) {
            mGetTopicContentServant = new GetTopicContentServant();
        }
        PageTimeUtils.getInstance().pageMainServantStart(this);
        mGetTopicContentServant.getRequestParams(this, mTopicId, mOnlyLook, mTopicType, mAddReply, mFloor, mShowRecommend, new ResponseListener<TopicContentEntity>() {
            @Override
            public void onReceiveData(TopicContentEntity entity, EDataFrom eDataFrom, Object o) {
                // A successful load always restarts at page 1 and shows the content view. Both
                // reply views are hidden and moved back to rest.
                mPageIndex = 1;

                //重置view
                resetView(mContentRefreshView);
                resetView(mReplyRefreshView);
                resetView(mReplyRefreshView1);

                mContentRefreshView.setVisibility(View.VISIBLE);
                mReplyRefreshView.setVisibility(View.GONE);
                mReplyRefreshView1.setVisibility(View.GONE);
                List<TopicContentCardEntity> arrayData = null;
                // The list is rebuilt with a type-13 head card first, filled from the entity's
                // title, type, include flag and member id. The topic cards follow, if any.
                mAdapter.getList().clear();
                TopicContentCardEntity topicContentCardEntity = new TopicContentCardEntity();
                topicContentCardEntity.setCardType(13);
                TopicContentHeadEntity topicContentHeadEntity = new TopicContentHeadEntity();
                topicContentHeadEntity.setTitleTag(entity.getTopicType());
                topicContentHeadEntity.setInclude(entity.getInclude());
                topicContentHeadEntity.setUserId(entity.getMemberId());
                topicContentHeadEntity.setTitle(entity.getTitle());
                topicContentCardEntity.setHeadEntity(topicContentHeadEntity);
                arrayData = new ArrayList<TopicContentCardEntity>();
                arrayData.add(topicContentCardEntity);
                if (entity.getTopicCards() != null) {
                    arrayData.addAll(entity.getTopicCards());
                }
                mAdapter.setList(arrayData);

                //设置上拉可用
                mContentRefreshView.setDisablePullUp(false);

                mFixView.setVisibility(View.GONE);
                mTopBtn.setVisibility(View.GONE);

                getTopicTopInfo(0, true,"");

                getTopicEndInfo(entity.getTitle());

                getLookMainReplyData(mPageIndex, jumpFloor);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAd();
                    }
                }, 500);

                if (jumpFloor) {
                    if(mLayoutManager != null) {
                        // A floor jump scrolls the target position to 30dp below the top and
                        // closes the menu.
                        mLayoutManager.scrollToPositionWithOffset(position, ScreenUtils.dpToPxInt(TopicPageBActivity.this, 30));
                    }
                    if(mMenuDialog != null) {
                        mMenuDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                if (lookMainClickable) {
                    String strError = TopicPageBActivity.this.getResources().getString(R.string.network_error_info);
                    if (error != null) {
                        if (!TextUtils.isEmpty(error.errorMsg)) {
                            strError = error.errorMsg;
                        }
                    }
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, strError);

                    // Rolls the mode back so mOnlyLook matches the content still on screen after a
                    // failed switch.
                    if (mOnlyLook == 1) {
                        mOnlyLook = 0;
                    } else if (mOnlyLook == 0) {
                        mOnlyLook = 1;
                    }
                }
            }
        });


    }

    /**
     * 获取楼主模式下的回复数据
     * @param pageIndex     页数
     * @param jumpFloor     是否跳转楼层
     */
    private void getLookMainReplyData(final int pageIndex, final boolean jumpFloor) {
        if (mGetTopicReplyHtmlServant == null) {
            mGetTopicReplyHtmlServant = new GetTopicReplyHtmlServant();
        }
        mGetTopicReplyHtmlServant.getRequestParams(this, mTopicId, pageIndex, mOnlyLook, mTopicType, mAddReply, mFloor, new ResponseListener<TopicContentCardEntity>() {
            @Override
            public void onReceiveData(TopicContentCardEntity data, EDataFrom eDataFrom, Object o) {
                if (data != null) {
                    if(mAdapter == null || mAdapter.getList() == null){
                        return;
                    }
                    List<TopicContentCardEntity> topEntities = mAdapter.getList();
                    int index = -1;
                    // The last card of type 12 is replaced in place. When there is none, the reply
                    // card is appended. Payload 1 is handed to the adapter's partial bind.
                    for (int i = topEntities.size() - 1; i >= 0; i--) {
                        if (topEntities.get(i).getCardType() == 12) {
                            index = i;
                            break;
                        }
                    }
                    if (index < 0) {
                        mAdapter.getList().add(data);
                        mAdapter.notifyItemChanged(mAdapter.getList().size() - 1,1);
                    } else {
                        mAdapter.getList().set(index, data);
                        mAdapter.notifyItemChanged(index,1);
                    }
                    //跳转楼层，不滚动到底部
                    if (!jumpFloor) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(mLayoutManager != null) {
                                    mLayoutManager.scrollToPositionWithOffset(mAdapter.getList().size() - 1, ScreenUtils.dpToPxInt(TopicPageBActivity.this, 30));
                                }
                            }
                        }, 500);
                    }

                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                // Failures on pages after 1 are ignored here.
                if (mPageIndex == 1) {
                    if (lookMainClickable) {
                        String strError = TopicPageBActivity.this.getResources().getString(R.string.network_error_info);
                        if (error != null) {
                            if (!TextUtils.isEmpty(error.errorMsg)) {
                                strError = error.errorMsg;
                            }
                        }
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, strError);
                        // The toast and rollback happen once, until lookMain sets the flag again.
                        // A later page-1 failure marks the reply card as errored and disables
                        // pull-up instead.
                        lookMainClickable = false;
                        if (mOnlyLook == 1) {
                            mOnlyLook = 0;
                        } else if (mOnlyLook == 0) {
                            mOnlyLook = 1;
                        }
                    } else {
                        mAdapter.setReplyError(true);
                        mContentRefreshView.setDisablePullUp(true);
                    }
                }
            }
        });
    }

    /**
     * 重置view的位置
     */
    private void resetView(TopAndBottomRefreshContainerView view){
        view.setVisibility(View.GONE);
        //恢复位置
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "translationY", ScreenUtils.getScreenHeight(this), 0);
        objectAnimator2.setDuration(10);
        objectAnimator2.start();
    }

    /**
     * 滚动动画
     */
    AnimatorSet animSet = null;

    private void translateAnimation(final boolean isTranslateUp, final TopAndBottomRefreshContainerView view1, final TopAndBottomRefreshContainerView view2) {
        if(view1 == null || view2 == null){
            return ;
        }
        ObjectAnimator objectAnimator1 = null;
        ObjectAnimator objectAnimator2 = null;
        if (isTranslateUp) {
            // Going up, view1 leaves through the top while view2 enters from the bottom. Both move
            // one full screen height and view2 ends at 0. Going down mirrors this.
            objectAnimator1 = ObjectAnimator.ofFloat(view1, "translationY", 0, -ScreenUtils.getScreenHeight(this));
            objectAnimator2 = ObjectAnimator.ofFloat(view2, "translationY", ScreenUtils.getScreenHeight(this), 0);
        } else {
            objectAnimator1 = ObjectAnimator.ofFloat(view1, "translationY", 0, ScreenUtils.getScreenHeight(this));
            objectAnimator2 = ObjectAnimator.ofFloat(view2, "translationY", -ScreenUtils.getScreenHeight(this), 0);
        }
        // The running set is cancelled first so two page turns never animate translationY at once.
        // Android's cancel also fires the old set's onAnimationEnd, so its outgoing view is still
        // hidden and the page index still updated.
        if (animSet != null) {
            animSet.cancel();
            animSet = null;
        }
        animSet = new AnimatorSet();
        animSet.play(objectAnimator1).with(objectAnimator2);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view1.setVisibility(View.GONE);
                view1.resetHeadTopMargin();
                view2.resetHeadTopMargin();

                setPageIndex();

                if (mLoadingView != null && mLoadingView.getVisibility()==View.VISIBLE) {
                    mLoadingView.setVisibility(View.GONE);
                    // The requested floor is cleared once the first page is shown, so later
                    // requests send floor 0.
                    mFloor = 0;
                }
                if (mPageIndex > 1) {
                    mFixView.setVisibility(View.VISIBLE);
                }

                // pv
                UmsAgent.postPVEnd(TopicPageBActivity.this, "club_topic_page".concat("_pv"), "club_topic_page");
                UmsAgent.postPVBegin(TopicPageBActivity.this, "club_topic_page".concat("_pv"), "club_topic_page",
                        null, createPvParams().getHashMap());


                if (mTopicContentEntity != null && mTopicContentEntity.getHtmlType()) {
                    if (mReplyViewContainer == null || !(mReplyViewContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                        return;
                    }
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mReplyViewContainer.getLayoutParams();
                    // Page 1 sits flush with the top, and later pages get a 44dp top margin.
                    // mFixView is shown above for those same later pages.
                    if (mPageIndex==1){
                        lp.topMargin = 0;
                    } else {
                        lp.topMargin = ScreenUtils.dpToPxInt(TopicPageBActivity.this,44);
                    }
                }


            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animSet.setDuration(300);
        animSet.start();
    }


    /**
     * 获得当前显示的下拉刷新的view
     */
    private TopAndBottomRefreshContainerView getCurrentRefreshView(){
        TopAndBottomRefreshContainerView view = null;
        // Non-HTML content on page 1 lives in the content view. Otherwise the visible reply view
        // is used, checking mReplyRefreshView first. The result is null when neither reply view is
        // visible or either of them is null.
        if (mTopicContentEntity != null && !mTopicContentEntity.getHtmlType() && mPageIndex == 1) {//html类型为reply动态内容
            view = mContentRefreshView;
        }else if (mReplyRefreshView != null && mReplyRefreshView1 != null){
            if(mReplyRefreshView.getVisibility() == View.VISIBLE){
                view = mReplyRefreshView;
            }else if(mReplyRefreshView1.getVisibility() == View.VISIBLE){
                view = mReplyRefreshView1;
            }else if(mReplyRefreshView.getVisibility() == View.GONE && mReplyRefreshView1.getVisibility() == View.GONE){
                view = null;
            }
        }
        return view;
    }
    /**
     * 获得当前显示的下拉刷新的webview
     */
    private AHDnsWebView getCurrentWebView(){
        AHDnsWebView view = null;
        // Uses the same rules as getCurrentRefreshView and returns the web view that belongs to
        // the chosen container.
        if (mTopicContentEntity != null && !mTopicContentEntity.getHtmlType() && mPageIndex == 1) {//html类型为reply动态内容
            view = mWebview;
        }else if (mReplyRefreshView != null && mReplyRefreshView1 != null){
            if(mReplyRefreshView.getVisibility() == View.VISIBLE){
                view = mReplyWebView;
            }else if(mReplyRefreshView1.getVisibility() == View.VISIBLE){
                view = mReplyWebView1;
            }else if(mReplyRefreshView.getVisibility() == View.GONE && mReplyRefreshView1.getVisibility() == View.GONE){
                view = null;
            }
        }
        return view;
    }

    /**
     * 获得广告信息
     */
    private void getAd() {
        ClubMainBAdUtil.getFeedListAd("2734_V1", new ResponseListener<AdvertResultBean>() {
            @Override
            public void onReceiveData(AdvertResultBean data, EDataFrom eDataFrom, Object o) {
                if (data != null && data.list != null && !data.list.isEmpty()) {
                    // Only the first ad item is used. An item without addata still goes to
                    // buildAdData, with a null card.
                    AdvertItemBean itemBean = (AdvertItemBean) data.list.get(0);
                    if (itemBean != null) {
                        if (itemBean.addata != null) {
                            TopicContentCardEntity topicContentCardEntity = new TopicContentCardEntity();
                            topicContentCardEntity.setCardType(9);
                            topicContentCardEntity.setAdvertItemBean(itemBean);
                            buildAdData(itemBean, topicContentCardEntity);
                        } else {
                            buildAdData(itemBean, null);
                        }
                        /**
                         * 广告曝光上报
                         **/
                        if (itemBean.pvurls != null && !itemBean.pvurls.isEmpty()) {
                            if (TextUtils.isEmpty(itemBean.areaid)) {
                                AdvertReporter.sendReportOnce(itemBean.pvurls);
                            } else {
                                AdvertReporter.sendReportOnce(itemBean.pvurls, itemBean.areaid);
                            }
                        }
                    }
                }
            }
        });
    }


}

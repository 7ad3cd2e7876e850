package com.calbedor.main.club.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TopicPageManagerOpAdapter;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.HistoriesDBEntity;
import com.calbedor.main.club.bean.IPraiseBean;
import com.calbedor.main.club.bean.Posts;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.bean.TopicPageManagerOp;
import com.calbedor.main.club.servant.ClubDianZanOldServant;
import com.calbedor.main.club.servant.ClubDianZanServant;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.main.club.view.AHMultipleWebViewContainer;
import com.calbedor.main.club.view.AHTopicWebView;
import com.calbedor.main.club.view.PraiseButton;
import com.calbedor.main.club.view.TopicPageIndexListDialog;
import com.calbedor.mainlib.business.club.bean.ReplyCacheEntity;
import com.calbedor.mainlib.business.club.bean.ReplyTopicEntity;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.LinkedList;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicPageActivity extends BaseFragmentActivity implements AHMultipleWebViewContainer.PageInfo,
        ReplyUploadJobTools.UploadListener, AHUpDrawer.IUpDrawerListener, AHClubCommentDialog.DialogListener {
    private String mTitle;
    public TopicEntity topic;

    private int IS_FROM_TOPICLIST = 1;

    private boolean isVisibleManage = false;

    private int mBbsId;
    private String mTopicType = "0";

    private int mFontSizeMode;
    private boolean mIgnoreCache;
    private int mSpMode;

    private TextView replyCountNum;
    private PraiseButton mZanIv;
    private TextView mReplyTopic;
    private ImageView mClubShare;
    private ImageView mFavoritorView;

    private ImageView replyCountIv;
    private Button mTopButton;

    private TopicPageManagerOpAdapter mPageManagerOpAdapter;
    private ArrayList<TopicPageManagerOp> opList;
    private AHCommonNavigationBar titleBar;
    private TopicPageIndexListDialog topicPageindexDialog;
    private int mOnlyLook = 0;
    private TopicPageEntity mTopicPageEntity = null;
    private AHMultipleWebViewContainer mContainer;
    private int pageIndex = 1;
    private int pageCount = 1;
    private int replyCount = 0;
    private int pageSize = 20;
    private LinkedList<ChooseEntity> mPageCountList = new LinkedList<ChooseEntity>();
    private boolean isAdvertLoaded = false;
    private int topicPageId = 0;
    private String mBbsType = "";
    private boolean mIsReply = false;
    private AHClubCommentDialog mAHCommentDialog;
    private int mReplyFloor;

    private void setBottomView(final TopicPageEntity entity, boolean isInit) {
        if (null != entity && null != replyCountNum) {
            int replyNum = entity.getReplyCounts();

            if (replyNum > 0) {
                // Counts above 9999 are shown as "9999+". Zero or negative counts hide the badge.
                replyCountNum.setText((replyNum <= 9999) ? replyNum + "" : "9999+");
                replyCountNum.setVisibility(View.VISIBLE);
            } else {
                replyCountNum.setVisibility(View.GONE);
            }
        }

        // Listeners are attached only on the initial call. Later calls only refresh the reply
        // count.
        if (isInit) {
            if (entity != null) {
                if (mFavoritorView != null) {
                    // Only ever sets the selected state; a topic that is not a favourite keeps
                    // whatever state the view already had.
                    boolean isFav = ClubFavoriteDb.getInstance().isFavoriteExist(5,
                            entity.getTopicId());
                    if (isFav) {
                        mFavoritorView.setSelected(true);
                    }
                }
                if (mZanIv != null) {
                    mZanIv.setData(entity, new PraiseButton.ClickListener() {
                        @Override
                        public void onClick(IPraiseBean bean) {
                            if (bean != null && bean instanceof TopicPageEntity) {
                                zan((TopicPageEntity) bean);
                            }
                        }
                    });
                }
            }

            if (mReplyTopic != null) {
                mReplyTopic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!NetUtil.CheckNetState()) {
                            AHCustomToast.makeTextShow(TopicPageActivity.this, 0,
                                    "当前网络不可用,请检查网络设置");
                        } else {
                            publishMainFloor();
                        }
                    }
                });
            }
            if (mClubShare != null) {
                mClubShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (entity != null) {
                            openShareDrawer(entity);
                        }
                    }
                });
            }

            // 收藏
            if (mFavoritorView != null) {
                mFavoritorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing: the stored row is first updated with action 1, then the server
                        // sync runs (only when logged in and online), then the local row is
                        // deleted. The analytics event 12 is logged even when the update fails.
                        if (entity != null
                                && ClubFavoriteDb.getInstance().isFavoriteExist(5,
                                        entity.getTopicId())) {
                            FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
                            fadbEntity.setAction(1);
                            fadbEntity.setContentId(entity.getTopicId());
                            fadbEntity.setTypeId(5);
                            boolean isok = ClubFavoriteDb.getInstance().updateSyncData(fadbEntity);
                            if (isok) {
                                mFavoritorView.setSelected(false);
                                AHCustomToast.makeTextShow(TopicPageActivity.this, 0,
                                        "已取消");
                                if (UserHelper.isLogin() && NetUtil.CheckNetState()) {
                                    ClubFavoritieServantManager.getInstance().syncClubFavorite(
                                            5);
                                }
                                ClubFavoriteDb.getInstance().deleteFavorite(5, entity.getTopicId());
                            }

                            PvAnalyticsUtil.createPvParamsForUserBehavior(
                                    12, 0, 0, 0, entity.getTopicId());
                        } else {
                            // The star is set as selected even if the insert in addFavorite fails.
                            addFavorite(0);
                            mFavoritorView.setSelected(true);
                        }

                    }
                });

            }

            if (replyCountIv != null) {
                replyCountIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On page 1 this only calls the page's setFixed script. On other pages it
                        // resets pageIndex to 1 before jumping. initJumpWebViewUrl does nothing
                        // when there is only one page.
                        if (pageIndex == 1) {
                            mContainer.getCurrentView().loadUrl("javascript:setFixed()");
                        } else {
                            pageIndex = 1;
                            if (entity != null) {
                                initJumpWebViewUrl(pageIndex);
                            }
                        }
                    }
                });
            }

            if (mTopButton != null) {
                mTopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContainer != null && mContainer.getCurrentView() != null) {
                            // The scroll position is only logged before the reset to the top.
                            int x = mContainer.getCurrentView().getScrollX();
                            int y = mContainer.getCurrentView().getScrollY();
                            LogUtil.v("TopicPageActivity", "qiao====x =" + x + ",   y=" + y);
                            mContainer.getCurrentView().scrollTo(0, 0);
                            PvAnalyticsUtil.creataPvParams4PageTop();
                        }
                    }
                });
            }

            if (titleBar != null) {
                titleBar.setRightOnClickListener1(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mContainer) {
                            mContainer.setFirstLoad();
                        }
                        // Switches the only-look mode between 0 and 1. The container is first told
                        // to treat the next load as a first load.
                        setOnlyLookMode(mOnlyLook == 0 ? 1 : 0);
                    }
                });
            }
        }
    }

    private ClubDianZanServant mClubDianZanServant;

    private ClubDianZanOldServant mClubDianZanOldServant;

    private void zan(TopicPageEntity bean) {
        // Praising happens once per topic. The two servants are created on first use and reused
        // after that, and both receive a request.
        if (bean != null && !bean.isPraised()) {
            if (mClubDianZanServant == null) {
                mClubDianZanServant = new ClubDianZanServant();
            }
            String logo = "";
            // the default logo is not sent as the image of the praised topic
            if (bean.getLogo() != null && !"http://img.example/app/dis/logo180.png".equals(bean.getLogo())) {
                logo = bean.getLogo();
            }
            // The flag passed here is true when the title is empty.
            mClubDianZanServant.getRequestParams(logo, bean.getPostUserId(), bean.getBbsId(), bean.getBbsType(),
                    bean.getTopicId(), "", TextUtils.isEmpty(bean.getTitle()),
                    bean.getImgs() != null && !bean.getImgs().isEmpty(), bean.isHasClubVideo(), null);
            if (mClubDianZanOldServant == null) {
                mClubDianZanOldServant = new ClubDianZanOldServant();
            }
            mClubDianZanOldServant.getRequestParams(bean.getTopicId() + "", null);
        }
    }

    private void showOpList() {
        isVisibleManage = true;
        if (null != opList && opList.size() > 0) {
            // Only the first operation group's list is shown. With no groups, isVisibleManage goes
            // back to false.
            mPageManagerOpAdapter.setList(opList.get(0).getOpnlist());
            mPageManagerOpAdapter.notifyDataSetChanged();
        } else {
            isVisibleManage = false;
        }
    }

    private void gotoFloor() {
        // Page count is replyCount / pageSize rounded up, with at least one page: 45 replies give
        // 3 pages, 40 give 2 and 0 gives 1.
        int op = replyCount % pageSize;
        if (op == 0) {
            if (replyCount != 0) {
                pageCount = replyCount / pageSize;
            } else {
                pageCount = 1;
            }
        } else {
            pageCount = replyCount / pageSize + 1;
        }
        mContainer.setPageCount(pageCount);
        displayPageText(pageIndex, pageCount);
        if (op >= 0) {

            if (pageIndex == pageCount) {
                AHTopicWebView webView = mContainer.getCurrentView();
                if (null != webView) {
                    webView.setIsLastScrollY(true);
                }
                // After a reply has just been posted, mIsReply skips reloading the last page here.
                // The flag is cleared at the end of this method, so it affects one call only.
                if (!mIsReply) {
                    loadCurrentPage();
                }
            }

            // When the reader is on the second-to-last page, the last page is preloaded.
            if ((pageIndex + 1) == pageCount) {
                loadNextPage(pageIndex);
            }

        }
        setPageCountList();
        mIsReply = false;
    }

    public void topicJump(int floor, int jumpPageIndex) {
        // Same rounding as in gotoFloor. The page count must be recomputed before the container
        // gets the target floor and page.
        int op = replyCount % pageSize;
        if (op == 0) {
            if (replyCount != 0) {
                pageCount = replyCount / pageSize;
            } else {
                pageCount = 1;
            }
        } else {
            pageCount = replyCount / pageSize + 1;
        }
        mContainer.setFloor(floor);
        mContainer.setCurPageIndex(jumpPageIndex);
        mContainer.setPageCount(pageCount);
        displayPageText(jumpPageIndex, pageCount);
        // The current page is loaded first, then its neighbours. loadPrePage and loadNextPage each
        // ignore an index that has no such neighbour.
        loadCurrentPage();
        loadPrePage(jumpPageIndex);
        loadNextPage(jumpPageIndex);
        setPageCountList();
    }

    public void initWebViewUrl(int index) {
        if (index == 1) {
            // Loading page 1 resets the advert state so it can load again.
            isAdvertLoaded = false;
        }

        if (mContainer != null) {
            mContainer.setFloor(0);
            AHDnsWebView webView = mContainer.getCurrentView();
            String url = mContainer.getUrl(index);
            if (webView != null && !TextUtils.isEmpty(url) && topic != null) {
                // The cookie for this page is built with the topic's current floor, so the jump
                // floor applies here. The floor is reset to 0 only after this, so pages loaded
                // later start at their top.
                webView.setRequestCookie(mFontSizeMode, topic.getFloor(), mOnlyLook, mSpMode, topic.getTheme(),
                        IS_FROM_TOPICLIST);
                webView.setIgnoreCache(mIgnoreCache);
                if (topic != null) {
                    topic.setFloor(0);
                    setWebCookie();
                }

                webView.loadUrl(url);
                webView.scrollTo(0, 0);

            }
            // Runs even when the current page was not loaded, so the next page can still be
            // queued.
            loadNextPage(index);

        }
    }

    /**
     * 加载下一页
     */
    private void loadNextPage(int index) {
        // Only queued when there are at least two pages and index is not the last one. In this
        // class, message 1 means next page, 2 means previous page and 3 means current page.
        if (null != mContainer && pageCount > 1 && index < pageCount) {
            mContainer.setNextPageIndex(index);
            if (topic != null) {
                // Clearing the floor before rebuilding the cookie keeps a preloaded page from
                // scrolling to the floor meant for the page the reader jumped to.
                topic.setFloor(0);
                setWebCookie();
            }
            mContainer.mHander.sendEmptyMessage(1);

        }
    }

    /**
     * 加载前一页
     */
    private void loadPrePage(int index) {
        // Accepts index from 2 up to pageCount, so page 1 never asks for a previous page.
        if (null != mContainer && pageCount > 0 && ((index - 1) > 0) && ((index - 1) < pageCount)) {
            mContainer.setPrePageIndex(index);
            if (topic != null) {
                topic.setFloor(0);
                setWebCookie();
            }
            mContainer.mHander.sendEmptyMessage(2);

        }
    }

    /**
     * 加载当前页
     */
    private void loadCurrentPage() {
        mContainer.mHander.sendEmptyMessage(3);
    }

    /** 跳转到动态页数 */
    public void initJumpWebViewUrl(int index) {
        if (pageCount > 1) {
            mContainer.jumpPageIndexForSpMode(index);
        }
    }

    private void setPageCountList() {
        mPageCountList.clear();
        // Pages are labelled from 1 to pageCount. The first entry is always checked, whatever page
        // is current.
        for (int i = 0; i < pageCount; i++) {
            ChooseEntity entity = new ChooseEntity();
            entity.setName("第" + String.valueOf(i + 1) + "页");
            if (i == 0) {
                entity.setChecked(true);
            }
            mPageCountList.add(entity);
        }
    }

    private void openDrawer() {
        // A new dialog is built on every open, so it always shows the latest mPageCountList.
        topicPageindexDialog = new TopicPageIndexListDialog(this);
        topicPageindexDialog.setList(this, mPageCountList);
        topicPageindexDialog.setListOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 999 only closes the dialog. Other positions are zero-based, so position
                // 0 jumps to page 1.
                if (position == 999) {
                    topicPageindexDialog.dismiss();
                } else {
                    if (NetUtil.CheckNetState()) {
                        initJumpWebViewUrl(position + 1);
                        PvAnalyticsUtil.createPageItemClick(String.valueOf(mBbsId));
                        topicPageindexDialog.reSetCheckPosition();
                    } else {
                        AHCustomToast.makeTextShow(TopicPageActivity.this, 0,
                                getResources().getString(R.string.network_error));
                    }
                    topicPageindexDialog.dismiss();
                }
            }
        });
        topicPageindexDialog.reSetCheckPosition();
        topicPageindexDialog.setSelection(pageIndex);
        topicPageindexDialog.show();
    }

    private void add2History(int bbsId, String bbsName, String bbsType, String bbsImageUrl) {
        // Nothing is recorded unless the id is positive and the name and type are non-empty. Club
        // history entries use type 4.
        if (bbsId > 0 && !TextUtils.isEmpty(bbsName) && !TextUtils.isEmpty(bbsType)) {
            ClubHistoryDb historyDb = ClubHistoryDb.getInstance();
            if (null != historyDb) {
                Club club = new Club();
                club.setId(bbsId);
                club.setName(bbsName);
                club.setBbstype(bbsType);
                club.setTime(StringUtil.getCurrentTime());
                club.setClubImg(bbsImageUrl);
                boolean isDbExist = historyDb.clubHistoryIsExist(4, bbsId);
                if (isDbExist) {
                    HistoriesDBEntity historyEntity = historyDb.getClubHistoryByContentId(bbsId);
                    String content = historyEntity.getContent();
                    try {
                        JSONObject json = new JSONObject(content);
                        // The stored count is carried over unchanged. If the stored JSON cannot be
                        // parsed, the count keeps the Club default.
                        int count = json.optInt("count");
                        club.setCount(count);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    historyDb.updateClubHistory(new Gson().toJson(club), 4, bbsId);
                } else {
                    // A first visit stores a count of 1.
                    club.setCount(1);
                    historyDb.insertClubHistory(4, bbsId, new Gson().toJson(club));
                }
            }
        }
    }

    private void addFavorite(int isfavout) {
        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
        fadbEntity.setTypeId(5);
        fadbEntity.setAction(0);
        fadbEntity.setContentId(topicPageId);
        fadbEntity.setIsHistory(isfavout);
        fadbEntity.setIsSync(0);
        Posts posts = new Posts();
        posts.setId(topicPageId);
        String title = "";
        // A title that is the literal text "null" is treated as missing, and the page entity's
        // title is used instead.
        if (!TextUtils.isEmpty(mTitle) && !"null".equalsIgnoreCase(mTitle)) {
            title = mTitle;
        } else if (null != mTopicPageEntity && !TextUtils.isEmpty(mTopicPageEntity.getTitle())) {
            title = mTopicPageEntity.getTitle();
        }

        posts.setName(title);
        posts.setBbsid(mBbsId);
        posts.setBbstype(mBbsType);
        if (mTopicPageEntity != null) {
            posts.setUserName(mTopicPageEntity.getPostUserName());
            posts.setImage(mTopicPageEntity.getPostUserPic());
            posts.setvType(mTopicPageEntity.getvType());
            posts.setAuthSeries(mTopicPageEntity.getAuthSeries());
            posts.setHistoryReplyCount(mTopicPageEntity.getReplyNumber());
            posts.setPublishTime(mTopicPageEntity.getPostTime());

            // The same author data is written under two sets of field names, so both end up in the
            // stored JSON.
            posts.setUserId("" + mTopicPageEntity.getPostUserId());
            posts.setNickname(mTopicPageEntity.getPostUserName());
            posts.setHeadimg(mTopicPageEntity.getPostUserPic());
            posts.setVtype(mTopicPageEntity.getvType());
            posts.setAuthseries(mTopicPageEntity.getAuthSeries());
            posts.setReplycount(mTopicPageEntity.getReplyNumber());
            posts.setTimestamp(mTopicPageEntity.getPostTime());
            posts.setMemberid(mTopicPageEntity.getPostUserId());
        }
        Gson gson = new Gson();
        fadbEntity.setContent(gson.toJson(posts));

        // With 0, a favourite is inserted (type 5, analytics event 11) and synced only when logged
        // in and online; otherwise it stays with isSync 0. With 1, the topic goes into history as
        // type 5. Any other value builds the entry but stores nothing.
        if (isfavout == 0) {
            PvAnalyticsUtil.createPvParamsForUserBehavior(11, 0, 0, 0, topicPageId);
            boolean isok = ClubFavoriteDb.getInstance().insertFavorite(fadbEntity);
            if (isok) {
                AHCustomToast.makeTextShow(this, 1,
                        getResources().getString(R.string.success_favorit));
                if (UserHelper.isLogin() && NetUtil.CheckNetState()) {
                    ClubFavoritieServantManager.getInstance().syncClubFavorite(5);
                }
            }

        } else if (isfavout == 1) {
            ClubHistoryDb.getInstance().insertClubHistory(5, topicPageId, gson.toJson(posts));
        }

    }

    private void publish(String replyID) {
        // Posting requires, in this order: login (request code 1235), a bound phone, and an
        // initial name value of 0. Users who pass the first two checks but have a different name
        // value are sent to the set-username page.
        if (!UserHelper.isLogin()) {
            PluginUtil.launchLoginForResult(this, 1235);
        } else {
            if (UserHelper.getPhoneAuth()) {
                if (UserHelper.getUser().getInitName() == 0) {
                    showCommentDialog(replyID);
                } else {
                    Intent intent;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/setusername"));
                    doStartActivity(intent);

                }
            } else {
                UserHelper.invokeBindPhone();
            }

        }
    }

    private void showCommentDialog(String replyId) {
        // Drafts are looked up by topic id and reply floor. While one is still uploading, no new
        // dialog opens.
        ReplyCacheEntity mReplyCacheEntity = ClubDraftDb.getInstance().getReplayDraftInfo(topicPageId, mReplyFloor);
        if (mReplyCacheEntity != null && mReplyCacheEntity.isUploading()) {
            AHCustomToast.makeTextShow(this, 0, "正在发送中，请稍候再试");
        } else {
            int type = 0;
            // Dialog type 1 is used only for topics of type "1" when replying to the main floor
            // (floor 0 or below).
            if ("1".equals(mTopicType) && mReplyFloor <= 0) {
                type = 1;
            }
            ReplyTopicEntity replyEntity = new ReplyTopicEntity();
            replyEntity.setReplyid(replyId);
            if (null != topic) {
                replyEntity.setBbsId(topic.getBbsId());
                replyEntity.setTopicId(topic.getTopicId());
                replyEntity.setFloor(mReplyFloor);
            }
            mAHCommentDialog = new AHClubCommentDialog(this).setReplyTopicEntity(replyEntity);
            mAHCommentDialog.setCancelable(false);
            mAHCommentDialog.setDialogListener(this);
            if (null != mReplyCacheEntity) {
                mAHCommentDialog.setCacheData(mReplyCacheEntity);
            }
            mAHCommentDialog.setDialogType(type);
            mAHCommentDialog.show();
            // Called after show().
            mAHCommentDialog.setSyncTextVisible(true);
        }
    }
}

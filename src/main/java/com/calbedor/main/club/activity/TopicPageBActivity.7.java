package com.calbedor.main.club.activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calbedor.main.club.adapter.TopicContentBAdapter;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentEntity;
import com.calbedor.main.club.bean.TopicContentHeadEntity;
import com.calbedor.main.club.bean.TopicMixTopInfoEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.servant.GetTopicContentServant;
import com.calbedor.main.club.servant.GetTopicMixEndInfoServant;
import com.calbedor.main.club.servant.GetTopicMixTopInfoServant;
import com.calbedor.main.club.utils.ABTestUtil;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.main.club.view.topiccontentrefresh.view.TopAndBottomRefreshContainerView;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.common.view.AHCustomOperateAlert;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.ums.UmsAgent;
import java.util.ArrayList;
import java.util.List;

public class TopicPageBActivity extends BaseFragmentActivity implements View.OnClickListener,
        AHClubCommentDialog.DialogListener, ReplyUploadJobTools.UploadListener {

    private TopAndBottomRefreshContainerView mReplyRefreshView;
    private TopAndBottomRefreshContainerView mReplyRefreshView1;
    private TopAndBottomRefreshContainerView mContentRefreshView;

    private AHDnsWebView mReplyWebView;

    private TextView mMenuView;
    private View mReplyViewContainer;

    private int mTopicId = 81120695;
    private int mFloor = 0;
    private int mPageIndex = 0;
    private int mShowRecommend = 0;
    private int mPageCount = 0;
    private int mReplyCount = 0;
    private int mTopicType = 0;
    private int mAddReply = 0;
    private int mOnlyLook = 0;

    private int mBbsId;
    private String mBbsType;

    private boolean isAlertActivity;
    private boolean isShowTopButton;
    private boolean mIsBackgroundPush;

    private AHErrorLayout mLoadingView;

    private TopicMixTopInfoEntity mTopicMixTopInfoEntity;

    private static String SERVANT_TAG_LAST;
    private static String SERVANT_TAG_FIRST_LAST;

    private Button mTopBtn;
    private TopicContentEntity mTopicContentEntity;
    private TopicContentBAdapter mAdapter;
    private View mFixView;

    private GetTopicContentServant mGetTopicContentServant;
    private GetTopicMixTopInfoServant mGetTopicMixTopInfoServant;
    private GetTopicMixEndInfoServant mGetTopicMixEndInfoServant;

    /**
     * Requests the main topic content. The tag is stored on the reused servant and passed on to
     * handleMainData. An empty tag means the first full load.
     */
    private void getTopicContent(final String tag) {
        if (mGetTopicContentServant == null) {
            mGetTopicContentServant = new GetTopicContentServant();
        }
        mGetTopicContentServant.setTag(tag);
        PageTimeUtils.getInstance().pageMainServantStart(this);
        mGetTopicContentServant.getRequestParams(this, mTopicId, mOnlyLook, mTopicType, mAddReply, mFloor,
                mShowRecommend, new ResponseListener<TopicContentEntity>() {
                    @Override
                    public void onReceiveData(TopicContentEntity result, EDataFrom from, Object notModified) {
                        // The operate alert for a background push is shown at most once per
                        // activity, guarded by isAlertActivity.
                        if (mIsBackgroundPush && !isAlertActivity) {
                            AHCustomOperateAlert.operate(TopicPageBActivity.this, mTopicId, 205, "20002");
                            isAlertActivity = true;
                        }
                        // The adapter gets the content card count before handleMainData rebuilds
                        // the list.
                        if (mAdapter != null && result.getTopicCards() != null) {
                            mAdapter.setContentSize(result.getTopicCards().size());
                        }
                        PageTimeUtils.getInstance().pageMainServantEnd(TopicPageBActivity.this);
                        handleMainData(result, tag);
                        UmsAgent.postPVBegin(TopicPageBActivity.this, "club_topic_page".concat("_pv"), "club_topic_page",
                                null, createPvParams().getHashMap());
                    }

                    @Override
                    public void onFailure(AHError error, Object extraObj) {
                        super.onFailure(error, extraObj);
                        // On failure, the timing is closed and reported as failed, and the loading
                        // view switches to error type 1.
                        PageTimeUtils.getInstance().pageMainServantDataFinish(TopicPageBActivity.this);
                        PageTimeUtils.getInstance().failedUpload(TopicPageBActivity.this);
                        mLoadingView.setErrorType(1);
                    }
                }
        );
    }

    private void handleMainData(TopicContentEntity topicContent, String tag) {
        // A floor of 20 or less counts as opening at the start: the page index resets to 0 and the
        // loading view is hidden. A deeper floor keeps mPageIndex so the jump target page is
        // preserved.
        if (mFloor <= 20) {
            mPageIndex = 0;
            mLoadingView.setVisibility(View.GONE);
        }
        mTopicContentEntity = topicContent;
        if (topicContent != null) {
            if (topicContent.getHtmlType()) {
                if (TextUtils.isEmpty(tag)) {
                    mContentRefreshView.setVisibility(View.GONE);
                    mReplyRefreshView.setVisibility(View.VISIBLE);
                    // topMargin is cleared only when the container sits in a RelativeLayout; other
                    // layout params are left alone.
                    if (mReplyViewContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mReplyViewContainer.getLayoutParams();
                        params.topMargin = 0;
                    }
                    mReplyWebView.loadDataWithBaseURL(topicContent.getHtmlUrl(), topicContent.getHtmlData(), "text/html", "utf-8", null);
                    mReplyRefreshView.onHeaderRefreshComplete();
                    mReplyRefreshView.resetHeadTopMargin();
                    if (mFloor > 0) {
                        // With a floor to jump to, the page index is raised to at least 1, because
                        // pages start at 1.
                        if (mPageIndex <= 0) {
                            mPageIndex = 1;
                        }
                        getTopicReplyHtmlData(mPageIndex, SERVANT_TAG_LAST);
                    }
                } else {
                    mReplyWebView.loadDataWithBaseURL(topicContent.getHtmlUrl(), topicContent.getHtmlData(), "text/html", "utf-8", null);
                    // A reload with a tag swaps the two reply refresh views with an animation
                    // instead of resetting visibility.
                    translateAnimation(false, mReplyRefreshView1, mReplyRefreshView);
                }
                mReplyRefreshView.setDisablePullDown(true);
                if (tag.equalsIgnoreCase("ding")) {
                    mFixView.setVisibility(View.GONE);
                }
                // The tag "aaa" skips the top-info request; every other tag refreshes it.
                if (!"aaa".equalsIgnoreCase(tag)) {
                    getTopicTopInfo(0, false, "");
                }
                // The floor is cleared so later reloads start from the top instead of jumping
                // again.
                mFloor = 0;
                isShowTopButton = true;
            } else {
                // The adapter list is rebuilt from scratch. The head card (type 13) is always
                // first, followed by the server cards, if any.
                mAdapter.getList().clear();
                TopicContentCardEntity head = new TopicContentCardEntity();
                head.setCardType(13);
                TopicContentHeadEntity headEntity = new TopicContentHeadEntity();
                headEntity.setTitleTag(topicContent.getTopicType());
                headEntity.setInclude(topicContent.getInclude());
                headEntity.setUserId(topicContent.getMemberId());
                headEntity.setTitle(topicContent.getTitle());
                head.setHeadEntity(headEntity);
                List<TopicContentCardEntity> result = new ArrayList<TopicContentCardEntity>();
                result.add(head);
                if (topicContent.getTopicCards() != null) {
                    result.addAll(topicContent.getTopicCards());
                }
                mAdapter.setList(result);
                PageTimeUtils.getInstance().pageMainServantDataFinish(TopicPageBActivity.this);
                // This logs 1 when the A/B test group is "B" and 0 otherwise.
                uploadLog("0xB1", ABTestUtil.getTopicPage().equalsIgnoreCase("B") ? 1 : 0);
                getTopicTopInfo(0, true, "");
                getTopicEndInfo(topicContent.getTitle());
                // For a deep floor, the target page loads first with SERVANT_TAG_FIRST_LAST. Page
                // 1 follows 1000 ms later. Otherwise page 1 loads now and mPageIndex moves from 0
                // to 1.
                if (mFloor > 20) {
                    getTopicReplyHtmlData(mPageIndex, SERVANT_TAG_FIRST_LAST);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getTopicReplyHtmlData(1, "");
                        }
                    }, 1000);
                } else {
                    getTopicReplyHtmlData(1, "");
                    mPageIndex++;
                }
                // If a topic menu exists, it is shown and the top button is hidden. Without a
                // menu, the top button is allowed.
                if (topicContent.getTopicMenus() != null && !topicContent.getTopicMenus().isEmpty()) {
                    mMenuView.setVisibility(View.VISIBLE);
                    mTopBtn.setVisibility(View.GONE);
                } else {
                    isShowTopButton = true;
                }
                addTopicViewCount();
                // The ad request is deferred by 500 ms so it runs after the list has been
                // populated.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAd();
                    }
                }, 500);
            }
        }
    }

    /**
     * Requests the mixed top info. needTopInfo decides whether the head card, history and favorite
     * are set up or only the bbs and bottom views are refreshed.
     */
    private void getTopicTopInfo(int refresh, final boolean needTopInfo, final String tag) {
        if (mGetTopicMixTopInfoServant == null) {
            mGetTopicMixTopInfoServant = new GetTopicMixTopInfoServant();
        }
        mGetTopicMixTopInfoServant.setTag(tag);
        mGetTopicMixTopInfoServant.getRequestParams(mTopicId, mOnlyLook, refresh, needTopInfo, new ResponseListener<TopicMixTopInfoEntity>() {
            @Override
            public void onReceiveData(final TopicMixTopInfoEntity result, EDataFrom from, Object notModified) {
                // The tag is read back from the shared servant, not from this call's argument, so
                // it is whatever setTag stored last. An empty tag means a full load: cache the
                // entity, copy the board and count fields, and rebuild the views. Any other tag
                // only refreshes the page count and the bottom bar.
                String tag = (String) mGetTopicMixTopInfoServant.getTag();
                if (TextUtils.isEmpty(tag)) {
                    mTopicMixTopInfoEntity = result;
                    TopicPageEntity topicPageEntity = getTopicPageEntity();
                    if (topicPageEntity != null) {
                        mBbsId = topicPageEntity.getBbsId();
                        mBbsType = topicPageEntity.getBbsType();
                        mPageCount = topicPageEntity.getPageCount();
                        mReplyCount = topicPageEntity.getReplyCounts();
                        if (needTopInfo) {
                            setTopBbsView(topicPageEntity.getBbsName(), topicPageEntity.getBbsId(), topicPageEntity.getBbsType());
                            setBottomView(topicPageEntity);
                            TopicContentCardEntity head = new TopicContentCardEntity();
                            head.setCardType(13);
                            TopicContentHeadEntity headEntity = new TopicContentHeadEntity();
                            headEntity.setTitle(topicPageEntity.getTitle());
                            headEntity.setUserCar(topicPageEntity.getAuthSeries());
                            headEntity.setUserCarLevel(topicPageEntity.getvType());
                            headEntity.setUserImg(topicPageEntity.getPostUserPic());
                            headEntity.setUserName(topicPageEntity.getPostUserName());
                            headEntity.setUserId(topicPageEntity.getPostUserId());
                            headEntity.setArLinkEntity(result.getArLinkEntity());
                            headEntity.setFollowEntity(result.getFollowEntity());
                            headEntity.setViewCount(topicPageEntity.getViewCount());
                            headEntity.setTime(topicPageEntity.getPostTime());
                            // This relies on mTopicContentEntity already being set. handleMainData
                            // assigns it before it requests top info with needTopInfo true.
                            headEntity.setTitleTag(mTopicContentEntity.getTopicType());
                            headEntity.setInclude(mTopicContentEntity.getInclude());
                            head.setHeadEntity(headEntity);
                            if (mAdapter != null && mAdapter.getList() != null) {
                                mAdapter.setTopicId(mTopicId);
                                // This replaces the placeholder head card (type 13) that
                                // handleMainData put at index 0, so the list must already start
                                // with that card. Payload 1 lets the adapter do a partial rebind
                                // of that row.
                                mAdapter.getList().set(0, head);
                                mAdapter.notifyItemChanged(0, Integer.valueOf(1));
                            }
                            setPageIndex();
                            addClub2History(topicPageEntity.getBbsId(), topicPageEntity.getBbsName(), topicPageEntity.getBbsType(), "");
                            addFavorite(1);
                        } else {
                            setBottomView(topicPageEntity);
                            setTopBbsView(topicPageEntity.getBbsName(), topicPageEntity.getBbsId(), topicPageEntity.getBbsType());
                            setPageIndex();
                        }
                    }
                    TopAndBottomRefreshContainerView currentRefreshView = getCurrentRefreshView();
                    if (currentRefreshView != null) {
                        // Pull-up loading is only enabled when the topic has at least one reply.
                        if (mReplyCount <= 0) {
                            currentRefreshView.setDisablePullUp(true);
                        } else {
                            currentRefreshView.setDisablePullUp(false);
                        }
                    }
                } else {
                    if (result != null) {
                        TopicPageEntity topicPageEntity = result.getPageEntity();
                        if (topicPageEntity != null) {
                            mPageCount = topicPageEntity.getPageCount();
                            setBottomView(topicPageEntity);
                            setPageIndex();
                        }
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object extraObj) {
                super.onFailure(error, extraObj);
            }
        });
    }

    /**
     * Requests the end-of-topic cards and inserts them, plus a trailing nav card, before the first
     * type-12 card.
     */
    private void getTopicEndInfo(String title) {
        if (mGetTopicMixEndInfoServant == null) {
            mGetTopicMixEndInfoServant = new GetTopicMixEndInfoServant();
        }
        mGetTopicMixEndInfoServant.getRequestParams(this, mTopicId, title, mBbsId, new ResponseListener<List<TopicContentCardEntity>>() {
            @Override
            public void onReceiveData(List<TopicContentCardEntity> result, EDataFrom from, Object notModified) {
                TopicContentCardEntity nav = new TopicContentCardEntity();
                nav.setCardType(11);
                // The nav card (type 11) takes the page index as it is now. It gets a page count
                // only if top info has already arrived; otherwise the count stays unset.
                nav.setPageIndex(mPageIndex);
                if (mTopicMixTopInfoEntity != null && mTopicMixTopInfoEntity.getPageEntity() != null) {
                    nav.setPageCount(mTopicMixTopInfoEntity.getPageEntity().getPageCount());
                }
                result.add(nav);
                if (mAdapter != null && mAdapter.getList() != null) {
                    List<TopicContentCardEntity> cardEntityList = mAdapter.getList();
                    int size = cardEntityList.size();
                    int index = -1;
                    // insert the end info before the first card of type 12, if there is one
                    for (int i = 0; i < size; i++) {
                        TopicContentCardEntity cardEntity = cardEntityList.get(i);
                        if (cardEntity != null && cardEntity.getCardType() == 12) {
                            index = i;
                            break;
                        }
                    }
                    // A type-12 card at position 0 counts as not found, so in that case the end
                    // cards are appended at the end of the list.
                    if (index > 0) {
                        mAdapter.getList().addAll(index, result);
                        mAdapter.notifyItemChanged(index, Integer.valueOf(1));
                    } else {
                        mAdapter.getList().addAll(result);
                        mAdapter.notifyItemChanged(mAdapter.getList().size() - 1, Integer.valueOf(1));
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object extraObj) {
                super.onFailure(error, extraObj);
                // Even when the request fails, a bare nav card is appended, with no page index or
                // count, so the list still ends with one.
                TopicContentCardEntity nav = new TopicContentCardEntity();
                nav.setCardType(11);
                mAdapter.getList().add(nav);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

}

package com.calbedor.main.club.activity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TopicContentBAdapter;
import com.calbedor.main.club.adapter.TopicPageManagerOpAdapter;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicPageManager;
import com.calbedor.main.club.bean.TopicPageManagerOp;
import com.calbedor.main.club.constant.ClubStringConstant;
import com.calbedor.main.club.servant.GetTopicReplyHtmlServant;
import com.calbedor.main.club.servant.TopicPageManagerOpServant;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.main.club.view.topiccontentrefresh.view.TopAndBottomRefreshContainerView;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicPageBActivity extends BaseFragmentActivity implements View.OnClickListener ,AHClubCommentDialog.DialogListener,ReplyUploadJobTools.UploadListener {


    private static int ROLE_USER;
    private static int CLUB_MASTER_SPECIAL;
    private static int CLUB_MASTER_ALL;
    private static String SERVANT_TAG_PRE;
    private static String SERVANT_ONE_TAG_PRE;
    private static String SERVANT_TAG_LAST;
    private static String SERVANT_ONE_TAG_LAST;
    private static String SERVANT_TAG_FIRST_LAST;
    private static String SERVANT_TAG_LOOK_MAIN;

    private TopicContentBAdapter mAdapter;
    private TextView mTitleView;
    private int mTopicId = 81120695;
    private AHDnsWebView mReplyWebView;
    private AHDnsWebView mReplyWebView1;
    private TopAndBottomRefreshContainerView mContentRefreshView;
    private TopAndBottomRefreshContainerView mReplyRefreshView;
    private TopAndBottomRefreshContainerView mReplyRefreshView1;
    private Button mTopBtn;
    private int mBbsId;
    private GetTopicReplyHtmlServant mGetTopicReplyHtmlServant;
    private int mFloor = 0;
    private int mPageIndex = 0;
    private int mTopicType = 0;

    /*该属性表示用户是回帖还是跟帖*/
    private int mAddReply = 0;
    /*该属性表示是否显示管理操作列表 */
    private boolean isVisibleManage = false;
    private List<TopicPageManagerOp> opList;
    private TopicPageManagerOpAdapter mPageManagerOpAdapter;
    private TopicPageManagerOpServant mTopicPageManagerOpServant;
    private View mFixView;
    private boolean mCommentTop;
    private LinearLayoutManager mLayoutManager;
    private int mOnlyLook = 0;  //0 全部  1 只看楼主
    private boolean lookMainClickable;

    /**
     * Loads one page of replies. Page 1 is added to the adapter list, and later pages are written
     * into the reply web views. The tag set on the shared servant decides which view gets the HTML
     * and which way the panels slide.
     */
    private void getTopicReplyHtmlData(final int pageIndex, String tag) {
        if (mGetTopicReplyHtmlServant == null) {
            mGetTopicReplyHtmlServant = new GetTopicReplyHtmlServant();
        }
        mGetTopicReplyHtmlServant.setTag(tag);
        mGetTopicReplyHtmlServant.getRequestParams(TopicPageBActivity.this, mTopicId, pageIndex,mOnlyLook, mTopicType,mAddReply,mFloor,
                new ResponseListener<TopicContentCardEntity>() {
                    @Override
                    public void onReceiveData(TopicContentCardEntity topicContentFootEntity, EDataFrom eDataFrom, Object o) {
                        if (topicContentFootEntity == null) {
                            return;
                        }
                        // Any non-null response clears the reply flag, so later page loads no
                        // longer carry the reply-or-follow-up value.
                        mAddReply = 0;
                        // The tag is read from the shared servant when the response arrives, so it
                        // is whatever setTag last stored, not necessarily this call's tag
                        // argument.
                        String tag = (String) mGetTopicReplyHtmlServant.getTag();
                        // Pull-up is turned back on after every non-null response; a page-1
                        // failure turns it off.
                        mContentRefreshView.setDisablePullUp(false);
                        if (pageIndex == 1) {
                            if (TextUtils.isEmpty(tag)) { // 评论
                                mAdapter.setReplyError(false);
                                mAdapter.getList().add(topicContentFootEntity);
                                mAdapter.notifyDataSetChanged();
                                 // Scrolls only once to a requested floor. Because mFloor drops to
                                 // 0 and mCommentTop becomes true, later page-1 loads go to
                                 // position 0 instead of the last item. The 30dp offset is
                                 // converted to pixels.
                                 if(mFloor > 0 && mLayoutManager!=null && mAdapter!=null ){
                                        mLayoutManager.scrollToPositionWithOffset(mCommentTop?0:mAdapter.getItemCount()-1,ScreenUtils.dpToPxInt(TopicPageBActivity.this, 30));
                                        mCommentTop = true;
                                        mFloor = 0;
                                 }
                            } else if (SERVANT_TAG_LOOK_MAIN.equalsIgnoreCase(tag)){
                                // Scans from the end for the last card of type 12 and replaces it
                                // in place. Nothing is replaced if no such card exists (pos stays
                                // -1) or if it sits at index 0 or 1.
                                if(mAdapter != null && mAdapter.getList()!= null){
                                    int pos = - 1;
                                    List<TopicContentCardEntity> entityList =  mAdapter.getList();
                                    int len = entityList.size();
                                    for(int i = len-1; i >=0 ;i--){
                                        if(entityList.get(i).getCardType() == 12){
                                            pos = i;
                                            break;
                                        }
                                    }
                                    if(pos > 1) {
                                        mAdapter.getList().set(pos,topicContentFootEntity);
                                        // The payload 1 asks the adapter for a partial rebind of
                                        // that item instead of a full one.
                                        mAdapter.notifyItemChanged(pos,1);
                                    }
                                }
                                if(mFloor > 0 && mLayoutManager!=null && mAdapter!=null ){
                                    mLayoutManager.scrollToPositionWithOffset(mCommentTop?0:mAdapter.getItemCount()-1,ScreenUtils.dpToPxInt(TopicPageBActivity.this, 30));
                                    mCommentTop = true;
                                    mFloor = 0;
                                }
                            }
                        } else {
                            // Any page after the first shows the fixed view and hides the top
                            // button.
                            mFixView.setVisibility(View.VISIBLE);
                            mTopBtn.setVisibility(View.GONE);
                            if(!TextUtils.isEmpty(tag)) {
                                // Each tag picks the web view that receives the HTML and the pair
                                // of containers given to translateAnimation. LAST tags pass true
                                // and PRE tags pass false.
                                if (SERVANT_ONE_TAG_PRE.equalsIgnoreCase(tag)) {
                                    mReplyWebView.loadDataWithBaseURL(topicContentFootEntity.getHtmlUrl(), topicContentFootEntity.getHtmlData(), "text/html", "utf-8", null);
                                    translateAnimation(false, mReplyRefreshView1, mReplyRefreshView);
                                } else if (SERVANT_ONE_TAG_LAST.equalsIgnoreCase(tag)) {
                                    mReplyWebView.loadDataWithBaseURL(topicContentFootEntity.getHtmlUrl(), topicContentFootEntity.getHtmlData(), "text/html", "utf-8", null);
                                    translateAnimation(true, mReplyRefreshView1, mReplyRefreshView);
                                } else if ( SERVANT_TAG_LAST.equalsIgnoreCase(tag)) {
                                    // Only the TAG_LAST branch turns pull-down back on for the
                                    // first reply container.
                                    mReplyRefreshView.setDisablePullDown(false);
                                    mReplyWebView1.loadDataWithBaseURL(topicContentFootEntity.getHtmlUrl(), topicContentFootEntity.getHtmlData(), "text/html", "utf-8", null);
                                    translateAnimation(true, mReplyRefreshView, mReplyRefreshView1);
                                } else if (SERVANT_TAG_PRE.equalsIgnoreCase(tag)) {
                                    mReplyWebView1.loadDataWithBaseURL(topicContentFootEntity.getHtmlUrl(), topicContentFootEntity.getHtmlData(), "text/html", "utf-8", null);
                                    translateAnimation(false, mReplyRefreshView, mReplyRefreshView1);
                                } else if (SERVANT_TAG_FIRST_LAST.equalsIgnoreCase(tag)) {
                                    mReplyWebView.loadDataWithBaseURL(topicContentFootEntity.getHtmlUrl(), topicContentFootEntity.getHtmlData(), "text/html", "utf-8", null);
                                    translateAnimation(true, mContentRefreshView, mReplyRefreshView);
                                }
                            } else {
                                // With no tag, the HTML is reloaded into the current web view
                                // without any slide.
                                AHDnsWebView webView = getCurrentWebView();
                                if(webView != null) {
                                    webView.loadDataWithBaseURL(topicContentFootEntity.getHtmlUrl(), topicContentFootEntity.getHtmlData(), "text/html", "utf-8", null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(AHError ahError, Object o) {
                        super.onFailure(ahError, o);
                        // Acts only when the field mPageIndex is 1; other failures leave the
                        // screen unchanged.
                        if (mPageIndex == 1) {
                            // A failed only-look switch is rolled back. mOnlyLook flips 1↔0, and
                            // any other value is left as is. The toast shows the server message,
                            // or the generic network error when the message is empty.
                            if(lookMainClickable) {
                                String msg = getResources().getString(R.string.network_error_info);
                                if(ahError != null){
                                    if(!TextUtils.isEmpty(ahError.errorMsg)){
                                        msg = ahError.errorMsg;
                                    }
                                }
                                AHCustomToast.makeTextShow(TopicPageBActivity.this, Toast.LENGTH_SHORT, msg);
                                lookMainClickable = false;
                                if(mOnlyLook == 1){
                                    mOnlyLook = 0;
                                } else if(mOnlyLook == 0){
                                    mOnlyLook = 1;
                                }
                            } else {
                                // Marks the reply card as failed and blocks pull-up until a later
                                // success.
                                mAdapter.setReplyError(true);
                                mContentRefreshView.setDisablePullUp(true);
                            }
                        }
                    }
                });

    }

    /**
     * Logged-out users and user id 0 make no request. If the cached clubs for this user contain
     * mBbsId, the section-specific list is requested. A user missing from the cache clears the
     * loaded flag, so the all-sections list is requested as well.
     */
    private void getMasterClub(int topicPageId) {
        User user = UserHelper.getUser();
        if (user == null) {
            return;
        }
        int userId = user.getUserId();
        if (userId == 0) {
            return;
        }
        Map<Integer, List<String>> clubMap = ClubStringConstant.masterClub;
        if (clubMap.containsKey(userId)) {
            List<String> masterClubs = clubMap.get(userId);
            if (masterClubs != null && masterClubs.size() > 0 && masterClubs.contains(String.valueOf(mBbsId))) {
                getMasterOpData(topicPageId,userId,CLUB_MASTER_SPECIAL);
            }
        } else {
            ClubStringConstant.isLoadMasterClubInfo = false;
        }
        if(!ClubStringConstant.isLoadMasterClubInfo){
            getMasterOpData(topicPageId,userId,CLUB_MASTER_ALL);
        }
    }

    /**
     * The callback branches on the literal values 0 and 2, so CLUB_MASTER_SPECIAL and
     * CLUB_MASTER_ALL must hold those values for any list to be shown.
     */
    private void getMasterOpData(int topicPageId, int userid, final int type) {//type 0表示取所属专区的权限列表，2表示取所有专区的权限
        if (mTopicPageManagerOpServant == null) {
            mTopicPageManagerOpServant = new TopicPageManagerOpServant();
        }
        mTopicPageManagerOpServant.getRequestParams(topicPageId, userid, type, new ResponseListener<ListDataResult<TopicPageManagerOp>>() {
            @Override
            public void onReceiveData(ListDataResult<TopicPageManagerOp> listDataResult, EDataFrom eDataFrom, Object o) {
                opList = listDataResult.getResourceList();
                /*显示管理列表规则：1.如果是当前专区有权限的管理员，且权限列表不为空。2.如果是其他专区的管理员，且权限列表不为空。 */
                TopicPageManagerOp manager = opList.get(0);
                List<TopicPageManager> opnList = manager.getOpnlist();
                if (type == 0) {
                    int roleId = manager.getRoleid();
                    // Type 0 needs a role other than ROLE_USER plus a non-empty op list; type 2
                    // needs only a non-empty op list.
                    if (roleId!=ROLE_USER&& opnList!=null&&!opnList.isEmpty()) {
                        showOpList(opList);
                    }
                } else if (type == 2) {
                    if(opnList!=null&&!opnList.isEmpty()){
                        showOpList(opList);
                    }
                }
                // Only type-0 responses fill the cache and set the loaded flag. For example,
                // "12,,34" is cached as ["12","34"], because empty pieces are dropped. The entry
                // is stored under the user who is logged in when the response arrives.
                if (type == 0) {
                    String clubListStr = opList.get(0).getMasterclubids();
                    List<String> list = new ArrayList<>();
                    if (!TextUtils.isEmpty(clubListStr)) {
                        String[] masterClub = clubListStr.split(",");
                        for (String s : masterClub) {
                            if (!TextUtils.isEmpty(s)) {
                                list.add(s);
                            }
                        }
                     }
                    User user = UserHelper.getUser();
                    if(user!=null) {
                        ClubStringConstant.masterClub.put(user.getUserId(), list);
                    }
                    ClubStringConstant.isLoadMasterClubInfo = true;
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                // Code 122 prompts a re-login and leaves isVisibleManage untouched; any other code
                // hides the manage list.
                switch (ahError.errorcode){
                   case 122:
                       UserHelper.showRelogin();
                       break;
                  default:
                      isVisibleManage = false;
                      break;
                }
                super.onFailure(ahError, o);
            }
        });
    }

    /**
     * isVisibleManage is set true first, then reset to false when the list is null or empty. The
     * adapter shows the first entry's op list.
     */
    private void showOpList(List<TopicPageManagerOp> opList) {
        isVisibleManage = true;
        if (opList != null && !opList.isEmpty()) {
            mPageManagerOpAdapter.setList(opList.get(0).getOpnlist());
            mPageManagerOpAdapter.notifyDataSetChanged();
        } else {
            isVisibleManage = false;
        }

    }

    /**
     * 设置标头数据
     *
     * @param bbsName 论坛bbs
     * @param bbsId   论坛id
     */
    private void setTopBbsView(final String bbsName, final int bbsId, final String bbsType) {
        if (mTitleView != null) {
            // Names longer than 8 characters are cut, so "ABCDEFGHIJ" shows as "ABCDEFGH...".
            // Names of 8 or fewer are shown unchanged, and a null or empty name shows "".
            String bbsNameShow = TextUtils.isEmpty(bbsName) ? "" : bbsName.length() > 8 ? bbsName.substring(0, 8).concat("...") : bbsName;
            mTitleView.setText(bbsNameShow);
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PvAnalyticsUtil.createTopicPageTitleClubEntraneClickPv(bbsId);
                    // The list page receives the full, untruncated name, not the shortened title.
                    PluginUtil.launch2TopicListActivity(TopicPageBActivity.this, bbsId, bbsName, bbsType, "0");
                }
            });
        }
    }

}

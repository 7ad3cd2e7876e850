package com.calbedor.main.club.activity;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Toast;
import com.calbedor.ahshare.AHBaseShare;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform;
import com.calbedor.ahshare.AHShareItemAdapter;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.adapter.TopicContentBAdapter;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.bean.TopicContentEntity;
import com.calbedor.main.club.bean.TopicContentMenuEntity;
import com.calbedor.main.club.bean.TopicMixTopInfoEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.ShareSRCodeServant;
import com.calbedor.main.club.utils.ARFloatViewHandler;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.AHManagerOpDrawer;
import com.calbedor.main.club.view.TopicPageBMenuDialog;
import com.calbedor.main.club.view.TopicPageBottomSheetDialog;
import com.calbedor.main.club.view.topiccontentrefresh.view.TopAndBottomRefreshContainerView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.ums.UmsAgent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Topic detail page: the reading list, the table-of-contents dialog, the bottom operation sheet
 * and sharing. Dialogs are built on first use and kept for later calls.
 */
public class TopicPageBActivity extends BaseFragmentActivity implements View.OnClickListener, AHClubCommentDialog.DialogListener,ReplyUploadJobTools.UploadListener {

    private boolean isLeaveUser = false;
    private TopicPageBMenuDialog mMenuDialog;
    private TopicPageBottomSheetDialog mOperationDialog;
    private boolean isVisibleManage=false;
    private AHManagerOpDrawer mManagerUpDrawer;
    private ShareSRCodeServant mShareSRCodeServant;
    private ARFloatViewHandler mARFloatViewHandler;
    private TopicContentBAdapter mAdapter;
    private int mBbsId;
    private TopAndBottomRefreshContainerView mContentRefreshView;
    private LinearLayoutManager mLayoutManager;
    private TopAndBottomRefreshContainerView mReplyRefreshView;
    private TopAndBottomRefreshContainerView mReplyRefreshView1;
    private AHShareDrawer mShareDrawer;
    private TopicContentEntity mTopicContentEntity;
    private TopicMixTopInfoEntity mTopicMixTopInfoEntity;
    private int mTopicId = 81120695;
    private int mPageIndex = 0;


    /**
     * 显示目录弹窗
     */
    private void showMenuDialog(List<TopicContentMenuEntity> menus) {
        // The dialog is built only once, so it keeps the menus list passed on the first call.
        // Later calls reuse it and ignore their own argument.
        if (mMenuDialog == null) {
            mMenuDialog = new TopicPageBMenuDialog(this, menus);
            mMenuDialog.setMenuItemClickListener(new TopicPageBMenuDialog.TopicContentBMenuOnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, TopicContentMenuEntity entity) {
                    // 根据position 选择指定的单个楼或者楼中楼，进行定位；
                    if (mLayoutManager != null && entity != null) {
                        // On page 1 the target row is already loaded, so it scrolls there with a
                        // 30dp offset from the top and closes the dialog.
                        if (mPageIndex == 1) {
                            mLayoutManager.scrollToPositionWithOffset(entity.getPosition(), ScreenUtils.dpToPxInt(TopicPageBActivity.this,30));
                            mMenuDialog.dismiss();
                        } else {
                            // From any other page it switches to page 1 first. All three refresh
                            // containers are reset so no stale page content remains. The dialog is
                            // not dismissed in this branch.
                            mPageIndex = 1;
                            resetView(mContentRefreshView);
                            resetView(mReplyRefreshView);
                            resetView(mReplyRefreshView1);

                            // true plus the target position asks the page-1 load to place that
                            // floor once it has loaded.
                            getLookMain(true, entity.getPosition());
                        }
                    }
                }
            });
        }

        // The highlighted menu entry only follows the scroll position on page 1 or earlier. On
        // later pages the dialog keeps the last position it was given.
        if (mLayoutManager != null && mPageIndex <= 1) {
            int firstPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
            // No item is fully visible when a single item is taller than the list, so it falls
            // back to the first item that is partly visible.
            if (firstPosition == RecyclerView.NO_POSITION) {
                firstPosition = mLayoutManager.findFirstVisibleItemPosition();
            }
            mMenuDialog.setFirstVisiblePosition(firstPosition);
        }

        if (!mMenuDialog.isShowing()) {
            mMenuDialog.show();
        }
    }

    /**
     * 显示操作弹窗
     */
    private void showOperationDialog() {
        // Built once. isVisibleManage and the HTML type of mTopicContentEntity are read only here,
        // so later changes to them do not reach an existing dialog.
        if (mOperationDialog == null) {
            mOperationDialog = new TopicPageBottomSheetDialog(this);
            mOperationDialog.setPictureModeGone();
            // The moderator entry opens mManagerUpDrawer, so it is shown only when management is
            // allowed.
            if(isVisibleManage){
                mOperationDialog.setBanzhuVisibility(View.VISIBLE);
                mOperationDialog.setBanzhuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOperationDialog.dismiss();
                        mManagerUpDrawer.openDrawer();
                    }
                });
            }else {
                mOperationDialog.setBanzhuVisibility(View.GONE);
            }
            mOperationDialog.setAuthorClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOperationDialog.dismiss();

                    TopicPageEntity pageEntity = getTopicPageEntity();
                    if (pageEntity != null) {
                        PluginUtil.viewUserDetailInfo(TopicPageBActivity.this,
                                String.valueOf(pageEntity.getPostUserId()),
                                pageEntity.getPostUserName(),
                                "14");
                    }
                    PvAnalyticsUtil.createPageMore("1", String.valueOf(mTopicId));
                }
            });
            // HTML content changes the font in the web view, and native content changes the
            // adapter text size. Both branches send the same analytics codes: "3", "4" and "5" for
            // choices 0, 1 and 2.
            if (mTopicContentEntity != null && mTopicContentEntity.getHtmlType()) {
                mOperationDialog.setOnFontSizeChangeListener(new FontSizeItemView.OnChangeListener() {
                    @Override
                    public void onChanged(int currentType) {
                        // The choice index and the page size level do not match one to one: 0 maps
                        // to level 2, 1 to level 0 and 2 to level 1.
                        switch (currentType) {
                            case 0:
                                setFontSizeForPage(getCurrentWebView(), 2);
                                PvAnalyticsUtil.createPageMore("3", String.valueOf(mTopicId));
                                break;
                            case 1:
                                setFontSizeForPage(getCurrentWebView(), 0);
                                PvAnalyticsUtil.createPageMore("4", String.valueOf(mTopicId));
                                break;
                            case 2:
                                setFontSizeForPage(getCurrentWebView(), 1);
                                PvAnalyticsUtil.createPageMore("5", String.valueOf(mTopicId));
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                mOperationDialog.setOnFontSizeChangeListener(new FontSizeItemView.OnChangeListener() {
                    @Override
                    public void onChanged(int currentType) {
                        if (mAdapter != null) {
                            // Choices 0, 1 and 2 map to text sizes 15, 18 and 20. Any other value
                            // keeps the current size but still rebinds.
                            switch (currentType) {
                                case 0:
                                    mAdapter.setTextSize(15);
                                    PvAnalyticsUtil.createPageMore("3", String.valueOf(mTopicId));
                                    break;
                                case 1:
                                    mAdapter.setTextSize(18);
                                    PvAnalyticsUtil.createPageMore("4", String.valueOf(mTopicId));
                                    break;
                                case 2:
                                    mAdapter.setTextSize(20);
                                    PvAnalyticsUtil.createPageMore("5", String.valueOf(mTopicId));
                                    break;
                                default:
                                    break;
                            }

                            // Rows that are already bound only pick up the new size after a full
                            // rebind.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            mOperationDialog.setOnSkinModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                @Override
                public void onSwitch(CompoundButton v, boolean isOn) {
                    if (isOn) {
                        // Skin mode 1 is stored when the switch is on and 0 when it is off.
                        DataSourceUtil.setSkinMode(1);
                    } else {
                        DataSourceUtil.setSkinMode(0);
                    }
                    PvAnalyticsUtil.createPageMore("2", String.valueOf(mTopicId));
                }
            });

            mOperationDialog.setJuBaoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOperationDialog.dismiss();
                    PvAnalyticsUtil.createPageMore("6", String.valueOf(mTopicId));
                    // A guest is sent to login with request code 100. A signed-in user without
                    // phone verification is sent to bind a phone. Only a verified user reaches the
                    // report page.
                    if (!UserHelper.isLogin()) {
                        PluginUtil.launchLoginForResult(TopicPageBActivity.this, 100);
                    } else {
                        if (UserHelper.getPhoneAuth()) {
                            // The report needs the post author's id, so nothing opens until the
                            // page entity has loaded.
                            if (getTopicPageEntity() != null) {
                                CommBrowserActivity.invoke(TopicPageBActivity.this, buildJuBaoUrl(mTopicId,
                                        getTopicPageEntity().getPostUserId()));
                            }
                        } else {
                            UserHelper.invokeBindPhone();
                        }
                    }
                }
            });
        }

        if (!mOperationDialog.isShowing()) {
            mOperationDialog.show();
        }
    }

    /**
     * Returns null when either the mixed top info or its page entity is missing. Callers must
     * check.
     */
    private TopicPageEntity getTopicPageEntity() {
        if (mTopicMixTopInfoEntity != null && mTopicMixTopInfoEntity.getPageEntity() != null) {
            return mTopicMixTopInfoEntity.getPageEntity();
        }
        return null;
    }

    /**
     * Example: topicId 5 and userId 7 give the fixed prefix followed by
     * "&objId=5&subObjId=0&AccusedMId=7&isApp=1&autohome=1".
     */
    private String buildJuBaoUrl(int topicId, int userId) {
        StringBuffer sbff = new StringBuffer();
        sbff.append("https://jubao.m.calbedor.com.cn/ComplaintMain/CreateCom/?cfgid=4&appId=1002");
        sbff.append("&objId=").append(topicId);
        sbff.append("&subObjId=").append(0);
        sbff.append("&AccusedMId=").append(userId);
        sbff.append("&isApp=1");
        sbff.append("&autohome=1");

        return sbff.toString().trim();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTimeUtils.getInstance().pagePause(this);
        if (mShareDrawer != null)
            mShareDrawer.onPause();
        if (null != mARFloatViewHandler) {
            mARFloatViewHandler.onPause();
        }
        // Marks that the user has left the page, so code that runs on return can tell it is a
        // resume.
        isLeaveUser = true;
        // The PV end key is the page name plus "_pv", which gives "club_topic_page_pv".
        UmsAgent.postPVEnd(this, "club_topic_page".concat("_pv"), "club_topic_page");
    }

    /**
     * 管理操作PV
     */
    private ClubUmsParam generatePVEventForManager(String operation) {
        // Operation labels must match exactly. An unknown label reports typeid 0.
        int typeId = 0;
        switch (operation) {
            case "删除":
                typeId = 1;
                break;
            case "置顶":
                typeId = 2;
                break;
            case "取消置顶":
                typeId = 3;
                break;
            case "设置精华":
                typeId = 4;
                break;
            case "取消精华":
                typeId = 5;
                break;
        }
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", String.valueOf(typeId), 2);
        return params;
    }

    private void reportPvEvent(String operation) {
        // Only delete (behavior 2) and set-essence (behavior 4) are reported. Every other
        // operation is ignored here.
        switch (operation) {
            case "删除":
                PvAnalyticsUtil.createPvParamsForUserBehavior(2, UmsAnalytics.getUserId(), 0, 0, mTopicId);
                break;
            case "设置精华":
                PvAnalyticsUtil.createPvParamsForUserBehavior(4, UmsAnalytics.getUserId(), 0, 0, mTopicId);
                break;
        }
    }

    private void openShareDrawer(TopicPageEntity entity) {
        // Does nothing for a null entity. Null or empty title and logo become "" so no "null" text
        // reaches the share data.
        if (entity != null) {
            final String title = TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle();
            final String coverImageUrl = TextUtils.isEmpty(entity.getLogo()) ? "" : entity.getLogo();
            String targetUrl = TextUtils.isEmpty(entity.getShareUrl()) ? "" : entity.getShareUrl();

            // The title is encoded before it goes into the scheme URL. Example: pageid 5, title "a
            // b", bbsid 3 and bbstype "c" give "...?pageid=5&title=a%20b&bbsid=3&bbstype=c".
            String schemeUrl = "autohome://club/topicdetail" + "?pageid=" + entity.getTopicId() +
                    "&title=" + (TextUtils.isEmpty(title) ? "" : Uri.encode(title)) + "&bbsid=" + mBbsId + "&bbstype=" + entity.getBbsType();

            // Every value is encoded because URLs and titles contain "&", "=" and "?", which would
            // split this query string.
            StringBuilder attr = new StringBuilder();
            attr.append("type=1");
            attr.append("&objid=" + entity.getTopicId());
            attr.append("&title=" + (TextUtils.isEmpty(title) ? "" : Uri.encode(title)));
            attr.append("&subtitle1=");
            attr.append("&subtitle2=");
            attr.append("&coverimg=" + (TextUtils.isEmpty(coverImageUrl) ? "" : Uri.encode(coverImageUrl)));
            attr.append("&jumpurl=" + (TextUtils.isEmpty(schemeUrl) ? "" : Uri.encode(targetUrl)));
            // The scheme URL is encoded as a whole, so its title ends up encoded twice. Decoding
            // attr once still leaves the title encoded.
            attr.append("&schemeurl=" + Uri.encode(schemeUrl));
            attr.append("&footertext=" + Uri.encode("点击查看帖子详情"));
            attr.append("&attr=");

            final ShareInfoBean shareInfoBean = new ShareInfoBean(title, title,
                    TextUtils.isEmpty(schemeUrl) ? "" : Uri.encode(targetUrl),
                    attr.toString(), entity.getLogo());

            HashSet<SharePlatform> mPlatforms = new HashSet<>();
            mPlatforms.add(SharePlatform.CarFriend);
            mPlatforms.add(SharePlatform.Wechat);
            mPlatforms.add(SharePlatform.Wechatfriends);
            mPlatforms.add(SharePlatform.QQ);
            mPlatforms.add(SharePlatform.QQzone);
            mPlatforms.add(SharePlatform.Sina);
            mPlatforms.add(SharePlatform.Alipay);

            mShareDrawer.setPlatforms(mPlatforms);

            // Only WeChat Moments is intercepted: it shares a generated image with a code instead
            // of a link. All other platforms go through the normal share path.
            mShareDrawer.setItemClickInterceptor(new AHShareItemAdapter.ItemClickInterceptor() {

                @Override
                public boolean onInterceptShare(SharePlatform platform, int rivision) {
                    return platform == SharePlatform.Wechatfriends;
                }

                @Override
                public void doInterceptShare(final AHBaseShare ahBaseShare, final ShareInfoBean shareBean, SharePlatform platform) {
                    PvAnalyticsUtil.postShareTypePv(String.valueOf( 7), String.valueOf(mTopicId), String.valueOf(3));
                    //判断有网没网的情况
                    if (!NetUtil.CheckNetState()) {
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, Toast.LENGTH_SHORT, "无法连接到网络，请稍后再试");
                        return;
                    }
                    // Created on first use and reused for later shares.
                    if (mShareSRCodeServant == null) {
                        mShareSRCodeServant = new ShareSRCodeServant();
                    }
                    showProgressDialog();
                    mShareSRCodeServant.getRequestParams(TopicPageBActivity.this, mTopicId, new ResponseListener<Result<String>>() {
                        @Override
                        public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object o) {
                            //获取二维码成功
                            initShareImage(mTopicId ,ahBaseShare, shareBean);
                        }

                        @Override
                        public void onFailure(AHError ahError, Object o) {
                            hideProgressDialog();
                            AHCustomToast.makeTextShow(TopicPageBActivity.this, Toast.LENGTH_SHORT, "分享失败");
                        }
                    });
                }
            });

            // Runs before each share. It sets the "go" parameter to the platform value, sends the
            // click analytics code and appends "cont=4" to the content URL. The share-type codes
            // here must stay in step with onComplete: CarFriend 9, Wechat 2, Wechatfriends 3, QQ
            // 1, QQzone 5, Alipay 8, Sina 0.
            mShareDrawer.setShareInfo(shareInfoBean, new AHBaseShareDrawer.ShareClickInteceptor() {
                @Override
                public void intercept(SharePlatform pPlatform, ShareInfoBean shareInfoBean) {
                    HashMap<String, String> params = new HashMap<>();
                    switch (pPlatform) {
                        case CarFriend:
                            params.put("go", String.valueOf(SharePlatform.CarFriend.value()));
                            PvAnalyticsUtil.postShareTypePv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(9));
                            break;
                        case Wechat:
                            params.put("go", String.valueOf(SharePlatform.Wechat.value()));
                            shareInfoBean.type = 6;
                            // A WeChat chat share becomes type 6 with a mini program intent URL. A
                            // Moments share becomes type 2.
                            shareInfoBean.intentUrl = generateMiniProgramIntentUrl();
                            PvAnalyticsUtil.postShareTypePv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(2));
                            break;
                        case Wechatfriends:
                            params.put("go", String.valueOf(SharePlatform.Wechatfriends.value()));
                            shareInfoBean.setType(2);
                            PvAnalyticsUtil.postShareTypePv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(3));
                            break;
                        case QQ:
                            params.put("go", String.valueOf(SharePlatform.QQ.value()));
                            PvAnalyticsUtil.postShareTypePv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(1));
                            break;
                        case QQzone:
                            params.put("go", String.valueOf(SharePlatform.QQzone.value()));
                            PvAnalyticsUtil.postShareTypePv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(5));
                            break;
                        case Alipay:
                            params.put("go", String.valueOf(SharePlatform.Alipay.value()));
                            PvAnalyticsUtil.postShareTypePv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(8));
                            break;
                        case Sina:
                            params.put("go", String.valueOf(SharePlatform.Sina.value()));
                            PvAnalyticsUtil.postShareTypePv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(0));
                            break;
                        default:
                            break;
                    }
                    params.put("cont", "4");
                    AHShare ahShare = new AHShare(TopicPageBActivity.this);
                    shareInfoBean.contentUrl = ahShare.generateUrl(shareInfoBean.contentUrl, params);
                }
            }, new AHBaseShareDrawer.ShareCallback() {
                @Override
                public void onStart(SharePlatform sharePlatform) {
                }

                @Override
                public void onError(SharePlatform sharePlatform, Throwable throwable) {
                    Log.i("860share", "onError");
                }

                @Override
                public void onComplete(SharePlatform pPlatform) {
                    Log.i("860share", "onComplete");
                    // -1 is reported for any platform not listed below.
                    int shareType = -1;
                    switch (pPlatform) {
                        case CarFriend:
                            shareType = 9;
                            break;
                        case Wechat:
                            shareType = 2;
                            break;
                        case Wechatfriends:
                            shareType = 3;
                            break;
                        case QQ:
                            shareType = 1;
                            break;
                        case QQzone:
                            shareType = 5;
                            break;
                        case Alipay:
                            shareType = 8;
                            break;
                        case Sina:
                            shareType = 0;
                            break;
                        default:
                            break;
                    }
                    PvAnalyticsUtil.postShareSuccessPv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(shareType));
                }


                @Override
                public void onCancel(SharePlatform sharePlatform) {
                    Log.i("860share", "onCancel");
                }
            });
            // The share click PV below is sent when the drawer opens, not when a share completes.
            // Completed shares are counted separately in onComplete.
            mShareDrawer.openDrawer();

            // 分享PV统计
             PvAnalyticsUtil.RecordShareClickPV(7, mTopicId);
        }
    }
}

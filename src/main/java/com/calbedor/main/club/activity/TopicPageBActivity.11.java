package com.calbedor.main.club.activity;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.ahshare.AHBaseShare;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.HistoriesDBEntity;
import com.calbedor.main.club.bean.Posts;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.bean.ShareImageBean;
import com.calbedor.main.club.bean.ShareImageBitmapBean;
import com.calbedor.main.club.bean.TopicContentEntity;
import com.calbedor.main.club.bean.TopicMixTopInfoEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.servant.ClubDianZanOldServant;
import com.calbedor.main.club.servant.ClubDianZanServant;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.servant.FollowOrUnFollowFriendServant;
import com.calbedor.main.club.servant.FollowOrUnfollowSubcribeAccountServant;
import com.calbedor.main.club.servant.GetTopicContentServant;
import com.calbedor.main.club.servant.GetTopicMixEndInfoServant;
import com.calbedor.main.club.servant.GetTopicMixTopInfoServant;
import com.calbedor.main.club.servant.GetTopicReplyHtmlServant;
import com.calbedor.main.club.servant.ShareSRCodeServant;
import com.calbedor.main.club.servant.TopicPageManagerOpServant;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.ABTestUtil;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.main.club.utils.ShareImageUtils;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.Gson;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicPageBActivity extends BaseFragmentActivity implements View.OnClickListener, AHClubCommentDialog.DialogListener, ReplyUploadJobTools.UploadListener {
    private static final JoinPoint.StaticPart ajc$tjp_2 = null;
    public int tId;
    public int followOperation;
    private ClubDianZanOldServant mClubDianZanOldServant;
    private ClubDianZanServant mClubDianZanServant;

    private long localStartTime;
    private int mTopicId = 81120695;
    private Bitmap mQrBitmap;
    private Bitmap mUserBitmap;
    private AHCustomProgressDialog mProgressDialog;
    private TopicMixTopInfoEntity mTopicMixTopInfoEntity;
    private CountDownLatch mCountDownLatch;
    private List<ShareImageBitmapBean> bitmapList = new ArrayList<>();
    private Map<String, Long> point = new HashMap<>();

    private GetTopicContentServant mGetTopicContentServant;
    private TopicPageManagerOpServant mTopicPageManagerOpServant;
    private GetTopicReplyHtmlServant mGetTopicReplyHtmlServant;
    //获取接口二接口
    private GetTopicMixEndInfoServant mGetTopicMixEndInfoServant;
    //获取接口一接口
    private GetTopicMixTopInfoServant mGetTopicMixTopInfoServant;
    private ShareSRCodeServant mShareSRCodeServant;

    private TopicContentEntity mTopicContentEntity;
    private boolean mIsPush;

    private FollowOrUnFollowFriendServant mFollowOrUnFollowFriendServant;

    private FollowOrUnfollowSubcribeAccountServant mFollowOrUnfollowSubcribeAccountServant;
    private boolean mIsReport;

    private void initShareImage(final int topicId, final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean) {
        if (mShareSRCodeServant == null) {
            mShareSRCodeServant = new ShareSRCodeServant();
        }

        if (mTopicMixTopInfoEntity != null && mTopicMixTopInfoEntity.getPageEntity() != null
                && mTopicMixTopInfoEntity.getPageEntity().getImgs() != null) {
            //用户自带的图片的数量+二维码图片count+用户头像count
            mCountDownLatch = new CountDownLatch(mTopicMixTopInfoEntity.getPageEntity().getImgs().size() + 2);
        } else {
            // With no image list, only the QR code and the avatar are counted.
            mCountDownLatch = new CountDownLatch(2);
        }
        // The QR link must arrive before any image load begins, because loadShareImage uses the
        // latch created above.
        mShareSRCodeServant.getRequestParams(this, topicId, new ResponseListener<Result<String>>() {
            @Override
            public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object o) {
                // An empty QR link aborts the share with a toast, and no image loads start.
                if (!TextUtils.isEmpty(stringResult.result)) {
                    //加载二维码图片的链接
                    loadShareImage(stringResult.result, ahBaseShare, shareInfoBean);
                } else {
                    hideProgressDialog();
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "分享失败");
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                hideProgressDialog();
                AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "分享失败");
            }
        });
    }

    private void loadShareImage(String stringResult, final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean) {
        //初始化图片的宽高
        AHResizeOptions mAhResizeOptions = new AHResizeOptions(560, 480, Bitmap.Config.RGB_565);
        if (mTopicMixTopInfoEntity != null) {
            if (mTopicMixTopInfoEntity.getPageEntity() != null) {
                TopicPageEntity topicPageEntity = mTopicMixTopInfoEntity.getPageEntity();
                if (topicPageEntity.getImgs() != null) {
                    List<String> imgs = mTopicMixTopInfoEntity.getPageEntity().getImgs();
                    int size = imgs.size();
                    for (int i = 0; i < size; i++) {
                        //加载帖子中的图片
                        String picUrl = imgs.get(i);
                        AHPictureHelper.getInstance().loadBitmap(picUrl, mAhResizeOptions, new BitmapLoadListener() {
                            @Override
                            public void onSuccess(String imageUri, Bitmap loadedImage) {
                                bitmapList.add(new ShareImageBitmapBean(loadedImage));
                                mCountDownLatch.countDown();
                                // Whichever load finishes last triggers the share. Image and
                                // avatar callbacks also need the QR bitmap to be set before
                                // sharing.
                                if (mCountDownLatch.getCount() == 0) {
                                    if (mQrBitmap != null) {
                                        hideProgressDialog();
                                        ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean, mQrBitmap, mUserBitmap));
                                    }
                                }

                            }

                            @Override
                            public void onFailure(String imageUri, Throwable failureCause) {
                                // A failed post image is replaced by the default logo, flagged
                                // true, so every URL still fills one slot and counts down once.
                                // Images are added in the order they finish loading, not in the
                                // order of imgs.
                                bitmapList.add(new ShareImageBitmapBean(AHBitmapFactory.decodeResource(TopicPageBActivity.this.getResources(), R.drawable.logo_default_big), true));
                                mCountDownLatch.countDown();
                                if (mCountDownLatch.getCount() == 0) {
                                    if (mQrBitmap != null) {
                                        hideProgressDialog();
                                        ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean, mQrBitmap, mUserBitmap));
                                    }
                                }
                            }
                        });
                    }
                }
                //下载用户头像
                AHPictureHelper.getInstance().loadBitmap(topicPageEntity.getPostUserPic(), mAhResizeOptions, new BitmapLoadListener() {
                    @Override
                    public void onSuccess(String imageUri, Bitmap loadedImage) {
                        // A successful load that returns null falls back to the default avatar.
                        mUserBitmap = loadedImage == null ? AHBitmapFactory.decodeResource(TopicPageBActivity.this.getResources(), R.drawable.userpic_default) : loadedImage;
                        mCountDownLatch.countDown();
                        if (mCountDownLatch.getCount() == 0) {
                            if (mQrBitmap != null) {
                                hideProgressDialog();
                                ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean, mQrBitmap, mUserBitmap));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String imageUri, Throwable failureCause) {
                        mUserBitmap = AHBitmapFactory.decodeResource(TopicPageBActivity.this.getResources(), R.drawable.userpic_default);
                        mCountDownLatch.countDown();
                        if (mCountDownLatch.getCount() == 0) {
                            if (mQrBitmap != null) {
                                hideProgressDialog();
                                ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean, mQrBitmap, mUserBitmap));
                            }
                        }
                    }
                });
            }
        }

        //下载二维码图片
        AHPictureHelper.getInstance().loadBitmap(stringResult, mAhResizeOptions, new BitmapLoadListener() {
            @Override
            public void onSuccess(String imageUri, Bitmap loadedImage) {
                // A successful load may still hand back null here. This callback shares without
                // checking it.
                mQrBitmap = loadedImage;
                mCountDownLatch.countDown();
                if (mCountDownLatch.getCount() == 0) {
                    hideProgressDialog();
                    ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean, mQrBitmap, mUserBitmap));
                }
            }

            @Override
            public void onFailure(String imageUri, Throwable failureCause) {
                // A failed QR load never counts down, so the latch cannot reach zero and no other
                // callback will start the share. The post images collected so far are dropped.
                hideProgressDialog();
                AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "分享失败");
                bitmapList.clear();
            }
        });
    }

    /**
     * 初始化长图微信分享的信息
     * 生成长图并写入shareInfoBean的缩略图路径
     */
    private ShareInfoBean initBitmapShare(ShareInfoBean shareInfoBean, Bitmap QrBitmap, Bitmap mUserBitmap) {
        ShareImageBean shareImageBean = new ShareImageBean();
        // The null check covers a missing avatar even though the load callbacks already use a
        // fallback image.
        if (mUserBitmap == null) {
            mUserBitmap = AHBitmapFactory.decodeResource(getResources(), R.drawable.userpic_default);
        }
        if (mTopicMixTopInfoEntity != null) {
            if (mTopicMixTopInfoEntity.getPageEntity() != null) {
                TopicPageEntity pageEntity = mTopicMixTopInfoEntity.getPageEntity();
                shareImageBean.setClubType(pageEntity.getBbsName());
                shareImageBean.setComment(pageEntity.getReplyCounts());
                shareImageBean.setPrize(NumberFormatUtil.parseInt(pageEntity.getZan(), 0));
                shareImageBean.setPageviews(NumberFormatUtil.parseInt(pageEntity.getViewCount(), 0));
                shareImageBean.setName(pageEntity.getPostUserName());
                shareImageBean.setTopicTitle(pageEntity.getTitle());
                shareImageBean.setTopicBody(pageEntity.getSummary());
                shareImageBean.setPublishTime(pageEntity.getPostTime());
            }
        }

        shareImageBean.setImageList(bitmapList);
        shareImageBean.setQRCodeImage(QrBitmap);
        shareImageBean.setUserHead(mUserBitmap);
        ShareImageUtils.Builder builder = new ShareImageUtils.Builder(TopicPageBActivity.this)
                .initView(ScreenUtils.getScreenWidth(TopicPageBActivity.this), ScreenUtils.getScreenHeight(TopicPageBActivity.this))
                .initData(shareImageBean);
        if (mTopicContentEntity != null) {
            //1表示含有晶
            builder.initJing(mTopicContentEntity.getTopicType() == 1 ? true : false);
        }
        ShareImageUtils build = builder.build();
        String thumbImg = build.getImagePath();
        // The generated long image path becomes the share thumbnail, and type 2 selects image
        // sharing.
        shareInfoBean.thumbImg = thumbImg;
        shareInfoBean.setType(2);
        // Clearing here lets the next share start with an empty image list. The builder above has
        // already drawn from it.
        bitmapList.clear();
        return shareInfoBean;
    }

    /**
     * 生成目标小程序内跳链接
     */
    private String generateMiniProgramIntentUrl() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The mini program path carries mTopicId and a fixed type of 0.
            jsonObject.put("path", "view/club/detail/detail?id=" + mTopicId + "&type=0");
            jsonObject.put("userName", "YOUR_MINI_PROGRAM_USERNAME");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void showProgressDialog() {
        mProgressDialog = AHCustomProgressDialog.show(this, "正在生成......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // Setting the field to null after dismiss makes a second hide call do nothing.
            mProgressDialog = null;
        }
    }

    /**
     * type为0时添加收藏，为1时添加浏览历史
     */
    private boolean addFavorite(int type) {
        boolean isOk = false;
        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
        // Type id 5 marks a topic entry, both in favorites and in history. Clubs use 4 below.
        fadbEntity.setTypeId(5);
        fadbEntity.setAction(0);
        fadbEntity.setContentId(mTopicId);
        fadbEntity.setIsHistory(0);
        fadbEntity.setIsSync(0);

        Posts posts = new Posts();
        posts.setId(mTopicId);
        TopicPageEntity topicPageEntity = getTopicPageEntity();
        // Without a page entity nothing is stored, and the method returns false for both types.
        if (topicPageEntity != null) {
            posts.setName(topicPageEntity.getTitle());
            posts.setBbsid(topicPageEntity.getBbsId());
            posts.setBbstype(topicPageEntity.getBbsType());
            posts.setUserName(topicPageEntity.getPostUserName());
            posts.setImage(topicPageEntity.getPostUserPic());
            posts.setvType(topicPageEntity.getvType());
            posts.setAuthSeries(topicPageEntity.getAuthSeries());
            posts.setHistoryReplyCount(topicPageEntity.getReplyNumber());
            posts.setPublishTime(topicPageEntity.getPostTime());
            posts.setUserId("" + topicPageEntity.getPostUserId());
            posts.setNickname(topicPageEntity.getPostUserName());
            posts.setHeadimg(topicPageEntity.getPostUserPic());
            posts.setVtype(topicPageEntity.getvType());
            posts.setAuthseries(topicPageEntity.getAuthSeries());
            posts.setReplycount(topicPageEntity.getReplyNumber());
            posts.setTimestamp(topicPageEntity.getPostTime());
            posts.setMemberid(topicPageEntity.getPostUserId());


            Gson gson = new Gson();
            fadbEntity.setContent(gson.toJson(posts));


            if (type == 0) {
                isOk = ClubFavoriteDb.getInstance().insertFavorite(fadbEntity);
                // Server sync runs only after a successful local insert, with a logged-in user and
                // a working network.
                if (isOk && UserHelper.isLogin() && NetUtil.CheckNetState()) { //已经成功添加
                    ClubFavoritieServantManager.getInstance().syncClubFavorite(5);
                }
            } else if (type == 1) {
                // History inserts do not change isOk, so type 1 always returns false.
                ClubHistoryDb.getInstance().insertClubHistory(5, mTopicId, gson.toJson(posts));
            }
        }
        return isOk;
    }

    //将论坛信息添加到浏览历史
    private void addClub2History(int bbsId, String bbsName, String bbsType, String bbsImageUrl) {
        // Entries without a positive id, a name or a type are never written.
        if (bbsId <= 0 || TextUtils.isEmpty(bbsName) || TextUtils.isEmpty(bbsType))
            return;
        ClubHistoryDb clubHistoryDb = ClubHistoryDb.getInstance();
        if (clubHistoryDb != null) {
            Club club = new Club();
            club.setId(bbsId);//论坛的id
            club.setName(bbsName);//论坛的名称
            club.setBbstype(bbsType);//论坛的类型
            club.setTime(StringUtil.getCurrentTime());
            club.setClubImg(bbsImageUrl);//论坛的图片
            boolean isExist = clubHistoryDb.clubHistoryIsExist(4, bbsId);
            if (isExist) {
                // For an existing club the stored visit count is copied across unchanged, and only
                // the timestamp and other fields are refreshed. If the stored JSON fails to parse,
                // the count is left as it was set on the new Club.
                HistoriesDBEntity entity = clubHistoryDb.getClubHistoryByContentId(bbsId);
                String content = entity.getContent();
                try {
                    JSONObject jo = new JSONObject(content);
                    int count = jo.optInt("count");//访问的次数
                    club.setCount(count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clubHistoryDb.updateClubHistory(new Gson().toJson(club), 4, bbsId);
            } else {
                // Only a first visit starts the count at 1.
                club.setCount(1);
                clubHistoryDb.insertClubHistory(4, bbsId, new Gson().toJson(club));
            }
        }
    }

    @Override
    public void finish() {
        // The caller receives tId and followOperation as the result, whether or not either was
        // changed.
        Intent retIntent = new Intent();
        retIntent.putExtra("userId", tId);
        retIntent.putExtra("followOperation", followOperation);
        setResult(RESULT_OK, retIntent);
        super.finish();
    }

    /**
     * 通知h5登录状态
     */
    private void setLoginStatus(WebView webView) {
        if (UserHelper.isLogin() && webView != null) {
            // The user token and user id are placed inside single quotes in the JavaScript call,
            // and nothing is sent when logged out.
            String funstr = ("javascript:OnLogin('" + UserHelper.getUser().getUserToken() + "','" + UserHelper.getUser().getUserId() + "')").trim();
            webView.loadUrl(funstr);
        }
    }

    /**
     * 设置横竖屏
     * 1竖屏显示，0横屏显示
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setPortraitScreen(int screenOriention) {
        // 0 switches to full-screen landscape and 1 to portrait with visible system UI. Each
        // switch happens only from the opposite orientation, and other values are ignored.
        switch (screenOriention) {
            case 0:
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case 1:
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The aspect hook must run before super.onDestroy so the visit path records the destroy
        // first.
        VisitPathTracer.aspectOf().onActivityDestroyBefore(Factory.makeJP(ajc$tjp_2, this, this));
        super.onDestroy();
        if (handler != null) {
            // Queued messages with what 333 are removed so they do not run against a destroyed
            // activity.
            handler.removeMessages(333);
        }
        // The upload listener is unregistered so reply uploads stop calling back into this
        // activity.
        ReplyUploadJobTools.getInstance().removeReceive(this);

        // Every pending request is cancelled so no response reaches a destroyed activity. Servants
        // that were never created stay null and are skipped.
        if (mGetTopicContentServant != null) {
            mGetTopicContentServant.cancel();
        }

        if (mFollowOrUnfollowSubcribeAccountServant != null) {
            mFollowOrUnfollowSubcribeAccountServant.cancel();
        }

        if (mTopicPageManagerOpServant != null)
            mTopicPageManagerOpServant.cancel();
        if (mShareSRCodeServant != null)
            mShareSRCodeServant.cancel();
        if (mClubDianZanServant != null)
            mClubDianZanServant.cancel();
        if (mClubDianZanOldServant != null)
            mClubDianZanOldServant.cancel();
        if (mFollowOrUnFollowFriendServant != null)
            mFollowOrUnFollowFriendServant.cancel();
        if (mGetTopicMixTopInfoServant != null)
            mGetTopicMixTopInfoServant.cancel();
        if (mGetTopicMixEndInfoServant != null)
            mGetTopicMixEndInfoServant.cancel();
        if (mGetTopicReplyHtmlServant != null) {
            mGetTopicReplyHtmlServant.cancel();
        }
    }

    /**
     * The method is synchronized because it mutates the shared point map and the one-time report
     * flag.
     */
    private synchronized void uploadLog(String webViewPageTime, int reason) {
        if (point != null && localStartTime > 0) {
            // The entry is elapsed milliseconds since localStartTime and is only recorded once a
            // start time has been set.
            point.put("fragment16Club", System.currentTimeMillis() - localStartTime);
        }
        PageTimeUtils.getInstance().pageType(this, webViewPageTime);
        PageTimeUtils.getInstance().pageHudongCode(this, reason);
        PageTimeUtils.getInstance().upload(this);

        try {
            // The startup cost is reported at most once per activity. If the reflective call
            // throws, mIsReport stays false and the next call tries again.
            if (!mIsReport && point != null) {
                // The value is 1 for AB variant B and -1 for anything else. webViewNetSuccessClub
                // likewise stores 1 or -1 from mIsPush.
                point.put("newVersion", ABTestUtil.getTopicPage().equalsIgnoreCase("B") ? 1L : -1L);
                point.put("webViewNetSuccessClub", mIsPush ? 1L : -1L);
                //反射调用启动耗时上报
                Class<?> mainActivityInitClass = Class.forName("com.miravex.autohome.util.MainActivityInit");
                Method pushInvokeCostTimeReport = mainActivityInitClass.getDeclaredMethod("pushInvokeCostTimeReport", Activity.class, Map.class);
                pushInvokeCostTimeReport.invoke(null, this, point);
                mIsReport = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 悬浮球开关：AB开关为on，且不是平板、不是折叠屏
     */
    private boolean getFloatBallEnableFlag(Activity activity) {
        String sdkABVersionSync = SdkUtil.getSdkABVersionSync("float_ball_switch");
        // The float ball is enabled only when the switch is exactly "on" and the device is neither
        // a tablet nor foldable.
        return "on".equals(sdkABVersionSync) && !AHPadAdaptUtil.isPad(activity) && !AHPadAdaptUtil.isFoldable(activity);
    }

}

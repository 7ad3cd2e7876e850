package com.calbedor.main.club.activity;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.calbedor.advertlib.common.util.AdvertWebViewBindMethod;
import com.calbedor.ahshare.AHBaseShare;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.bean.SchemeRuleBean;
import com.calbedor.main.club.bean.ShareImageBean;
import com.calbedor.main.club.bean.ShareImageBitmapBean;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.servant.ShareSRCodeServant;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.ShareImageUtils;
import com.calbedor.main.club.view.AHMultipleWebViewContainer;
import com.calbedor.main.club.view.AHTopicWebView;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class TopicPageActivity extends BaseFragmentActivity implements
        AHMultipleWebViewContainer.PageInfo, ReplyUploadJobTools.UploadListener,
        AHUpDrawer.IUpDrawerListener, AHClubCommentDialog.DialogListener {
    private boolean isPageError;
    private AHMultipleWebViewContainer mContainer;
    private AHErrorLayout mFirstErrorLayout;
    private boolean mIsPreload;

    private TopicPageEntity mTopicPageEntity = null;
    private int pageIndex = 1;
    private String shareUrl = "";
    private String shareTitle = "";
    private boolean isShow = false;
    private boolean isAdvertLoaded = false;
    private String mJumpUrl = "";
    private boolean mHasCalledOnDestroy = false;

    private AHCustomProgressDialog mProgressDialog;// 弹出提示对话框

    // 处理分享图片
    private ShareSRCodeServant mShareSRCodeServant;
    private Bitmap shareImageBitmap, userHead;
    private ShareImageBean mShareImageBean;
    private String shareImageLogoUrl = ""; // 图片路径
    private AHResizeOptions mImageSize; // 图片尺寸
    private CountDownLatch mCountDownLatch;
    /**
     * Filled by the image callbacks and handed to the poster in initBitmapShare; cleared after
     * each share or QR failure.
     */
    private List<ShareImageBitmapBean> bitmapList = new ArrayList<ShareImageBitmapBean>();

    private boolean isLoadingFinshShare = true;


    /**
     * Sets up a new latch, then asks for the QR code image URL for the topic; loadShareImage does
     * the image loading only once that URL arrives.
     */
    private void initShareImage(final int topicId, final boolean isClick, final boolean isH5Share, final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean) {
        if (mShareSRCodeServant == null) {
            mShareSRCodeServant = new ShareSRCodeServant();
        }
        if(mTopicPageEntity != null && mTopicPageEntity.getImgs() != null){
            // The latch counts one per topic image plus two more, for the QR code image and the
            // poster's head picture; with 3 images it starts at 5.
            mCountDownLatch = new CountDownLatch(mTopicPageEntity.getImgs().size() + 2);
        }else{
            mCountDownLatch = new CountDownLatch(2);
        }

        mShareSRCodeServant.getRequestParams(this, topicId, new ResponseListener<Result<String>>() {

            @Override
            public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom,
                                      Object o) {
                // An empty result shows the failure toast even when the share was not started by a
                // click.
                if (!TextUtils.isEmpty(stringResult.result)) {
                    loadShareImage(stringResult.result, isClick, isH5Share, ahBaseShare, shareInfoBean);
                } else {
                    hideProgressDialog();
                    AHCustomToast.makeTextShow(TopicPageActivity.this, Toast.LENGTH_SHORT, "分享失败");
                }
            }


            @Override
            public void onFailure(AHError ahError, Object o) {
                // A request failure is silent unless the share was started by a click.
                if (isClick) {
                    hideProgressDialog();
                    AHCustomToast.makeTextShow(TopicPageActivity.this, Toast.LENGTH_SHORT, "分享失败");
                }
            }

        });
    }

    private void loadShareImage(String imgUrl, final boolean isClick, final boolean isH5Share, final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean) {
        // mTopicPageEntity is dereferenced without a check here and below, so it must be set
        // before the request succeeds.
        if(mTopicPageEntity.getImgs() != null){
            for (int i = 0; i < mTopicPageEntity.getImgs().size(); i++) {
                AHPictureHelper.getInstance().loadBitmap(mTopicPageEntity.getImgs().get(i), mImageSize, new BitmapLoadListener() {

                    @Override
                    public void onSuccess(String s, Bitmap bitmap) {
                        // Entries are added in the order the loads finish, not the order of
                        // getImgs().
                        bitmapList.add(new ShareImageBitmapBean(bitmap));
                        mCountDownLatch.countDown();
                        // Whichever callback brings the latch to zero does the share, so the share
                        // runs at most once per latch and only for a click.
                        if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                            hideProgressDialog();
                            if (isH5Share) {
                                ShareInfoBean bean = new ShareInfoBean(shareTitle, "", shareUrl, shareImageLogoUrl);
                                bean = initBitmapShare(bean);
                                shareToWXCircleImage(bean);
                            } else {
                                ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                            }
                            // Clearing the list and dropping the flag stops any late callback from
                            // sharing a second time with a reused list.
                            isLoadingFinshShare = false;
                            bitmapList.clear();
                        }
                    }

                    @Override
                    public void onFailure(String s, Throwable throwable) {

                        // A failed topic image is replaced by the default logo, marked with true,
                        // so the latch still counts down and the poster keeps one entry per image.
                        bitmapList.add(new ShareImageBitmapBean(AHBitmapFactory
                                .decodeResource(getResources(),
                                        R.drawable.logo_default_big), true));
                        mCountDownLatch.countDown();
                        if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                            hideProgressDialog();
                            if (isH5Share) {
                                ShareInfoBean bean = new ShareInfoBean(shareTitle, "", shareUrl, shareImageLogoUrl);
                                bean = initBitmapShare(bean);
                                shareToWXCircleImage(bean);
                            } else {
                                ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                            }
                            isLoadingFinshShare = false;
                            bitmapList.clear();
                        }
                    }

                });
            }
        }
        AHPictureHelper.getInstance().loadBitmap(imgUrl, mImageSize, new BitmapLoadListener() {

            @Override
            public void onSuccess(String s, Bitmap bitmap) {
                // Setting the flag back to true here lets this round share again after an earlier
                // round set it false.
                isLoadingFinshShare = true;
                shareImageBitmap = bitmap;
                mCountDownLatch.countDown();
                if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                    hideProgressDialog();
                    if (isH5Share) {
                        ShareInfoBean bean = new ShareInfoBean(shareTitle, "", shareUrl, shareImageLogoUrl);
                        bean = initBitmapShare(bean);
                        shareToWXCircleImage(bean);
                    } else {
                        ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                    }
                    isLoadingFinshShare = false;
                    bitmapList.clear();
                }

            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                // A failed QR code image never counts the latch down and leaves the flag false, so
                // no later callback can share; the user sees the failure toast instead.
                isLoadingFinshShare = false;
                hideProgressDialog();
                AHCustomToast.makeTextShow(TopicPageActivity.this, Toast.LENGTH_SHORT, "分享失败");
                isLoadingFinshShare = false;
                bitmapList.clear();
            }
        });
        AHPictureHelper.getInstance().loadBitmap(mTopicPageEntity.getPostUserPic(), mImageSize, new BitmapLoadListener() {

            @Override
            public void onSuccess(String s, Bitmap bitmap) {

                // Exceptions while choosing the head picture or sharing are only logged, and the
                // progress dialog stays open.
                try {
                    if (bitmap != null) {
                        userHead = bitmap;

                    } else {
                        // A null bitmap falls back to the default user picture so the poster
                        // always has a head image.
                        userHead = AHBitmapFactory.decodeResource(
                                getResources(), R.drawable.userpic_default);
                    }
                    mCountDownLatch.countDown();
                    if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                        hideProgressDialog();
                        if (isH5Share) {
                            ShareInfoBean bean = new ShareInfoBean(shareTitle, "", shareUrl, shareImageLogoUrl);
                            bean = initBitmapShare(bean);
                            shareToWXCircleImage(bean);
                        } else {
                            ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                        }
                        isLoadingFinshShare = false;
                        bitmapList.clear();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                // The default picture is used on failure so the latch still counts down.
                userHead = AHBitmapFactory.decodeResource(getResources(),
                        R.drawable.userpic_default);
                mCountDownLatch.countDown();
                if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                    hideProgressDialog();
                    if (isH5Share) {
                        ShareInfoBean bean = new ShareInfoBean(shareTitle, "", shareUrl, shareImageLogoUrl);
                        bean = initBitmapShare(bean);
                        shareToWXCircleImage(bean);
                    } else {
                        ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                    }
                    isLoadingFinshShare = false;
                    bitmapList.clear();
                }
            }
        });

    }

    public void showProgressDialog() {
        // The dialog cannot be cancelled by the user; only hideProgressDialog closes it.
        mProgressDialog = AHCustomProgressDialog.show(this, "正在生成......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /***
     * 关闭弹出提示
     */
    private void hideProgressDialog() {
        // The field is set to null after dismissing, so later calls do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Builds the poster from the topic and the loaded bitmaps, then makes the share carry the
     * poster's image path as its thumbnail with type 2.
     */
    private ShareInfoBean initBitmapShare(ShareInfoBean infoBean) {
        mShareImageBean = new ShareImageBean();
        mShareImageBean.setClubType(mTopicPageEntity.getBbsName());
        mShareImageBean.setComment(mTopicPageEntity.getReplyCounts());
        // Counts that do not parse become 0.
        mShareImageBean.setPrize(NumberFormatUtil.parseInt(mTopicPageEntity.getZan(), 0));
        mShareImageBean.setPageviews(NumberFormatUtil.parseInt( mTopicPageEntity.getViewCount(),0));
        mShareImageBean.setName(mTopicPageEntity.getPostUserName());
        mShareImageBean.setTopicTitle(mTopicPageEntity.getTitle());
        mShareImageBean.setTopicBody(mTopicPageEntity.getSummary());
        mShareImageBean.setPublishTime(mTopicPageEntity.getPostTime());
        mShareImageBean.setImageList(bitmapList);
        mShareImageBean.setQRCodeImage(shareImageBitmap);
        mShareImageBean.setUserHead(userHead);
        DisplayMetrics metric = new DisplayMetrics();
        // The poster is laid out to the screen size in pixels.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 宽度（PX）
        int height = metric.heightPixels;
        ShareImageUtils.Builder builder = new ShareImageUtils.Builder(TopicPageActivity.this).initView(width, height)
                .initData(mShareImageBean);
        if(mTopicPageEntity != null){
            // initJing gets true only when the topic type is 1.
            builder.initJing(mTopicPageEntity.getTopicType() == 1);
        }
        infoBean.thumbImg = builder.build().getImagePath();
        infoBean.setType(2);
        return infoBean;
    }

    /**
     * Rules for scheme parameters, kept in insertion order: topicid and bbsid are needed, bbsid
     * defaults to 0, title is optional and bbstype defaults to "c".
     */
    private Map<String, SchemeRuleBean> getSchemeParamRule1() {

        Map<String, SchemeRuleBean> schemeRuleMap = new LinkedHashMap<String, SchemeRuleBean>();

        SchemeRuleBean<Integer> topicIdRule = new SchemeRuleBean<Integer>();
        topicIdRule.setNeed(true);
        topicIdRule.setType(Integer.class);
        schemeRuleMap.put("topicid", topicIdRule);


        SchemeRuleBean<String> titleRule = new SchemeRuleBean<String>();
        titleRule.setNeed(false);
        titleRule.setType(String.class);
        schemeRuleMap.put("title", titleRule);


        SchemeRuleBean<Integer> bbsIdRule = new SchemeRuleBean<Integer>();
        bbsIdRule.setNeed(true);
        bbsIdRule.setDefaultValue(0);
        bbsIdRule.setType(Integer.class);
        schemeRuleMap.put("bbsid", bbsIdRule);


        SchemeRuleBean<String> bbsTypeRule = new SchemeRuleBean<String>();
        bbsTypeRule.setNeed(false);
        bbsTypeRule.setDefaultValue("c");
        bbsTypeRule.setType(String.class);
        schemeRuleMap.put("bbstype", bbsTypeRule);

        return schemeRuleMap;
    }

    private class SampleWebViewClient extends AHBaseWebView.AHWebViewClient {
        private static final int MATCH_LAYOUT = 1;
        private static final int SINA_WEIBO_TYPE = 1;
        private static final int UNSET_LAYOUT = 0;
        private static final int WEIXIN_CICRL_TYPE = 2;
        private static final int WEIXIN_TYPE = 3;
        private static final int WRAP_LAYOUT = 2;
        private int isFullLayout = 0;

        public SampleWebViewClient(Context context, WebView mWebView) {
            super(context, mWebView);
        }
    }

    private class SampleWebViewChromeClient extends AHBaseWebView.MyWebViewChromeClient {
        public SampleWebViewChromeClient(Activity activity, FrameLayout rootView) {
            super(activity, rootView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Progress events that arrive after onDestroy are ignored, and super is not called for
            // them.
            if (mHasCalledOnDestroy)
                return;
            if(!mIsPreload){
                // The first error layout is hidden once, at 30 percent, and only when there is no
                // page error and the network is available.
                if (newProgress >= 30 && !isShow) {
                    isShow = true;
                    if (!isPageError) {
                        if (NetUtil.CheckNetState()) {
                            mFirstErrorLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // The advert runs only once, only on page 1, and only after the page has fully loaded.
            if (newProgress >= 100 && !isAdvertLoaded && pageIndex == 1) {
                isAdvertLoaded = true;
                final AHTopicWebView webview = mContainer.getCurrentView();
                if (webview != null && mHandler != null) {
                    // The advert script is loaded 500 ms later, on the activity's handler.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // 广告功能
                            AdvertWebViewBindMethod.loadAdvertJs(webview);
                        }
                    }, 500);
                    // 广告功能
                    if (!TextUtils.isEmpty(mJumpUrl) && webview != null) {
                        // The jump URL is passed into the page as a single-quoted script argument.
                        webview.loadUrl("javascript:callSuperDriverAdvert('" + mJumpUrl + "')");
                    }

                }
            }

            if (view != null && view instanceof AHTopicWebView) {
                AHTopicWebView webview = (AHTopicWebView) view;
                // The tag holds the page index as an Integer; a view without a tag is skipped and
                // super is not called.
                if (webview == null || webview.getTag() == null) {
                    return;
                }
                int index = (Integer) webview.getTag();
                if (newProgress >= 100) {
                    boolean isScrolled = false;
                    // When a page finishes loading and it is the previous page, the container
                    // scrolls for the previous page; the next page is checked only if that did not
                    // happen.
                    if (mContainer.prePageView != null) {
                        int preIndex = (Integer) mContainer.prePageView
                                .getTag();
                        if (preIndex == index) {
                            mContainer.scrollBottomForPreviosPage();
                            isScrolled = true;
                        }
                    }
                    if (mContainer.nextPageView != null
                            && isScrolled == false) {
                        int preIndex = (Integer) mContainer.nextPageView
                                .getTag();
                        if (preIndex == index) {
                            mContainer.scrollBottomForNextPage();
                        }
                    }
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}

package com.calbedor.main.club.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.preload.TopicDetailJsOrCssCacheUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.main.club.view.AHMultipleWebViewContainer;
import com.calbedor.main.club.view.AHPreWebView;
import com.calbedor.main.club.view.AHTopicWebView;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;

public class TopicPageActivity extends BaseFragmentActivity implements
        AHMultipleWebViewContainer.PageInfo, ReplyUploadJobTools.UploadListener,
        AHUpDrawer.IUpDrawerListener, AHClubCommentDialog.DialogListener {
    private boolean isPageError;
    private AHMultipleWebViewContainer mContainer;
    private AHErrorLayout mFirstErrorLayout;
    private boolean mIsAddHistory;
    private boolean mIsPreload;
	private boolean mJsCache;
    private AHPreWebView preWebView;
    public int mfloor = 0;
    private boolean isTipUserAccept = false;
    private TopicPageEntity mTopicPageEntity = null;
    private int topicPageId = 0;
    private boolean mHasCalledOnDestroy = false;

    private class SampleWebViewClient extends AHBaseWebView.AHWebViewClient {

        private int isFullLayout = 0;

        @Override
        protected void reloadData() {
            // Clears both error flags before reloading, so the next onPageFinished counts as a
            // success unless another error arrives.
            isError = false;
            isPageError = isError;
            super.reloadData();
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            LogUtil.e("-----log-------  onPageStarted " + url);
            // With no network, super is never called and the page only shows error type 1.
            if (!NetUtil.CheckNetState()) {
                mFirstErrorLayout
                        .setErrorType(1);
            } else {
                if (!mHasCalledOnDestroy && !(webView instanceof AHPreWebView)) {
                    super.onPageStarted(webView, url, bitmap);
                    // The flag value 2 makes the MATCH_PARENT/WRAP_CONTENT layout apply once per
                    // client, not on every page start.
                    if (!isError && isFullLayout != 2) {
                        isFullLayout = 2;
                        webView.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            LogUtil.e("-----log-------  onPageFinished " + webView.toString() + "   " + url);
            super.onPageFinished(webView, url);

            // Only the real page view hands off from the preload overlay and pushes the page and
            // view counts into the page script.
            if (webView != null && webView instanceof AHDnsWebView) {
                if(!mIsPreload && preWebView != null && preWebView.getVisibility() == View.VISIBLE) {
                    // Posted so the scroll copy runs after the new page has laid out. The offset
                    // is applied only when no floor is targeted (mfloor is 0) and the preload view
                    // was actually scrolled, then the overlay is hidden for good.
                    preWebView.post(new Runnable() {  // 执行的有可能不是同1帖子，要注意
                        @Override
                        public void run() {
                            if(preWebView != null && mContainer != null) {
                                int scrollx = preWebView.getScrollX();
                                int scrolly = preWebView.getScrollY();
                                if(scrolly > 0 && mfloor == 0) {
                                    mContainer.getCurrentView().scrollTo(scrollx, scrolly);
                                }
                                preWebView.setVisibility(View.GONE);

                                PvAnalyticsUtil.creatClubDetailPreloadShow(2, topicPageId);
                            }
                        }
                    });
                }

                mFirstErrorLayout.setVisibility(View.GONE);
                if (mTopicPageEntity != null) {
                    webView.loadUrl("javascript:setpagecount ('"+mTopicPageEntity.getPageCount()+"')");
                    webView.loadUrl("javascript:setviewcount ('"+mTopicPageEntity.getViewCount()+"')");
                }
            } else if (webView instanceof AHPreWebView) {
                return;
            }

            // The second argument is 1 for a preloaded page and 0 otherwise.
            uploadLog("0xD2", mIsPreload ? 1 : 0);

            ReplyUploadJobTools.getInstance().OnReceive(TopicPageActivity.this);

            if (!mHasCalledOnDestroy) {
                if (!isError) {
                    requestContentType();
                    if (!mIsPreload) {
                        mFirstErrorLayout.setVisibility(View.GONE);
                        LogUtil.e("TopicPageActivity", "!!!!!!!!onPageFinished!!!!!!!!!mFirstErrorLayout.setVisibility(View.GONE)");
                    }
                    if (webView instanceof AHTopicWebView) {
                    	AHTopicWebView ahWebView = (AHTopicWebView) webView;
                    	boolean isLastScrollY = ahWebView.getIsLastScrollY();
                    	if (isLastScrollY) {
                    		checkCurrentHeight((AHTopicWebView)webView);
						}
					}
                    // mIsAddHistory makes history and favorite recording happen at most once per
                    // activity, even when pages reload.
                    if (mTopicPageEntity != null && !mIsAddHistory) {
                        add2History(mTopicPageEntity.getBbsId(),
                                mTopicPageEntity.getBbsName(),
                                mTopicPageEntity.getBbsType(), "");
                        addFavorite(1);
                        mIsAddHistory = true;
                    }
                } else {
                    // A preloaded page never shows the full-screen error layout.
                    if (!mIsPreload) {
                        mFirstErrorLayout.setVisibility(View.VISIBLE);
                        mFirstErrorLayout.setErrorType(1);
                    }
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Blanks the document so the WebView's built-in error page is not left showing.
            webView.loadUrl("javascript:document.open();document.close();");
            // After onDestroy the error flags are left untouched, so a late callback cannot change
            // state.
            if(!mHasCalledOnDestroy) {
                isError = true;
                isPageError = isError;
            }
        }

        @Override
        @SuppressLint("NewApi")
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response;
            // A URL seen for the first time is only registered and still fetched from the network.
            // It is served from the cache only on a later request, and only if the cache returns a
            // response.
            if(mJsCache && !TextUtils.isEmpty(url) && (url.contains(".js") || url.contains(".css"))) {
                boolean exists = TopicDetailJsOrCssCacheUtil.getInstance().exists(url);
                if (exists) {
                    response = TopicDetailJsOrCssCacheUtil.getInstance().get(url);
                    if(response != null) {
                        return response;
                    }
                } else {
                    TopicDetailJsOrCssCacheUtil.getInstance().add(url);
                }
            }
            LogUtil.e("TopicPageActivity", "走网络: " + url);
            return super.shouldInterceptRequest(view, url);
        }
    }

	class ClsAccessor {
		@JavascriptInterface
		public void changeValue(int fullScreenFlag) {
			// JavaScript interface calls arrive off the UI thread, so the screen change is posted
			// through mHandler.
			final int fScreenFlag = fullScreenFlag;
			mHandler.post(new Runnable() {
				public void run() {
					setPortraitScreen(fScreenFlag);
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void tipUser(int type, String msg) {
			// Only type 1 shows a toast, and only the first time per activity. Later calls are
			// ignored.
			if (type == 1 && !isTipUserAccept) {
				isTipUserAccept = true;
				AHCustomToast.makeTextShow(TopicPageActivity.this,
						0, msg);
			}
		}
	}
}

/*
 * Loads forum topic pages into a WebView by fetching the HTML itself instead of letting the
 * WebView request the URL. loadUrl passes error, javascript, blank and empty URLs straight
 * through. It skips a repeat of the current URL unless a refresh is forced, the page is the last
 * one or the previous load failed. Otherwise it takes preloaded HTML from the topic cache or
 * fetches it through a GetTopicHtmlServant, then injects the result with loadDataWithBaseURL; a
 * failed fetch falls back to a direct WebView load. Touch-up events report whether the page sits
 * at its top or bottom.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calbedor.commontools.java.MD5Utils;
import com.calbedor.main.club.preload.TopicDetailContentCacheUtil;
import com.calbedor.main.club.preload.TopicPreLoadBean;
import com.calbedor.main.club.servant.GetTopicHtmlServant;
import com.calbedor.main.club.utils.ABTestUtil;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AHDnsWebView extends AHTopicWebView{
    private GetTopicHtmlServant mAHBaseServant;
    /**当前展示的url*/
    private String currentWebLoadUrl = "";
    /**
     * Only setForceRefresh changes this, so once true every loadUrl refetches until it is set back
     * to false.
     */
    private boolean forceRefresh = false;
    /**
     * Zero turns off the last-page check in checkLastPage.
     */
    private int pageCount = 0;
    private boolean mIsErrorLoad;
    /**
     * Group 1 is the page number from a "p<page>-s<n>" segment; both .+ parts need at least one
     * character around it.
     */
    private static Pattern mPattern = Pattern.compile(".+p(\\d+)-s(\\d+).+");
    private LoadStatusListener mLoadStatusListener;
    private boolean isTop;
    private boolean isBottom;
    private OnScrollChangeListener mOnScrollChangeListener;
    private Context mContext;

    public AHDnsWebView(Context context) {
        super(context);
        this.mContext = context;
    }

    public AHDnsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public AHDnsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setLoadStatusListener(LoadStatusListener loadStatusListener) {
		this.mLoadStatusListener = loadStatusListener;
	}

    public LoadStatusListener getLoadStatusListener() {
        return mLoadStatusListener;
    }

	/**
	 * 获取当前加载的url
	 */
	public String getCurrentWebLoadUrl(){
        return currentWebLoadUrl;
    }

	/**
	 * 是否强制刷新
	 */
	public void setForceRefresh(boolean forceRefresh){
		this.forceRefresh = forceRefresh;
	}

	/**
	 * 总页数
	 */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setErrorLoad(boolean isErrorLoad){
        this.mIsErrorLoad = isErrorLoad;
    }

     /** 往后台传值
	 * 
	 * @param fontSize
	 * @param floor
	 * @param ownerTopic
	 * @param smallPic
	 * @param topicType  话题类型
	 * @param isFromTopicList 是否是从话题列表进来的
	 */
    public void setRequestCookie(int fontSize, int floor, int ownerTopic, int smallPic, int topicType, int isFromTopicList) {
		// Stored in inherited fields and read only when loadUrl creates a servant, so they must be
		// set before loadUrl to reach the request.
		mFontSize = fontSize;
		mFloor = floor;
		mOwnerTopic = ownerTopic;
		mSmallPic = smallPic;
		mTopicType = topicType;
		mFromTopicList = isFromTopicList;
	}
	@Override
    public void loadUrl(final String url) {
        // These URLs go straight to the WebView and leave currentWebLoadUrl unchanged.
        if (TextUtils.isEmpty(url) || url.toLowerCase().contains("error.htm") || url.toLowerCase().contains("error-n0.html")
                || url.toLowerCase().contains("javascript:") || "about:blank".equals(url)) {
            super.loadUrl(url);
            return;
        }
		setWebViewErrorLayout(1);
        // True when the URL differs from the previous one passed here.
        boolean isUrlAlike = !url.equals(currentWebLoadUrl);// url是否发生变化
        setCurUrl(url);
        currentWebLoadUrl = url;
        boolean isLastPage = checkLastPage(url, pageCount);// 是否是最后一页
        // For example, loading the same URL again with all flags false does nothing, while the
        // same URL on the last page still refetches.
        if(isUrlAlike || forceRefresh || isLastPage || mIsErrorLoad){
            //预取数据逻辑，命中缓存时直接加载
            if (ABTestUtil.getPreLoad() && url.contains("/forum/club/topiccontent") && !mIgnoreCache && mIsFirstLoad ){
                TopicPreLoadBean bean = new TopicPreLoadBean(url,false);
                if (TopicDetailContentCacheUtil.getInstance().exists(bean)){
                    String html = TopicDetailContentCacheUtil.getInstance().get(bean);
                    // An existing but empty cache entry falls through to the network path.
                    if (!TextUtils.isEmpty(html)){
                        LogUtil.e("preload"," AHDnsWebView  取缓存" + bean +" 本地文件名为：" + MD5Utils.md5(bean.getTopicUrl()));
                        handleHtml(html,url);
                        return;
                    }
                }
            }
            //走网络
            LogUtil.e("preload"," AHDnsWebView  走网络" + url);
            // The previous servant is destroyed before being replaced, so only one is held at a
            // time.
            if (mAHBaseServant != null) {
            	mAHBaseServant.destroy();
            }
            mAHBaseServant = new GetTopicHtmlServant();
            mAHBaseServant.setRequestCookie(mFontSize, mFloor, mOwnerTopic, mSmallPic, mTopicType, mFromTopicList);
						PageTimeUtils.getInstance().pageMainServantStart(mContext);
            mAHBaseServant.getHtml(mContext, url, new ResponseListener<String>() {

                @Override
                public void onReceiveData(String data, EDataFrom arg1, Object arg2) {
					PageTimeUtils.getInstance().pageMainServantEnd(mContext);
                    handleHtml(data, url);
                }

                @Override
                public void onFailure(AHError error, Object arg1) {
					PageTimeUtils.getInstance().pageMainServantEnd(mContext);
                    // After notifying the listener and the parent, the URL is handed to the
                    // WebView directly as a fallback.
                    if (mLoadStatusListener != null) {
                        mLoadStatusListener.onFailure();
                    }
                    super.onFailure(error, arg1);
                    handleDefault(url);
                }

				});
        }
    }

    private void handleHtml(String html, String url){
        try {
            // Empty HTML or URL returns without loading anything.
            if (TextUtils.isEmpty(html) || TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            String baseUrl = uri.getScheme() + "://" + uri.getHost();
            // The page URL itself is the base, so relative links and resources in the fetched HTML
            // resolve against it.
            super.loadDataWithBaseURL(url, html, "text/html","utf-8", null);
						PageTimeUtils.getInstance().pageMainServantDataFinish(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleDefault(String url){
        try {
            // Calls the parent's loadUrl, so the override is bypassed and no second fetch starts;
            // the failure timing is then recorded.
            super.loadUrl(url);
						PageTimeUtils.getInstance().pageMainServantDataFinish(mContext);
			PageTimeUtils.getInstance().failedUpload(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
    public final void destroy() {
        // Releases the current servant before the WebView itself is destroyed.
        if (mAHBaseServant != null) {
        	mAHBaseServant.destroy();
        }
        super.destroy();
    }

    /**
     * For example, ".../topic-p5-s20.html" with pageCount 5 yields page 5 and returns true;
     * pageCount 0, no match, or a page number too large for int returns false, since the exception
     * is swallowed.
     */
    private static boolean checkLastPage(String url, int pageCount) {
    	boolean isLastPage = false;
    	if(pageCount == 0)
    		return isLastPage;
    	try {
	    	Matcher m = mPattern.matcher(url);
	    	if(m.matches()) {
	    		int page = Integer.valueOf(m.group(1));
	    			isLastPage = page == pageCount;
	    	}
		} catch (Exception e) {}

    	return isLastPage;
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP){
            // Content height is scaled to pixels; for example, content 2000 at scale 1.0, view
            // height 800 and scrollY 1200 give 2000 against 2000, a difference under 1, so the
            // page counts as at the bottom.
            float webContent = getContentHeight() * getScale();
            float webNow = getHeight() + getScrollY();  //webview的高度加滚动的高度接近内容高度时视为到达底部
            if ((Math.abs(webContent - webNow)<1)){
                isTop = false;
                isBottom = true;
            } else if (getScrollY() == 0){
                isTop = true;
                isBottom = false;
            } else {
                isTop = false;
                isBottom = false;
            }
            if (mOnScrollChangeListener != null){
                mOnScrollChangeListener.onScrollStatus(isTop,isBottom);
            }
        }

        // The event is always passed on, so the WebView still handles its own scrolling and
        // clicks.
        return super.onTouchEvent(event);
    }


    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener){
        this.mOnScrollChangeListener = onScrollChangeListener;
    }
    public interface LoadStatusListener {
		void onSuccess();
		void onFailure();
	}

    public interface OnScrollChangeListener{
        void onScrollStatus(boolean isTop,boolean isBottom);
    }
}

/*
 * Topic-page WebView that sends each loadUrl through a cache-or-network path instead of loading
 * the URL directly. Push mode ignores every load. Error, blank and javascript: URLs go straight to
 * the WebView. Any other URL is fetched only if it differs from the last one, an error retry or
 * forced refresh is set, or it names the last page. The fetch reads cached HTML when preloading
 * applies, and otherwise uses a GetTopicHtmlServant carrying the values from setRequestCookie.
 * Both sources swap a marker-delimited block for fixed script tags, load the result through
 * handleHtml, notify LoadHtmlDataListener and report timings to PageTimeUtils.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.volley.toolbox.APMRecord;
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

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AHPreWebView extends AHTopicWebView {

    /**
     * Needs at least one character before "p" and after the second number; group 1 is the page
     * number, so "...-p12-s20.html" yields 12.
     */
    private static Pattern mPattern = Pattern.compile(".+p(\\d+)-s(\\d+).+");

    private Context mContext;
    /**
     * Last URL that went through the fetch branch; loadUrl compares against it to skip repeat
     * loads.
     */
    private String currentWebLoadUrl = "";
    /**
     * Not cleared by loadUrl, so once set every load refetches until it is set false again.
     */
    private boolean forceRefresh = false;

    public AHPreWebView(Context context) {
        super(context);
        mContext = context;
        this.setBackgroundColor(Color.WHITE);
    }

    public AHPreWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.setBackgroundColor(Color.WHITE);
    }

    public AHPreWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.setBackgroundColor(Color.WHITE);
    }
    
    /**
     * While true, loadUrl returns at once and nothing is loaded.
     */
    private boolean mIsPush;
    /**
     * Number of the last page; 0 turns off the last-page check in checkLastPage.
     */
    private int pageCount = 0;

    public void setIsPush(boolean isPush) {
        mIsPush = isPush;
    }

    public void setLoadHtmlDataListener(LoadHtmlDataListener loadHtmlDataListener) {
        mLoadHtmlDataListener = loadHtmlDataListener;
    }
    
	public LoadHtmlDataListener getLoadHtmlDataListener(){
    	return mLoadHtmlDataListener;
    }

    public void setmIsLoadErrorClick(boolean mIsLoadErrorClick) {
        this.mIsLoadErrorClick = mIsLoadErrorClick;
    }
  
    public String getCurrentWebLoadUrl(){
        return currentWebLoadUrl;
    }
    
    public void setForceRefresh(boolean refresh){
        this.forceRefresh = refresh;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Values are only copied into a servant when loadUrl starts a network fetch, so set them
     * before that call.
     */
    public void setRequestCookie(int fontSize, int floor, int ownerTopic, int smallPic, int topicType, int isFromTopicList) {
        mFontSize = fontSize;
        mFloor = floor;
        mOwnerTopic = ownerTopic;
        mSmallPic = smallPic;
        mTopicType = topicType;
        mFromTopicList = isFromTopicList;
    }

    @Override
    public void loadUrl(String url) {
        if (mIsPush) {
            return;
        }
        // A null URL is caught by isEmpty before toLowerCase runs; these URLs skip change
        // detection and leave currentWebLoadUrl untouched.
        if (TextUtils.isEmpty(url) || url.toLowerCase().contains("error.htm") || url.toLowerCase().contains("error-n0.html") || url.toLowerCase().contains("javascript:") || "about:blank".equals(url)) {
            super.loadUrl(url);
        } else {
            // mIsLoadErrorClick makes every load count as a change; this class never resets it.
            boolean isChanged = (mIsLoadErrorClick || !url.equals(currentWebLoadUrl));
            // Updated before fetching, so a second call with the same URL does nothing unless one
            // of the three conditions below holds.
            currentWebLoadUrl = url;
            // Example: with pageCount 5, a URL containing "p5-s20" is refetched every time so the
            // last page stays current.
            boolean isLastPage = checkLastPage(url, pageCount);
            if(isChanged || forceRefresh || isLastPage){
                // The cache is used only when the preload test is on, the URL is a topic-content
                // page, caching is not ignored and this is the first load.
                if (ABTestUtil.getPreLoad() && url.contains("/forum/club/topiccontent") && !mIgnoreCache && mIsFirstLoad) {
                    TopicPreLoadBean topicPreLoadBean = new TopicPreLoadBean(url, false);
                    if (TopicDetailContentCacheUtil.getInstance().exists(topicPreLoadBean)) {
                        String html = TopicDetailContentCacheUtil.getInstance().get(topicPreLoadBean);
                        // An empty cached entry falls through to the network fetch below.
                        if (!TextUtils.isEmpty(html)) {
                            LogUtil.e("preload"," AHPreWebView  取缓存"+topicPreLoadBean+" 本地文件名为："+ MD5Utils.md5(topicPreLoadBean.getTopicUrl()));
                            String newHtml = html;
                            // Takes the text from the first start marker to the end of the first
                            // end marker, and replace() swaps every copy of that text for the
                            // script tags.
                            if (html.contains("<!-- AHJS Start -->") && html.contains("<!-- AHJS End -->")) {
                                int headStart = html.indexOf("<!-- AHJS Start -->");
                                int headEnd = html.indexOf("<!-- AHJS End -->");
                                String shouldReplace = newHtml.substring(headStart, headEnd + "<!-- AHJS End -->".length());
                                newHtml = newHtml.replace(shouldReplace,
                                                "<script type=\"text/javascript\" src=\"//x.autoimg.cn/app/scripts/jquerynew.js\"></script>"
                                                        + "<script type=\"text/javascript\" src=\"//x.autoimg.cn/app/scripts/ahapp-2.0.js\"></script>"
                                                        + "<script>$(function() {AHJavascriptBridge.invoke(\"prepare\", null, function (res) { });})</script>");
                            }
                            // The WebView gets the rewritten HTML, while the listener below
                            // receives the cached HTML unchanged.
                            handleHtml(newHtml, url);
                            if (mLoadHtmlDataListener != null) {
                                mLoadHtmlDataListener.onSuccess(url, html);
                            }
                            // Returning here skips the network fetch entirely.
                            return;
                        }
                    }
                }
                LogUtil.e("preload"," AHPreWebView  走网络" + url);
                // Each fetch makes a new servant and overwrites the field, so the previous
                // servant's reference is dropped.
                mAHBaseServant = new GetTopicHtmlServant() {

                    @Override
                    protected void onReceiveAPMRecord(String queueId, Map<String, String> headers, APMRecord record) {
                        if (record != null) {
                            
                            // Passes the request start and end times from the APM record to the
                            // page-timing utility.
                            PageTimeUtils.getInstance().setRequestWaitTime(AHPreWebView.this.mContext, record.getTimeRequestStart(), record.getTimeRequestEnd());
                        }
                    }

                };
                mAHBaseServant.setRequestCookie(mFontSize, mFloor, mOwnerTopic, mSmallPic, mTopicType, mFromTopicList);
                
                // Paired with pageMainServantEnd in both onReceiveData and onFailure, so each
                // fetch closes its timing span.
                PageTimeUtils.getInstance().pageMainServantStart(mContext);
                mAHBaseServant.getHtml(mContext, url, new ResponseListener<String>() {

                    @Override
                    public void onReceiveData(String data, EDataFrom eDataFrom, Object o) {
                        // Byte size uses the platform default charset; null or empty data counts
                        // as 0.
                        long length = TextUtils.isEmpty(data) ? 0 : data.getBytes().length;
                        
                        PageTimeUtils.getInstance().setPageDebugTime1(AHPreWebView.this.mContext, length);
                        PageTimeUtils.getInstance().pageMainServantEnd(AHPreWebView.this.mContext);
                        String newData = data;
                        // Same marker replacement as the cache path; the timestamp log below runs
                        // only when the markers were found.
                        if (!TextUtils.isEmpty(data) && data.contains("<!-- AHJS Start -->") && data.contains("<!-- AHJS End -->")) {

                            int start = data.indexOf("<!-- AHJS Start -->");
                            int end = data.indexOf("<!-- AHJS End -->");
                            String shouldReplace = newData.substring(start, end + "<!-- AHJS End -->".length());
                            newData = newData.replace(shouldReplace,
                                            "<script type=\"text/javascript\" src=\"//x.autoimg.cn/app/scripts/jquerynew.js\"></script>"
                                                    + "<script type=\"text/javascript\" src=\"//x.autoimg.cn/app/scripts/ahapp-2.0.js\"></script>"
                                                    + "<script>$(function() {AHJavascriptBridge.invoke(\"prepare\", null, function (res) { });})</script>");
                            StringBuilder sb01 = new StringBuilder();
                            sb01.append(System.currentTimeMillis());
                            sb01.append("").append("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<0000000000000000000000000000000<<<<<<<<<<<<");
                            sb01.append(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                            LogUtil.e("TopicPageActivity",sb01.toString());
                        }
                        // As in the cache path, the listener gets the original data rather than
                        // newData.
                        handleHtml(newData, url);
                        if (mLoadHtmlDataListener != null) {
                            mLoadHtmlDataListener.onSuccess(url, data);
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object o) {
                        super.onFailure(error, o);
                        
                        PageTimeUtils.getInstance().pageMainServantEnd(AHPreWebView.this.mContext);
                        if (mLoadHtmlDataListener != null) {
                            mLoadHtmlDataListener.onFailure();
                        }
                        // Failure timing is uploaded after the listener has been told about the
                        // failure.
                        PageTimeUtils.getInstance().failedUpload(AHPreWebView.this.mContext);
                    }

                });
            }
        }
    }

    /**
     * Uses the page URL as the base, so relative links and the protocol-relative script sources
     * resolve against it. Empty data or URL returns without recording the data-finish time, and
     * exceptions are swallowed.
     */
    private void handleHtml(String data, String url) {
        try {
            if (TextUtils.isEmpty(data) || TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            String baseStr = uri.getScheme() + "://" + uri.getHost();
            // Calls the parent implementation directly, so the load does not come back through
            // this class's loadUrl logic.
            super.loadDataWithBaseURL(url, data, "text/html", "utf-8", null);
            PageTimeUtils.getInstance().pageMainServantDataFinish(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private GetTopicHtmlServant mAHBaseServant;

    private boolean mIsLoadErrorClick;

    private LoadHtmlDataListener mLoadHtmlDataListener;

    /**
     * onSuccess receives the requested URL and the HTML before marker replacement.
     */
    public interface LoadHtmlDataListener {
    	void onSuccess(String url, String html);
    	void onFailure();
    }

    /**
     * Of the servants, this only destroys the most recent one.
     */
    @Override
    public final void destroy() {
        if (mAHBaseServant != null) {
            mAHBaseServant.destroy();
        }
        super.destroy();
    }

    /**
     * Returns true only if the URL matches mPattern and its page number equals lastPage. Example:
     * lastPage 3 with "...-p3-s10.html" gives true, "...-p2-s10.html" gives false, and lastPage 0
     * always gives false.
     */
    private static boolean checkLastPage(String sourceUrl, int lastPage) {
        boolean isLastPage = false;
        if (lastPage == 0) {
            return isLastPage;
        }
        try {
            Matcher matcher = mPattern.matcher(sourceUrl);
            if (matcher.matches()) {
                // A page number too large for int throws NumberFormatException, which the empty
                // catch turns into false.
                int page = Integer.valueOf(matcher.group(1));
                if (page == lastPage) {
                    isLastPage = true;
                }
            }
        } catch (Exception e) {
        }
        return isLastPage;
    }

}

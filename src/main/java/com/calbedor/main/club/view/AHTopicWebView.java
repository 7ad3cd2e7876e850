/*
 * Base WebView for topic pages. Its constructors configure the settings: a transparent background,
 * UTF-8 text, JavaScript on, zoom off, no HTTP cache, and mixed content in compatibility mode on
 * API 21 and above. It holds protected request values and the mIgnoreCache and mIsFirstLoad flags,
 * which subclasses such as AHPreWebView read when deciding how to load. It records the scroll
 * offset each time a touch is released.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.calbedor.mainlib.common.view.AHBaseWebView;

public class AHTopicWebView extends AHBaseWebView {
    private static final String TAG = "AHTopicWebView";

    protected int mFontSize;
    protected int mFloor;
    protected int mOwnerTopic;
    protected int mSmallPic;
    protected int mTopicType;
    protected int mFromTopicList;
    
    /**
     * Starts true; AHPreWebView consults its HTML cache only while this is true.
     */
    protected boolean mIsFirstLoad = true;

    public AHTopicWebView(Context context) {
        super(context);
        init(context);
    }

    public AHTopicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AHTopicWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOwnerTopic(int mOwnerTopic) {
        this.mOwnerTopic = mOwnerTopic;
    }

    private void init(Context context) {
        this.setBackgroundColor(0x00000000);
        this.getSettings().setDefaultTextEncodingName("UTF-8");
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setSupportZoom(false);
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // LOAD_NO_CACHE makes the WebView ignore its HTTP cache, so pages always come from the
        // network or from data loaded directly.
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Only stored and returned here; nothing in this class sets it from scrolling.
     */
    private boolean isLastScrollY;

    public void setIsLastScrollY(boolean isLast) {
        isLastScrollY = isLast;
    }

    public boolean getIsLastScrollY() {
        return isLastScrollY;
    }

    /**
     * Updated only on ACTION_UP, so it stays 0 until the first touch is released.
     */
    private int scrollY;

    public int getLastScrollY() {
        return scrollY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // 离开记录高度
                scrollY = getScrollY();
                break;
        }
        // Every event still goes to the parent, so scrolling and clicks behave as usual.
        return super.onTouchEvent(event);
    }
    
    protected boolean mIgnoreCache;
    
    public void setIgnoreCache(boolean ignore) {
        mIgnoreCache = ignore;
    }
    
    public void setFirstLoad(boolean isFirstLoad) {
        mIsFirstLoad = isFirstLoad;
    }
}

/*
 * Hosts a moderation-operation page in a WebView and closes with a result code that tells the
 * caller what to refresh. The Intent's TopicPageManager supplies the page address and operation
 * name. initUrl appends a backurl marker chosen by that name, and initWebView sets cookies for
 * portal hosts before loading. Later navigations to a forum list, a thread carrying the detail
 * marker, or an action marker set BACK_REFRESH_LIST, BACK_REFRESH_DETAIL or BACK_NO_REFRESH and
 * finish. Addresses containing error.htm are passed to the Handler, which loads them, and load
 * failures show an error layout whose tap reloads the address.
 */
package com.calbedor.main.club.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicPageManager;
import com.calbedor.main.club.view.AHTopicWebView;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.util.WebLoadProgressHelper;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.WebLoadProgressBar;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ManagerOpActivity extends BaseFragmentActivity {

	/**
	 * Result codes passed to setResult just before the activity finishes from
	 * shouldOverrideUrlLoading.
	 */
	public static final int BACK_REFRESH_DETAIL = 100;

	public static final int BACK_REFRESH_LIST = 101;

	public static final int BACK_NO_REFRESH = 102;

	/**
	 * Message.what used to route error addresses to mHandler.
	 */
	private static final int ERROR_URL_REQUEST = 2;

	private String opName;

	private String url;
	private FrameLayout mWebPageContainer;
    private AHTopicWebView mWebView;
    @SuppressWarnings("unused")
	private WebLoadProgressBar mWebLoadProgressBar;
    private WebLoadProgressHelper mWebLoadProgressHelper;
	/**
	 * detail and list add to an existing query with '&', while cancleTop starts a query with '?'.
	 */
	private String detail = "&backurl=actionfrom:ManageDetail";

	private String cancleTop = "?backurl=actionfrom:ManageDetail";

	private String list = "&backurl=actionfrom:ManagerList";

	private AHErrorLayout mAHErrorLayout;

	private TopicPageManager managerOp;

	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		setContentView(R.layout.club_manager_op);
		mAHErrorLayout=(AHErrorLayout) findViewById(R.id.manager_op_loading_error_layout);
		mAHErrorLayout.setNoLoadingAnim(true);
		mAHErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the error layout hides it and reloads the current url.
				mAHErrorLayout.setVisibility(View.GONE);
				// Reloads the field url, which already carries the marker added by initUrl.
				mWebView.loadUrl(url);
			}
		});
		
		// If the extra is missing, url and opName stay null; initUrl then returns early, and
		// isPortalHost rejects the empty url so no cookies are set.
		managerOp=(TopicPageManager) getIntent().getSerializableExtra("ManagerOpEntity");
        if (managerOp!=null) {
			url=managerOp.getOpValue();
			opName=managerOp.getOpName();
		}
        initUrl();
        initWebView();
		
		
	}

	private void initUrl() {
		if (opName == null) {
			return;
		}
		// "删除" gets the list marker, "设置精华", "取消精华" and "置顶" get the detail marker, and "取消置顶"
		// gets cancleTop. Any other name leaves url unchanged. For example, "置顶" on "X?id=1" gives
		// "X?id=1&backurl=actionfrom:ManageDetail".
		if (opName.equals("删除")) {
			url=url+list;
		}else if (opName.equals("设置精华")) {
			url=url+detail;
		}else if (opName.equals("取消精华")) {
			url=url+detail;
		}else if (opName.equals("置顶")) {
			url=url+detail;
		}else if (opName.equals("取消置顶")) {
			url=url+cancleTop;
		}
		
	}

    /**
     * 初始化浏览器
     */
    private void initWebView(){
        mWebPageContainer = (FrameLayout) findViewById(R.id.web_page_container);
        mWebView = (AHTopicWebView)mWebPageContainer.findViewById(R.id.webview);
        // Below API 11 the cache is bypassed entirely.
        if (Build.VERSION.SDK_INT < 11){
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        mWebView.getSettings().setUserAgentString(NetConstant.USER_AGENT);
        mWebView.setWebViewClient(new SampleWebViewClient(this, mWebView));
        mWebView.setChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // mWebLoadProgressHelper is assigned a few lines later, but progress callbacks
                // only come after loadUrl, by which point it is set.
                mWebLoadProgressHelper.onProgressChanged(newProgress);
            }
        });
        mWebLoadProgressBar = (WebLoadProgressBar)findViewById(R.id.web_load_progress_bar);
        mWebLoadProgressHelper = new WebLoadProgressHelper(this, mWebView, mWebLoadProgressBar);

    	// Cookies are set before loadUrl so the first request carries them.
    	resetCookies(this,url,SpHelper.getClubUserShow());
    	mWebView.loadUrl(url);
    }
    
    /**
     * For portal hosts only, sets the stored user-show cookie when present, plus a login cookie
     * built from the user token. The login cookie lives for 3600 seconds and covers the whole
     * portal domain; sync then flushes the cookies.
     */
    public void resetCookies(Context c,String url,String  clubUserShow) {  
        if (!isPortalHost(url)) {
            return;
        }
        CookieSyncManager.createInstance(c);  
        CookieManager cookieManager = CookieManager.getInstance();  
        cookieManager.setAcceptCookie(true);  
        String userToken = UserHelper.getUser().getUserToken();
        String login="pcpopclub="+userToken;
        if(!TextUtils.isEmpty(clubUserShow))
        {
            cookieManager.setCookie(url, clubUserShow);
            String maxAgeStr = ";Max-Age=3600;Domain=.motorportal.example;Path=/";
            cookieManager.setCookie(url, login + maxAgeStr);
        }else{
            String maxAgeStr = ";Max-Age=3600;Domain=.motorportal.example;Path=/";
            cookieManager.setCookie(url, login + maxAgeStr);
        }
        
        CookieSyncManager.getInstance().sync();
    } 

    /**
     * Matches the domain itself or any subdomain, case-insensitively: "club.m.motorportal.example"
     * passes, while "xmotorportal.example" fails because the suffix check needs the leading dot.
     */
    private static boolean isPortalHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals("motorportal.example") || host.endsWith(".motorportal.example");
    }
   
	public void onSkinChangedFragmentActivity() {
		mWebView.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor01"));
	}
	
	private class SampleWebViewClient extends AHBaseWebView.AHWebViewClient {
        public SampleWebViewClient(Context context, WebView webview) {
            super(context, webview);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The address is URL-decoded before any prefix checks; if decoding throws, the raw
            // address is checked instead.
            boolean ret = true;
            try {
                url = URLDecoder.decode(url, "UTF-8");
                LogUtil.v("url", url);
                if (url.toLowerCase().contains("error.htm")) {
                    view.stopLoading();
                    view.clearView();
                    Message msg = mHandler.obtainMessage();
                    msg.obj = url;
                    msg.what = ERROR_URL_REQUEST;
                    mHandler.sendMessage(msg);
                    // Returning true stops the WebView from handling the navigation itself; the
                    // Handler loads the address instead.
                    return ret;
                }
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }
            WebView.HitTestResult hit = view.getHitTestResult();
            // Without a hit-test result, ret stays true and the navigation is blocked without
            // being loaded.
            if (hit != null ) {
                LogUtil.d("ManagerOpActivity", "shouldOverrideUrlLoading : url = " + url);
                if ((url.startsWith("http://club.m.motorportal.example/bbs/forum"))||(url.startsWith("actionfrom:ManagerList"))) {
                	ManagerOpActivity.this.setResult(BACK_REFRESH_LIST);
    				finish();
			    }else if ((url.startsWith("http://club.m.motorportal.example/bbs/thread"))&& url.contains("backurl=actionfrom:ManageDetail")||(url.startsWith("actionfrom:ManageDetail"))) {
				    ManagerOpActivity.this.setResult(BACK_REFRESH_DETAIL);
				  finish();
			   }else if (url.startsWith("actionfrom:manage\u32a3")) {
				   ManagerOpActivity.this.setResult(BACK_NO_REFRESH);
				  finish();
			}
                // Even after finish() the base client still decides the return value for this
                // navigation.
                ret=super.shouldOverrideUrlLoading(view, url);
            }

            return ret;
        }
        

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mWebLoadProgressHelper.onPageStarted(false, new WebLoadProgressHelper.Callback() {
                
                @Override
                public void onCallback(boolean initiativeFinish) {
                	// isError is set by onReceivedError; either it or initiativeFinish shows error
                	// type 1, and resetting the flag lets the next load start clean.
                	if (isError || initiativeFinish) {
    					mAHErrorLayout.setVisibility(View.VISIBLE);
    					mAHErrorLayout.setErrorType(1);
    					isError = false;
    				}
                }
            });
            
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWebLoadProgressHelper.onPageFinished(new WebLoadProgressHelper.Callback() {
                
                @Override
                public void onCallback(boolean initiativeFinish) {
                	if (isError || initiativeFinish) {
    					mAHErrorLayout.setVisibility(View.VISIBLE);
    					mAHErrorLayout.setErrorType(1);
    					isError = false;
    				}
                }
            });
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
            mWebLoadProgressHelper.onReceivedError();
        }
    }

    
    /**
     * Loads error addresses posted from shouldOverrideUrlLoading, skipping empty ones.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR_URL_REQUEST:
                    String url = (String) msg.obj;
                    if (!TextUtils.isEmpty(url)) {
                        mWebView.loadUrl(url);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the progress helper once the activity is gone.
        mWebLoadProgressHelper.onDestory();
    }
}

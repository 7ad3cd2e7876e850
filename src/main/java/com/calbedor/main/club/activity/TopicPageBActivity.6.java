package com.calbedor.main.club.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TopicContentBAdapter;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.utils.ABTestUtil;
import com.calbedor.main.club.utils.ARFloatViewHandler;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.TopicPageIndexListDialog;
import com.calbedor.main.club.view.topiccontentrefresh.view.TopAndBottomRefreshContainerView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.cardbox.operate.util.SchemeUtil;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新B页帖子详情、回复列表
 */
public class TopicPageBActivity extends BaseFragmentActivity implements View.OnClickListener, AHClubCommentDialog.DialogListener, ReplyUploadJobTools.UploadListener {
    private static String CONTENT_REFRESH_VIEW;
    private static String REPLY_REFRESH_VIEW;
    private static String REPLY_REFRESH_VIEW_ONE;

    private int mTopicId = 81120695;
    private int mFloor = 0;
    private int trebleHeightPixels;
    private String mPvId = "0";
    private int mPageIndex = 0;
    private int mPageCount = 0;
    private int mOnlyLook = 0; //0表示全部 1表示楼主
    private int mBbsId;
    private View mFixView;
    private TextView mPageIndexView;
    private boolean isResetHeight;
    private ARFloatViewHandler mARFloatViewHandler;
    private TopicContentBAdapter mAdapter;
    private TopAndBottomRefreshContainerView mContentRefreshView;
    private RecyclerView mContentView;
    private LinearLayoutManager mLayoutManager;
    private TopAndBottomRefreshContainerView mReplyRefreshView;
    private TopAndBottomRefreshContainerView mReplyRefreshView1;
    private Button mTopBtn;
    private TopicContentEntity mTopicContentEntity;

    class ClsAccessor  {
        @JavascriptInterface
        public void changeValue(int fullScreenFlag) {
            setPortraitScreen(fullScreenFlag);
        }
        @JavascriptInterface
        public void tipUser(int type, final String tipStr) {
            if(type == 1 && !isTipUserAccept) {
                isTipUserAccept = true;
                AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, tipStr);

            }
        }
    }

    private void initWebView(final AHBaseWebView webview) {
        if(webview != null) {
            setWebCookie();//设置H5访问带cookie
            webview.setWebViewClient(new SampleWebViewClient(this, webview));
            webview.setChromeClient(new WebChromeClient());
            webview.addJavascriptInterface(new ClsAccessor(), "accessor");
            webview.getSettings().setDomStorageEnabled(true);
            webview.bindProtocolMethod("showar", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    if(param != null && param instanceof JSONObject) {
                        JSONObject json = (JSONObject)param;
                        if(json != null) {
                            try {
                                final int seriesId = json.optInt("seriesid");
                                if(mARFloatViewHandler == null) {
                                    mARFloatViewHandler = new ARFloatViewHandler(TopicPageBActivity.this);
                                }
                                if(mARFloatViewHandler != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mARFloatViewHandler.showARView(seriesId, 0);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            webview.bindProtocolMethod("reportpv", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    if(param != null && param instanceof JSONObject) {
                        JSONObject json = (JSONObject)param;
                        if(json != null) {
                            try {
                                String pvname = json.optString("pvname");
                                String pvaction = json.optString("pvaction");
                                JSONObject pvfields = json.optJSONObject("pvfields");
                                Iterator<String> iterator = pvfields.keys();
                                ClubUmsParam clubUmsParam = new ClubUmsParam();
                                // 键名后缀 #1 到 #8 表示参数类型
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    if (key.endsWith("#1")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 1);
                                    } else if (key.endsWith("#2")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 2);
                                    } else if (key.endsWith("#3")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 3);
                                    } else if (key.endsWith("#4")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 4);
                                    } else if (key.endsWith("#5")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 5);
                                    } else if (key.endsWith("#6")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 6);
                                    } else if (key.endsWith("#7")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 7);
                                    } else if (key.endsWith("#8")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 8);
                                    }
                                }

                                if(!TextUtils.isEmpty(pvaction)) {
                                    if(pvaction.equals("click")) {
                                        UmsAnalytics.postEventWithParams(pvname, clubUmsParam);
                                    }
                                    else if(pvaction.equals("show")) {
                                        UmsAnalytics.postEventWithShowParams(pvname, clubUmsParam);
                                    }else if(pvaction.equals("status")) {
                                        UmsAnalytics.postEventWithParamsStatus(pvname, clubUmsParam);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            webview.bindProtocolMethod("addattention", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    if (UserHelper.isLogin()) {//修改页面关注状态
                        if(param != null && param instanceof JSONObject) {
                            JSONObject json = (JSONObject) param;
                            if (json != null) {
                                String relationlevel = json.optString("relationlevel");
                                String uid = json.optString("uid");
                                if (!UserHelper.isLogin()) {
                                    PvAnalyticsUtil.createPVFollow(0, uid, String.valueOf(mTopicId));
                                    PluginUtil.launchLoginForResult(TopicPageBActivity.this, 101);
                                } else {
                                    int relativeStatus = 0;
                                    if (relationlevel != null) {
                                        relativeStatus = NumberFormatUtil.parseInt(relationlevel);
                                    }
                                    setFollowOrUnFollow(uid, relativeStatus, webview);
                                }
                            }
                        }
                    }else {
                        PluginUtil.launchLoginForResult(TopicPageBActivity.this, 101);
                    }
                }
            });
            webview.bindProtocolMethod("pageindexshow", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    openDrawer(mPageIndex);
                }
            });
            webview.bindProtocolMethod("opennativepage", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    try{
                        JSONObject jObj = (JSONObject)param;
                        String methodType = jObj.optString("methodType");
                        String urlScheme = jObj.optString("urlScheme");
                        if(methodType.equals("relatedTopicRecommend")) {
                            String clickIndex = jObj.optString("clickIndex");
                            String clickPageId = jObj.optString("clickPageid");
                            urlScheme = SchemeUtil.handleUrl(urlScheme);
                            PvAnalyticsUtil.RecordTuijianClickPV(clickIndex, clickPageId, mTopicId);
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlScheme));
                        IntentHelper.startActivity(TopicPageBActivity.this, intent);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
            webview.bindProtocolMethod("fliprecordpv", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    PvAnalyticsUtil.createPvParams4WebViewFlip(10, mTopicId, mPvId);
                }
            });

            webview.bindProtocolMethod("clickTag", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    try {
                        JSONObject jObj = (JSONObject) param;
                        String tagId = jObj.optString("tagId");
                        String tagName = jObj.optString("tagName");
                        String encodedRN_URL = URLEncoder.encode("rn://ClubProject/ClubTagList?tagid=" + tagId + "&tagname=" + tagName, "utf-8");
                        final String uri = "autohome://rninsidebrowser?url=" + encodedRN_URL;
                        IntentHelper.startActivity(TopicPageBActivity.this, new Intent().setData(Uri.parse(uri)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            webview.bindProtocolMethod("loadtime", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    PageTimeUtils.getInstance().pageH5BridgeCallback(TopicPageBActivity.this);
                    uploadLog("0xD1", ABTestUtil.getTopicPage().equalsIgnoreCase("B") ? 1 : 0);
                    LogUtil.e("TopicPageBActivity", "------loadtime");
                    if(mTopicContentEntity != null && !mTopicContentEntity.getHtmlType()) {
                        isResetHeight = false;
                        resetWebViewHeight();
                    }
                }
            });
            webview.bindProtocolMethod("showtoast", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, param.toString());
                }
            });
            webview.bindProtocolMethod("viewowner", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    try {
                        JSONObject jObj = (JSONObject) param;
                        int isOwner = NumberFormatUtil.parseInt(jObj.optString("isown"), 0);
                        if(mTopicContentEntity != null && mTopicContentEntity.getHtmlType()) {
                            if(isOwner == 1) {//只查看楼主
                                mOnlyLook = 1;//0表示全部 1表示楼主
                            }else {//查看全部
                                mOnlyLook = 0;
                            }
                            mPageIndex = 1;
                            mFloor = 1;
                            getTopicContent("");
                            PvAnalyticsUtil.createPagCommTabClickPV(mTopicId, isOwner == 1?"1":"0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            webview.setWebviewscrolllistener(new AHBaseWebView.WebViewScrollListener() {
                @Override
                public void topDistance(int distance) {
                    if(mPageIndex > 1) {
                        mTopBtn.setVisibility(View.GONE);
                    } else if(distance >= trebleHeightPixels) {
                        if(mTopBtn.getVisibility() != View.VISIBLE) {
                            mTopBtn.setVisibility(View.VISIBLE);
                            showTopButtonAnimation();
                        }
                    } else {
                        if(mTopBtn.getVisibility() != View.GONE) {
                            mTopBtn.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    private void showTopButtonAnimation() {
        if(mTopBtn != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mTopBtn, "", 0f, 1f).setDuration(700);
            animator.setInterpolator(new BounceInterpolator());
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    mTopBtn.setScaleX(scale);
                    mTopBtn.setScaleY(scale);
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mTopBtn.setEnabled(true);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mTopBtn.setEnabled(false);
                }
            });
        }
    }

    private void openDrawer(int pageIndex){
        final TopicPageEntity topicPageEntity = getTopicPageEntity();
        if(null == topicPageEntity)
            return;

        List<ChooseEntity> element = new ArrayList<ChooseEntity>();
        int pageCount = topicPageEntity.getPageCount() > 0 ? topicPageEntity.getPageCount()
                : 1;
        for (int i = 0; i < pageCount; i++) {
            ChooseEntity entity = new ChooseEntity();
            entity.setName("第" + (i+1) + "页");
            if(i == 0) {//首页默认选中
                entity.setChecked(true);
            }
            element.add(entity);
        }
        final TopicPageIndexListDialog topicPageindexDialog = new TopicPageIndexListDialog(this);
        topicPageindexDialog.setList(this, element);
        topicPageindexDialog.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                if (position== 999) {
                    topicPageindexDialog.dismiss();//关闭弹框:选择页数
                } else {
                    if(NetUtil.CheckNetState()) {
                        int newPageIndex = position+1;
                        if(newPageIndex>=1&&newPageIndex<=pageCount) {
                            TopAndBottomRefreshContainerView currentRefreshView = getCurrentRefreshView();
                            if(currentRefreshView != null) {
                                String tag = (String) currentRefreshView.getTag();
                                if(CONTENT_REFRESH_VIEW.equalsIgnoreCase(tag)) {
                                    if(newPageIndex > mPageIndex) {//上拉
                                        mPageIndex = position;
                                        mContentRefreshView.footerRefreshing();
                                    }
                                } else if(REPLY_REFRESH_VIEW_ONE.equalsIgnoreCase(tag)) {
                                    if(newPageIndex > mPageIndex) {//上拉
                                        mPageIndex = position;
                                        mReplyRefreshView1.footerRefreshing();
                                    } else if(newPageIndex < mPageIndex) {//下拉
                                        mPageIndex = newPageIndex + 1;
                                        mReplyRefreshView1.headerRefreshing();
                                    }
                                } else if(REPLY_REFRESH_VIEW.equalsIgnoreCase(tag)) {
                                    if(newPageIndex > mPageIndex) {//上拉
                                        mPageIndex = position;
                                        mReplyRefreshView.footerRefreshing();
                                    } else if(newPageIndex < mPageIndex) {//下拉
                                        mPageIndex = newPageIndex + 1;
                                        mReplyRefreshView.headerRefreshing();
                                    }
                                }
                            }
                        }
                        PvAnalyticsUtil.createPageItemClick(String.valueOf(mBbsId));//跳页选择器页码点击
                        topicPageindexDialog.reSetCheckPosition();
                        setPageIndex();
                    }else {
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, getResources().getString(R.string.network_error));
                    }

                    topicPageindexDialog.dismiss();
                }
            }
        });
        topicPageindexDialog.reSetCheckPosition();
        topicPageindexDialog.setSelection(pageIndex);
        topicPageindexDialog.show();
    }

    private void setPageIndex() {
        if(mPageIndex <= 0) {
            mPageIndex = 1;
        }
        if(mPageCount <= 0) {
            mPageCount = 1;
        }

        if(mAdapter != null && mAdapter.getList() != null) {
            int position = -1;
            for(int i=mAdapter.getList().size()-1;i>=0;i--) {
                TopicContentCardEntity topicContentCardEntity = (TopicContentCardEntity) mAdapter.getList().get(i);
                if(topicContentCardEntity.getCardType() == 11) {//页码卡片
                    position = i;
                    ((TopicContentCardEntity) mAdapter.getList().get(i)).setPageIndex(mPageIndex);
                    ((TopicContentCardEntity) mAdapter.getList().get(i)).setPageCount(mPageCount);
                    mAdapter.setLookMain(mOnlyLook == 1);
                    break;
                }
            }
            if(position > 0) {//刷新跳页
                final int itemPosition = position;
                if(mContentView != null) {
                    mContentView.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyItemChanged(itemPosition, 1);
                        }
                    });
                }
            }

            if(mLayoutManager != null && (position > 0)) {//悬浮
                int firstVisibility = mLayoutManager.findFirstVisibleItemPosition();
                if(firstVisibility >= position) {
                    mFixView.setVisibility(View.VISIBLE);
                } else {
                    mFixView.setVisibility(View.GONE);
                }
            }
        }

        if(mPageIndexView != null) {
            if(mPageCount <= 0) {
                mPageIndexView.setVisibility(View.GONE);
            } else {
                mPageIndexView.setVisibility(View.VISIBLE);
                mPageIndexView.setTypeface(FontsUtil.getAlternateBoldFont());
                mPageIndexView.setText(mPageIndex + " / " + mPageCount);
            }
        }
    }
}

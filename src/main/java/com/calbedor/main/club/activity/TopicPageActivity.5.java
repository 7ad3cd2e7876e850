package com.calbedor.main.club.activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.club.adapter.TopicPageManagerOpAdapter;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.bean.TopicPageManagerOp;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.utils.ARFloatViewHandler;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.AHManagerOpDrawer;
import com.calbedor.main.club.view.AHMultipleWebViewContainer;
import com.calbedor.main.club.view.AHPreWebView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.cardbox.operate.util.SchemeUtil;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子内页
 */
public class TopicPageActivity extends BaseFragmentActivity implements
        AHMultipleWebViewContainer.PageInfo,
        ReplyUploadJobTools.UploadListener, AHUpDrawer.IUpDrawerListener, AHClubCommentDialog.DialogListener {

    private int IS_FROM_TOPICLIST = 1;
    private int mOnlyLook = 0;
    public int mfloor = 0;
    private int mFontSizeMode;
    private int mSpMode;
    private int mReplyFloor;

    public TopicEntity topic;
    private TopicPageEntity mTopicPageEntity = null;
    private int pageIndex = 1;
    private String shareUrl = "";

    private ImageView mOnlyLookView;

    private AHMultipleWebViewContainer mContainer;
    private AHManagerOpDrawer mManagerUpDrawer;
    private FrameLayout mVideoFullView;
    private ARFloatViewHandler mARFloatViewHandler;
    private TopicPageManagerOpAdapter mPageManagerOpAdapter;
    private ArrayList<TopicPageManagerOp> opList;
    private int topicPageId = 0;
    public AHShareDrawer shareDrawer;

    private boolean mIsPreload;
    private AHPreWebView preWebView;


    private void bindView() {
        if (mContainer != null) {
            mContainer.setPageTextInfo(this);
            mManagerUpDrawer.setOnDrawerListener(this);
            mPageManagerOpAdapter = new TopicPageManagerOpAdapter(this);
            mManagerUpDrawer.setListAdapter(mPageManagerOpAdapter);
            mManagerUpDrawer.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    mManagerUpDrawer.closeDrawer();
                    //此处直接取第一条操作列表
                    if (opList != null && !opList.isEmpty()) {
                        Intent browerIntent = new Intent();
                        browerIntent.setClass(TopicPageActivity.this, ManagerOpActivity.class);
                        browerIntent.putExtra("ManagerOpEntity", (Serializable) opList.get(0).getOpnlist().get(position));
                        startActivityForResult(browerIntent, 1);
                        UmsAnalytics.postEventWithParams("club_moderator_opration", generatePVEventForManager(opList.get(0).getOpnlist().get(position).getOpName()));
                        reportPvEvent(opList.get(0).getOpnlist().get(position).getOpName());
                    }
                }
            });
        }
    }

    private void reportPvEvent(String opName) {
        switch (opName) {
            case "删除":
                PvAnalyticsUtil.createPvParamsForUserBehavior(2, UmsAnalytics.getUserId(), 0, 0, mTopicPageEntity.getTopicId());
                break;
            case "设置精华":
                PvAnalyticsUtil.createPvParamsForUserBehavior(4, UmsAnalytics.getUserId(), 0, 0, mTopicPageEntity.getTopicId());
                break;
        }
    }

    private void publishMainFloor() {
        mfloor = 0;
        mReplyFloor = -1;
        publish("0");
    }

    private void openShareDrawer(TopicPageEntity entity) {
        if (entity != null) {
            String title = TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle();
            String coverImg = TextUtils.isEmpty(entity.getLogo()) ? "" : entity.getLogo();
            String shareUrl = TextUtils.isEmpty(entity.getShareUrl()) ? "" : entity.getShareUrl();
            String schemeUrl = "autohome://club/topicdetail?pageid=" + entity.getTopicId() +
                    "&title=" + (TextUtils.isEmpty(title) ? "" : Uri.encode(title)) + "&bbsid=" + entity.getBbsId() + "&bbstype=" + entity.getBbsType();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("type=1");
            sBuilder.append("&objid=" + entity.getTopicId());
            sBuilder.append("&title=" + (TextUtils.isEmpty(title) ? "" : Uri.encode(title)));
            sBuilder.append("&subtitle1=");
            sBuilder.append("&subtitle2=");
            sBuilder.append("&coverimg=" + (TextUtils.isEmpty(coverImg) ? "" : Uri.encode(coverImg)));
            sBuilder.append("&jumpurl=" + (TextUtils.isEmpty(schemeUrl) ? "" : Uri.encode(shareUrl)));
            sBuilder.append("&schemeurl=" + Uri.encode(schemeUrl));
            sBuilder.append("&footertext=" + Uri.encode("点击查看帖子详情"));
            sBuilder.append("&attr=");

            ShareInfoBean shareInfoBean = new ShareInfoBean(title, title, (TextUtils.isEmpty(schemeUrl) ? "" : Uri.encode(shareUrl)),
                    sBuilder.toString(), entity.getLogo());
            HashSet<AHBaseShareDrawer.SharePlatform> platforms = new HashSet<>();
            platforms.add(AHBaseShareDrawer.SharePlatform.CarFriend);
            platforms.add(AHBaseShareDrawer.SharePlatform.Wechat);
            platforms.add(AHBaseShareDrawer.SharePlatform.Wechatfriends);
            platforms.add(AHBaseShareDrawer.SharePlatform.QQ);
            platforms.add(AHBaseShareDrawer.SharePlatform.QQzone);
            platforms.add(AHBaseShareDrawer.SharePlatform.Sina);
            platforms.add(AHBaseShareDrawer.SharePlatform.Alipay);
            shareDrawer.setPlatforms(platforms);
            shareDrawer.setItemClickInterceptor(mItemClickInterceptor);
            shareDrawer.setShareInfo(shareInfoBean,inteceptor,callback);

            shareDrawer.openDrawer();
            PvAnalyticsUtil.RecordShareClickPV(7,topicPageId);
        }
    }

    /**
     * 生成小程序跳转参数（path 与 userName）
     */
    private String generateMiniProgramIntentUrl() {
        JSONObject object = new JSONObject();
        try {
            if (mTopicPageEntity != null) {
                object.put("path", "view/club/detail/detail?id=" + mTopicPageEntity.getTopicId() + "&type=0");
            } else {
                object.put("path", "view/club/detail/detail?id=0&type=0");
            }
            object.put("userName", "MINI_PROGRAM_USER_NAME");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    private void initData() {
        if (mContainer != null) {
            if (DataSourceUtil.getFontSize() == -1) {
                mFontSizeMode = 0;
            } else {
                mFontSizeMode = DataSourceUtil.getFontSize();
            }

            if (DataSourceUtil.getPicMode() == -1) {
                mSpMode = 0;
            } else {
                mSpMode = DataSourceUtil.getPicMode();
            }
            mContainer.initUrlParams(topicPageId, IS_FROM_TOPICLIST, mOnlyLook, mFontSizeMode, mSpMode);
        }
    }

    private void setSpMode(int spMode) {
        com.calbedor.mainlib.business.db.SpHelper.setSpMode(spMode);
        mContainer.setSpMode(spMode);
        initJumpWebViewUrl(pageIndex);
    }

    private void setOnlyLookMode(int mode) {
        mOnlyLook = mode;
        mContainer.setIsOwner(mode);
        pageIndex = 1;
        initWebViewUrl(pageIndex);
        mContainer.setCurPageIndex(pageIndex);

        if (mOnlyLookView != null) {
            mOnlyLookView.setSelected(mode == 1);
            AHCustomToast.makeTextShow(TopicPageActivity.this, 0, mode == 1 ? "查看楼主" : "查看全部");
        }
        if (topic != null) {
            getTopicInfoData(topic.getTopicId(), mode, 0, false);
        }
    }


    private void initWebView(final AHBaseWebView webview) {
        if (webview != null) {
            webview.getSettings().setJavaScriptEnabled(true);
            setWebCookie();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            webview.setWebViewClient(new SampleWebViewClient(this, webview));
            WebChromeClient mWebViewChromeClient = new SampleWebViewChromeClient(this, mVideoFullView);
            webview.setWebChromeClient(mWebViewChromeClient);
            webview.setChromeClient(mWebViewChromeClient);
            webview.addJavascriptInterface(new ClsAccessor(), "accessor");
            webview.getSettings().setDomStorageEnabled(true);
            /*显示AR*/
            webview.bindProtocolMethod("showar", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    if (o != null && o instanceof JSONObject) {
                        JSONObject json = (JSONObject) o;
                        if (json != null) {
                            try {
                                final int seriesId = json.optInt("seriesid");
                                if (mARFloatViewHandler != null) {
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
            /*PV*/
            webview.bindProtocolMethod("reportpv", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    if (o != null && o instanceof JSONObject) {
                        JSONObject json = (JSONObject) o;
                        if (json != null) {
                            try {
                                LogUtil.e("jsbridge_dev", "----reportpv------" + json.toString());
                                String pvName = json.optString("pvname");
                                String pvaction = json.optString("pvaction");
                                JSONObject pvfields = json.optJSONObject("pvfields");
                                Iterator<String> iterator = pvfields.keys();
                                ClubUmsParam clubUmsParam = new ClubUmsParam();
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

                                if (!TextUtils.isEmpty(pvaction)) {
                                    if (pvaction.equals("click")) {
                                        UmsAnalytics.postEventWithParams(pvName, clubUmsParam);
                                    } else if (pvaction.equals("show")) {
                                        UmsAnalytics.postEventWithShowParams(pvName, clubUmsParam);
                                    } else if (pvaction.equals("status")){
                                        UmsAnalytics.postEventWithParamsStatus(pvName, clubUmsParam);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            });
            /*关注*/
            webview.bindProtocolMethod("addattention", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    if (UserHelper.isLogin()) {
                        if (o != null && o instanceof JSONObject) {
                            JSONObject json = (JSONObject) o;
                            if (json != null) {
                                LogUtil.e("jsbridge_dev", "----addattention------" + json.toString());
                                String relationlevel = json.optString("relationlevel");
                                String uid = json.optString("uid");
                                if (!UserHelper.isLogin()) {
                                    PvAnalyticsUtil.createPVFollow(0, uid, String.valueOf(topicPageId));
                                    PluginUtil.launchLoginForResult(TopicPageActivity.this, 1000);
                                } else {
                                    int relativeStatus = 0;
                                    if (null!=relationlevel){
                                        relativeStatus = NumberFormatUtil.parseInt(relationlevel);
                                    }
                                    setFollowOrUnFollow(uid, relativeStatus ,  webview);
                                }
                            }
                        }
                    } else {
                        PluginUtil.launchLoginForResult(TopicPageActivity.this, 1000);
                    }

                }
            });
            /*弹出抽屉*/
            webview.bindProtocolMethod( "pageindexshow", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    LogUtil.e("jsbridge_dev", "----pageindexshow------");
                    openDrawer();
                }
            });
            /*按 urlScheme 打开原生页面*/
            webview.bindProtocolMethod("opennativepage", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    try {
                            JSONObject jObj = (JSONObject) o;
                            String methodType = jObj.optString("methodType");
                            String urlScheme = jObj.optString("urlScheme");

                            if (methodType.equals("relatedTopicRecommend")) {
                                String clickIndex = jObj.optString("clickIndex");
                                String clickPageId = jObj.optString("clickPageid");
                                urlScheme = SchemeUtil.handleUrl(urlScheme);
                                PvAnalyticsUtil.RecordTuijianClickPV(clickIndex, clickPageId, topic.getTopicId()); /*相关推荐PV 点击相关推荐进行二跳*/
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri data = Uri.parse(urlScheme);
                            intent.setData(data);
                            intent.setPackage(getPackageName());
                            doStartActivity(intent);
                        } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            /*内容区翻页记录*/
            webview.bindProtocolMethod("fliprecordpv", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    PvAnalyticsUtil.createPvParams4WebViewFlip(10, topic.getTopicId(), topic.getPvid());
                }
            });

            webview.bindProtocolMethod( "clickTag", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    try {

                        JSONObject jObj = (JSONObject) o;
                        String tagId = jObj.optString("tagId");
                        String tagName = jObj.optString("tagName");
                        String RN_URL = "rn://ClubProject/ClubTagList?tagid="+tagId+"&tagname="+tagName;
                        String encodedRN_URL = URLEncoder.encode(RN_URL,"utf-8");
                        String uri = "autohome://rninsidebrowser?url="+encodedRN_URL;
                        Intent intent = new Intent().setData(Uri.parse(uri));
                        doStartActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            /*js通知preWebView 开始进行渲染*/
            webview.bindProtocolMethod("prepare", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    if (mIsPreload){
                        LogUtil.e("-----log-------  prepare " + System.currentTimeMillis());
                        uploadLog("0xD1", 1);
                    }
                }
            });
            /*loadtime 判断 预加载webview加载完成时间 和 业务webview加载完成时间*/
            webview.bindProtocolMethod("loadtime", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(final Object o, AHJsBridgeWebViewClient.Callback callback) {
                    uploadLog("0xD1", 1);
                    if (mIsPreload && mHandler != null){
                    /*添加延时 等待预加载的webview渲染完成*/
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (preWebView != null && preWebView.getVisibility() == View.VISIBLE) {
                                    JSONObject object = (JSONObject) o;
                                    preWebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (preWebView != null && mContainer != null) {
                                                int x = preWebView.getScrollX();
                                                int y = preWebView.getScrollY();
                                                if (y > 0 && mfloor == 0) {
                                                    mContainer.getCurrentView().scrollTo(x, y);
                                                }
                                                preWebView.setVisibility(View.GONE);
                                                PvAnalyticsUtil.creatClubDetailPreloadShow(2, topicPageId);
                                            }
                                        }
                                    });
                                }
                            }
                        }, 800);


                    } else {
                        uploadLog("0xD1", 0);
                    }
                }
            });


            webview.bindProtocolMethod("showtoast", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    AHCustomToast.makeTextShow(TopicPageActivity.this, 0, o.toString());
                }
            });
            webview.setWebviewscrolllistener(webViewScrollListener);
        }
    }

    class ClsAccessor {
        @JavascriptInterface
        public void changeValue(final int fullScreenFlag) {
            final int fScreenFlag = fullScreenFlag;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setPortraitScreen(fScreenFlag);
                }
            });
        }
        @JavascriptInterface
        public void tipUser(int type, String tipStr) {
            if (type == 1 && !isTipUserAccept) {
                isTipUserAccept = true;
                AHCustomToast.makeTextShow(TopicPageActivity.this, 0, tipStr);
            }

        }
    }

}

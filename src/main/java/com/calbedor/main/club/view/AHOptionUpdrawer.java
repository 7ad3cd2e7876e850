/*
 * Builds a slide-up drawer that combines reading options (three toggle switches and a three-way
 * font-size picker whose listeners the host supplies) with a row of share icons, and performs the
 * share when an icon is tapped. The host calls setShareInfo, and optionally setImageUrlLogo,
 * before opening; openDrawer then shows or hides the Alipay entry. A tap goes through onClick,
 * which stamps the share type on the event entity, builds mShareUrl with setShareUrl, hands off to
 * a per-platform method that picks title, image and URL by mShareSource, closes the drawer and
 * reports the selection. QQ, WeChat and QZone results come back through the UMengListener
 * callbacks, while an Alipay share is recorded as soon as it is sent. Skin colors are cached in
 * fields, and the view registers with the application's skin observable only while it is attached
 * to a window.
 */
package com.calbedor.main.club.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.club.R;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.utils.SysUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.third.login.IF.UMengListener;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.business.third.share.ShareActivity;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.skin.ISkinUIObserver;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.FileUtil;
import com.miravex.autohome.apshare.ShareEntryActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Acts as the click listener for the share icons and the cancel text, as the UMengListener that
 * ThirdController calls with share results, and as a skin observer.
 */
public class AHOptionUpdrawer extends AHUpDrawer implements View.OnClickListener, UMengListener, ISkinUIObserver {

    private static final String TAG = "AHOptionUpdrawer";

    /**
     * Each name is passed to SetOnChangedListener together with the host's listener, so one
     * listener shared by several switches can tell which switch fired.
     */
    public static final String NIGHT_MODE_NAME = "nightmode";
    public static final String ONLYLOOK_MODE_NAME = "onlylookmode";
    public static final String SP_MODE_NAME = "spmode";

    /**
     * Values accepted as mShareSource through setShareInfo; every share method switches on them.
     * The numbering has gaps (10 and 17 to 30), and any value outside this set falls to each
     * switch's default branch: raw mContentUrl in setShareUrl, the picture branch in
     * generateImage, and no share at all in the QQ, WeChat, QZone and Alipay methods.
     */
    public static final int SHARE_SOURCE_NEWS_LIST_PICTURE = 0;
    public static final int SHARE_SOURCE_ARTICLE = 1;
    public static final int SHARE_SOURCE_ARTICLE_SPEAKER = 2;
    public static final int SHARE_SOURCE_ARTICLE_VIDEO = 3;
    public static final int SHARE_SOURCE_ARTICLE_PICTURE = 4;
    public static final int SHARE_SOURCE_TOPIC = 5;
    public static final int SHARE_SOURCE_TOPIC_PICTURE = 6;
    public static final int SHARE_SOURCE_CAR_SPEC_PICTURE = 7;
    public static final int SHARE_SOURCE_CAR_SERIES_PICTURE = 8;
    public static final int SHARE_SOURCE_CAR_KOUBEI_PICTURE = 9;
    public static final int SHARE_SOURCE_BULLETIN = 11;
    public static final int SHARE_SOURCE_BULLETIN_MESSAGE = 12;
    public static final int SHARE_SOURCE_CAR_SERIES_INFO = 13;
    public static final int SHARE_SOURCE_CAR_SPEC_INFO = 14;
    public static final int SHARE_SOURCE_CAR_USER_INFO = 15;
    public static final int SHARE_SOURCE_ARTICLE_PICTEXT = 16;
    /**
     * The QQ, WeChat, Moments, QZone and Alipay methods have empty cases for this source, so those
     * icons send nothing; the Weibo icon still opens ShareActivity because shareToPlatform does
     * not switch on the source.
     */
    public static final int SHARE_SOURCE_TOPIC_WAIZHAN = 31;

    private LinearLayout mOptionContainer;
    //夜间
    private AHSlipButton     slipBtnNightMode;
    private RelativeLayout   mSpModeLayout;
    private AHSlipButton     slipBtnSpMode;
    private LinearLayout     mFontSmallLayout;
    private LinearLayout     mFontBigLayout;
    private LinearLayout     mFontMiddleLayout;
    private LinearLayout     mfavoriteLayout;
    private RelativeLayout   mOnlylookLayout;
    private AHSlipButton     slipBtnOnlyLookMode;

    private TextView mTxtMiddle;
    private TextView mTxtBig;
    private TextView mTxtSmall;

    private ImageView mFavoritor;
    private HorizontalScrollView fs_layout;

    // 主视图
    private ImageView mAlipay;
    private ImageView mSinaweibo;
    private ImageView mShareqq;
    private ImageView mQQzone;
    private ImageView mwechat;
    private ImageView mwechatFriends;
    private ImageView mSpModeLine;
    private ImageView mNightModeLine;
    private ImageView mFontLine;
    private ImageView mCancelLine;
    private ImageView mOnlyLookLine;
    private TextView    mCancelView;
    private TextView                 mTxtOnlyLook;//只看楼主
    private TextView                 mTxtSpmode;//省钱模式
    private TextView                 mTxtNightMode;//夜间模式
    private TextView                 mTxtFontSize;//字体大小
    private TextView                 mTxtSinaweibo;//新浪微博
    private TextView                 mTxtWechatfriends;//微信朋友圈
    private TextView                 mTxtWechat;//微信
    private TextView                 mTxtQQ;
    private TextView                 mTxtQQzone;
    private TextView                 mTxtAlipay;
    /**
     * This is the same instance passed to setShareInfo. onClick overwrites its sharetype field
     * before each share, so the caller's object sees the change.
     */
    private ShareEventEntity         mShareEventEntity;//分享PV相关参数
    // 分享部分
    private String  mContentTitle;
    private String  mImageUrl;
    private String  mContentUrl;
    /**
     * Recomputed by setShareUrl on every share click, before the platform method runs. The shareTo
     * methods read it, so calling them without setShareUrl first would send the URL left over from
     * the previous click.
     */
    private String  mShareUrl;
    /**
     * Set only through setImageUrlLogo and not reset by setShareInfo, so a logo from an earlier
     * share stays in use until it is replaced.
     */
    private String  mImageUrlLogo;
    private int     mShareSource;
    /**
     * Still true when addOptionsView runs, because field initializers complete before the
     * constructor body; only setShowfs can change it afterwards.
     */
    private boolean isShowfs = true;
    private View    optionLayout;
    private View    mAlipayLayout;
    /**
     * Created once in addOptionsView. openDrawer asks it whether the Alipay app is installed, and
     * both Alipay send methods use it to dispatch their requests.
     */
    private IAPApi api;

    /**
     * The six color fields cache skin colors looked up by resource name. They are filled at
     * inflation and again by setColorMode, and changeColor reuses them without reading again.
     */
    private int mTxtColor04;// ahlib_textcolor04
    private int mTxtColor02;// ahlib_textcolor02
    private int mBgColor01;// ahlib_bgcolor01
    private int mTxtColor05;// ahlib_textcolor05
    private int mBgColor03;// ahlib_bgcolor03
    private int mBgColor04;// ahlib_bgcolor04

    /**
     * Each constructor runs the base drawer setup first and then addOptionsView, so the child
     * views exist as soon as construction finishes, provided inflation succeeded.
     */
    public AHOptionUpdrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOptionsView();
    }

    public AHOptionUpdrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOptionsView();

    }

    public AHOptionUpdrawer(Context context) {
        super(context);
        addOptionsView();
    }

    public String getImageUrlLogo() {
        return mImageUrlLogo;
    }

    /**
     * Supplies the image used by text-type sources in generateImage. The value is looked up
     * through FileUtil.getBitmapFile, and a missing file falls back to the bundled logo.
     */
    public void setImageUrlLogo(String logo) {
        this.mImageUrlLogo = logo;
    }

    /**
     * 设置分享的数据内容
     * 
     * @param title title
     * @param imageUrl imageUrl
     * @param contentUrl contentUrl
     */
    public void setShareInfo( String title, String imageUrl,
            String contentUrl, int shareSource, ShareEventEntity shareEntity) {
        // Only stores the values. No URL is built here; mShareUrl is derived later in onClick for
        // the platform that was tapped.
        this.mContentTitle = title;
        this.mImageUrl = imageUrl;
        this.mContentUrl = contentUrl;
        this.mShareSource = shareSource;
        this.mShareEventEntity = shareEntity;
        LogUtil.d(TAG, "mContentTitle:" + this.mContentTitle + " mImageUri:" + this.mImageUrl + " mContentUrl:"
                + this.mContentUrl + " mShareSource:" + this.mShareSource);
    }

    /**
     * 加载选项布局并初始化各控件
     */
    private void addOptionsView() {
        // 禁用取消按钮的点击
        setCancelButtonEnable(false);
        // The Alipay API handle is created before inflation, so it exists even if the layout fails
        // to inflate.
        api = new ShareEntryActivity(context).getIAPApi();
        View childView = null;
        try {
            // If inflation throws, the exception is printed, nothing is attached and every view
            // field stays null. The public setters that use those fields without a null check
            // would then throw.
            childView = View.inflate(context, R.layout.options_up_drawer, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (childView != null) {
            addDrawerChildView(childView);

            fs_layout = (HorizontalScrollView) childView.findViewById(R.id.fs_layout);
            // isShowfs cannot be false at this point during construction, so this branch only
            // matters for code paths that reach here after setShowfs.
            if (!isShowfs) {
                fs_layout.setVisibility(View.GONE);
            }
            optionLayout = childView.findViewById(R.id.optionLayout);
            mOptionContainer = (LinearLayout) childView.findViewById(R.id.option_container);
            slipBtnNightMode = (AHSlipButton) childView.findViewById(R.id.option_nightmode);
            slipBtnSpMode = (AHSlipButton) childView.findViewById(R.id.option_spmode);
            mFontSmallLayout = (LinearLayout) childView.findViewById(R.id.fontSmallLayout);
            mFontMiddleLayout = (LinearLayout) childView.findViewById(R.id.fontMiddleLayout);
            mFontBigLayout = (LinearLayout) childView.findViewById(R.id.fontBigLayout);
            mTxtBig = (TextView) childView.findViewById(R.id.textsize_big_tv);
            mTxtMiddle = (TextView) childView.findViewById(R.id.textsize_middle_tv);
            mTxtSmall = (TextView) childView.findViewById(R.id.textsize_small_tv);
            mSpModeLayout = (RelativeLayout) childView.findViewById(R.id.lv_spmode);
            mSpModeLine = (ImageView) childView.findViewById(R.id.spmode_line);
            mNightModeLine = (ImageView) childView.findViewById(R.id.nightMode_line);
            mFontLine = (ImageView) childView.findViewById(R.id.fontLine);
            mCancelLine = (ImageView) childView.findViewById(R.id.cancel_line);

            mTxtOnlyLook = (TextView) childView.findViewById(R.id.txtOnlyLook);
            mTxtSpmode = (TextView) childView.findViewById(R.id.txtSpmode);
            mTxtNightMode = (TextView) childView.findViewById(R.id.txtNightMode);
            mTxtFontSize = (TextView) childView.findViewById(R.id.txtFontSize);
            mTxtSinaweibo = (TextView) childView.findViewById(R.id.txtSinaweibo);
            mTxtWechatfriends = (TextView) childView.findViewById(R.id.txtWechatfriends);
            mTxtWechat = (TextView) childView.findViewById(R.id.txtWechat);
            mTxtQQ = (TextView) childView.findViewById(R.id.txtQQ);
            mTxtQQzone = (TextView) childView.findViewById(R.id.txtQQzone);
            mTxtAlipay = (TextView) childView.findViewById(R.id.txtAlipay);

            mOnlylookLayout = (RelativeLayout) childView.findViewById(R.id.lv_onlylook);
            mOnlyLookLine = (ImageView) childView.findViewById(R.id.onlylookline);
            slipBtnOnlyLookMode = (AHSlipButton) childView.findViewById(R.id.option_onlylooklouzhu);

            mAlipayLayout = childView.findViewById(R.id.alipayLayout);
            mAlipay = (ImageView) childView.findViewById(R.id.share_alipay);
            // Only the six share icons and the cancel text are routed to this class's onClick. The
            // font rows and the switches get their listeners from the host through the
            // set...Listener methods.
            mAlipay.setOnClickListener(this);
            mSinaweibo = (ImageView) childView.findViewById(R.id.share_sinaweibo);
            mSinaweibo.setOnClickListener(this);
            mShareqq = (ImageView) childView.findViewById(R.id.share_qq);
            mShareqq.setOnClickListener(this);
            mwechat = (ImageView) childView.findViewById(R.id.share_wechat);
            mwechat.setOnClickListener(this);
            mwechatFriends = (ImageView) childView.findViewById(R.id.share_wechatfriends);
            mwechatFriends.setOnClickListener(this);
            mQQzone = (ImageView) childView.findViewById(R.id.share_qqzone);
            mQQzone.setOnClickListener(this);
            mCancelView = (TextView) childView.findViewById(R.id.canceloption);
            mCancelView.setOnClickListener(this);

            // View 点击事件
            optionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 防止点击穿透
                }
            });

            // Colors are read at inflation and read again by setColorMode. changeColor reuses
            // these cached values.
            mTxtColor04 = ResUtil.getColor(context, "ahlib_textcolor04");
            mTxtColor02 = ResUtil.getColor(context, "ahlib_textcolor02");
            mBgColor01 = ResUtil.getColor(context, "ahlib_bgcolor01");
            mTxtColor05 = ResUtil.getColor(context, "ahlib_textcolor05");
            mBgColor03 = ResUtil.getColor(context, "ahlib_bgcolor03");
            mBgColor04 = ResUtil.getColor(context, "ahlib_bgcolor04");
        }
    }

    /**
     * Requires a successful inflation, since every view is used without a null check. Unlike
     * changeColor, it leaves the cancel text's color unchanged and sets only its background.
     */
    public void setColorMode(Context context) {
        // Besides the colors read again from context, this reapplies the font-size highlight from
        // SysUtil.getFontSize().
        mTxtColor04 = ResUtil.getColor(context, "ahlib_textcolor04");
        mTxtColor02 = ResUtil.getColor(context, "ahlib_textcolor02");
        mBgColor01 = ResUtil.getColor(context, "ahlib_bgcolor01");
        mTxtColor05 = ResUtil.getColor(context, "ahlib_textcolor05");
        mBgColor03 = ResUtil.getColor(context, "ahlib_bgcolor03");
        mBgColor04 = ResUtil.getColor(context, "ahlib_bgcolor04");
        mOptionContainer.setBackgroundColor(mBgColor01);
        mOnlyLookLine.setBackgroundColor(mBgColor04);
        mSpModeLine.setBackgroundColor(mBgColor04);
        mNightModeLine.setBackgroundColor(mBgColor04);
        mFontLine.setBackgroundColor(mBgColor04);
        mCancelLine.setBackgroundColor(mBgColor04);

        mTxtOnlyLook.setTextColor(mTxtColor04);
        mTxtSpmode.setTextColor(mTxtColor04);
        mTxtNightMode.setTextColor(mTxtColor04);
        mTxtFontSize.setTextColor(mTxtColor04);

        setSelectTextSize(SysUtil.getFontSize());
        mTxtSinaweibo.setTextColor(mTxtColor05);
        mTxtWechatfriends.setTextColor(mTxtColor05);
        mTxtWechat.setTextColor(mTxtColor05);
        mTxtQQ.setTextColor(mTxtColor05);
        mTxtQQzone.setTextColor(mTxtColor05);
        mTxtAlipay.setTextColor(mTxtColor05);

        mCancelView.setBackgroundColor(mBgColor03);
    }

    /**
     * 设置字体大小样式
     * 
     * @param fs fs
     */
    public void setSelectTextSize(int fs) {
        // Codes are 0 for middle, 1 for big and 2 for small. For example, fs = 1 gives the big
        // label the rounded circle_corners background and color09 text, while middle and small go
        // back to textcolor04 on a transparent background. Any other value changes nothing, so the
        // previous highlight remains.
        switch (fs) {
        case 0:
            mTxtMiddle.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_corners));
            mTxtMiddle.setTextColor(getResources().getColor(R.color.color09));
            // The unselected color is looked up from context each time, not taken from the cached
            // mTxtColor04, so it reflects the current skin even before setColorMode runs.
            mTxtBig.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));
            mTxtSmall.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));

            mTxtBig.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mTxtSmall.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            break;
        case 1:
            mTxtBig.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_corners));
            mTxtBig.setTextColor(getResources().getColor(R.color.color09));
            mTxtMiddle.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));
            mTxtSmall.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));

            mTxtMiddle.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mTxtSmall.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            break;
        case 2:
            mTxtSmall.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_corners));
            mTxtSmall.setTextColor(getResources().getColor(R.color.color09));
            mTxtBig.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));
            mTxtMiddle.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));

            mTxtBig.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mTxtMiddle.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            break;
        default:
            break;
        }
    }

    /**
     * The three font setters attach the host's listener to the whole row layout, not to the inner
     * label, so a tap anywhere in the row triggers it.
     */
    public void setBigSizeListener(View.OnClickListener listener) {
        mFontBigLayout.setOnClickListener(listener);
    }

    public void setSmallSizeListener(View.OnClickListener listener) {
        mFontSmallLayout.setOnClickListener(listener);
    }

    public void setMiddleSizeListener(View.OnClickListener listener) {
        mFontMiddleLayout.setOnClickListener(listener);
    }

    /**
     * 设置是否为夜间模式
     */
    public void setNightMode(int isNightMode) {
        // Only the value 1 turns the switch on; 0 and every other integer turn it off. This
        // overload does nothing while the switch is null, whereas setSpMode and setOnlyLookMode
        // have no such guard.
        if (slipBtnNightMode != null) {
            if (isNightMode == 1) {
                slipBtnNightMode.setChecked(true);
            } else {
                slipBtnNightMode.setChecked(false);
            }
        }
    }

    /**
     * 设置字体大小
     * 
     * @param fontSize fontSize
     */
    public void setFontSize(int fontSize) {
        setSelectTextSize(fontSize);
    }

    /**
     * 设置是否为省流量模式
     */
    public void setSpMode(int isSmallMode) {
        // Uses the same rule: 1 means on and any other value means off. It assumes the layout
        // inflated.
        if (isSmallMode == 1) {
            slipBtnSpMode.setChecked(true);
        } else {
            slipBtnSpMode.setChecked(false);
        }
    }

    /**
     * 设置是否显示只看楼主按钮
     */
    public void setOnlyLookMode(int isOnlylook) {
        if (isOnlylook == 1) {
            slipBtnOnlyLookMode.setChecked(true);
        } else {
            slipBtnOnlyLookMode.setChecked(false);
        }
    }

    /**
     * The row and its divider line are hidden or shown together, so no stray separator is left
     * behind when the row is gone.
     */
    public void showSpMode(boolean isShow) {
        if (isShow) {
            mSpModeLayout.setVisibility(View.VISIBLE);
            mSpModeLine.setVisibility(View.VISIBLE);
        } else {
            mSpModeLayout.setVisibility(View.GONE);
            mSpModeLine.setVisibility(View.GONE);
        }
    }

    public void showOnlyLook(boolean isShow) {
        if (isShow) {
            mOnlylookLayout.setVisibility(View.VISIBLE);
            mOnlyLookLine.setVisibility(View.VISIBLE);
        } else {
            mOnlylookLayout.setVisibility(View.GONE);
            mOnlyLookLine.setVisibility(View.GONE);
        }
    }

    /**
     * 设置夜间和省流量的自定义监听
     */
    public void setModeListener(com.calbedor.commonlib.view.AHSlipButton.OnChangedListener listener) {
        // The same listener serves both switches; the NIGHT_MODE_NAME and SP_MODE_NAME tags passed
        // by the two setters tell the events apart.
        setNightModeListener(listener);
        setSpModeListener(listener);
    }

    /**
     * 设置是否为夜间模式的自定义监听
     */
    public void setNightModeListener(com.calbedor.commonlib.view.AHSlipButton.OnChangedListener listener) {
        slipBtnNightMode.SetOnChangedListener(NIGHT_MODE_NAME, listener);
    }

    public void revertNightMode(com.calbedor.commonlib.view.AHSlipButton.OnChangedListener listener,
            com.calbedor.commonlib.view.AHSlipButton.OnChangedListener nothingOnChangedListener, boolean state) {
        // The order matters. First the placeholder listener is installed with no name, then the
        // switch is flipped, and only afterwards is the real listener restored under
        // NIGHT_MODE_NAME, so the real listener is not the one attached during the flip.
        slipBtnNightMode.SetOnChangedListener(null, nothingOnChangedListener);
        // The switch is set to the opposite of state. For example, state = true leaves it
        // unchecked, which undoes a toggle the host rejected.
        slipBtnNightMode.setChecked(!state);// 强制切换按钮位置
        slipBtnNightMode.SetOnChangedListener(NIGHT_MODE_NAME, listener);
    }

    public void setNightMode(com.calbedor.commonlib.view.AHSlipButton.OnChangedListener listener,
            com.calbedor.commonlib.view.AHSlipButton.OnChangedListener nothingOnChangedListener, boolean state) {
        // Same swap-set-restore sequence as revertNightMode, except that the switch is set to
        // state itself rather than its inverse.
        slipBtnNightMode.SetOnChangedListener(null, nothingOnChangedListener);
        slipBtnNightMode.setChecked(state);// 强制切换按钮位置
        slipBtnNightMode.SetOnChangedListener(NIGHT_MODE_NAME, listener);
    }

    /**
     * 设置是否为省流量模式的自定义监听
     */
    public void setSpModeListener(com.calbedor.commonlib.view.AHSlipButton.OnChangedListener listener) {
        slipBtnSpMode.SetOnChangedListener(SP_MODE_NAME, listener);
    }

    /**
     * 设置是否为只看楼主的自定义监听
     */
    public void setOnlyLookListener(com.calbedor.commonlib.view.AHSlipButton.OnChangedListener listener) {
        slipBtnOnlyLookMode.SetOnChangedListener(ONLYLOOK_MODE_NAME, listener);
    }

    /**
     * A null listener is ignored, so this cannot clear a listener set earlier. The call also has
     * no effect while mFavoritor is null.
     */
    public void setFavoritor(View.OnClickListener listener) {
        if (mFavoritor != null) {
            if (listener != null) {
                mFavoritor.setOnClickListener(listener);
            }
        }
    }

    public void showFavoritor(boolean visiable) {
        if (mfavoriteLayout != null) {
            if (visiable) {
                mfavoriteLayout.setVisibility(View.VISIBLE);
            } else {
                mfavoriteLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param isShow 支付宝按钮布局是否显示
     */
    public void showAlipayView(boolean isShow) {
        // mAlipayLayout has no null guard, so this assumes the layout inflated.
        if (isShow) {
            mAlipayLayout.setVisibility(View.VISIBLE);
        } else{
            mAlipayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void openDrawer() {
        super.openDrawer();
        // 未安装支付宝时隐藏支付宝分享入口
        boolean isZFBInstalled = api.isZFBAppInstalled();
        if (!isZFBInstalled) {
            showAlipayView(false);
        } else {
            showAlipayView(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Each share case does three things in order: it sets the analytics share type, builds
        // mShareUrl, and then shares. Reordering the last two would send a stale URL.
        switch (view.getId()) {
        case R.id.share_wechat:
            if (mShareEventEntity != null) {
                // sharetype codes are 0 for Weibo, 1 for QQ, 2 for WeChat, 3 for Moments, 5 for
                // QZone and 8 for Alipay. They are separate from the go codes passed to
                // setShareUrl.
                mShareEventEntity.sharetype = 2;
            }
            // go codes are 1 for WeChat, 2 for Moments, 3 for QQ, 4 for QZone, 5 for Weibo and 6
            // for Alipay. setShareUrl writes the code into the jump URL as &go=.
            setShareUrl(1);
            shareToWechat();
            break;
        case R.id.share_wechatfriends:
            if (mShareEventEntity != null) {
                mShareEventEntity.sharetype = 3;
            }
            setShareUrl(2);
            shareToWechatfriends();
            break;
        case R.id.share_qq:
            if (mShareEventEntity != null) {
                mShareEventEntity.sharetype = 1;
            }
            setShareUrl(3);
            shareToQQ();
            break;
        case R.id.share_qqzone:
            if (mShareEventEntity != null) {
                mShareEventEntity.sharetype = 5;
            }
            setShareUrl(4);
            shareToQzone();
            break;
        case R.id.share_sinaweibo:
            if (mShareEventEntity != null) {
                mShareEventEntity.sharetype = 0;
            }
            setShareUrl(5);
            shareToPlatform(1);
            break;
        case R.id.share_alipay:
            if (mShareEventEntity != null) {
                mShareEventEntity.sharetype = 8;
            }
            setShareUrl(6);
            shareToAlipay();
            // Alipay results do not come back through onComplete, so the share record is saved
            // right after the request is sent rather than on confirmation.
            saveShareSuccessPVData();
            break;
        default:
            break;
        }
        // Runs for every clicked view, including the cancel text, after any share has been
        // started.
        if (isOpenDrawer()) {
            closeDrawer();
        }
        // Also runs for clicks that are not shares, such as the cancel text. In that case it
        // reports whatever sharetype the entity already holds, from the last share click or its
        // initial value.
        if (mShareEventEntity != null) {
            RecordShareSelectedPV(mShareEventEntity.objecttypeid, mShareEventEntity.objectid,
                    mShareEventEntity.seriesid, mShareEventEntity.specid, mShareEventEntity.sharetype);
        }
        // The base drawer gets the click last, after this class has finished its own handling.
        super.onClick(view);
    }

    private void setShareUrl(int go) {
        // Starts as true so that any source without an explicit case, including the picture-review
        // source and the external-topic source, shares mContentUrl unchanged.
        boolean isOther = true;
        StringBuffer buffer = new StringBuffer();
        // Base of the jump URL. The go code, a content-type cont code and the encoded original URL
        // are appended to it; the cont numbers do not match the SHARE_SOURCE values, for example
        // ARTICLE_PICTEXT (16) maps to cont=15.
        buffer.append("https://comm.app.calbedor.com.cn/comm_v1.0.0/static/sharejump.html?p=1").append("&pm=2");
        buffer.append("&go=" + go);
        switch (mShareSource) {
        case SHARE_SOURCE_NEWS_LIST_PICTURE:
            buffer.append("&cont=10");
            isOther = false;
            break;
        case SHARE_SOURCE_ARTICLE:
            buffer.append("&cont=1");
            isOther = false;
            break;
        case SHARE_SOURCE_ARTICLE_PICTURE:
            buffer.append("&cont=11");
            isOther = false;
            break;
        case SHARE_SOURCE_ARTICLE_SPEAKER:
            buffer.append("&cont=2");
            isOther = false;
            break;
        case SHARE_SOURCE_ARTICLE_PICTEXT:
            buffer.append("&cont=15");
            isOther = false;
            break;
        case SHARE_SOURCE_ARTICLE_VIDEO:
            buffer.append("&cont=3");
            isOther = false;
            break;
        case SHARE_SOURCE_BULLETIN:
            buffer.append("&cont=8");
            isOther = false;
            break;
        case SHARE_SOURCE_BULLETIN_MESSAGE:
            buffer.append("&cont=9");
            isOther = false;
            break;
        case SHARE_SOURCE_CAR_SERIES_INFO:
            buffer.append("&cont=5");
            isOther = false;
            break;
        case SHARE_SOURCE_CAR_SPEC_INFO:
            buffer.append("&cont=6");
            isOther = false;
            break;
        case SHARE_SOURCE_CAR_USER_INFO:
            buffer.append("&cont=7");
            isOther = false;
            break;
        case SHARE_SOURCE_TOPIC:
            buffer.append("&cont=4");
            isOther = false;
            break;
        case SHARE_SOURCE_TOPIC_PICTURE:
            buffer.append("&cont=12");
            isOther = false;
            break;
        case SHARE_SOURCE_CAR_SPEC_PICTURE:
            buffer.append("&cont=14");
            isOther = false;
            break;
        case SHARE_SOURCE_CAR_SERIES_PICTURE:
            buffer.append("&cont=13");
            isOther = false;
            break;
        case SHARE_SOURCE_CAR_KOUBEI_PICTURE:
            // Setting isOther explicitly here means this source shares mContentUrl as is, like the
            // default case.
            isOther = true;
            break;
        default:
            break;
        }
        // Worked example: with mShareSource 1 and a WeChat tap (go 1), the result is the base
        // followed by &go=1&cont=1&ourl= and the UTF-8 form-encoded mContentUrl. With source 9,
        // mShareUrl is simply mContentUrl.
        if (isOther) {
            this.mShareUrl = mContentUrl;
        } else {
            try {
                // If the encoding is not supported, the exception is printed and &ourl is omitted,
                // but mShareUrl is still set from the rest of the buffer.
                buffer.append("&ourl=" + URLEncoder.encode(mContentUrl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            this.mShareUrl = buffer.toString();
        }
    }

    private UMImage generateImage() {
        LogUtil.d(TAG, "generateImage");
        // Image passed to the QQ, WeChat and QZone shares. Text-type sources use the logo image,
        // while picture-type sources and unknown values use the content image.
        UMImage image = null;

        switch (mShareSource) {
        case SHARE_SOURCE_ARTICLE:
        case SHARE_SOURCE_ARTICLE_SPEAKER:
        case SHARE_SOURCE_ARTICLE_VIDEO:
        case SHARE_SOURCE_NEWS_LIST_PICTURE:
        case SHARE_SOURCE_TOPIC:
        case SHARE_SOURCE_BULLETIN:
        case SHARE_SOURCE_BULLETIN_MESSAGE:
        case SHARE_SOURCE_CAR_SERIES_INFO:
        case SHARE_SOURCE_CAR_SPEC_INFO:
        case SHARE_SOURCE_CAR_USER_INFO:
        case SHARE_SOURCE_ARTICLE_PICTEXT:
            // For text-type sources, a logo whose file resolves and exists is sent as a file. An
            // empty logo or a missing file falls back to the bundled logo_180_180 drawable, so
            // this branch never returns null.
            if (!TextUtils.isEmpty(mImageUrlLogo)) {
                File file = FileUtil.getBitmapFile(mImageUrlLogo);
                if (file != null && file.exists()) {
                    image = new UMImage(context, file);
                } else {
                    image = new UMImage(context, R.drawable.logo_180_180);
                }
            } else {
                image = new UMImage(context, R.drawable.logo_180_180);
            }
            break;
        case SHARE_SOURCE_ARTICLE_PICTURE:
        case SHARE_SOURCE_TOPIC_PICTURE:
        case SHARE_SOURCE_TOPIC_WAIZHAN:
        case SHARE_SOURCE_CAR_SERIES_PICTURE:
        case SHARE_SOURCE_CAR_SPEC_PICTURE:
        case SHARE_SOURCE_CAR_KOUBEI_PICTURE:
        default:
            if (!TextUtils.isEmpty(mImageUrl)) {
                File file = FileUtil.getBitmapFile(mImageUrl);
                if (file != null && file.exists()) {
                    image = new UMImage(context, file);
                } else if (mShareSource == SHARE_SOURCE_TOPIC_PICTURE) {
                    image = null;
                } else {
                    // For other picture sources, when no local file is found, the URL string
                    // itself is handed to UMImage.
                    image = new UMImage(context, mImageUrl);
                }
            } else {
                // An empty content URL falls back to the bundled logo for every source in this
                // branch.
                image = new UMImage(context, R.drawable.logo_180_180);
            }
            break;
        }
        return image;
    }

    private String generateImageUrl() {
        LogUtil.d(TAG, "generateImageUrl");
        // Returns an empty string for all text-type sources. Picture sources and unknown values
        // get mImageUrl, or an empty string if it is empty; the Alipay senders treat an empty
        // result as "use the bundled logo".
        String imageUrl = "";
        switch (mShareSource) {
        case SHARE_SOURCE_ARTICLE:
        case SHARE_SOURCE_ARTICLE_SPEAKER:
        case SHARE_SOURCE_ARTICLE_VIDEO:
        case SHARE_SOURCE_NEWS_LIST_PICTURE:
        case SHARE_SOURCE_TOPIC:
        case SHARE_SOURCE_BULLETIN:
        case SHARE_SOURCE_BULLETIN_MESSAGE:
        case SHARE_SOURCE_CAR_SERIES_INFO:
        case SHARE_SOURCE_CAR_SPEC_INFO:
        case SHARE_SOURCE_CAR_USER_INFO:
        case SHARE_SOURCE_ARTICLE_PICTEXT:
            break;
        case SHARE_SOURCE_ARTICLE_PICTURE:
        case SHARE_SOURCE_TOPIC_PICTURE:
        case SHARE_SOURCE_CAR_SERIES_PICTURE:
        case SHARE_SOURCE_CAR_SPEC_PICTURE:
        case SHARE_SOURCE_CAR_KOUBEI_PICTURE:
        default:
            if (!TextUtils.isEmpty(mImageUrl)) {
                imageUrl = mImageUrl;
            }
            break;
        }
        return imageUrl;
    }

    /**
     * 分享到QQ
     */
    private void shareToQQ() {
        // There are three shapes of call. Text-type sources send the title as both title and
        // summary, with the generated image and mShareUrl. Picture sources send only the image,
        // with null title, summary and URL. Bulletin sources always use the bundled logo instead
        // of generateImage.
        switch (mShareSource) {
        case SHARE_SOURCE_ARTICLE:
        case SHARE_SOURCE_ARTICLE_SPEAKER:
        case SHARE_SOURCE_ARTICLE_VIDEO:
        case SHARE_SOURCE_ARTICLE_PICTEXT:
            // context must be an Activity. Any other Context makes this cast throw
            // ClassCastException, and shareToQQ has no catch at all.
            ThirdController.getInstance().directShareToQQ((Activity) context, mContentTitle, mContentTitle,
                    generateImage(), mShareUrl, this);
            break;
        case SHARE_SOURCE_ARTICLE_PICTURE:
            ThirdController.getInstance().directShareToQQ((Activity) context, null, null,
                    generateImage(), null, this);
            break;
        case SHARE_SOURCE_NEWS_LIST_PICTURE:
        case SHARE_SOURCE_TOPIC:
        case SHARE_SOURCE_CAR_SERIES_INFO:
        case SHARE_SOURCE_CAR_SPEC_INFO:
        case SHARE_SOURCE_CAR_USER_INFO:
            ThirdController.getInstance().directShareToQQ((Activity) context, mContentTitle, mContentTitle,
                    generateImage(), mShareUrl, this);
            break;
        case SHARE_SOURCE_TOPIC_PICTURE:
        case SHARE_SOURCE_CAR_SERIES_PICTURE:
        case SHARE_SOURCE_CAR_SPEC_PICTURE:
        case SHARE_SOURCE_CAR_KOUBEI_PICTURE:
            ThirdController.getInstance().directShareToQQ((Activity) context, null, null,
                    generateImage(), null, this);
            break;
        // No QQ call is made for this source, although onClick still closes the drawer and records
        // the selection.
        case SHARE_SOURCE_TOPIC_WAIZHAN:
            break;
        case SHARE_SOURCE_BULLETIN:
            ThirdController.getInstance().directShareToQQ((Activity) context, mContentTitle,
                    mContentTitle, new UMImage(context, R.drawable.logo_180_180), mShareUrl, this);
            break;
        case SHARE_SOURCE_BULLETIN_MESSAGE:
            ThirdController.getInstance().directShareToQQ((Activity) context, mContentTitle,
                    mContentTitle, new UMImage(context, R.drawable.logo_180_180), mShareUrl, this);
            break;
        default:
            break;
        }
    }

    /**
     * 分享到微信朋友
     */
    private void shareToWechat() {
        // Only NullPointerException is caught and printed. A ClassCastException from the Activity
        // cast still propagates out of onClick.
        try {
            switch (mShareSource) {
            case SHARE_SOURCE_ARTICLE:
            case SHARE_SOURCE_ARTICLE_SPEAKER:
            case SHARE_SOURCE_ARTICLE_VIDEO:
            case SHARE_SOURCE_ARTICLE_PICTEXT:
                ThirdController.getInstance().directShareToWX((Activity) context, mContentTitle, mContentTitle,
                        generateImage(), mShareUrl, this);
                break;
            case SHARE_SOURCE_ARTICLE_PICTURE:
                ThirdController.getInstance().directShareToWX((Activity) context, null, null,
                        generateImage(), null, this);
                break;
            case SHARE_SOURCE_NEWS_LIST_PICTURE:
            case SHARE_SOURCE_TOPIC:
            case SHARE_SOURCE_CAR_SERIES_INFO:
            case SHARE_SOURCE_CAR_SPEC_INFO:
            case SHARE_SOURCE_CAR_USER_INFO:
                ThirdController.getInstance().directShareToWX((Activity) context, mContentTitle, mContentTitle,
                        generateImage(), mShareUrl, this);
                break;
            case SHARE_SOURCE_TOPIC_PICTURE:
            case SHARE_SOURCE_CAR_SERIES_PICTURE:
            case SHARE_SOURCE_CAR_SPEC_PICTURE:
            case SHARE_SOURCE_CAR_KOUBEI_PICTURE:
                ThirdController.getInstance().directShareToWX((Activity) context, null, null,
                        generateImage(), null, this);
                break;
            case SHARE_SOURCE_TOPIC_WAIZHAN:
                break;
            case SHARE_SOURCE_BULLETIN:
                ThirdController.getInstance().directShareToWX((Activity) context, mContentTitle,
                        mContentTitle, new UMImage(context, R.drawable.logo_180_180), mShareUrl, this);
                break;
            case SHARE_SOURCE_BULLETIN_MESSAGE:
                ThirdController.getInstance().directShareToWX((Activity) context, mContentTitle,
                        mContentTitle, new UMImage(context, R.drawable.logo_180_180), mShareUrl, this);
                break;
            default:
                break;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWechatfriends() {
        try {
            switch (mShareSource) {
            case SHARE_SOURCE_ARTICLE:
            case SHARE_SOURCE_ARTICLE_SPEAKER:
            case SHARE_SOURCE_ARTICLE_VIDEO:
            case SHARE_SOURCE_ARTICLE_PICTEXT:
                ThirdController.getInstance().directShareToWXCircle((Activity) context, mContentTitle,
                        mContentTitle, generateImage(), mShareUrl, this);
                break;
            case SHARE_SOURCE_ARTICLE_PICTURE:
                ThirdController.getInstance().directShareToWXCircle((Activity) context, null, null,
                        generateImage(), null, this);
                break;
            case SHARE_SOURCE_NEWS_LIST_PICTURE:
            case SHARE_SOURCE_TOPIC:
            case SHARE_SOURCE_CAR_SERIES_INFO:
            case SHARE_SOURCE_CAR_SPEC_INFO:
            case SHARE_SOURCE_CAR_USER_INFO:
                ThirdController.getInstance().directShareToWXCircle((Activity) context, mContentTitle,
                        mContentTitle, generateImage(), mShareUrl, this);
                break;
            case SHARE_SOURCE_TOPIC_PICTURE:
                // The topic-picture source passes mShareUrl to Moments, whereas the other picture
                // sources pass null here, and the WeChat and QQ methods pass null for it as well.
                ThirdController.getInstance().directShareToWXCircle((Activity) context, null, null,
                        generateImage(), mShareUrl, this);
                break;
            case SHARE_SOURCE_CAR_SERIES_PICTURE:
            case SHARE_SOURCE_CAR_SPEC_PICTURE:
            case SHARE_SOURCE_CAR_KOUBEI_PICTURE:
                ThirdController.getInstance().directShareToWXCircle((Activity) context, null, null,
                        generateImage(), null, this);
                break;
            case SHARE_SOURCE_TOPIC_WAIZHAN:
                break;
            case SHARE_SOURCE_BULLETIN:
                ThirdController.getInstance().directShareToWXCircle((Activity) context, mContentTitle,
                        mContentTitle, new UMImage(context, R.drawable.logo_180_180), mShareUrl, this);
                break;
            case SHARE_SOURCE_BULLETIN_MESSAGE:
                ThirdController.getInstance().directShareToWXCircle((Activity) context, mContentTitle,
                        mContentTitle, new UMImage(context, R.drawable.logo_180_180), mShareUrl, this);
                break;
            default:
                break;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到 QQ 空间
     */
    private void shareToQzone() {
        // Every handled source goes to QZone with the same argument pattern, including the picture
        // sources that send no title on QQ and WeChat. Only the image differs: bulletin sources
        // use the bundled logo.
        try {
            switch (mShareSource) {
            case SHARE_SOURCE_ARTICLE:
            case SHARE_SOURCE_ARTICLE_SPEAKER:
            case SHARE_SOURCE_ARTICLE_VIDEO:
            case SHARE_SOURCE_ARTICLE_PICTEXT:
                // The title gets a fixed prefix, and the prefix alone is used when mContentTitle
                // is empty. An empty mShareUrl is replaced by a fixed download page so that QZone
                // always receives a link.
                ThirdController.getInstance().directShareToQZone((Activity) context,
                        TextUtils.isEmpty(mContentTitle) ? "汽车之家分享" : "汽车之家分享：" + mContentTitle,
                        mContentTitle,
                        generateImage(),
                        TextUtils.isEmpty(mShareUrl) ? "http://app.calbedor.com.cn/apps/1.html" : mShareUrl,
                        this);
                break;
            case SHARE_SOURCE_ARTICLE_PICTURE:
                ThirdController.getInstance().directShareToQZone((Activity) context,
                        TextUtils.isEmpty(mContentTitle) ? "汽车之家分享" : "汽车之家分享：" + mContentTitle,
                        mContentTitle,
                        generateImage(),
                        TextUtils.isEmpty(mShareUrl) ? "http://app.calbedor.com.cn/apps/1.html" : mShareUrl,
                        this);
                break;
            case SHARE_SOURCE_NEWS_LIST_PICTURE:
            case SHARE_SOURCE_TOPIC:
            case SHARE_SOURCE_CAR_SERIES_INFO:
            case SHARE_SOURCE_CAR_SPEC_INFO:
            case SHARE_SOURCE_CAR_USER_INFO:
                ThirdController.getInstance().directShareToQZone((Activity) context,
                        TextUtils.isEmpty(mContentTitle) ? "汽车之家分享" : "汽车之家分享：" + mContentTitle,
                        mContentTitle,
                        generateImage(),
                        TextUtils.isEmpty(mShareUrl) ? "http://app.calbedor.com.cn/apps/1.html" : mShareUrl,
                        this);
                break;
            case SHARE_SOURCE_TOPIC_PICTURE:
            case SHARE_SOURCE_CAR_SERIES_PICTURE:
            case SHARE_SOURCE_CAR_SPEC_PICTURE:
            case SHARE_SOURCE_CAR_KOUBEI_PICTURE:
                ThirdController.getInstance().directShareToQZone((Activity) context,
                        TextUtils.isEmpty(mContentTitle) ? "汽车之家分享" : "汽车之家分享：" + mContentTitle,
                        mContentTitle,
                        generateImage(),
                        TextUtils.isEmpty(mShareUrl) ? "http://app.calbedor.com.cn/apps/1.html" : mShareUrl,
                        this);
                break;
            case SHARE_SOURCE_TOPIC_WAIZHAN:
                break;
            case SHARE_SOURCE_BULLETIN:
                ThirdController.getInstance().directShareToQZone((Activity) context,
                        TextUtils.isEmpty(mContentTitle) ? "汽车之家分享" : "汽车之家分享：" + mContentTitle,
                        mContentTitle,
                        new UMImage(context, R.drawable.logo_180_180),
                        TextUtils.isEmpty(mShareUrl) ? "http://app.calbedor.com.cn/apps/1.html" : mShareUrl,
                        this);
                break;
            case SHARE_SOURCE_BULLETIN_MESSAGE:
                ThirdController.getInstance().directShareToQZone((Activity) context,
                        TextUtils.isEmpty(mContentTitle) ? "汽车之家分享" : "汽车之家分享：" + mContentTitle,
                        mContentTitle,
                        new UMImage(context, R.drawable.logo_180_180),
                        TextUtils.isEmpty(mShareUrl) ? "http://app.calbedor.com.cn/apps/1.html" : mShareUrl,
                        this);
                break;
            default:
                break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到新浪微博
     */
    private void shareToPlatform(int platform) {
        // The share is delegated to ShareActivity through intent extras, whatever mShareSource
        // holds. onClick passes platform 1 for the Weibo icon.
        try {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("share_title_text", mContentTitle);
            // This passes the raw mImageUrl rather than the result of generateImage, so the logo
            // selection logic does not apply to this path.
            intent.putExtra("share_image_uri", mImageUrl);
            intent.putExtra("share_content_url", mShareUrl);
            intent.putExtra("share_media", platform);
            intent.putExtra("share_source", mShareSource);
            // The event entity already carries sharetype 0, which onClick set before this call.
            intent.putExtra("share_event_entity", mShareEventEntity);
            context.startActivity(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到支付宝好友或生活圈
     */
    private void shareToAlipay() {
        // Bulletin, bulletin-message, topic and news-list-picture sources send a web page with
        // mShareUrl. All other handled sources send an image and no link, and the external-topic
        // source and unknown values send nothing.
        try {
            switch (mShareSource) {
            case SHARE_SOURCE_ARTICLE:
                sendImgeToAlipay();
                break;

            case SHARE_SOURCE_ARTICLE_SPEAKER:
                sendImgeToAlipay();
                break;
            case SHARE_SOURCE_ARTICLE_VIDEO:
                sendImgeToAlipay();
                break;
            case SHARE_SOURCE_ARTICLE_PICTEXT:
                sendImgeToAlipay();
                break;
            case SHARE_SOURCE_ARTICLE_PICTURE:
                sendImgeToAlipay();
                break;
            case SHARE_SOURCE_NEWS_LIST_PICTURE:
                sendWebPageToAlipay(mContentTitle, mContentTitle, mShareUrl);
                break;
            case SHARE_SOURCE_TOPIC:
                sendWebPageToAlipay(mContentTitle, mContentTitle, mShareUrl);
                break;
            case SHARE_SOURCE_BULLETIN_MESSAGE:
                sendWebPageToAlipay(mContentTitle, mContentTitle, mShareUrl);
                break;
            case SHARE_SOURCE_CAR_SERIES_INFO:
                sendImgeToAlipay();
                break;
            case SHARE_SOURCE_CAR_SPEC_INFO:
                sendImgeToAlipay();
                break;
            case SHARE_SOURCE_CAR_USER_INFO:
                sendImgeToAlipay();
                break;
            case SHARE_SOURCE_TOPIC_PICTURE:
                sendImgeToAlipay();
                break;
            case SHARE_SOURCE_CAR_SERIES_PICTURE:
            case SHARE_SOURCE_CAR_SPEC_PICTURE:
            case SHARE_SOURCE_CAR_KOUBEI_PICTURE:
                sendImgeToAlipay();
                break;
            case SHARE_SOURCE_TOPIC_WAIZHAN:
                break;
            case SHARE_SOURCE_BULLETIN:
                sendWebPageToAlipay(mContentTitle, mContentTitle, mShareUrl);
                break;

            default:
                break;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds an Alipay web-page message, sets title and description, adds a thumbnail and
     * dispatches the request through api.
     */
    private void sendWebPageToAlipay(String title, String content, String targetUrl) {
        // 初始化一个APWebPageObject对象
        APWebPageObject webPage = new APWebPageObject();
        webPage.webpageUrl = targetUrl;
        // 初始化一个APMediaMessage对象，填充标题、描述
        APMediaMessage mediaMessage = new APMediaMessage();
        mediaMessage.mediaObject = webPage;
        mediaMessage.title = title;
        mediaMessage.description = content;
        // All four callers are text-type sources, for which generateImageUrl returns an empty
        // string, so in practice the thumbnail comes from the decoded bundled logo.
        String imgUrl = generateImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            mediaMessage.thumbUrl = imgUrl;
        } else {
            // 设置缩略图
            mediaMessage.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.logo_180_180));
        }
        // 构造一个Req
        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = mediaMessage;
        // Yields "webpage" followed by the current time in milliseconds, which gives each request
        // its own transaction id unless two are built in the same millisecond.
        req.transaction = buildTransaction("webpage");

        // 调用api接口发送数据到支付宝
        api.sendReq(req);

    }
    /**
     * Sends only an image and no link. A non-empty generateImageUrl result is sent as a remote
     * image URL; otherwise the bundled logo bitmap is used. Text-type sources such as articles
     * always take the logo path.
     */
    private void sendImgeToAlipay(){
        APImageObject apImageObject = null;
        String imgUrl = generateImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // 使用网络图片地址
            apImageObject = new APImageObject();
            apImageObject.imageUrl = imgUrl;
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_180_180);
            apImageObject = new APImageObject(bmp);
            if(bmp != null){
                bmp.recycle();
            }
        }

        APMediaMessage mediaMessage = new APMediaMessage();
        mediaMessage.mediaObject = apImageObject;

        // 构造一个Req
        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = mediaMessage;
        req.transaction = buildTransaction("image");

        // 调用api接口发送数据到支付宝
        api.sendReq(req);
    }
    /**
     * A null type gives just the millisecond timestamp; otherwise the type is prefixed, for
     * example "image" followed by the timestamp.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享到短信
     */
    private void shareToSMS() {
        // Builds a single text made of a fixed prefix, the title, " - " and a link. The link is
        // mImageUrl for the article-picture source and the car picture sources, and mContentUrl
        // for the others. It uses mContentUrl rather than mShareUrl, so it does not depend on
        // setShareUrl.
        try {
            switch (mShareSource) {
            case SHARE_SOURCE_ARTICLE:
            case SHARE_SOURCE_ARTICLE_SPEAKER:
            case SHARE_SOURCE_ARTICLE_VIDEO:
            case SHARE_SOURCE_ARTICLE_PICTEXT:
                // A null title or URL is appended as the text "null", because StringBuffer.append
                // treats a null String that way.
                ThirdController.getInstance().directShareToSMS(context,
                        new StringBuffer("汽车之家分享：").append(mContentTitle).append(" - ").append(mContentUrl).toString(),
                        null);
                break;
            case SHARE_SOURCE_ARTICLE_PICTURE:
                ThirdController.getInstance().directShareToSMS(context,
                        new StringBuffer("汽车之家分享：").append(mContentTitle).append(" - ").append(mImageUrl).toString(),
                        null);
                break;
            case SHARE_SOURCE_NEWS_LIST_PICTURE:
            case SHARE_SOURCE_TOPIC:
            case SHARE_SOURCE_TOPIC_PICTURE:
                ThirdController.getInstance().directShareToSMS(context,
                        new StringBuffer("汽车之家分享：").append(mContentTitle).append(" - ").append(mContentUrl).toString(),
                        null);
                break;
            case SHARE_SOURCE_CAR_SERIES_PICTURE:
            case SHARE_SOURCE_CAR_SPEC_PICTURE:
            case SHARE_SOURCE_CAR_KOUBEI_PICTURE:
                ThirdController.getInstance().directShareToSMS(context,
                        new StringBuffer("汽车之家分享：").append(mContentTitle).append(" - ").append(mImageUrl).toString(),
                        null);
                break;
            case SHARE_SOURCE_BULLETIN:
                break;
            default:
                break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到邮箱
     */
    private void shareToEmail() {
        // The subject is a fixed prefix plus the title. The body wording depends on the source
        // group, and most bodies end with the same download link. The car picture sources send
        // only the title and mImageUrl, and bulletins and unknown values send nothing.
        try {
            switch (mShareSource) {
            case SHARE_SOURCE_ARTICLE:
            case SHARE_SOURCE_ARTICLE_SPEAKER:
            case SHARE_SOURCE_ARTICLE_VIDEO:
            case SHARE_SOURCE_ARTICLE_PICTEXT:
                ThirdController.getInstance().directShareToEmail(context,
                        new StringBuffer("汽车之家分享：").append(mContentTitle).toString(),
                        new StringBuffer("我在汽车之家客户端发现好文：").append(mContentTitle).append(" - ").append(mContentUrl)
                                .append(" \n\n").append("下载汽车之家客户端：")
                                .append("http://app.calbedor.com.cn/apps/1.html").toString(),
                        null);
                break;
            case SHARE_SOURCE_ARTICLE_PICTURE:
                ThirdController.getInstance().directShareToEmail(context,
                        new StringBuffer("汽车之家分享：").append(mContentTitle).toString(),
                        new StringBuffer().append(mContentTitle).append(" - ").append(mContentUrl).append(" \n\n")
                                .append("图片链接：").append(mImageUrl).append(" \n\n").append("下载汽车之家客户端：")
                                .append("http://app.calbedor.com.cn/apps/1.html").toString(),
                        null);
                break;
            case SHARE_SOURCE_NEWS_LIST_PICTURE:
                ThirdController.getInstance().directShareToEmail(context,
                        new StringBuffer("汽车之家分享：").append(mContentTitle).toString(),
                        new StringBuffer("我在汽车之家客户端发现好图：").append(mContentTitle).append(" - ").append(mContentUrl)
                                .append(" \n\n").append("下载汽车之家客户端：")
                                .append("http://app.calbedor.com.cn/apps/1.html").toString(),
                        null);
                break;
            case SHARE_SOURCE_TOPIC:
                ThirdController.getInstance().directShareToEmail(context,
                        new StringBuffer("汽车之家分享：").append(mContentTitle).toString(),
                        new StringBuffer().append(mContentTitle).append(" - ").append(mContentUrl).append(" \n\n")
                                .append("下载汽车之家客户端：").append("http://app.calbedor.com.cn/apps/1.html").toString(),
                        null);
                break;
            case SHARE_SOURCE_TOPIC_PICTURE:
                ThirdController.getInstance().directShareToEmail(context,
                        new StringBuffer("汽车之家分享：").append(mContentTitle).toString(),
                        new StringBuffer("我在汽车之家客户端发现好文：").append(mContentTitle).append(" - ").append(mContentUrl)
                                .append(" \n\n").append("下载汽车之家客户端：")
                                .append("http://app.calbedor.com.cn/apps/1.html").toString(),
                        null);
                break;
            case SHARE_SOURCE_CAR_SPEC_PICTURE:
            case SHARE_SOURCE_CAR_SERIES_PICTURE:
            case SHARE_SOURCE_CAR_KOUBEI_PICTURE:
                ThirdController.getInstance().directShareToEmail(context,
                        new StringBuffer("汽车之家分享：").append(mContentTitle).toString(),
                        new StringBuffer().append(mContentTitle).append(" - ").append(mImageUrl).toString(),
                        null);
                break;
            case SHARE_SOURCE_BULLETIN:
                break;
            default:
                break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by ThirdController when a share fails. Only sub-code 40002 on QQ gets a specific
     * message; other failures show a generic one.
     */
    @Override
    public void onError(int requestCode, int SUB_CODE, SHARE_MEDIA platform) {
        LogUtil.i(TAG, "Club#AHOptionUpdrawer#onError" + "requestCode:" + requestCode + " status:" + SUB_CODE
                + " media:" + platform);
        // Every QZone error, and sub-code 40000 on QQ, is only logged and shows no toast.
        if ((SUB_CODE == 40000 && platform == SHARE_MEDIA.QQ) || platform == SHARE_MEDIA.QZONE) {
            // do nothing
            LogUtil.i(TAG, "return");
        } else if (SUB_CODE == 40002 && platform == SHARE_MEDIA.QQ) {
            // Sub-code 40002 on QQ shows the dedicated message about image-only sharing without
            // the client installed, instead of the generic failure toast.
            AHCustomToast.makeTextShow(context, 0, "QQ不支持无客户端情况下纯图片分享");
        } else {
            AHCustomToast.makeTextShow(context, 2, "分享失败");
        }
    }

    @Override
    public void onComplete(Bundle platform, SHARE_MEDIA shareMedia) {
        if (shareMedia == SHARE_MEDIA.SINA || shareMedia == SHARE_MEDIA.WEIXIN
                || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE || shareMedia == SHARE_MEDIA.QQ
                || shareMedia == SHARE_MEDIA.QZONE) { // 提示分享成功
            AHCustomToast.makeTextShow(context, 1, "分享成功");
            if (mShareEventEntity != null) {
                // The sharetype reported here is whatever onClick last set on the entity, which
                // matches the platform as long as no other share click happened in between.
                RecordShareSuccessPV(mShareEventEntity.objecttypeid, mShareEventEntity.objectid,
                        mShareEventEntity.seriesid, mShareEventEntity.specid, mShareEventEntity.sharetype);
            }
        }
    }

    /**
     * Joins the entity fields with semicolons. For example, objecttypeid 1, objectid 123, seriesid
     * "45", specid "678" and sharetype 8 give "1;123;45;678;8", and a null seriesid appears as
     * "null". Nothing is stored when the entity is null.
     */
    private void saveShareSuccessPVData() {
        if (mShareEventEntity != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(mShareEventEntity.objecttypeid).append(";").append(mShareEventEntity.objectid).append(";")
                    .append(mShareEventEntity.seriesid).append(";").append(mShareEventEntity.specid).append(";")
                    .append(mShareEventEntity.sharetype);
            // Written under one fixed key, so each Alipay share overwrites the previous record.
            SpHelper.commitString("SHARE_ALIPAY_SUCCESS_KEY", buffer.toString());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // 不需要回调
    }

    /**
     * Hides the whole options block and leaves the share row and the rest of the drawer in place.
     */
    public void setPicDrawer() {
        optionLayout.setVisibility(View.GONE);
    }

    public boolean isShowfs() {
        return isShowfs;
    }

    /**
     * Only hides. Passing true after false updates the flag but does not make the font-size row
     * visible again.
     */
    public void setShowfs(boolean isShowfs) {
        this.isShowfs = isShowfs;
        if (!isShowfs) {
            fs_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints the container, the cancel text and its divider from the cached color fields without
     * reading colors again, so it reflects the last addOptionsView or setColorMode values.
     */
    private void changeColor() {
        mOptionContainer.setBackgroundColor(mBgColor01);
        mCancelView.setTextColor(mTxtColor02);
        mCancelView.setBackgroundColor(mBgColor03);
        mCancelLine.setBackgroundColor(mBgColor04);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so the view is known
        // to the skin observable only while it is attached.
        AHBaseApplication.getInstance().getAtSkinObserable().registered(this);
        // Called once directly so the view updates on attach without waiting for a skin change.
        // The body is empty, so colors still change only through setColorMode.
        onSkinChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The base detach runs first, and only then is this view removed from the skin observable.
        AHBaseApplication.getInstance().getAtSkinObserable().unregistered(this);
    }

    @Override
    public void onSkinChanged() {
    }

    /**
     * 分享成功PV统计
     * 
     * @param objectTypeID objectTypeID
     * @param objectID objectID
     * @param seriesID seriesID
     * @param specID specID
     * @param shareType shareType 分享类型 微信好友:2 微信朋友圈:3 QQ空间:5 QQ好友:1 新浪微博:0 支付宝:8
     */
    private void RecordShareSuccessPV(int objectTypeID, int objectID, String seriesID, String specID,
            int shareType) {
        // Parameters are put at positions 1 to 5 in a fixed order: object type, object id, series,
        // spec and share type. The ints are converted to strings, and the series and spec strings
        // are passed through unchanged, even when null.
        ClubUmsParam param = new ClubUmsParam();
        param.put("objecttypeid", objectTypeID + "", 1);
        param.put("objectid", objectID + "", 2);
        param.put("seriesid", seriesID, 3);
        param.put("specid", specID, 4);
        param.put("share_type", shareType + "", 5);
        // Posted as a success event named share_return_state. RecordShareSelectedPV sends
        // identical parameters through the select-event call under the name share_type.
        UmsAnalytics.postEventWithSuccessParams("share_return_state", param);
    }

    /**
     * 点击分享的pv统计
     * 
     * @param objectTypeID objectTypeID
     * @param objectID objectID
     * @param seriesID seriesID
     * @param specID specID
     * @param shareType shareType 分享类型 微信好友:2 微信朋友圈:3 QQ空间:5 QQ好友:1 新浪微博:0 支付宝:8
     */
    private void RecordShareSelectedPV(int objectTypeID, int objectID, String seriesID, String specID,
            int shareType) {
        // The parameter layout is the same as in RecordShareSuccessPV. onClick calls this after
        // every click while an event entity is set.
        ClubUmsParam param = new ClubUmsParam();
        param.put("objecttypeid", objectTypeID + "", 1);
        param.put("objectid", objectID + "", 2);
        param.put("seriesid", seriesID, 3);
        param.put("specid", specID, 4);
        param.put("share_type", shareType + "", 5);
        UmsAnalytics.postEventSelectWithParams("share_type", param);
    }
}

/*
 * Shows a full-screen, swipeable picture viewer whose data source depends on the "fromType" intent
 * extra. It can be the images of a topic, a single reply image, or a URL list passed in the
 * intent. onCreate reads the extras and builds the views, then fills picEntities (with picDescrip
 * as index-matched descriptions) and hands them to the PictureWatcher. Each page change updates
 * the "n / total" title, the description, shareInfoBean and a page-view record. In topic mode the
 * image list comes either from the static TopicPageActivity.mTopicImageEntity cache or from a
 * TopicImageServant request, and a banner ad may then be appended as one extra page after the
 * pictures. The bottom toolbar can slide both bars out of view, open the share drawer, or save the
 * current cached picture to storage and the system gallery.
 */
package com.calbedor.main.club.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.AHLogin;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commontools.android.BitmapUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.graphics.AHBitmapDrawable;
import com.calbedor.main.club.R;
import com.calbedor.main.club.advert.holder.AdvertTopicPictureInnerHolder;
import com.calbedor.main.club.advert.model.ClubBannerADModel;
import com.calbedor.main.club.bean.ImageEntity;
import com.calbedor.main.club.bean.TopicImageDataResult;
import com.calbedor.main.club.bean.TopicImageEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.TopicImageServant;
import com.calbedor.main.club.utils.PermissionUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.SpHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.picutrewatcher.view.PictureWatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片新闻全屏看图页面
 */
public class PictureContentActivity extends BaseFragmentActivity {
    /**
     * Values of the "fromType" extra; they decide which extras onCreate reads and which branch of
     * getTopicImageList loads data. Any other value leaves fromType at 0, so no loading branch
     * runs.
     */
    public static final int FROM_TOPIC = 101;
    public static final int FROM_TOPIC_REPLY_IMG = 102;
    public static final int FROM_YOUNG_LIST_IMG = 103;

    /**
     * Fallback share link from the intent; setShareUrl uses it when a picture entity carries no
     * share URL of its own.
     */
    private String shareUrl;

    private int fromType = 0;
    /**
     * Id from the "id" extra; sent as the request parameter, as the "objectid" page-view value and
     * as the id in every share analytics call.
     */
    private int newsId;
    /**
     * In topic mode this is the small preview URL, used both to match the cache and as the request
     * parameter. In URL-list mode it picks the starting page.
     */
    private String imageUrl;
    private String titleName;
    /**
     * Read from the "o" extra only in topic mode and passed straight through to the image request.
     */
    private int isLandlord;

    /**
     * Page-view type sent with every share analytics call; each branch of the fromType switches
     * below selects this same value.
     */
    private int topic_share_type = 10;
    private AHShareDrawer pictureShareDrawer;


    private AHErrorLayout pictureErrorView;
    private PictureWatcher pictureBrowser;
    List<PictureEntity>
            list = new ArrayList<PictureEntity>();//图片地址信息的集合(大图地址、小图地址)


    /**
     * Geometry of the tapped thumbnail, passed to initFirstDisplayConfig. These stay 0 in URL-list
     * mode because that branch reads no geometry extras.
     */
    private int pictureWidth, pictureHeight, pictureLocationX, pictureLocationY;
    private AHCommonNavigationBar mNavigationbar;


    private TopicImageServant topicImageServant;

    /**
     * Shown pages, in order. In topic and reply mode picDescrip is filled at the same indexes;
     * URL-list mode adds no descriptions, so every read of picDescrip is bounds-checked.
     */
    private List<PictureEntity> picEntities = new ArrayList<PictureEntity>();
    private List<String> picDescrip = new ArrayList<String>();

    private TextView descriptionView;

    /**
     * Denominator of the title; setTitle treats any page number above it as the appended ad page.
     */
    private int totalNum;

    /**
     * Rebuilt by setShareUrl on page changes and handed to the share drawer on click; it stays
     * null until setShareUrl first succeeds.
     */
    private ShareInfoBean shareInfoBean;

    private ImageView pictureShare;
    private ImageView pictureDownload;

    private LinearLayout bottomView;
    /**
     * Bottom menu bar inside the inflated toolbar layout; the hide/show toggle and the layout
     * listener move it by translationY.
     */
    private View root;

    private LinearLayout advertViewGroup;
    private AdvertView advertView;

    /**
     * True while the navigation bar and bottom bar are slid out of view; the toggle click flips it
     * after animating.
     */
    private boolean isRecoverMode;

    protected ClubUmsParam mPvParams = null;//统计数据的参数
    /**
     * Written only by onPageSelected; savePicture reads it to pick which picture to save.
     */
    private int mCurrentPosition = 0;//当前显示第几个图片,从0开始

    /**
     * Set once the ad page has been appended, so addAdToTheAdapterEnd appends at most one ad view.
     */
    private boolean hasAddAdView = false;//广告是否添加到adapter
    private ClubBannerADModel clubBannerADModel;//图片广告

    private LinearLayout mPictureContentToolView;
    private boolean isInLastAdMode = false;//是否是默认加载到底部广告的展示状态

    @Override
    protected void onCreate(Bundle bundle) {
        // Both flags and requestWindowFeature are set before super.onCreate and setContentView,
        // because Android requires window features to be requested before content is added.
        defaultAnimationEnable = false;
        activityAnimationStyle = 0;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.picture_content);
        // 内容区背景设为透明
        if (getWindow() != null && getWindow().getDecorView() != null && getWindow().getDecorView().findViewById(android.R.id.content) != null) {
            getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(Color.TRANSPARENT);
        }
        // Topic mode reads the most extras, including "o". Reply mode reads the same geometry but
        // not "o". URL-list mode reads no geometry, so the first-display position stays at zeros.
        fromType = getIntent().getIntExtra("fromType", 0);
        switch (fromType) {
            case FROM_YOUNG_LIST_IMG:
                newsId = getIntent().getIntExtra("id", 0);
                imageUrl = getIntent().getStringExtra("imageUrl");
                titleName = getIntent().getStringExtra("title");//描述
                shareUrl = getIntent().getStringExtra("shareUrl");
                break;
            case FROM_TOPIC_REPLY_IMG:
                newsId = getIntent().getIntExtra("id", 0);
                imageUrl = getIntent().getStringExtra("imageUrl");
                titleName = getIntent().getStringExtra("title");//描述
                shareUrl = getIntent().getStringExtra("shareUrl");

                pictureWidth = getIntent().getIntExtra("width", 0);
                pictureHeight = getIntent().getIntExtra("height", 0);
                pictureLocationX = getIntent().getIntExtra("locationX", 0);
                pictureLocationY = getIntent().getIntExtra("locationY", 0);
                break;
            case FROM_TOPIC:
                newsId = getIntent().getIntExtra("id", 0);
                imageUrl = getIntent().getStringExtra("imageUrl");//预加载中的小图
                titleName = getIntent().getStringExtra("title");//描述
                shareUrl = getIntent().getStringExtra("shareUrl");
                isLandlord = getIntent().getIntExtra("o", 0);

                pictureWidth = getIntent().getIntExtra("width", 0);
                pictureHeight = getIntent().getIntExtra("height", 0);
                pictureLocationX = getIntent().getIntExtra("locationX", 0);
                pictureLocationY = getIntent().getIntExtra("locationY", 0);
                break;
            default:
                break;
        }


        // initView must run first: initBottomView returns early while bottomView has not been
        // found.
        initView();
        initBottomView(this);
        // URL-list mode repeats the offline check inline instead of calling getTopicImageList. A
        // later retry from the error layout goes through getTopicImageList, which routes this mode
        // to loadDataFromConcernList as well.
        if (fromType != FROM_YOUNG_LIST_IMG) {
            // 获取数据
            getTopicImageList(newsId, imageUrl);
        } else {
            // When offline, the error layout is shown in black mode with error type 1 and the
            // pager and bottom bar are hidden. Otherwise error type 4 is set and the layout is
            // hidden.
            if (!NetUtil.CheckNetState()) {
                pictureErrorView.setBlackMode(true);
                pictureErrorView.setErrorType(1);
                pictureErrorView.setVisibility(View.VISIBLE);
                pictureBrowser.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            } else {
                pictureErrorView.setErrorType(4);
                pictureErrorView.setVisibility(View.GONE);
                pictureBrowser.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                loadDataFromConcernList();
            }
        }
    }

    /**
     * Binds the navigation bar, picture watcher, bottom container, share drawer and error layout,
     * and wires the close button, page listener and retry actions.
     */
    private void initView() {
        this.mNavigationbar = ((AHCommonNavigationBar) findViewById(R.id.nabar_picture_content_title));
        mNavigationbar.setBackgroundColor(getResources().getColor(R.color.color1680));
        mNavigationbar.setLeftIcon(getResources().getDrawable(R.drawable.club_card_icon_close_white));
        mNavigationbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNavigationbar.setTitleTextColor(Color.WHITE);//文字白色,一直固定
        mNavigationbar.show();

        this.pictureBrowser = (PictureWatcher) findViewById(R.id.picture_content_browser);
        pictureBrowser.setTranslucentStatus(ScreenUtils.getStatusBarHeight(this));
        // On each page change the title, description and share info follow the new page. For
        // example, with 5 pictures plus an appended ad, selecting position 5 calls setTitle(6, 5),
        // which switches to ad mode.
        pictureBrowser.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs before mCurrentPosition changes; each page selection ends the running page
                // view and begins a new one.
                createPvParamsForTopic();

                mCurrentPosition = position;
                // 处理广告跟隐藏底部view的逻辑
                setTitle(position + 1, totalNum);
                // The check matters because picDescrip is empty in URL-list mode and the ad page's
                // index lies past the last description.
                if (position < picDescrip.size()) {
                    setText4BottomView(picDescrip.get(position));
                }
                // On the ad page the index is past picEntities, so setShareUrl leaves the previous
                // picture's share info in place.
                setShareUrl(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bottomView = (LinearLayout) findViewById(R.id.picture_content_bottom_view);
        pictureShareDrawer = (AHShareDrawer) findViewById(R.id.picture_content_share_drawer);


        pictureErrorView = (AHErrorLayout) findViewById(R.id.picture_content_error_view);//错误统一为黑色背景模式
        // Both the failure action and the no-data action retry with the original id and URL from
        // the intent.
        pictureErrorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View defaultStateLayout) {
                getTopicImageList(newsId, imageUrl);
            }

            @Override
            public void onNoDataStatusAction(View defaultStateLayout) {
                getTopicImageList(newsId, imageUrl);
            }
        });


    }


    /**
     * Plays an animation resource on the view; any exception while loading or starting it is
     * printed and ignored.
     */
    private void viewWithAnimation(View view, int animationId) {
        try {
            if (view != null) {
                view.startAnimation(AnimationUtils.loadAnimation(this, animationId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates the bottom toolbar and wires its toggle, share and download buttons. It then
     * replaces bottomView's children with the toolbar and shows the first-run guide above the
     * toggle arrow.
     */
    private void initBottomView(Context context) {
        if (bottomView == null)
            return;
        View picContentView = LayoutInflater.from(context).inflate(R.layout.picture_content_bootom_view, null);
        root = picContentView.findViewById(R.id.ll_menu_bar_bottom);
        mPictureContentToolView = (LinearLayout) picContentView.findViewById(R.id.picture_content_tool_view);
        // While the bar is displaced, each global layout resets its offset to the tool view's
        // current height. This keeps it fully out of view when a layout pass changes that height,
        // for example after rotation.
        ViewTreeObserver vto = mPictureContentToolView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mPictureContentToolView != null && root != null) {
                    if (root.getTranslationY() != 0) {
                        root.setTranslationY(mPictureContentToolView.getHeight());
                    }
                }
            }
        });

        //图片描述信息
        descriptionView = (TextView) picContentView.findViewById(R.id.picture_content_description);

        //切换顶部导航栏与底部工具栏的显示
        LinearLayout onlyLookPicContainer = (LinearLayout) picContentView.findViewById(R.id.picture_content_only_look_container);
        final ImageView onlyLookPic = (ImageView) picContentView.findViewById(R.id.picture_content_only_look_pic);
        // The toggle slides the bars using their current heights. For example, with a 120 px tool
        // view, hiding animates root from 0 to 120 and the navigation bar from 0 to minus its
        // height; showing runs the same moves in reverse.
        onlyLookPicContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mPictureContentToolView != null) {
                    int height = mPictureContentToolView.getHeight();
                    if (isRecoverMode) {
                        // root is passed no group view, so it only moves and stays visible. The
                        // navigation bar passes itself, so it becomes GONE after hiding and
                        // VISIBLE when showing starts.
                        valueAnim(root, height, 0, null);
                    } else {
                        valueAnim(root, 0, height, null);
                    }
                }

                if (mNavigationbar != null) {
                    int height = mNavigationbar.getHeight();
                    if (isRecoverMode) {
                        valueAnim(mNavigationbar, -height, 0, mNavigationbar);
                    } else {
                        valueAnim(mNavigationbar, 0, -height, mNavigationbar);
                    }
                }

                if (onlyLookPic != null) {
                    // The icon is chosen from the state before the flip on the next line: hiding
                    // shows the up arrow and showing restores the down arrow.
                    onlyLookPic.setImageDrawable(getResources().getDrawable(isRecoverMode ? R.drawable.pic_content_arrow_down : R.drawable.pic_content_arrow_up));
                }
                isRecoverMode = !isRecoverMode;
            }
        });

        //图片分享
        pictureShare = (ImageView) picContentView.findViewById(R.id.picture_content_share);

        //图片下载
        pictureDownload = (ImageView) picContentView.findViewById(R.id.picture_content_download);

        // Hands the current shareInfoBean to the drawer with an interceptor and a result callback,
        // opens the drawer, then records a share-click page view.
        pictureShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interceptor tags the content URL before the platform share. It adds "go"
                // with the platform's value and "cont" set to 12 through AHShare.generateUrl.
                pictureShareDrawer.setShareInfo(shareInfoBean, new AHBaseShareDrawer.ShareClickInteceptor() {
                    @Override
                    public void intercept(AHBaseShareDrawer.SharePlatform sharePlatform, ShareInfoBean ahShareParams) {
                        int topicPvType;
                        switch (fromType) {
                            case FROM_TOPIC:
                                topicPvType = topic_share_type;
                                break;
                            case FROM_YOUNG_LIST_IMG:
                                topicPvType = topic_share_type;
                                break;
                            default:
                                topicPvType = topic_share_type;
                                break;
                        }
                        HashMap<String, String> param = new HashMap<String, String>();
                        // The third page-view argument is a per-platform code string: Sina 0, QQ
                        // 1, Wechat 2, Wechatfriends 3, QQzone 5, Alipay 8, CarFriend 9. Any other
                        // platform gets no "go" entry and no page view but still gets "cont".
                        switch (sharePlatform) {
                            case Sina:
                                param.put("go", "" + AHBaseShareDrawer.SharePlatform.Sina.value());
                                PvAnalyticsUtil.postShareTypePv("" + topicPvType, "" + newsId, "0");
                                break;
                            case Wechat:
                                param.put("go", "" + AHBaseShareDrawer.SharePlatform.Wechat.value());
                                PvAnalyticsUtil.postShareTypePv("" + topicPvType, "" + newsId, "2");
                                break;
                            case Wechatfriends:
                                param.put("go", "" + AHBaseShareDrawer.SharePlatform.Wechatfriends.value());
                                PvAnalyticsUtil.postShareTypePv("" + topicPvType, "" + newsId, "3");
                                break;
                            case QQ:
                                param.put("go", "" + AHBaseShareDrawer.SharePlatform.QQ.value());
                                PvAnalyticsUtil.postShareTypePv("" + topicPvType, "" + newsId, "1");
                                break;
                            case QQzone:
                                param.put("go", "" + AHBaseShareDrawer.SharePlatform.QQzone.value());
                                PvAnalyticsUtil.postShareTypePv("" + topicPvType, "" + newsId, "5");
                                break;
                            case CarFriend:
                                param.put("go", "" + AHBaseShareDrawer.SharePlatform.CarFriend.value());
                                PvAnalyticsUtil.postShareTypePv("" + topicPvType, "" + newsId, "9");
                                break;
                            case Alipay:
                                param.put("go", "" + AHBaseShareDrawer.SharePlatform.Alipay.value());
                                PvAnalyticsUtil.postShareTypePv("" + topicPvType, "" + newsId, "8");
                                break;
                            default:
                                break;
                        }
                        param.put("cont", "12");
                        AHShare ahShare = new AHShare(PictureContentActivity.this);
                        String url = ahShare.generateUrl(ahShareParams.contentUrl, param);

                        // The tagged URL is written back into the bean passed to intercept rather
                        // than returned.
                        ahShareParams.contentUrl = url;

                    }
                }, new AHBaseShareDrawer.ShareCallback() {
                    @Override
                    public void onStart(AHBaseShareDrawer.SharePlatform sharePlatform) {

                    }

                    @Override
                    public void onError(AHBaseShareDrawer.SharePlatform sharePlatform, Throwable throwable) {
                        Log.i("860share", "onError");

                    }

                    // A success page view is recorded with the same per-platform codes used when
                    // the share started; errors and cancels are only logged.
                    @Override
                    public void onComplete(AHBaseShareDrawer.SharePlatform sharePlatform) {
                        Log.i("860share", "onComplete");
                        int topicPvType;
                        switch (fromType) {

                            case FROM_TOPIC:
                                topicPvType = topic_share_type;
                                break;
                            case FROM_YOUNG_LIST_IMG:
                                topicPvType = topic_share_type;
                                break;
                            default:
                                topicPvType = topic_share_type;
                                break;
                        }
                        switch (sharePlatform) {
                            case Sina:
                                PvAnalyticsUtil.postShareSuccessPv("" + topicPvType, "" + newsId, "0");
                                break;
                            case Wechat:
                                PvAnalyticsUtil.postShareSuccessPv("" + topicPvType, "" + newsId, "2");
                                break;
                            case Wechatfriends:
                                PvAnalyticsUtil.postShareSuccessPv("" + topicPvType, "" + newsId, "3");
                                break;
                            case QQ:
                                PvAnalyticsUtil.postShareSuccessPv("" + topicPvType, "" + newsId, "1");
                                break;
                            case QQzone:
                                PvAnalyticsUtil.postShareSuccessPv("" + topicPvType, "" + newsId, "5");
                                break;
                            case CarFriend:
                                PvAnalyticsUtil.postShareSuccessPv("" + topicPvType, "" + newsId, "9");
                                break;
                            case Alipay:
                                PvAnalyticsUtil.postShareSuccessPv("" + topicPvType, "" + newsId, "8");
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onCancel(AHBaseShareDrawer.SharePlatform sharePlatform) {
                        Log.i("860share", "onCancel");
                    }
                });
                // The click page view is recorded every time the drawer opens, whether or not a
                // share follows.
                pictureShareDrawer.openDrawer();
                int topicPvType;
                switch (fromType) {

                    case FROM_TOPIC:
                        topicPvType = topic_share_type;
                        break;
                    case FROM_YOUNG_LIST_IMG:
                        topicPvType = topic_share_type;
                        break;
                    default:
                        topicPvType = topic_share_type;
                        break;
                }
                PvAnalyticsUtil.clickShareTypePv("" + topicPvType, "" + newsId);
            }
        });
        // The click event is posted right after the permission flow starts, so it is recorded even
        // when permission is denied or nothing gets saved.
        pictureDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDownload();
                createDownloadClickPv();
            }
        });

        bottomView.removeAllViews();
        bottomView.addView(picContentView);
        initPictureContentGuide(onlyLookPic);
    }

    /**
     * Animates the view's translationY from start to end over 300 ms with acceleration. When end
     * is 0 (showing), groupView is made VISIBLE as the animation starts. When start is 0 (hiding),
     * groupView becomes GONE once it ends.
     */
    private void valueAnim(final View view, final int start, final int end, final View groupView) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val = (float) valueAnimator.getAnimatedValue();
                view.setTranslationY(val);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Visibility is set at the start when showing, so the bar is visible for the whole
                // slide in.
                if (end == 0 && groupView != null) {
                    groupView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Visibility is changed only at the end when hiding, so the bar stays visible
                // while it slides out.
                if (start == 0 && groupView != null) {
                    groupView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    /**
     * 初始看图指引，出现位置是view的正上方
     */
    private void initPictureContentGuide(final View view) {
        // The guide appears once per install: the preference flag is set to true as soon as the
        // popup is shown.
        boolean isPictureContentGuide = SpHelper.getBoolean("topic_page_look_picture");
        if (!isPictureContentGuide) {
            final ImageView imageView = new ImageView(PictureContentActivity.this);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.pic_content_tip));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dpToPxInt(PictureContentActivity.this, 114), ScreenUtils.dpToPxInt(PictureContentActivity.this, 36)));
            final PopupWindow popWindow = new PopupWindow();
            popWindow.setBackgroundDrawable(new AHBitmapDrawable());
            popWindow.setOutsideTouchable(true);
            popWindow.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
            popWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            popWindow.setContentView(imageView);
            // measure(0, 0) measures with an unspecified spec, giving a size before the popup is
            // placed.
            imageView.measure(0, 0);
            try {
                // The 300 ms delay lets the anchor be laid out so getLocationOnScreen gives its
                // real position. For example, if the image measures 228 by 72 px and the anchor is
                // at (600, 1800), the popup is placed at (600 - 28, 1800 - 72) = (572, 1728).
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips showing a popup window on an activity that is already closing.
                        if (isFinishing()) {
                            return;
                        }
                        if (view != null) {
                            int height = imageView.getMeasuredHeight();
                            int width = imageView.getMeasuredWidth();

                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            popWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - width / 8,
                                    location[1] - height);

                            SpHelper.commitBoolean("topic_page_look_picture", true);
                            // The guide dismisses itself after 3 seconds; touching outside can
                            // also close it earlier.
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (popWindow != null && popWindow.isShowing()) {
                                        popWindow.dismiss();
                                    }
                                }
                            }, 3000);
                        }
                    }
                }, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置 底部title-描述信息
     */
    private void setText4BottomView(String des) {
        // A null or empty description clears the text, so the previous page's description does not
        // remain.
        if (descriptionView != null) {
            if (!TextUtils.isEmpty(des)) {
                descriptionView.setText(des);
            } else {
                descriptionView.setText("");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any open snackbar and forwards pause to the share drawer; onResume, onNewIntent
        // and onActivityResult forward the matching events too.
        AHCustomSnackbar.hide();
        pictureShareDrawer.onPause();
    }

    /**
     * Adds nothing to the bundle; a recreated activity rebuilds all of its state from the intent
     * extras in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The description cap is reset before the super call. When the share drawer is open, its
        // ad is hidden in landscape and shown otherwise, and the drawer gets the new
        // configuration.
        setBottomViewHeight(newConfig.orientation);

        super.onConfigurationChanged(newConfig);

        if (pictureShareDrawer != null && pictureShareDrawer.isOpenDrawer()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                pictureShareDrawer.hideADView();
            } else {
                pictureShareDrawer.showADView();
            }
            pictureShareDrawer.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Caps the description at 40 dp in landscape and 150 dp in portrait; any other orientation
     * keeps the earlier cap. The scrolling movement method lets longer text scroll inside that
     * cap.
     */
    private void setBottomViewHeight(int orientation) {
        if (descriptionView != null) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                descriptionView.setMaxHeight((int) (ScreenUtils.dpToPx(this, 40)));
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                descriptionView.setMaxHeight((int) (ScreenUtils.dpToPx(PictureContentActivity.this, 150)));
            }
            descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    /**
     * Checks the network first, and shows the black error layout and hides the content when
     * offline. Otherwise it shows the content and loads data according to fromType.
     */
    private void getTopicImageList(int id, String href) {
        if (!NetUtil.CheckNetState()) {
            pictureErrorView.setBlackMode(true);
            mNavigationbar.setBackgroundColor(getResources().getColor(R.color.color1680));
            pictureErrorView.setErrorType(1);
            pictureErrorView.setVisibility(View.VISIBLE);
            pictureBrowser.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } else {
            pictureErrorView.setErrorType(4);
            pictureErrorView.setVisibility(View.GONE);
            pictureBrowser.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            // Topic mode requests or reuses the cached list. Reply mode shows exactly one picture
            // from the intent extras. URL-list mode builds pages from the "urls" extra.
            if (fromType == FROM_TOPIC) {
                requestTopicImage(id, href);
            } else if (fromType == FROM_TOPIC_REPLY_IMG) {
                mNavigationbar.setBackgroundColor(getResources().getColor(R.color.color1680));
                PictureEntity pictureEntity = new PictureEntity();
                pictureEntity.setBigImageUrl(imageUrl);
                pictureEntity.setShareUrl(shareUrl);
                // Reply mode adds one entity and one description, both at index 0, so the page
                // listener's lookups stay aligned; the title is fixed at "1 / 1".
                picEntities.add(pictureEntity);
                picDescrip.add(titleName);
                pictureBrowser.initFirstDisplayConfig(pictureWidth, pictureHeight, pictureLocationX, pictureLocationY);
                pictureBrowser.show(picEntities, 0);

                totalNum = 1;
                setTitle(1, 1);
            } else if (FROM_YOUNG_LIST_IMG == fromType) {
                loadDataFromConcernList();
            }
        }
    }

    /**
     * 提供的页面数据 url的集合
     */
    private void loadDataFromConcernList() {
        // The description view is hidden because URL-list mode supplies no descriptions.
        descriptionView.setVisibility(View.GONE);
        mNavigationbar.setBackgroundColor(getResources().getColor(R.color.color1680));
        // Builds one entity per URL from the "urls" extra, all sharing the intent's share URL.
        ArrayList<String> urlArrObj = getIntent().getStringArrayListExtra("urls");
        String[] array = new String[urlArrObj.size()];
        String[] urls = urlArrObj.toArray(array);
        if (urls.length > 0) {
            int position = 0;
            for (int i = 0; i < urls.length; i++) {
                String url = urls[i];
                // The loop does not stop at a match, so the last case-insensitive match wins. For
                // example, urls [a, b, a] with imageUrl "A" start at position 2; with no match the
                // viewer starts at 0.
                if (url.equalsIgnoreCase(imageUrl)) {
                    position = i;
                }
                PictureEntity pictureEntity = new PictureEntity();
                pictureEntity.setBigImageUrl(url);
                pictureEntity.setShareUrl(shareUrl);
                picEntities.add(pictureEntity);
            }
            setBottomViewHeight(getResources().getConfiguration().orientation);

            totalNum = urls.length;
            pictureBrowser.initFirstDisplayConfig(pictureWidth, pictureHeight, pictureLocationX, pictureLocationY);
            pictureBrowser.show(picEntities, position);
            // The description is cleared, and share info is set for the starting page because no
            // page change has happened yet.
            setText4BottomView("");
            setShareUrl(position);
        }
    }

    /**
     * Before requesting, tries to find the tapped picture in the static list cached by
     * TopicPageActivity. On a match the cached list is shown without a request; otherwise
     * TopicImageServant fetches it.
     */
    private void requestTopicImage(int newsId, String url) {
        TopicImageEntity topicImageEntity;
        boolean isFromCache = false;
        topicImageEntity = TopicPageActivity.mTopicImageEntity;
        // An absent or empty cache forces the network request.
        if (topicImageEntity == null || topicImageEntity.imageUrlList.isEmpty()) {
            isFromCache = false;
        } else {
            String smallUrl = url;
            // 去掉地址中.jpg-之后的部分再与缓存比对
            if (!TextUtils.isEmpty(smallUrl)) {
                // Drops everything after ".jpg" while keeping the ".jpg". For example,
                // "a/p.jpg-200x150" becomes "a/p.jpg"; a URL without ".jpg-" is compared
                // unchanged.
                if (smallUrl.contains(".jpg-")) {
                    smallUrl = url.substring(0, smallUrl.indexOf(".jpg-") + 4);
                }

                for (int i = 0; i < topicImageEntity.imageUrlList.size(); i++) {
                    ImageEntity imageEntity = topicImageEntity.imageUrlList.get(i);
                    if (imageEntity == null) {
                        continue;
                    }
                    String smallPic = imageEntity.getSmallPic();
                    // Cached entries are skipped when the small picture URL is empty, has no "://"
                    // or has no ".webp".
                    if (TextUtils.isEmpty(smallPic) ||
                            !smallPic.contains("://") ||
                            !smallPic.contains(".webp")) {
                        continue;
                    }
                    smallPic = smallPic.substring(0, smallPic.indexOf(".webp"));
                    if (smallUrl.equalsIgnoreCase(smallPic)) {
                        // The matched index is stored in the cached entity, and refreshUI starts
                        // the viewer there.
                        topicImageEntity.index = i;
                        isFromCache = true;
                        break;
                    }
                }
            }
        }
        if (!isFromCache) {
            topicImageServant = new TopicImageServant();
            // The last argument is "1" on a pad or foldable device and "0" otherwise.
            topicImageServant.getRequestParams(newsId, isLandlord, url, AHPadAdaptUtil.isPad(this)
                    || AHPadAdaptUtil.isFoldable(this) ? "1" : "0", new ResponseListener<TopicImageDataResult>() {

                @Override
                public void onReceiveData(TopicImageDataResult data, EDataFrom from, Object tag) {

                    // A response whose image list is null or empty shows error type 3, shows a
                    // toast and closes the page.
                    TopicImageEntity topicImageEntity = data.ImageEntity;
                    // A missing or empty list is treated as "no big picture". In that case
                    // the page shows a toast and closes.
                    if (topicImageEntity.imageUrlList == null || topicImageEntity.imageUrlList.isEmpty()) {
                        pictureErrorView.setBlackMode(true);
                        pictureErrorView.setErrorType(3);
                        pictureErrorView.setVisibility(View.VISIBLE);
                        pictureBrowser.setVisibility(View.GONE);
                        mNavigationbar.setBackgroundColor(getResources().getColor(R.color.color1680));
                        AHCustomToast.makeTextShow(PictureContentActivity.this, 0, "当前图片不支持看大图");
                        finish();
                    } else {
                        // The response replaces the static cache, so a later opening from the same
                        // topic can match it without a request.
                        TopicPageActivity.mTopicImageEntity = topicImageEntity;
                        pictureBrowser.setVisibility(View.VISIBLE);
                        pictureErrorView.setVisibility(View.GONE);
                        refreshUI(topicImageEntity);
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    pictureErrorView.setBlackMode(true);
                    pictureErrorView.setErrorType(1);
                    pictureErrorView.setVisibility(View.VISIBLE);
                    pictureBrowser.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                    mNavigationbar.setBackgroundColor(getResources().getColor(R.color.color1680));
                    if (!NetUtil.CheckNetState()) {
                        AHCustomSnackbar.createTextTip(PictureContentActivity.this, getString(R.string.network_error_info), mNavigationbar, 2000);

                    }
                }
            });
        } else {
            refreshUI(topicImageEntity);
        }

        // The ad is requested on both the cache-hit and the request paths. addAdToTheAdapterEnd is
        // called both when ad data arrives and after refreshUI shows the pictures, and
        // hasAddAdView limits it to a single append.
        loadAdData();
    }

    private void refreshUI(TopicImageEntity topicImageEntity) {
        // A negative index means the tapped picture was not located. A single page is then built
        // from the first comma-separated part of the "url" extra; for example, "p1.jpg,p2.jpg"
        // gives "p1.jpg".
        if (topicImageEntity.index < 0) {
            PictureEntity pictureEntity = new PictureEntity();
            String bigUrl = getIntent().getStringExtra("url");
            if (bigUrl.contains(",")) {
                bigUrl = bigUrl.split(",")[0];
            }
            pictureEntity.setBigImageUrl(bigUrl);
            picEntities.add(pictureEntity);
            pictureBrowser.initFirstDisplayConfig(pictureWidth, pictureHeight, pictureLocationX, pictureLocationY);
            pictureBrowser.show(picEntities, 0);
            // totalNum comes from the entity's total even though the title set right after reads
            // "1 / 1"; later page changes use totalNum.
            totalNum = topicImageEntity.total;
            setTitle(1, 1);
            addAdToTheAdapterEnd();

        } else {
            totalNum = topicImageEntity.total;
            List<ImageEntity> list = topicImageEntity.imageUrlList;
            for (ImageEntity entity : list) {
                PictureEntity pictureEntity = new PictureEntity();
                // Each entity's small picture URL becomes the displayed big URL, and its spec name
                // becomes the description at the same index.
                pictureEntity.setBigImageUrl(entity.getSmallPic());
                pictureEntity.setShareUrl(entity.getShareUrl());
                picEntities.add(pictureEntity);
                picDescrip.add(entity.getSpecName());
            }
            setBottomViewHeight(getResources().getConfiguration().orientation);
            pictureBrowser.initFirstDisplayConfig(pictureWidth, pictureHeight, pictureLocationX, pictureLocationY);
            pictureBrowser.show(picEntities, topicImageEntity.index);
            addAdToTheAdapterEnd();
            // The title, description and share info are set for the starting page only when the
            // index has a matching description.
            if (topicImageEntity.index >= 0 && topicImageEntity.index < picDescrip.size()) {
                setTitle(topicImageEntity.index + 1, totalNum);
                String descrip = picDescrip.get(topicImageEntity.index);
                setText4BottomView(descrip);
                setShareUrl(topicImageEntity.index);
            }

            mNavigationbar.setBackgroundColor(getResources().getColor(R.color.color1680));
            pictureErrorView.setVisibility(View.GONE);
            pictureBrowser.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Page numbers from 0 to max show "value / max". A number above max counts as the ad page only
     * once the ad has been appended. For example, with max 5, value 6 hides the bottom bar and
     * shows the ad title, and going back to 5 restores the bar with the drop-up animation.
     */
    private void setTitle(int value, int max) {
        if (value >= 0 && (value <= max)) {
            if (isInLastAdMode) {
                isInLastAdMode = false;
                bottomView.setVisibility(View.VISIBLE);
                viewWithAnimation(bottomView, R.anim.view_drop_up_menu);
            }
            mNavigationbar.setTitleText(value + " / " + max);
        } else if (hasAddAdView && (value > max)) {
            bottomView.setVisibility(View.GONE);
            mNavigationbar.setTitleText("广告");
            isInLastAdMode = true;
        }
    }

    public void onSkinChangedFragmentActivity() {

    }

    /**
     * 设置分享内容
     */
    private void setShareUrl(int index) {
        // An index past the end of the list leaves the previous shareInfoBean in place.
        if (picEntities.size() > index) {
            PictureEntity entity = picEntities.get(index);
            if (entity != null) {
                String shareUrl = entity.getShareUrl();
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = this.shareUrl;
                }

                // The title comes from the intent, the description is empty, and the picture's big
                // URL is used as the share image.
                shareInfoBean = new ShareInfoBean(titleName, "", shareUrl, entity.getBigImageUrl());
            }
        }
    }

    /**
     * 点击下载
     */
    private void onClickDownload() {
        // Asks for external storage read and write permission. Once granted, it saves only if
        // every permission is enabled and otherwise shows a toast asking the user to enable it;
        // denial does nothing.
        if (PermissionUtil.requestReadWriteExternalPermission(new PermissionUtil.BasePluginPermissionCallback(this) {
            @Override
            protected void onPermissionGranted(List<String> success) {
                if (isPermissionAllEnable()) {
                    savePicture();
                } else {
                    AHCustomToast.makeTextShow(PictureContentActivity.this, 0, "请打开权限后再试试");
                }
            }

            @Override
            protected void onPermissionDenied(List<String> failList) {

            }
        })) {
        }


    }

    /**
     * Saves the current page's picture only when its file is already in AHPictureHelper's cache,
     * so nothing happens for a picture that is not cached.
     */
    private void savePicture() {
        if (picEntities != null) {
            // Anything other than 1 from DataCache shows the insufficient-storage toast instead.
            if (DataCache.getIsHaveSDCARD() == 1) {
                String imgurl = "";
                if (mCurrentPosition >= 0 && mCurrentPosition < picEntities.size()) {
                    PictureEntity pictureEntity = picEntities.get(mCurrentPosition);
                    // HD-enabled entities save their high-resolution URL; others save the big
                    // image URL.
                    if (pictureEntity.isEnableHD()) {
                        imgurl = pictureEntity.getHighPic();
                    } else {
                        imgurl = pictureEntity.getBigImageUrl();
                    }
                }
                if (!TextUtils.isEmpty(imgurl)) {
                    String filename;
                    // The file name is the last path segment with any query removed. For example,
                    // "a/b/p.jpg?x=1" gives "p.jpg".
                    if (imgurl.contains("?")) {
                        String realImgUrl = imgurl.substring(0, imgurl.indexOf("?"));
                        filename = realImgUrl.substring(realImgUrl.lastIndexOf('/') + 1);
                    } else {
                        filename = imgurl.substring(imgurl.lastIndexOf('/') + 1);
                    }
                    File file = AHPictureHelper.getInstance().getFromCache(imgurl);
                    if (file != null && file.exists()) {

                        // The cached file is decoded scaled against the screen size; the success
                        // toast appears only when decoding returns a bitmap.
                        Bitmap bmp = BitmapUtils.getBitmap(file.getAbsolutePath(), ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
                        if (bmp != null) {
                            saveBitmap(bmp, filename);
                            AHCustomToast.makeTextShow(PictureContentActivity.this, 1, "保存成功");
                        }
                    }
                }
            } else {
                AHCustomToast.makeTextShow(PictureContentActivity.this, 2, "存储空间不足");
            }
        }
    }

    /**
     * 保存bitmap 并插入系统相册
     */
    private String saveBitmap(Bitmap bitmap, String fileName) {
        String newFileName = saveBitmap2SDCard(bitmap, fileName);
        insertImageToContentProvider(newFileName);
        return newFileName;
    }

    /**
     * 将保存的文件插入到系统相册
     */
    private void insertImageToContentProvider(String fileName) {
        File file = new File(fileName);

        Uri mImageURI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.ImageColumns.TITLE, "PhotoNest");
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "PhotoNest");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, file.exists() ? file.lastModified() : 0);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        values.put(MediaStore.Images.Media.DATA, fileName);
        values.put(MediaStore.Images.ImageColumns.SIZE, file.exists() ? file.length() : 0);
        // Any exception from the insert is printed and not passed on, so saving still reports
        // success.
        try {
            ContentResolver cr = getContentResolver();
            if (null != cr) {
                cr.insert(mImageURI, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存到sd卡，并返回filepath
     */
    private String saveBitmap2SDCard(Bitmap bitmap, String fileName) {
        File file = null;
        int num = 0;
        while (Integer.MAX_VALUE > num) {
            file = new File(DiskUtil.SaveDir.getSDCARD(), fileName);
            if (!file.exists())
                break;
            fileName = num + "_" + fileName;
            num++;
        }
        // Writes a JPEG at quality 100 only when there is space; otherwise it shows the
        // insufficient-storage toast.
        if (DiskUtil.sdCardHaveSpace()) {
            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                    out.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            AHCustomToast.makeTextShow(PictureContentActivity.this, 2, "存储空间不足");
        }
        // The bitmap is recycled on every path, so callers must not use it afterwards. The chosen
        // path is returned even when nothing was written, and saveBitmap still registers it.
        bitmap.recycle();
        return file.getPath();
    }

    /**
     * 构成用户的系统Pv参数
     */
    private void createPvParamsForTopic() {
        ClubUmsParam pvParams = new ClubUmsParam();
        pvParams.put("objectid", String.valueOf(newsId), 1);
        pvParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        pvParams.put("seriesid", "0", 3);
        pvParams.put("specid", "0", 4);

        switch (fromType) {
            case FROM_YOUNG_LIST_IMG:
                pvParams.put("typeid", "2", 5);
                break;
            case FROM_TOPIC://来自帖子看图
                pvParams.put("typeid", "1", 5);
                break;
            default:
                break;
        }

        mPvParams = pvParams;

        // Ends the running page view before starting a new one under the same label, so each
        // selected page counts as its own view.
        setPvLabel("club_topic_read_pic_mode");
        endPv();
        beginPv(mPvParams);
    }

    /**
     * Posts the download click event with an empty parameter set.
     */
    private void createDownloadClickPv() {
        ClubUmsParam clickPvParams = new ClubUmsParam();
        UmsAnalytics.postEventWithParams("club_pic_upload", clickPvParams);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (pictureShareDrawer != null) {
            pictureShareDrawer.onNewIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pictureShareDrawer != null) {
            pictureShareDrawer.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AHLogin.instance().onActivityResult(requestCode, resultCode, data);
        if (this.pictureShareDrawer != null) {
            this.pictureShareDrawer.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (topicImageServant != null) {//停掉可能存在的图片获取网络请求
            topicImageServant.cancel();
        }
        super.onDestroy();
    }

    /**
     * 加载广告模型内容
     */
    private void loadAdData() {
        // Cancels the previous model's SDK advert before a new model replaces it.
        if (clubBannerADModel != null) {
            clubBannerADModel.cancelSDKAdvert();
        }
        // Results whose list is empty or whose first item is null are dropped without calling
        // super. Otherwise super runs first, then the ad page is appended.
        clubBannerADModel = new ClubBannerADModel("6229"){
            @Override
            public void onReceiveData(AdvertResultBean advertResultBean, Object object) {
                if (advertResultBean != null && advertResultBean.list != null && !advertResultBean.list.isEmpty()) {
                    AdvertItemBean advertItemBean = advertResultBean.list.get(0);
                    if (advertItemBean != null) {
                        super.onReceiveData(advertResultBean, object);
                        addAdToTheAdapterEnd();
                    }
                }
            }
        };
        // The AdvertView is created once and reused by later calls, with the topic-picture holder
        // bound to it.
        if (advertView == null) {
            advertView = new AdvertView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            advertView.setLayoutParams(layoutParams);
            advertView.setViewHolder(new AdvertTopicPictureInnerHolder(advertView.getContext(), 0.564f));
        }
        clubBannerADModel.setBannerView(advertView);
        clubBannerADModel.loadBannerAdvert();
    }

    private void addAdToTheAdapterEnd() {
        // advertView is created in loadAdData only after clubBannerADModel is assigned. So the
        // advertView check, which comes first, ensures the model is set before getBannerData is
        // read, even when refreshUI calls this before any ad load.
        if(advertView != null && pictureBrowser!= null && !hasAddAdView && clubBannerADModel.getBannerData() != null && clubBannerADModel.getBannerData().addata != null ){
            hasAddAdView = true;
            // 有广告数据时才添加到看图列表末尾
            if (advertViewGroup == null){
                advertViewGroup = new LinearLayout(advertView.getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                advertViewGroup.setLayoutParams(layoutParams);
                advertViewGroup.setGravity(Gravity.CENTER);
                advertViewGroup.addView(advertView);
            }
            pictureBrowser.addItemView(advertViewGroup);
        }
    }

    @Override
    public void finish() {
        // Overriding the transition with 0, 0 right after finishing turns off the exit animation.
        super.finish();
        overridePendingTransition(0,0);
    }
}

/*
 * Builds a tabbed pager of child pages for one series id and manages two kinds of overlay window:
 * a share drawer and upload-status banners. onCreate reads the fragment arguments and registers
 * with the upload job singleton. onCreateView wires the tab bar, pager and error layout, then
 * calls getSummaryLabels, which reads the label list from cache or the network and hands it to
 * generateFragments. generateFragments turns each label's schema URI into a child fragment and
 * installs the pager adapter. List children report a tapped topic through onTypeClick, which fills
 * the share fields and opens the drawer; upload callbacks and onScroll add, move and hide banners
 * placed from NAVIGATION_BAR_HEIGHT, the head height and the scroll value, and WeakHandler hides
 * them later.
 */
package com.calbedor.main.club.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.calbedor.ahshare.AHBaseShare;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.AHShareItemAdapter;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.ui.FragmentFactory;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.PublishTopicActivity;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.SummaryLabelEntity;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.listener.ToActivityListener;
import com.calbedor.main.club.servant.SummaryLabelsServant;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PublishPostUploadJobTools;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.NoScrollableViewPager;
import com.calbedor.mainlib.business.reactnative.base.AHCommRNFragment;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableLayout;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车系club
 */
public class ClubSeriesFragment extends BaseScrollFragment implements PublishPostUploadJobTools.UploadListener {
    /**
     * Kept parallel to mListFragments: entry i is the tab title of fragment i. generateFragments
     * clears and refills both together, and the adapter receives these same list instances.
     */
    private List<String> mTitles = new ArrayList<String>();
    /**
     * The list handed to the pager adapter, so clearing and refilling it, then calling
     * notifyDataSetChanged, changes the pages shown.
     */
    List<BaseFragment> mListFragments = new LinkedList<>();
    /**
     * Read from the "seriesid" argument; it ends the cache key in getSummaryLabels and is copied
     * into every child bundle.
     */
    String mSeriesId = "";
    /**
     * This and the next two fields are copied from the first label entity of each successful load;
     * they stay empty until a load succeeds.
     */
    private String mBbsId = "";
    private String mBbsName = "";
    private String mBbsType = "";
    /**
     * Pager position used by createCarSericePv; set from selectedLabelId in generateFragments and
     * updated by onPageSelected.
     */
    int mCurrentIndex = 0;
    private int selectedLabelId = 0; //选中的标签id
    private AHViewPagerTabBar mTabBar;
    private NoScrollableViewPager mViewPager;
    private AHErrorLayout mErrorView;
    private SummaryLabelsServant mSummaryLabelsServant;
    /**
     * Set true by setUserVisibleHint(false) right after it posts a page view, so onPause does not
     * post a second one for the same departure.
     */
    private boolean isVisible = false;//记录是否隐藏
    /**
     * Gates every banner update in onUploading and onScroll; it is set in onFloatClick, before the
     * login checks run.
     */
    private boolean mIsPublishBtnClicked = false; //是否点击发帖按钮

    /**
     * Last topic passed to a child's onTypeClick; generateMiniProgramIntentUrl reads its topic id.
     */
    private TopicEntity mTopicPageEntity = null;
    private String shareImageLogoUrl = "";
    private String shareUrl = "";
    private String shareTitle = "";
    /**
     * Topic id of the last shared item, sent with every share analytics call in openShareDrawer,
     * inteceptor and callback.
     */
    private int topicPageId;


    /**
     * Set through setScrollableLayout; banners are neither created nor moved while it is null.
     */
    private ScrollableLayout mScrollableContainer;
    /**
     * Activity window manager for the upload banners; it is separate from windowManager, which
     * holds the share overlay.
     */
    private WindowManager mManager;
    private TextView mTopicSendStatusView;
    private RelativeLayout mTopicSendFailedView;
    /**
     * Pixel distance from the window top to the banners: 124dp when the "from" argument is empty,
     * 84dp when it is "1000", and 0 for any other value or without arguments. At a density of 2.0,
     * 124dp gives 248px.
     */
    private int NAVIGATION_BAR_HEIGHT;
    /**
     * True while the header is not at its maximum height, as computed in onScroll; banners then
     * sit below the header.
     */
    private boolean mIsHeadViewExpand;
    /**
     * Last progress string from onUploading, reused by onScroll to rebuild the banner text.
     */
    private String mPublishPercent;

    /**
     * Compared with SummaryLabelEntity.getType() in generateFragments to pick the native, H5 or RN
     * branch.
     */
    private static final int LABEL_TYPE_NATIVE = 1;
    private static final int LABEL_TYPE_H5 = 2;
    private static final int LABEL_TYPE_RN = 3;
    /**
     * Fixed scheme passed to FragmentFactory to create the quality feedback page.
     */
    private static final String QUALITY_FEEDBACK_SCHEME = "autohomefragment://quality/feedback";
    /**
     * Broadcast by createCarSericePv when the current page is not one of the three topic
     * fragments, so that page can post its own view.
     */
    public static final String BROADCAST_CREATE_PV_ACTION = "com.calbedor.plugin.quality.createpv.action";

    /**
     * This and view are set in openShareDrawer and hold the share overlay window and its root
     * view, so every listener can remove that overlay.
     */
    private WindowManager windowManager;
    public AHShareDrawer ahShareDrawer;
    private View view;


    /**
     * When the drawer has been opened before, resumes it and removes the overlay window; the catch
     * absorbs the exception WindowManager throws when the view is no longer attached.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(ahShareDrawer != null){
            ahShareDrawer.onResume();
            try {
                if (windowManager != null && view != null) {
                    windowManager.removeViewImmediate(view);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void onSkinChangedFragment() {

    }

    BaseFragment currentSelectedFragment;

    /**
     * When the menu becomes visible, the style of the current child is sent again: style 2 for
     * TopicAskFragment and 1 otherwise. isShow is true for the three topic fragment types, so an
     * ask page sends (2, true) and a web page sends (1, false).
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if(currentSelectedFragment != null){
            if(menuVisible){
                int style = 1;
                if (currentSelectedFragment instanceof TopicAskFragment) {
                    style = 2;
                }
                sendBroadCast2NotityParent(style, currentSelectedFragment instanceof TopicAskFragment || currentSelectedFragment instanceof TopicListJingFragment || currentSelectedFragment instanceof TopicListTypeFragment);
            }
        }
    }

    /**
     * The full-screen overlay is added to the window before the data check, so with null data the
     * overlay still appears with no share info; the click and close listeners below are installed
     * in either case, so a tap can remove it.
     */
    private void openShareDrawer(final TopicPageEntity data) {
        WindowManager.LayoutParams mLayout = new WindowManager.LayoutParams();
        mLayout.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        mLayout.format = PixelFormat.RGBA_8888;
        mLayout.width= WindowManager.LayoutParams.MATCH_PARENT;
        mLayout.height=WindowManager.LayoutParams.MATCH_PARENT;
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        view = inflater.inflate(R.layout.club_main_share_layout, null);
        ahShareDrawer = (AHShareDrawer) view.findViewById(R.id.club_main_share_drawer);
        windowManager = (WindowManager) getActivity().getSystemService(getActivity().getApplication().WINDOW_SERVICE);
        windowManager.addView(view, mLayout);

        // An empty title stays "", while an empty logo falls back to a fixed image URL, so the
        // share always carries a cover image.
        if (data != null) {
            String title = "";
            if (!TextUtils.isEmpty(data.getTitle())) {
                title = data.getTitle();
            }

            String logo = "";
            if (TextUtils.isEmpty(data.getLogo())) {
                logo = "http://img.cdn.example/app/dis/logo180.png";
            } else {
                logo = data.getLogo();
            }

            String jumpurl = "";
            if (!TextUtils.isEmpty(data.getShareUrl())) {
                jumpurl = data.getShareUrl();
            }


            // In-app link to the topic detail page. Only the title is encoded here; the ids are
            // appended as they are.
            StringBuffer path = new StringBuffer();
            path.append("autohome://club/topicdetail");
            path.append("?pageid=" + data.getTopicId());
            path.append("&title=" + (TextUtils.isEmpty(title) ? "" : Uri.encode(title)));
            path.append("&bbsid=" + data.getBbsId());
            path.append("&bbstype=" + data.getBbsType());
            String schemeUrl = path.toString();
            // Query-style string given to ShareInfoBean as its fourth argument. Each value is
            // encoded, so the scheme URL's own "?" and "&" become %3F and %26 and do not split
            // this string; a title "A B" becomes "A%20B". Empty subtitle and attr keys are still
            // written.
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("type=" + 1);
            sBuilder.append("&objid=" + data.getTopicId());
            sBuilder.append("&title=" + (TextUtils.isEmpty(title) ? "" : Uri.encode(title)));
            sBuilder.append("&subtitle1=");
            sBuilder.append("&subtitle2=");
            sBuilder.append("&coverimg=" + (TextUtils.isEmpty(logo) ? "" : Uri.encode(logo)));
            sBuilder.append("&jumpurl=" + (TextUtils.isEmpty(jumpurl) ? "" : Uri.encode(jumpurl)));
            sBuilder.append("&schemeurl=" + Uri.encode(schemeUrl));
            sBuilder.append("&footertext=" + Uri.encode("点击查看帖子详情"));
            sBuilder.append("&attr=");
            String stat = sBuilder.toString();
            ShareInfoBean bean = new ShareInfoBean(title, title, jumpurl, stat, logo);
            // Seven platforms are offered; a HashSet gives them no fixed order.
            HashSet<AHBaseShareDrawer.SharePlatform> platformList = new HashSet<AHBaseShareDrawer.SharePlatform>();
            platformList.add(AHBaseShareDrawer.SharePlatform.CarFriend);
            platformList.add(AHBaseShareDrawer.SharePlatform.Wechat);
            platformList.add(AHBaseShareDrawer.SharePlatform.Wechatfriends);
            platformList.add(AHBaseShareDrawer.SharePlatform.QQ);
            platformList.add(AHBaseShareDrawer.SharePlatform.QQzone);
            platformList.add(AHBaseShareDrawer.SharePlatform.Sina);
            platformList.add(AHBaseShareDrawer.SharePlatform.Alipay);
            ahShareDrawer.setPlatforms(platformList);
            // onInterceptShare returns false for every platform and position.
            ahShareDrawer.setItemClickInterceptor(new AHShareItemAdapter.ItemClickInterceptor() {
                @Override
                public boolean onInterceptShare(AHBaseShareDrawer.SharePlatform media, int position) {
                    return false;
                }

                @Override
                public void doInterceptShare(AHBaseShare share, ShareInfoBean shareInfo, AHBaseShareDrawer.SharePlatform media) {
                    share.shareToWechatFriends(shareInfo);
                }
            });
            // inteceptor adds tracking parameters before each share, and callback logs the result
            // of each share.
            ahShareDrawer.setShareInfo(bean, inteceptor, callback);
            ahShareDrawer.openDrawer();
            // topicPageId has already been set by the onTypeClick callback that called this
            // method.
            PvAnalyticsUtil.RecordShareClickPV(116, topicPageId);
        }


        // Tapping the overlay root and closing the drawer both remove the overlay. Either
        // listener, or onResume, may run after another has already removed it, and that case ends
        // in the catch.
        ahShareDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (windowManager != null && view != null) {
                        windowManager.removeViewImmediate(view);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        ahShareDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                try {
                    if (windowManager != null && view != null) {
                        windowManager.removeViewImmediate(view);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs before each share. It puts the platform's value under "go" and posts a share-type view
     * with a per-platform code. It then puts "cont"="4" and rebuilds contentUrl through
     * AHShare.generateUrl with those keys.
     */
    AHBaseShareDrawer.ShareClickInteceptor inteceptor = new AHBaseShareDrawer.ShareClickInteceptor() {
        /**
         * 分享组件点击前触发的回调
         * @param   type：分享的内容类型（与entity相对应）
         * @param   entity：参与分享的可设置属性
         */
        @Override
        public void intercept(AHBaseShareDrawer.SharePlatform type, ShareInfoBean entity) {
            // A platform missing from the switch gets only the "cont" key and no share-type view.
            HashMap<String, String> keyValues = new HashMap<String, String>();
            switch (type) {
                case Sina:
                    keyValues.put("go", "" + AHBaseShareDrawer.SharePlatform.Sina.value());
                    PvAnalyticsUtil.postShareTypePv("116", "" + topicPageId, "0");
                    break;
                case QQ:
                    keyValues.put("go", "" + AHBaseShareDrawer.SharePlatform.QQ.value());
                    PvAnalyticsUtil.postShareTypePv("116", "" + topicPageId, "1");
                    break;
                case Wechat:
                    keyValues.put("go", "" + AHBaseShareDrawer.SharePlatform.Wechat.value());
                    // Only the Wechat case changes the share type to 6 and attaches the JSON from
                    // generateMiniProgramIntentUrl as intentUrl.
                    entity.type = 6;
                    entity.intentUrl = generateMiniProgramIntentUrl();
                    PvAnalyticsUtil.postShareTypePv("116", "" + topicPageId, "2");
                    break;
                case Wechatfriends:
                    keyValues.put("go", "" + AHBaseShareDrawer.SharePlatform.Wechatfriends.value());
                    PvAnalyticsUtil.postShareTypePv("116", "" + topicPageId, "3");
                    break;
                case QQzone:
                    keyValues.put("go", "" + AHBaseShareDrawer.SharePlatform.QQzone.value());
                    PvAnalyticsUtil.postShareTypePv("116", "" + topicPageId, "5");
                    break;
                case CarFriend:
                    keyValues.put("go", "" + AHBaseShareDrawer.SharePlatform.CarFriend.value());
                    PvAnalyticsUtil.postShareTypePv("116", "" + topicPageId, "9");
                    break;
                case Alipay:
                    keyValues.put("go", "" + AHBaseShareDrawer.SharePlatform.Alipay.value());
                    PvAnalyticsUtil.postShareTypePv("116", "" + topicPageId, "8");
                    break;
            }
            keyValues.put("cont", "4");
            AHShare share = new AHShare(getActivity());
            entity.contentUrl = share.generateUrl(entity.contentUrl, keyValues);
        }
    };


    /**
     * Only onComplete posts analytics. Its per-platform codes match the ones posted by inteceptor,
     * for example "2" for Wechat in both.
     */
    AHBaseShareDrawer.ShareCallback callback = new AHBaseShareDrawer.ShareCallback() {
        /**
         * 分享组件开始分享
         * @param   type：分享的内容类型
         */
        @Override
        public void onStart(AHBaseShareDrawer.SharePlatform type) {
        }

        /**
         * 分享组件错误回调
         * @param   type：分享的内容类型
         * @param   throwable：异常信息
         */
        @Override
        public void onError(AHBaseShareDrawer.SharePlatform type, Throwable throwable) {
            Log.i("860share", "onError");
        }

        /**
         * 分享组件结束分享
         * @param   type：分享的内容类型
         */
        @Override
        public void onComplete(AHBaseShareDrawer.SharePlatform type) {
            Log.i("860share", "onComplete");
            switch (type) {
                case Sina:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + topicPageId, "0");
                    break;
                case QQ:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + topicPageId, "1");
                    break;
                case Wechat:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + topicPageId, "2");
                    break;
                case Wechatfriends:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + topicPageId, "3");
                    break;
                case QQzone:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + topicPageId, "5");
                    break;
                case CarFriend:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + topicPageId, "9");
                    break;
                case Alipay:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + topicPageId, "8");
                    break;
            }

        }

        /**
         * 取消分享组件分享
         * @param   type：分享的内容类型
         */
        @Override
        public void onCancel(AHBaseShareDrawer.SharePlatform type) {
            Log.i("860share", "onCancel");
        }
    };

    /**
     * Returns a JSON string with "path" and "userName"; topic 123 gives a path of
     * view/club/detail/detail?id=123&type=0. Without a selected topic the id is 0, and if put
     * throws, whatever was already added is serialized.
     */
    private String generateMiniProgramIntentUrl() {
        String url = "";
        JSONObject object = new JSONObject();
        try {
            if (mTopicPageEntity != null) {
                object.put("path", "view/club/detail/detail?id=" + mTopicPageEntity.getTopicId() + "&type=0");
            } else {
                object.put("path", "view/club/detail/detail?id=" + 0 + "&type=0");
            }
            object.put("userName", "MINI_PROGRAM_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        url = object.toString();
        return url;
    }

    /**
     * Registration with the upload singleton here is matched by removeReceive in onDestroy. The
     * handler is created here, so it exists before any upload callback can post to it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSeriesId = bundle.getString("seriesid", "");
            selectedLabelId = bundle.getInt("select", 0);
            String from = bundle.getString("from", "");
            if (TextUtils.isEmpty(from)) {
                // An empty "from" gives the taller 124dp offset, and "1000" gives 84dp; the
                // comparison ignores case.
                NAVIGATION_BAR_HEIGHT = ScreenUtils.dpToPxInt(getActivity(), 124);
            } else if (from.equalsIgnoreCase("1000")) {
                NAVIGATION_BAR_HEIGHT = ScreenUtils.dpToPxInt(getActivity(), 84);
            }
        }

        PublishPostUploadJobTools.getInstance().OnReceive(ClubSeriesFragment.this);
        mManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        mWeakHandler = new WeakHandler(this);
    }

    /**
     * The view is built once here, and the label load started at the end fills the pager
     * asynchronously or from cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.club_series_fragment, null);
        mTabBar = (AHViewPagerTabBar) view.findViewById(R.id.club_series_fragment_tabbar);
        mTabBar.setStyle(2);
        if (isAdded()) {
            mTabBar.setFirstTabMarginLeft(ScreenUtils.dpToPxInt(getActivity(), 6));
        }
        // Refreshes the child at the pager's current item, not the tab index passed in, and only
        // if that child is attached. An IndexOutOfBoundsException, raised when the pager position
        // is past the list, is printed and ignored.
        mTabBar.setOnItemOutClickListener(new AHViewPagerTabBar.OnItemOutClickListener() {
            @Override
            public void onItemOutClickListener(ViewPager viewPager, int index) {
                try {
                    if (!mListFragments.isEmpty() && mListFragments != null) {
                        int position = viewPager.getCurrentItem();

                        BaseFragment fragment = mListFragments.get(position);
                        if (fragment instanceof TopicListTypeFragment) {
                            if (fragment.isAdded()) {
                                ((TopicListTypeFragment) fragment).onRefresh();
                            }
                        } else if (fragment instanceof TopicListJingFragment) {
                            if (fragment.isAdded()) {
                                ((TopicListJingFragment) fragment).onRefresh();
                            }
                        } else if (fragment instanceof TopicAskFragment) {
                            if (fragment.isAdded()) {
                                ((TopicAskFragment) fragment).onRefresh();
                            }
                        } else if (fragment instanceof ClubSeriesBrowserFragment) {
                            if (fragment.isAdded()) {
                                ((ClubSeriesBrowserFragment) fragment).onRefresh();
                            }
                        } else if ((Object) fragment instanceof AHCommRNFragment) {
                            if (fragment.isAdded()) {
                                ((AHCommRNFragment) (Object) fragment).onRefresh();
                            }
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        mViewPager = (NoScrollableViewPager) view.findViewById(R.id.club_series_fragment_viewpager);
        // onPageScrolled updates currentSelectedFragment and broadcasts the style on every scroll
        // callback, while onPageSelected only records the index that createCarSericePv uses.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListFragments != null && !mListFragments.isEmpty() && position <= mListFragments.size()) {
                    currentSelectedFragment = mListFragments.get(position);
                    int style = 1;
                    if (currentSelectedFragment instanceof TopicAskFragment) {
                        style = 2;
                    }
                    sendBroadCast2NotityParent(style, currentSelectedFragment instanceof TopicAskFragment || currentSelectedFragment instanceof TopicListJingFragment || currentSelectedFragment instanceof TopicListTypeFragment);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mErrorView = (AHErrorLayout) view.findViewById(R.id.club_series_fragment_error_view);
        // The retry action reruns the whole load, including the network check and the cache read.
        mErrorView.setActionListener(new AHErrorLayout.ActionListener() {
            @Override
            public void onActionCallBack() {
                getSummaryLabels(mSeriesId);
            }
        });
        getSummaryLabels(mSeriesId);
        return view;
    }

    private String sharePicUrl = "";

    /**
     * When getIspoll() equals 80, the video cover image is used if present. Otherwise the first
     * comma-separated entry of getJximgs(), or of getJhImgs() when the first is empty, is used, so
     * "a.jpg,b.jpg" gives "a.jpg". The result is kept in the sharePicUrl field and returned from
     * there.
     */
    private String getShareImage(TopicEntity item) {
        String picUrl = "";
        if (item.getIspoll() == 80) {
            if (item.getVideoinfo() != null) {
                if (item.getVideoinfo().getVideoimg() != null && !TextUtils.isEmpty(item.getVideoinfo().getVideoimg())) {
                    picUrl = item.getVideoinfo().getVideoimg();
                    sharePicUrl = picUrl;
                }
            }
        } else {
            String tempPicUrl = "";
            if (!TextUtils.isEmpty(item.getJximgs())) {
                tempPicUrl = item.getJximgs();
            } else if (!TextUtils.isEmpty(item.getJhImgs())) {
                tempPicUrl = item.getJhImgs();
            }

            if (!TextUtils.isEmpty(tempPicUrl)) {
                String[] picUrls = tempPicUrl.split(",");
                sharePicUrl = picUrls[0];
            }
        }
        return sharePicUrl;
    }


    /**
     * A null or empty list leaves the current pages untouched. Labels with an empty schema are
     * skipped, and every other label either adds one title and one fragment together or adds
     * nothing.
     */
    private void generateFragments(AHViewPagerTabBar tabBar, @NonNull ViewPager viewPager, @Nullable List<SummaryLabelEntity> arrayList) {
        if (arrayList != null && !arrayList.isEmpty()) {
            mTitles.clear();
            mListFragments.clear();
            int defaultIndex = 0;
            int currentIndex = 0;
            for (final SummaryLabelEntity entity : arrayList) {
                String url = entity.getSchema();
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                Uri uri = Uri.parse(url);
                if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                    // The index recorded is the slot the next added fragment will take. With
                    // labels A (id 5) and B (id 7) and selectedLabelId 7, B is reached when the
                    // list holds one fragment, so the index is 1.
                    if (selectedLabelId == entity.getId()) {
                        defaultIndex = mListFragments.size();
                        // 将当前选中fragment的索引号作为当前选中的索引号
                        mCurrentIndex = defaultIndex;
                    }
                    currentIndex++;
                    String host = uri.getHost();
                    String path = uri.getPath();
                    // The branch is chosen by type, then host, then path, with case ignored; a
                    // combination not matched below adds no tab.
                    if (entity.getType() == LABEL_TYPE_NATIVE) {
                        if (host.equalsIgnoreCase("club")) {
                            if (path.equalsIgnoreCase("/topicsublist")) {
                                // This fragment receives bbsId as an int parsed from mBbsId, while
                                // the other topic fragments receive it as a string.
                                TopicListTypeFragment fragment = new TopicListTypeFragment();
                                fragment.setIsExistViewPage(true);
                                fragment.setADEnabled();
                                Bundle bundle = new Bundle();
                                bundle.putString("quality", "0");
                                bundle.putInt("bbsId", NumberFormatUtil.parseInt(mBbsId));
                                bundle.putString("seriesId", mSeriesId);
                                bundle.putString("bbsType", mBbsType);
                                bundle.putString("bbsName", mBbsName);
                                bundle.putBoolean("isFromClubSeries", true);
                                fragment.setArguments(bundle);
                                // Copies the tapped topic into the share fields, then builds the
                                // drawer data. The logo set from getJhImgs is replaced by the
                                // getShareImage result, and any exception thrown while opening the
                                // drawer is dropped.
                                fragment.setToActivityListener(new ToActivityListener() {
                                    @Override
                                    public void onTypeClick(TopicEntity bean) {
                                        mTopicPageEntity = bean;
                                        shareUrl = bean.getShareUrl();
                                        shareTitle = bean.getTitle();
                                        topicPageId = bean.getTopicId();
                                        TopicPageEntity data = new TopicPageEntity();
                                        data.setTitle(bean.getTitle());
                                        data.setLogo(bean.getJhImgs());
                                        data.setBbsId(bean.getBbsId());
                                        data.setBbsType(bean.getBbsType());
                                        data.setTopicId(bean.getTopicId());
                                        data.setShareUrl(bean.getShareUrl());
                                        String imageUrl = "";
                                        imageUrl = getShareImage(bean);
                                        data.setLogo(imageUrl);
                                        try{
                                            openShareDrawer(data);
                                        }catch (Exception e){}
                                    }
                                });
                                mTitles.add(entity.getName());
                                mListFragments.add(fragment);
                            } else if (path.equalsIgnoreCase("/topiclistjing")) {
                                TopicListJingFragment fragment = new TopicListJingFragment();
                                fragment.setIsExistViewPage(true);
                                fragment.setADEnabled();
                                Bundle bundle = new Bundle();
                                bundle.putString("bbsId", mBbsId);
                                bundle.putString("seriesId", mSeriesId);
                                bundle.putString("bbsType", mBbsType);
                                bundle.putString("bbsName", mBbsName);
                                bundle.putBoolean("isFromClubSeries", true);
                                fragment.setArguments(bundle);
                                // Same share handling as the topic sublist branch.
                                fragment.setToActivityListener(new ToActivityListener() {
                                    @Override
                                    public void onTypeClick(TopicEntity bean) {
                                        mTopicPageEntity = bean;
                                        shareUrl = bean.getShareUrl();
                                        shareTitle = bean.getTitle();
                                        topicPageId = bean.getTopicId();
                                        TopicPageEntity data = new TopicPageEntity();
                                        data.setTitle(bean.getTitle());
                                        data.setLogo(bean.getJhImgs());
                                        data.setBbsId(bean.getBbsId());
                                        data.setBbsType(bean.getBbsType());
                                        data.setTopicId(bean.getTopicId());
                                        data.setShareUrl(bean.getShareUrl());
                                        String imageUrl = "";
                                        imageUrl = getShareImage(bean);
                                        data.setLogo(imageUrl);
                                        try{
                                            openShareDrawer(data);
                                        }catch (Exception e){}
                                    }
                                });
                                mTitles.add(entity.getName());
                                mListFragments.add(fragment);
                            }
                        } else if (host.equalsIgnoreCase("ask")) {
                            if (path.equalsIgnoreCase("/asklist")) {
                                TopicAskFragment fragment = new TopicAskFragment();
                                fragment.setIsExistViewPage(true);
                                fragment.setADEnabled();
                                Bundle bundle = new Bundle();
                                bundle.putString("bbsId", mBbsId);
                                bundle.putString("bbsType", mBbsType);
                                bundle.putString("seriesId", mSeriesId);
                                bundle.putString("bbsName", mBbsName);
                                bundle.putString("condition", "0");
                                bundle.putBoolean("isFromClubSeries", true);
                                fragment.setArguments(bundle);
                                // Same share handling as the topic list branches.
                                fragment.setToActivityListener(new ToActivityListener() {
                                    @Override
                                    public void onTypeClick(TopicEntity bean) {
                                        mTopicPageEntity = bean;
                                        shareUrl = bean.getShareUrl();
                                        shareTitle = bean.getTitle();
                                        topicPageId = bean.getTopicId();
                                        TopicPageEntity data = new TopicPageEntity();
                                        data.setTitle(bean.getTitle());
                                        data.setLogo(bean.getJhImgs());
                                        data.setBbsId(bean.getBbsId());
                                        data.setBbsType(bean.getBbsType());
                                        data.setTopicId(bean.getTopicId());
                                        data.setShareUrl(bean.getShareUrl());
                                        String imageUrl = "";
                                        imageUrl = getShareImage(bean);
                                        data.setLogo(imageUrl);
                                        try{
                                            openShareDrawer(data);
                                        }catch (Exception e){}
                                    }
                                });
                                mListFragments.add(fragment);
                                mTitles.add(entity.getName());
                            }
                        } else if (host.equalsIgnoreCase("quality")) {
                            // The page comes from FragmentFactory with the "url" query value; it
                            // is added only when the factory returns a BaseFragment, and any
                            // exception skips this label.
                            if (path.equalsIgnoreCase("/feedback")) {
                                try {
                                    Bundle bundle = new Bundle();
                                    String qualityUrl = uri.getQueryParameter("url");
                                    bundle.putString("url", qualityUrl);
                                    bundle.putBoolean("isFromClubSeries", true);
                                    Fragment qualityFragment = FragmentFactory.createFragment(QUALITY_FEEDBACK_SCHEME, bundle);
                                    if (qualityFragment != null && qualityFragment instanceof BaseFragment) {
                                        mListFragments.add((BaseFragment) qualityFragment);
                                        mTitles.add(entity.getName());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (entity.getType() == LABEL_TYPE_H5) {
                        if (host.equalsIgnoreCase("club")) {
                            if (path.equalsIgnoreCase("/webview")) {
                                // The H5 tab is added only when the schema has a non-empty "url"
                                // query parameter.
                                String h5Url = uri.getQueryParameter("url");
                                if (!TextUtils.isEmpty(h5Url)) {
                                    ClubSeriesBrowserFragment fragment = new ClubSeriesBrowserFragment();
                                    fragment.setIsExistViewPage(true);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", h5Url);
                                    bundle.putBoolean("isFromClubSeries", true);
                                    fragment.setArguments(bundle);
                                    mListFragments.add(fragment);
                                    mTitles.add(entity.getName());
                                }
                            }
                        }
                    } else if (entity.getType() == LABEL_TYPE_RN) {
                        if (host.equalsIgnoreCase("club")) {
                            if (path.equalsIgnoreCase("/rnview")) {
                                // The "url" query value is passed as is, and may be null when the
                                // schema lacks it.
                                final AHCommRNFragment rnFragment = new AHCommRNFragment();
                                rnFragment.setIsExistViewPage(true);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", uri.getQueryParameter("url"));
                                rnFragment.setArguments(bundle);
                                ((List) mListFragments).add(rnFragment);
                                mTitles.add(entity.getName());
                            }
                        }
                    }
                }
            }
            // The first load creates the adapter over the shared lists. Later loads push the
            // refilled lists into the existing adapter and notify both the pager adapter and the
            // tab bar adapter.
            BaseFragmentPagerAdapter adapter = (BaseFragmentPagerAdapter) viewPager.getAdapter();
            if (adapter == null) {
                adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mTitles, mListFragments);
                viewPager.setAdapter(adapter);
            } else {
                adapter.setTitles(mTitles);
                adapter.setListFragments(mListFragments);
                adapter.notifyDataSetChanged();
                tabBar.getAdapter().notifyDataSetChanged();
            }
            tabBar.setFirstTabPaddingLeft(ScreenUtils.dpToPxInt(getActivity(), 6));
            tabBar.setLastTabPaddingRight(ScreenUtils.dpToPxInt(getActivity(), 0));
            tabBar.setLastTabMarginRight(ScreenUtils.dpToPxInt(getActivity(), 0));
            tabBar.setViewPager(viewPager);
            tabBar.setTextTabs(mTitles);
            // Selects the recorded index and sends the style for the page shown first, using the
            // same rule as setMenuVisibility.
            viewPager.setCurrentItem(mCurrentIndex);
            if(mListFragments != null && !mListFragments.isEmpty()){
                currentSelectedFragment = mListFragments.get(mCurrentIndex);
                int style = 1;
                if (currentSelectedFragment instanceof TopicAskFragment) {
                    style = 2;
                }
                sendBroadCast2NotityParent(style, currentSelectedFragment instanceof TopicAskFragment || currentSelectedFragment instanceof TopicListJingFragment || currentSelectedFragment instanceof TopicListTypeFragment );
            }
        }
    }

    /**
     * The error layout is shown first and hidden only after fragments are built. Offline gives
     * type 1; otherwise type 4 is set while the cache and the network are tried.
     */
    final void getSummaryLabels(final String seriesId) {
        mErrorView.setVisibility(View.VISIBLE);
        if (!NetUtil.CheckNetState()) {
            // 网络不可用
            mErrorView.setErrorType(1);
        } else {
            if (mSummaryLabelsServant == null) {
                mSummaryLabelsServant = new SummaryLabelsServant();
            }
            mErrorView.setErrorType(4);
            // The key is the servant's simple class name, a dash and the series id, so series "66"
            // reads "SummaryLabelsServant-66".
            String cacheKey = SummaryLabelsServant.class.getSimpleName().concat("-").concat(seriesId);
            String cacheData = AHCache.readCache(cacheKey);
            // A non-empty cached list is used without a network request, and an empty one sets
            // type 6 and stops. A parse exception falls through to the network request.
            if (!TextUtils.isEmpty(cacheData)) {
                try {
                    List<SummaryLabelEntity> mList = mSummaryLabelsServant.parseData(cacheData);
                    if (mList != null && !mList.isEmpty()) {
                        if (!mList.isEmpty()) {
                            mBbsId = String.valueOf(mList.get(0).getBbsId());
                            mBbsName = mList.get(0).getBbsName();
                            mBbsType = mList.get(0).getBbsType();
                        }
                        generateFragments(mTabBar, mViewPager, mList);
                        mErrorView.setVisibility(View.GONE);
                        return;
                    } else {
                        // 没有数据
                        mErrorView.setErrorType(6);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The response applies the same rule as the cache path: the first entity supplies the
            // bbs fields, an empty list sets type 6, and a failure sets type 1.
            mSummaryLabelsServant.getRequestParams(true, seriesId, new ResponseListener<List<SummaryLabelEntity>>() {
                @Override
                public void onReceiveData(List<SummaryLabelEntity> data, EDataFrom form, Object cacheKey) {
                    if (data != null && !data.isEmpty()) {
                        if (!data.isEmpty()) {
                            mBbsId = String.valueOf(data.get(0).getBbsId());
                            mBbsName = data.get(0).getBbsName();
                            mBbsType = data.get(0).getBbsType();
                        }
                        generateFragments(mTabBar, mViewPager, data);
                        mErrorView.setVisibility(View.GONE);
                    } else {
                        // 没有数据
                        mErrorView.setErrorType(6);
                    }
                }

                @Override
                public void onFailure(AHError error, Object cacheKey) {
                    super.onFailure(error, cacheKey);
                    // 请求错误
                    mErrorView.setErrorType(1);
                }
            });
        }
    }

    /**
     * Returns the scrollable view of the child at the pager's current item for the
     * ScrollableLayout. An RN page, or any other type not listed, reaches the final null.
     */
    @Override
    public View getScrollableView() {
        if (mListFragments != null && !mListFragments.isEmpty() && mViewPager != null) {
            BaseFragment fragment = mListFragments.get(mViewPager.getCurrentItem());
            if (fragment instanceof TopicListTypeFragment) {
                TopicListTypeFragment f = (TopicListTypeFragment) fragment;
                return f.getScrollableView();
            } else if (fragment instanceof TopicListJingFragment) {
                TopicListJingFragment f = (TopicListJingFragment) fragment;
                return f.getScrollableView();
            } else if (fragment instanceof TopicAskFragment) {
                TopicAskFragment f = (TopicAskFragment) fragment;
                return f.getScrollableView();
            } else if (fragment instanceof ClubSeriesBrowserFragment) {
                ClubSeriesBrowserFragment f = (ClubSeriesBrowserFragment) fragment;
                return f.getScrollableView();
            } else if ((Object) fragment instanceof AHCommRNFragment) {
                AHCommRNFragment f = (AHCommRNFragment) (Object) fragment;
            } else if (fragment instanceof BaseScrollFragment) {
                BaseScrollFragment f = (BaseScrollFragment) fragment;
                return f.getScrollableView();
            }
        }

        return null;
    }

    /**
     * 下拉刷新、点更多
     */
    public void refresh() {
        // Only a current child that is a BaseScrollFragment is refreshed, but a page view is
        // posted every time.
        LogUtil.v("dev","dev===refresh====");
        if (currentSelectedFragment != null) {
            if (currentSelectedFragment instanceof BaseScrollFragment) {
                BaseScrollFragment currentFragment = (BaseScrollFragment) currentSelectedFragment;
                currentFragment.onRefresh();
            }
        }
        createCarSericePv();
    }

    /**
     * The banners live in the activity window, not in this fragment's view, so they must be
     * removed here; the upload listener is unregistered so the singleton stops calling this
     * instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSummaryLabelsServant != null) {
            mSummaryLabelsServant.cancel();
        }
        PublishPostUploadJobTools.getInstance().removeReceive(ClubSeriesFragment.this);
        removeBannerView(mTopicSendStatusView);
        mTopicSendStatusView = null;
        removeBannerView(mTopicSendFailedView);
        mTopicSendFailedView = null;
    }


    @Override
    public void onUploadStart(String id, int topicId) {

    }

    /**
     * A value of "100" queues an immediate handler message that hides both banners. The update
     * below still runs first in this call, so the final text is shown until the message is
     * handled. "45" shows the text 正在发送 45%.
     */
    @Override
    public void onUploading(String id, String percent) {
        mPublishPercent = percent;
        if (NumberFormatUtil.parseInt(percent, 0) == 100) {
            mWeakHandler.sendMessage(Message.obtain());
        }
        if (mIsPublishBtnClicked) {
            // A null banner is created here; if creation returns early because the container is
            // missing, the next progress call tries again.
            if (mTopicSendStatusView == null) {
                getTopicSendStatusView("正在发送 ".concat(percent).concat("%"));
            } else {
                if (mTopicSendStatusView.getVisibility() == View.GONE) {
                    mTopicSendStatusView.setVisibility(View.VISIBLE);
                }

                updateTopicSendStatus(mScrollableContainer.getmCurY(), "正在发送 ".concat(percent).concat("%"));
            }
        }
    }

    @Override
    public void onUploadFinish(String draftId, int topicId, boolean success) {

    }

    @Override
    public void onUploadFinish(int type, String topicId, int replyfloor, String message, String objId, boolean success) {
        // On a failed upload the progress banner is hidden and a new failure banner is built and
        // added in place of the previous one. A successful finish leaves the progress banner until
        // the 100% message hides it.
        if (!success) {
            hideTopicSendStatusView();
            getTopicSendFailedView();
        }
    }

    /**
     * Only broadcasts while the fragment is attached, with the style and isShow values computed by
     * the callers.
     */
    final void sendBroadCast2NotityParent(int style, boolean isShow){
        if(isAdded()){
            Intent intent = new Intent();
            intent.setAction("com.calbedor.main.club.seriesclub.showstyle");
            intent.putExtra("style", style);
            intent.putExtra("isShow", isShow);
            IntentHelper.sendBroadcast(getContext(), intent);
        }
    }

    @Override
    public void onSuccessCallback(String topicId, String title, String content, String attr) {

    }

    @Override
    public void onNotifyList() {

    }

    @Override
    public void onBackReplyJson(String json) {

    }

    /**
     * Only hides the view; it stays attached to the window until removeBannerView runs in
     * onDestroy.
     */
    private void hideTopicSendStatusView() {
        if (mManager == null) {
            return;
        }
        if (mTopicSendStatusView != null) {
            mTopicSendStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * The banner is added at the header's bottom when the header is expanded, otherwise at
     * NAVIGATION_BAR_HEIGHT: a head of 600px and an offset of 248px give y = 848. The two flags
     * keep it from taking focus and pass touches outside it to the window below.
     */
    private void getTopicSendStatusView(final String message) {
        if (!isAdded() || mScrollableContainer == null) {
            return;
        }
        mTopicSendStatusView = new TextView(getActivity());
        RelativeLayout.LayoutParams leftTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftTextParams.setMargins(ScreenUtils.dpToPxInt(getActivity(), 15), 0, 0, 0);
        mTopicSendStatusView.setLayoutParams(leftTextParams);
        mTopicSendStatusView.setText(message);
        mTopicSendStatusView.setGravity(Gravity.CENTER_VERTICAL);
        mTopicSendStatusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTopicSendStatusView.setTextColor(getResources().getColor(R.color.ahlib_color_b9));
        mTopicSendStatusView.setBackgroundColor(getResources().getColor(R.color.snackbar_blue));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ScreenUtils.getScreenWidth(getActivity());
        params.height = ScreenUtils.dpToPxInt(getActivity(), 39);
        params.gravity = Gravity.TOP;
        if (mIsHeadViewExpand) {
            params.y = mScrollableContainer.getmHeadHeight() + NAVIGATION_BAR_HEIGHT;
        } else {
            params.y = NAVIGATION_BAR_HEIGHT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.RGBA_8888;
        mManager.addView(mTopicSendStatusView, params);
    }

    /**
     * Rebuilds the window params from the current scroll value: with a head of 600px, an offset of
     * 248px and a scroll of 200px, y = 648. The text is replaced only when the message is
     * non-empty, and a message equal to the failure string queues a hide after 5000 ms.
     */
    private void updateTopicSendStatus(int y, String message) {
        if (mTopicSendStatusView == null || !isAdded() || mScrollableContainer == null) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            mTopicSendStatusView.setText("");
            mTopicSendStatusView.setText(message);
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ScreenUtils.getScreenWidth(getActivity());
        params.height = ScreenUtils.dpToPxInt(getActivity(), 39);
        params.gravity = Gravity.TOP;
        if (mIsHeadViewExpand) {
            params.y = mScrollableContainer.getmHeadHeight() + NAVIGATION_BAR_HEIGHT - y;
        } else {
            params.y = NAVIGATION_BAR_HEIGHT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.RGBA_8888;
        mManager.updateViewLayout(mTopicSendStatusView, params);

        if (message.equalsIgnoreCase(getResources().getString(R.string.post_topic_failed))) {
            mWeakHandler.sendMessageDelayed(Message.obtain(), 5000);
        }

    }

    /**
     * The previous failure banner is removed first, so at most one is attached. The new one holds
     * a hint on the left and an arrow on the right; a tap opens the draft list and hides both
     * banners at once.
     */
    private void getTopicSendFailedView() {

        if (!isAdded() || mScrollableContainer == null) {
            return;
        }
        removeBannerView(mTopicSendFailedView);
        mTopicSendFailedView = new RelativeLayout(getActivity());
        mTopicSendFailedView.setBackgroundColor(getResources().getColor(R.color.snackbar_blue));
        mTopicSendFailedView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(getActivity(), 39)));
        mTopicSendFailedView.setGravity(Gravity.CENTER_VERTICAL);

        TextView leftFailedHint = new TextView(getActivity());
        RelativeLayout.LayoutParams leftTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftTextParams.setMargins(ScreenUtils.dpToPxInt(getActivity(), 15), 0, 0, 0);
        leftFailedHint.setLayoutParams(leftTextParams);
        leftFailedHint.setText(getResources().getText(R.string.post_topic_failed));

        leftFailedHint.setGravity(Gravity.CENTER_VERTICAL);
        leftFailedHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        leftFailedHint.setTextColor(getResources().getColor(R.color.ahlib_color_b9));
        mTopicSendFailedView.addView(leftFailedHint);


        ImageView rightArrow = new ImageView(getActivity());
        RelativeLayout.LayoutParams rightArrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightArrowParams.setMargins(0, 0, ScreenUtils.dpToPxInt(getActivity(), 15), 0);
        rightArrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightArrow.setLayoutParams(rightArrowParams);
        rightArrow.setImageResource(R.drawable.club_card_arrow_next);
        mTopicSendFailedView.addView(rightArrow);
        mTopicSendFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAdded()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://draft/"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentHelper.startActivity(getActivity(), intent);
                    mWeakHandler.sendMessage(Message.obtain());
                }
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ScreenUtils.getScreenWidth(getActivity());
        params.height = ScreenUtils.dpToPxInt(getActivity(), 39);
        params.y = 0;
        params.gravity = Gravity.TOP;
        if (mIsHeadViewExpand) {
            params.y = mScrollableContainer.getmHeadHeight() + NAVIGATION_BAR_HEIGHT;
        } else {
            params.y = NAVIGATION_BAR_HEIGHT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.RGBA_8888;

        mManager.addView(mTopicSendFailedView, params);
        // The failure banner hides itself after 5000 ms through the handler, which only sets it to
        // GONE; the view stays attached to the window until the next failure banner replaces it
        // or the fragment is destroyed.
        mWeakHandler.sendMessageDelayed(Message.obtain(), 5000);
    }

    /**
     * Positions the failure banner with the same formula as updateTopicSendStatus.
     */
    private void updateTopicSendFailed(int y) {
        if (mTopicSendFailedView == null || !isAdded() || mScrollableContainer == null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ScreenUtils.getScreenWidth(getActivity());
        params.height = ScreenUtils.dpToPxInt(getActivity(), 39);
        params.y = 0;
        params.gravity = Gravity.TOP;
        if (mIsHeadViewExpand) {
            params.y = mScrollableContainer.getmHeadHeight() + NAVIGATION_BAR_HEIGHT - y;
        } else {
            params.y = NAVIGATION_BAR_HEIGHT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.RGBA_8888;
        mManager.updateViewLayout(mTopicSendFailedView, params);
    }

    /**
     * Like hideTopicSendStatusView, this only changes visibility.
     */
    private void hideTopicSendFailedView() {
        if (mManager == null) {
            return;
        }
        if (mTopicSendFailedView != null) {
            mTopicSendFailedView.setVisibility(View.GONE);
        }
    }

    /**
     * Removal can throw when the view was never added or was already removed; the exception is
     * printed and ignored.
     */
    private void removeBannerView(View banner) {
        if (mManager == null || banner == null) {
            return;
        }
        try {
            mManager.removeViewImmediate(banner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in onCreate; every message it handles hides both banners.
     */
    private WeakHandler mWeakHandler;

    /**
     * The weak reference lets a delayed message outlive the fragment without keeping it in memory;
     * a message that arrives after the fragment has been collected does nothing.
     */
    private static class WeakHandler extends Handler {
        WeakReference<ClubSeriesFragment> reference;

        public WeakHandler(ClubSeriesFragment fragment) {
            reference = new WeakReference<ClubSeriesFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message content is ignored, so immediate and delayed messages have the same
            // effect.
            ClubSeriesFragment fragment = reference.get();
            if (fragment != null) {
                fragment.hideTopicSendStatusView();
                fragment.hideTopicSendFailedView();
            }
        }
    }

    /**
     * 子容器滚动时的回调，当子容器滚动到头或者滚动中，mVisibleHeight<=maxHeight==true
     *
     * @param mVisibleHeight 当前header容器的高度
     * @param maxHeight      header容器的最大高度
     */
    @Override
    public void onScroll(int mVisibleHeight, int maxHeight) {
        // The header counts as collapsed only when the visible height equals the maximum. The
        // visible height is then passed as the y value subtracted in the update methods. The
        // progress banner is moved while it is visible; otherwise the failure banner is moved if
        // one exists.
        super.onScroll(mVisibleHeight, maxHeight);
        if (maxHeight == mVisibleHeight) {
            mIsHeadViewExpand = false;
        } else {
            mIsHeadViewExpand = true;
        }
        if (mIsPublishBtnClicked) {
            if (mTopicSendStatusView != null && mTopicSendStatusView.getVisibility() == View.VISIBLE) {
                if (mTopicSendStatusView != null) {
                    updateTopicSendStatus(mVisibleHeight, "正在发送 ".concat(mPublishPercent).concat("%"));
                }

            } else {
                if (mTopicSendFailedView != null) {
                    updateTopicSendFailed(mVisibleHeight);
                }
            }
        }
    }

    @Override
    public void setScrollableLayout(ScrollableLayout scrollableLayout) {
        // A null layout is ignored, so the last non-null container is kept.
        super.setScrollableLayout(scrollableLayout);
        if (scrollableLayout != null) {
            mScrollableContainer = scrollableLayout;
        }
    }

    /**
     * fragment统计pv参数
     * 只重写了这个函数获取fragment显示与隐藏状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Leaving the screen posts a page view and marks the fragment hidden; becoming visible
        // clears the mark so onPause can post again.
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.v("dev","dev===ClubSeriesFragment==setUserVisibleHint===isVisibleToUser="+isVisibleToUser);
        if (!isVisibleToUser) {
            isVisible = true;
            createCarSericePv();
        } else {
            isVisible = false;
        }
    }

    /**
     * Uses mCurrentIndex, not currentSelectedFragment. The three topic fragments post their own
     * views, and any other page is reached through the BROADCAST_CREATE_PV_ACTION broadcast with
     * action_key "create_pv".
     */
    private void createCarSericePv() {
        LogUtil.v("dev","dev====createCarSericePv===mCurrentIndex="+mCurrentIndex);
        if (mListFragments != null && mListFragments.size() > 0) {
            BaseFragment oldFragment = mListFragments.get(mCurrentIndex);
            if (oldFragment instanceof TopicListTypeFragment) {
                ((TopicListTypeFragment) oldFragment).createCarSerisePv();
            } else if (oldFragment instanceof TopicListJingFragment) {
                ((TopicListJingFragment) oldFragment).createCarSerisePv();
            } else if (oldFragment instanceof TopicAskFragment) {
                ((TopicAskFragment) oldFragment).createCarSerisePv();
            } else {
                Intent intent = new Intent();
                intent.setAction(BROADCAST_CREATE_PV_ACTION);
                intent.putExtra("action_key", "create_pv");
                IntentHelper.sendBroadcast(getContext(), intent);
            }
        }
    }

    /**
     * Posts only when setUserVisibleHint has not already posted for this departure.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isVisible) {
            createCarSericePv();
        }
    }

    /**
     * 点击发帖回调
     */
    @Override
    public void onFloatClick() {
        // Publishing needs three checks to pass: logged in, phone authorised, and getInitName()
        // equal to 0. A failed check starts login (request 1237), the username page or phone
        // binding, and nothing is published.
        super.onFloatClick();
        if (isAdded()) {
            boolean isLogin = true;
            mIsPublishBtnClicked = true;
            if (!UserHelper.isLogin()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
                IntentHelper.startActivityForResult(this, intent, 1237);
                isLogin = false;
            } else {
                if (UserHelper.getPhoneAuth()) {
                    if (UserHelper.getUser().getInitName() != 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/setusername"));
                        IntentHelper.startActivity(getActivity(), intent);
                        isLogin = false;
                    }
                } else {
                    isLogin = false;
                    UserHelper.invokeBindPhone();
                }
            }

            if (isLogin) {
                // An ask page opens the ask publisher with request 1239. A topic list page starts
                // PublishTopicActivity with request 1238; its analytics value is "1" for the Jing
                // list and "0" for the type list, and other pages do nothing.
                if (currentSelectedFragment != null) {
                    if (currentSelectedFragment instanceof TopicAskFragment) {
                        PluginUtil.launchToPublishAsk(getActivity(), mBbsId, mBbsType, mBbsName, 1239);
                        PvAnalyticsUtil.createClubCarListClickPv("2", "","2", mSeriesId);
                    } else if (currentSelectedFragment instanceof TopicListJingFragment || currentSelectedFragment instanceof TopicListTypeFragment) {
                        Intent intent = new Intent();
                        ClubEntity club = new ClubEntity();
                        club.setBbsId(NumberFormatUtil.parseInt(mBbsId, 0));
                        club.setBbsType(mBbsType);
                        club.setBbsName(mBbsName);
                        intent.putExtra("club", club);
                        intent.putExtra("type", 1);
                        intent.putExtra("from", 105);
                        intent.putExtra("isFromAppInner", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setClass(getActivity(), PublishTopicActivity.class);
                        startActivityForResult(intent, 1238);
                        PvAnalyticsUtil.createClubCarListClickPv(currentSelectedFragment instanceof TopicListJingFragment?"1":"0", "", "1", mSeriesId);
                    }
                }
            }
        }
    }
}

/*
 * Shows a multi-page forum topic as a vertical pager built from three web views inside a
 * ViewFlipper, arranged as a ring so the slots before and after the displayed one can hold the
 * neighbouring pages. Touches pass through onInterceptTouchEvent, which hands them to a
 * GestureDetector only when the current page is scrolled to its top or bottom and a page exists in
 * that direction. onFling then flips the ring, updates the page counters and queues a cache
 * message. The Handler turns CACHE_PAGE_NEXT, CACHE_PAGE_PRE and CACHE_PAGE_CUR messages into
 * loadUrl calls on the matching slot, and getUrl builds every URL from the shared topic fields.
 * Callers set the URL parameters and page count before jumpPageIndexForSpMode starts the first
 * loads, and a PageInfo listener receives page text updates and page views.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.main.club.utils.SchemeCheckUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.utils.NetUtil;

import java.util.Map;
import java.util.TreeMap;

public class AHMultipleWebViewContainer extends LinearLayout implements GestureDetector.OnGestureListener {

    /**
     * Used both as the tag of each web view and as its child index in the flipper, because
     * addWebView adds the views in this order; the Handler relies on tag equal to index when it
     * picks a neighbour slot.
     */
    public static final int FIRST_ID = 0;
    public static final int SECOND_ID = 1;
    public static final int THREE_ID = 2;
    private static final String TAG = "AHMultipleWebViewContainer";
    private AHDnsWebView firstWebView;
    private AHDnsWebView secondWebView;
    private AHDnsWebView threeWebView;

    /**
     * Slot that the last CACHE_PAGE_NEXT message loaded into, or null when nothing was loaded;
     * scrollBottomForNextPage consumes and clears it.
     */
    public AHDnsWebView nextPageView;
    /**
     * Slot that the last CACHE_PAGE_PRE message loaded into, or null when nothing was loaded;
     * scrollBottomForPreviosPage consumes and clears it.
     */
    public AHDnsWebView prePageView;

    public ViewFlipper flipper;
    public GestureDetector detector;
    private PageInfo mPageInfo; //帖子分页上下栏
    public AHDnsWebView curPageView;
    /**
     * Working page number that onFling changes first; the current, previous and next indices are
     * then derived from it.
     */
    private int topicPageIndex = 1; //帖子页数
    /**
     * Bounds forward turns and the next-page cache: no turn happens from this page, and no next
     * page is loaded once the next index exceeds it.
     */
    private int pageCount;

    private Animation BackwardZoomOut = null;
    private Animation BackwardZoomIn = null;
    private Animation ForwardZoomOut = null;
    private Animation ForwardZoomIn = null;
    private Context mContext;

    private int mTopicId;  //帖子id
    private int mIsOwner; //楼主标志
    private int mFontSizeMode;
    private int mSpMode;
    private int curWebViewScrollY; //webView加载前滚动的位置

    private boolean mIsScrolltoY = false;
    private int topicType = 0; //帖子类型
    private String mABVersion = "X";
    private float mDensity;
    private float mWidth;
    private boolean mIsAddRy1 = false;
    private int mFloor = 0;
    /**
     * Sent as the s query value of every page URL.
     */
    private static final int PAGE_SIZE = 20;
    private int isFromTopicList = 0;

    /**
     * 1-based page numbers the ring slots load; the previous index becomes 0 on page 1, which the
     * CACHE_PAGE_PRE branch treats as nothing to load.
     */
    private int preTopicPageIndex = 1;
    private int curTopicPageIndex = 1;
    private int NextTopicPageIndex = 1;


    //缓存页值
    public static final int CACHE_PAGE_NEXT = 1;
    public static final int CACHE_PAGE_PRE = 2;
    public static final int CACHE_PAGE_CUR = 3;

    //检测上一帖子页面的高度
    public static final int CHECK_PRE_PAGE_HEIGHT = 11;
    /**
     * Duration that init applies to all four flip animations.
     */
    private static final long durationMillis = 250;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view, and the loads happen in the order the messages were sent.
     */
    public Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CACHE_PAGE_NEXT:
                    AHDnsWebView nextPageViewTemp = null;
                    nextPageView = null;
                    if (flipper.getCurrentView() != null) {
                        int id = (Integer) flipper.getCurrentView().getTag();
                        LogUtil.d(TAG, "47 id:" + id);
                        // The slot after the displayed one is found from its tag as (tag + 1) mod
                        // 3: 0 to 1, 1 to 2, 2 to 0. For example, after two forward flips tag 2 is
                        // displayed and the next page goes into child 0.
                        switch (id) {
                            case FIRST_ID:
                                nextPageViewTemp = (AHDnsWebView) flipper.getChildAt(SECOND_ID);
                                break;
                            case SECOND_ID:
                                nextPageViewTemp = (AHDnsWebView) flipper.getChildAt(THREE_ID);
                                break;
                            case THREE_ID:
                                nextPageViewTemp = (AHDnsWebView) flipper.getChildAt(FIRST_ID);
                                break;
                            default:
                                break;
                        }
                        LogUtil.d(TAG, "nextPageView" + nextPageView);
                        // Nothing is loaded past the last page: with pageCount 5 and a next index
                        // of 6 the slot is left as it is and nextPageView stays null.
                        if (nextPageViewTemp != null && NextTopicPageIndex <= pageCount) {
                            LogUtil.d(TAG, " nextTopicPageIndex:" + NextTopicPageIndex);
                            // The floor anchor is reset so the page loaded ahead opens at its
                            // start and not at a floor meant for another page; a current-page
                            // load still queued keeps it.
                            int floor = mFloor;
                            mFloor = 0;
                            nextPageView = nextPageViewTemp;
                            nextPageView.setOwnerTopic(mIsOwner);
                            nextPageView.loadUrl(getUrl(NextTopicPageIndex));
                            if (hasMessages(CACHE_PAGE_CUR)) {
                                mFloor = floor;
                            }
                        }
                        // The page text is refreshed even when no load happened.
                        displayPageText(curTopicPageIndex, pageCount);
                    }
                    break;
                case CACHE_PAGE_PRE:
                    AHDnsWebView prePageViewTemp = null;
                    // Cleared first so that, when no slot gets loaded, scrollBottomForPreviosPage
                    // finds nothing to scroll.
                    prePageView = null;
                    AHDnsWebView topicWebView = (AHDnsWebView) flipper.getCurrentView();
                    if (topicWebView != null) {
                        if (topicWebView.getTag() != null && topicWebView.getTag() instanceof Integer) {
                            int id = (Integer) topicWebView.getTag();
                            // The previous slot is (tag + 2) mod 3, the ring read backwards: 0 to
                            // 2, 1 to 0, 2 to 1.
                            switch (id) {
                                case FIRST_ID:
                                    prePageViewTemp = (AHDnsWebView) flipper.getChildAt(THREE_ID);
                                    break;
                                case SECOND_ID:
                                    prePageViewTemp = (AHDnsWebView) flipper.getChildAt(FIRST_ID);
                                    break;
                                case THREE_ID:
                                    prePageViewTemp = (AHDnsWebView) flipper.getChildAt(SECOND_ID);
                                    break;
                                default:
                                    break;
                            }
                            LogUtil.d(TAG, " prePageView:" + prePageView);
                            // A previous index of 0, set when the current page is 1, means there
                            // is no earlier page to load.
                            if (prePageViewTemp != null && preTopicPageIndex > 0) {
                                LogUtil.d(TAG, " preTopicPageIndex:" + preTopicPageIndex);
                                prePageView = prePageViewTemp;
                                prePageView.setOwnerTopic(mIsOwner);
                                prePageView.loadUrl(getUrl(preTopicPageIndex));
                            }
                            displayPageText(curTopicPageIndex, pageCount);
                        }
                    }
                    break;
                case CACHE_PAGE_CUR:
                    // Refreshes curPageView to whichever slot is displayed now; the page view is
                    // reported before the load starts.
                    curPageView = (AHDnsWebView) flipper.getCurrentView();
                    LogUtil.d(TAG, " curTopicPageIndex:" + curTopicPageIndex);
                    if (curPageView != null) {
                        if (mPageInfo != null) {
                            mPageInfo.sendPv(curTopicPageIndex);
                        }
                        curPageView.setOwnerTopic(mIsOwner);
                        // The URL carries mFloor as its al value, which the CACHE_PAGE_NEXT branch
                        // leaves intact while this message is still queued.
                        curPageView.loadUrl(getUrl(curTopicPageIndex));
                        LogUtil.d(TAG, "curPageView  curWebViewScrollY:" + curWebViewScrollY);
                    }
                    displayPageText(curTopicPageIndex, pageCount);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public AHMultipleWebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public AHMultipleWebViewContainer(Context context) {
        super(context);
        init(context);
    }


    public int getTopicType() {
        return topicType;
    }

    /*此标识在分页覆盖后将置为false,不一定每次都有用*/
    public void setIsAddRy1(boolean isAddRy1) {
        mIsAddRy1 = isAddRy1;
    }

    public boolean getIsAddRy1() {
        return mIsAddRy1;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    /**
     * Null or empty versions are ignored, so the field keeps its previous value.
     */
    public void setABVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            mABVersion = version;
        }
    }

    public boolean getIsScrollY() {
        return mIsScrolltoY;
    }

    public void setIsScrollY(boolean isScrollY) {
        mIsScrolltoY = isScrollY;
    }

    public int getCurrentWebViewScrollY() {
        return curWebViewScrollY;
    }

    public void setTopicId(int topicId) {
        mTopicId = topicId;
    }

    /**
     * Sets the working and current index but leaves the previous and next indices unchanged;
     * jumpPageIndexForSpMode sets those as well.
     */
    public void initCurrPageIndex(int pgIndex) {
        curTopicPageIndex = pgIndex;
        topicPageIndex = pgIndex;
    }

    /**
     * Also pushes the count to each of the three slots, skipping any that destroy has already
     * cleared.
     */
    public void setPageCount(int count) {
        pageCount = count;
        if (firstWebView != null) {
            firstWebView.setPageCount(pageCount);
        }
        if (secondWebView != null) {
            secondWebView.setPageCount(pageCount);
        }
        if (threeWebView != null) {
            threeWebView.setPageCount(pageCount);
        }
    }

    /**
     * Passes false to every slot that is still set; onFling calls this at the start of each
     * allowed fling.
     */
    public void setFirstLoad() {
        if (firstWebView != null) {
            firstWebView.setFirstLoad(false);
        }
        if (secondWebView != null) {
            secondWebView.setFirstLoad(false);
        }
        if (threeWebView != null) {
            threeWebView.setFirstLoad(false);
        }
    }

    /**
     * Same effect as initCurrPageIndex.
     */
    public void setCurPageIndex(int pgIndex) {
        curTopicPageIndex = pgIndex;
        topicPageIndex = pgIndex;
    }

    /**
     * Stores the values that every later getUrl call reads; call this before
     * jumpPageIndexForSpMode, because the messages it sends build their URLs from these fields.
     */
    public void initUrlParams(int topicId, int isFrom, int isOwner, int FontSizeMode, int spMode) {
        mTopicId = topicId;
        isFromTopicList = isFrom;
        mIsOwner = isOwner;
        mFontSizeMode = FontSizeMode;
        mSpMode = spMode;
    }

    public void setIsOwner(int isOwner) {
        mIsOwner = isOwner;
    }

    public void setSpMode(int sp) {
        mSpMode = sp;
    }

    /**
     * Becomes the al value of the next URL built; the CACHE_PAGE_NEXT branch zeroes it after
     * reading it.
     */
    public void setFloor(int floor) {
        mFloor = floor;
    }

    public void setPageTextInfo(PageInfo pgInfo) {
        mPageInfo = pgInfo;
    }

    /**
     * Forwards to the listener with the field pageCount as the count, not the pgCount argument; it
     * does nothing when no listener is set.
     */
    private void displayPageText(final int PgIndex, final int pgCount) {
        if (mPageInfo != null) {
            mPageInfo.displayPageText(PgIndex, pageCount);
        }
    }

    //获取url
    public String getUrl(int pgIndex) {


        // The signing input is the same six values the path carries, joined without separators:
        // topic 123, page 2, owner 0, type 0 with the flag off gives "12320A0". It is stored in a
        // TreeMap under the key "sign", and SignHelper derives the signature from that map.
        String s = new StringBuilder().append(mTopicId)
                .append(pgIndex)
                .append(mIsOwner)
                .append(topicType)
                .append("A")
                .append(mIsAddRy1 ? "1" : "0")
                .toString()
                .trim();
        Map<String, String> map = new TreeMap();
        map.put("sign", s);
        String sign = SignHelper.getInterfaceSign(map);
        // When no signature comes back, the case is reported through SchemeCheckUtil and the path
        // segment falls back to "topic" plus the topic id, so a URL is still produced.
        if (TextUtils.isEmpty(sign)) {
            SchemeCheckUtil.reportError("(0x100@getUrl) " + "s=" + s + "&sign=" + sign, "");
            sign = "topic" + mTopicId;
        }
        StringBuilder sb = new StringBuilder();
        // The path segments repeat the signed values in the same order, followed by the signature
        // and the query. cw is the screen width divided by the density PhoneHelper reports,
        // truncated to an int: 1080 / 3.0 gives 360. mid is the logged-in user's id or 0, al is
        // the floor, and hd is 1 on a pad or foldable device.
        sb.append("https://forum.app.example/forum_v9.9.7/forum/club/topiccontentv3/")
                .append(mTopicId).append("/")
                .append(pgIndex).append("/")
                .append(mIsOwner).append("/")
                .append(topicType).append("/")
                .append("A").append("/")
                .append(mIsAddRy1 ? "1" : "0").append("/")
                .append(sign)
                .append("/")
                .append("?")
                .append("cw=")
                .append((int) (ScreenUtils.getScreenWidth(mContext) / PhoneHelper.getPhoneDensity(mContext)))
                .append("&sp=").append(mSpMode)
                .append("&s=").append(PAGE_SIZE)
                .append("&mid=").append(UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0)
                .append("&al=").append(mFloor)
                .append("&fs=").append(mFontSizeMode)
                .append("&ct=").append(isFromTopicList)
                .append("&isar=").append(ARUtil.isShowAR() ? "1" : "0")
                .append("&v=").append(AHClientConfig.getInstance().getAhClientVersion())
                .append("&pm=").append(2)
                .append("&hd=").append((AHPadAdaptUtil.isPad(mContext) || AHPadAdaptUtil.isFoldable(mContext)) ? 1 : 0);
        LogUtil.d(TAG, "url sb.toString():" + sb.toString());
        return sb.toString().trim();
    }

    /**
     * Built from only the topic id as t and the owner flag as o; page number and signature are not
     * part of it.
     */
    public String getShareUrl() {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("https://forum.app.example/forum_v9.9.7/forum/club/topicsharedcontent?")
                .append("t=")
                .append(mTopicId).append("&o=").append(mIsOwner);
        LogUtil.d("JIMMY", "TOPICShareUrl:" + sBuffer.toString());
        return sBuffer.toString();
    }

    /**
     * The other GestureDetector callbacks do nothing and return false, so only onFling acts on a
     * gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * When false, onFling consumes every fling by returning true, without turning the page.
     */
    private boolean isCanPageTurn = true;// 是否允许手势翻页

    public void setCanPageTurn(boolean canPageTurn) {
        isCanPageTurn = canPageTurn;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!isCanPageTurn) {
            return true;
        }
        setFirstLoad();
        // A 50-pixel slack decides the direction. A fling that ends above its start, or less than
        // 50 px below it, turns forward, and one that ends 50 px or more lower turns back. For
        // example, a start y of 800 turns forward with an end y of 830 and turns back with an end
        // y of 900.
        if (e1 != null && e2 != null) {
            if ((e1.getY() + 50) > e2.getY()) { //向上滑动，翻到下一页
                // No forward turn from the last page; returning false means onInterceptTouchEvent
                // does not take the touch.
                if (curTopicPageIndex >= pageCount) {
                    return false;
                }
                // Without a network the turn is refused and a toast is shown, leaving the ring and
                // the counters unchanged.
                if (!NetUtil.CheckNetState()) {
                    AHCustomToast.makeTextShow(mContext, 0, getResources().getString(R.string.network_error));
                    return false;
                }

                // The slot after the displayed one, wrapping from the last child to 0, is scrolled
                // to its top before it slides in.
                int curIndex = flipper.getDisplayedChild();
                int nextIndex = curIndex + 1;
                if(nextIndex>=flipper.getChildCount()){
                    nextIndex = 0;
                }
                AHDnsWebView nextPageView = (AHDnsWebView) flipper.getChildAt(nextIndex);
                nextPageView.loadUrl("javascript:void(window.scrollTo(0, 0));");
                flipper.setInAnimation(ForwardZoomIn);
                flipper.setOutAnimation(ForwardZoomOut);
                flipper.showNext();
                // The counters move only after the flip: from page 3 of 5, the working and current
                // index become 4 and the next index 5, which the queued CACHE_PAGE_NEXT loads into
                // the slot that is now ahead.
                topicPageIndex++;

                curTopicPageIndex = topicPageIndex;
                NextTopicPageIndex = topicPageIndex + 1;
                LogUtil.d(TAG,"next NextTopicPageIndex:"+NextTopicPageIndex+" curTopicPageIndex:"+curTopicPageIndex);
                AHPageUpToast toast = new AHPageUpToast(mContext, "上翻至第" + topicPageIndex + "页");
                toast.show();
                if (mPageInfo != null) {
                    mPageInfo.sendPv(curTopicPageIndex);
                }

                mHander.sendEmptyMessage(CACHE_PAGE_NEXT);
                // Cleared after the first page turn, so later URLs carry 0 in that segment and in
                // the signing input; the message above is only queued, so the load it triggers
                // already sees the cleared flag.
                if (mIsAddRy1) {
                    mIsAddRy1 = false;
                }
            } else if (e1 != null && e2 != null && e1.getY() < e2.getY() + 50) { //向下滑动，翻到上一页
                if (curTopicPageIndex <= 1) {
                    return false;
                }

                // A backward turn without a network is refused silently, with no toast.
                if (!NetUtil.CheckNetState()) {
                    return false;
                }
                // Wraps from child 0 to the last child; that slot is scrolled to its bottom so the
                // earlier page appears at its end.
                int curIndex = flipper.getDisplayedChild();
                int preIndex = curIndex - 1;
                if(preIndex<0){
                    preIndex = flipper.getChildCount()-1;
                }
                AHDnsWebView preWebView = (AHDnsWebView) flipper.getChildAt(preIndex);
                preWebView.loadUrl("javascript:void(window.scrollTo(0, document.body.scrollHeight));");
                flipper.setInAnimation(BackwardZoomIn);
                flipper.setOutAnimation(BackwardZoomOut);
                flipper.showPrevious();
                // From page 3 the current index becomes 2 and the previous index 1; on reaching
                // page 1 the previous index is 0 and nothing earlier is cached.
                topicPageIndex--;

                curTopicPageIndex = topicPageIndex;
                preTopicPageIndex = topicPageIndex - 1;
                LogUtil.d(TAG,"before preTopicPageIndex:"+preTopicPageIndex+" curTopicPageIndex:"+curTopicPageIndex);
                if (mPageInfo != null) {
                    mPageInfo.sendPv(curTopicPageIndex);
                }

                mHander.sendEmptyMessage(CACHE_PAGE_PRE);
                if (mIsAddRy1) {
                    mIsAddRy1 = false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * Builds the flipper, a gesture detector with this view as its listener, and four animations:
     * the frombottom pair for forward turns and the fromup pair for backward turns, each 250 ms
     * with accelerate-decelerate easing. addWebView runs last.
     */
    public void init(Context context) {
        mContext = context;
        flipper = new ViewFlipper(context);
        flipper.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        detector = new GestureDetector(context, this);
        this.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setOrientation(LinearLayout.VERTICAL);
        BackwardZoomOut = AnimationUtils.loadAnimation(context, R.anim.fromup_out);
        BackwardZoomOut.setDuration(durationMillis);
        BackwardZoomOut
                .setInterpolator(new AccelerateDecelerateInterpolator());
        BackwardZoomIn = AnimationUtils.loadAnimation(context, R.anim.fromup_in);
        BackwardZoomIn.setDuration(durationMillis);
        BackwardZoomIn.setInterpolator(new AccelerateDecelerateInterpolator());

        ForwardZoomOut = AnimationUtils.loadAnimation(context, R.anim.frombottom_out);
        ForwardZoomOut.setDuration(durationMillis);
        ForwardZoomOut
                .setInterpolator(new AccelerateDecelerateInterpolator());
        ForwardZoomIn = AnimationUtils.loadAnimation(context, R.anim.frombottom_in);
        ForwardZoomIn.setDuration(durationMillis);
        ForwardZoomIn.setInterpolator(new AccelerateDecelerateInterpolator());
        addWebView(context);
    }

    /**
     * Adds the three slots in tag order 0, 1, 2, so each tag equals its child index, then adds the
     * flipper to this layout, where it starts on child 0.
     */
    public void addWebView(Context context) {
        firstWebView = new AHDnsWebView(context);
        firstWebView.setFromType(14);
        firstWebView.pageDown(true);
        firstWebView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        firstWebView.setTag(FIRST_ID);
        flipper.addView(firstWebView);

        secondWebView = new AHDnsWebView(context);
        secondWebView.setFromType(14);
        secondWebView.pageDown(true);
        secondWebView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        secondWebView.setTag(SECOND_ID);
        flipper.addView(secondWebView);

        threeWebView = new AHDnsWebView(context);
        threeWebView.setFromType(14);
        threeWebView.pageDown(true);
        threeWebView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        threeWebView.setTag(THREE_ID);
        flipper.addView(threeWebView);

        addView(flipper);
    }

    public AHDnsWebView getFirstWebView() {
        return firstWebView;
    }

    public AHDnsWebView getSecondWebView() {
        return secondWebView;
    }

    public AHDnsWebView getThreeWebView() {
        return threeWebView;
    }

    /**
     * Takes the touch from the web view only at an edge that has a page beyond it, and then lets
     * the detector decide; elsewhere the web view scrolls normally. The bottom counts as reached
     * when the scaled content height and the visible bottom differ by less than 5 px. Content of
     * 2000 at scale 1.5 is 3000, and a height of 1920 plus a scroll of 1078 is 2998, a gap of 2.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AHBaseWebView view = (AHBaseWebView) flipper.getCurrentView();
        if (view != null) {
            int height = (int) (view.getContentHeight() * view.getScale());
            int heightScreen = view.getHeight() + view.getScrollY();
            boolean isTop = view.getScrollY() == 0;
            boolean isBottom = Math.abs(height - heightScreen) < 5;
            if (isBottom && curTopicPageIndex < pageCount) {
                return detector.onTouchEvent(ev);
            }
            if (isTop && curTopicPageIndex > 1) {
                return detector.onTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public AHDnsWebView getCurrentView() {
        AHDnsWebView curWebView = (AHDnsWebView) flipper.getCurrentView();
        return curWebView;
    }


    public int getCurrentPageIndex() {
        return curTopicPageIndex;
    }

    public int getPrePageIndex() {
        return preTopicPageIndex;
    }

    public int getNexPageIndex() {
        return NextTopicPageIndex;
    }

    /**
     * Sets the working index and derives the previous one from it, leaving the current index
     * unchanged.
     */
    public void setPrePageIndex(int pageIndex) {
        topicPageIndex = pageIndex;
        preTopicPageIndex = topicPageIndex - 1;
    }

    /**
     * Sets the working index and derives the next one from it, leaving the current index
     * unchanged.
     */
    public void setNextPageIndex(int pageIndex) {
        topicPageIndex = pageIndex;
        NextTopicPageIndex = topicPageIndex + 1;
    }


    /**
     * With one page only the current load is sent. Page 1 caches the next page, the last page
     * caches only the previous one, and a page in between caches both. With pageCount 5 and page
     * 3, the previous index is 2 and the next is 4, and the queue runs PRE, NEXT, then CUR. The
     * displayed slot therefore loads last, and the CACHE_PAGE_NEXT branch sees CUR still pending
     * and keeps the floor.
     */
    public void jumpPageIndexForSpMode(int pgIndex) {
        //当帖子有2页及以上时，将下一页帖子加载并缓存
        curTopicPageIndex = pgIndex;
        topicPageIndex = pgIndex;
        if (pageCount > 1) {
            if (curTopicPageIndex > 1) {
                if (pageCount >= 2) {
                    if (pageCount == curTopicPageIndex) {
                        preTopicPageIndex = topicPageIndex - 1;
                        mHander.sendEmptyMessage(CACHE_PAGE_PRE);
                    } else if (curTopicPageIndex == 1) {
                        preTopicPageIndex = 1;
                        NextTopicPageIndex = topicPageIndex + 1;
                        mHander.sendEmptyMessage(CACHE_PAGE_NEXT);
                    } else {
                        preTopicPageIndex = topicPageIndex - 1;
                        NextTopicPageIndex = topicPageIndex + 1;
                        mHander.sendEmptyMessage(CACHE_PAGE_PRE);
                        mHander.sendEmptyMessage(CACHE_PAGE_NEXT);
                    }
                } else {
                    NextTopicPageIndex = topicPageIndex + 1;
                    mHander.sendEmptyMessage(CACHE_PAGE_NEXT);
                }
            } else {
                NextTopicPageIndex = topicPageIndex + 1;
                mHander.sendEmptyMessage(CACHE_PAGE_NEXT);
            }
        }
        mHander.sendEmptyMessage(CACHE_PAGE_CUR);
    }

    /**
     * Destroys each slot field that is still set, plus the previous-page slot if it is still
     * referenced, and clears each field so a second call does nothing.
     */
    public final void destroy() {
        if (firstWebView != null) {
            firstWebView.destroy();
            firstWebView = null;
        }
        if (secondWebView != null) {
            secondWebView.destroy();
            secondWebView = null;
        }
        if (threeWebView != null) {
            threeWebView.destroy();
            threeWebView = null;
        }
        if (prePageView != null) {
            prePageView.destroy();
            prePageView = null;
        }
    }

    /**
     * Drops the queued cache messages so no page load starts after the view leaves the window;
     * runnables posted by the scroll methods are not removed by these calls.
     */
    @Override
    protected void onDetachedFromWindow() {
        mHander.removeMessages(AHMultipleWebViewContainer.CACHE_PAGE_CUR);
        mHander.removeMessages(AHMultipleWebViewContainer.CACHE_PAGE_PRE);
        mHander.removeMessages(AHMultipleWebViewContainer.CACHE_PAGE_NEXT);
        super.onDetachedFromWindow();
    }


    /**
     * Posted rather than run directly, so it executes after messages already queued, such as a
     * pending CACHE_PAGE_PRE load. The field is checked again inside because it can change before
     * the runnable runs, and it is cleared so the scroll happens once per cached page.
     */
    public void scrollBottomForPreviosPage() {
        if (prePageView != null) {
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    if (prePageView != null) {
                        prePageView.loadUrl("javascript:void(window.scrollTo(0, document.body.scrollHeight));");
                        prePageView = null;
                    }
                }
            });
        }

    }

    /**
     * Scrolls the cached next page to its top, using the same posted, checked-again pattern, then
     * clears the reference.
     */
    public void scrollBottomForNextPage() {
        if (nextPageView != null) {
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    if (nextPageView != null) {
                        nextPageView.loadUrl("javascript:void(window.scrollTo(0, 0));");
                        nextPageView = null;
                    }
                }
            });
        }
    }

    /**
     * Set through setPageTextInfo. displayPageText is called after every cache message, and sendPv
     * on each page turn and before each current-page load.
     */
    public interface PageInfo {

        public void displayPageText(int pgIndex, int pgCount);

        public void sendPv(int pgIndex);
    }


}

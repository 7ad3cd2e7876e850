/*
 * Vertical LinearLayout that hosts one AHTipRecyView and passes list and header scroll events to
 * it. Each addTipView call replaces any previous tip with a fresh one. In SCROLL_TO mode the
 * layout sits above its parent through a negative top margin, and the tip's listener scrolls the
 * parent to reveal and then hide it. In MARGIN mode no listener is set and the tip moves its own
 * top margin. setHideType must run before addTipView, since the mode in effect at that point
 * decides how the new tip is wired.
 */
package com.calbedor.main.club.view.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;

public class RefreshableTopRecyView extends LinearLayout {

    private AHTipRecyView mTipView;
    /**
     * Float.MIN_VALUE is the smallest positive float, so a first header position of zero or below
     * counts as moving out.
     */
    private float mLastY = Float.MIN_VALUE;
    /**
     * Once cleared by removeScrollListener, scroll and pull events stop reaching the tip;
     * hideTipView still works.
     */
    private boolean mIsAllowListener = true;
    private RefreshableTopView.HideType mHideType = RefreshableTopView.HideType.MARGIN;
    private Context mContext;

    public enum HideType {
        MARGIN,
        SCROLL_TO
    }

    public RefreshableTopRecyView(Context context) {
        this(context, null);
    }

    public RefreshableTopRecyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
    }

    AHTipRecyView addTipView() {
        try {
            removeAllViews();
            if (mTipView != null) {
                // The old tip's animators and listener are dropped before it is replaced.
                mTipView.clear();
                mTipView = null;
                // Resets any scroll left by the old tip so the new one starts from the parent's
                // top.
                if (mHideType == RefreshableTopView.HideType.SCROLL_TO) {
                    ViewGroup oldParent = (ViewGroup) getParent();
                    if (oldParent != null) {
                        oldParent.scrollTo(0, 0);
                    }
                }
            }

            mTipView = new AHTipRecyView(mContext);
            final int tipHeight = ScreenUtils.dpToPxInt(mContext, 36);
            LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, tipHeight);
            param.gravity = Gravity.CENTER_HORIZONTAL;
            addView(mTipView, param);
            // The cast expects margin layout params, the same condition setHideType checks before
            // accepting SCROLL_TO.
            if (mHideType == RefreshableTopView.HideType.SCROLL_TO) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getLayoutParams();
                // With tipHeight of 36dp, the layout sits 36dp above the parent's top and stays
                // out of view until the parent scrolls.
                p.topMargin = -tipHeight;
                setLayoutParams(p);

                //逐渐显示
                mTipView.setTipHideListener(new AHTipRecyView.TipHideListener() {
                    @Override
                    public void onTipShow() {
                        ViewGroup parent = (ViewGroup) getParent();
                        if (parent != null) {
                            // Scrolling to minus tipHeight shifts content down by 36dp and brings
                            // the tip into view; this repeats on every show-animation frame.
                            parent.scrollTo(0, -tipHeight);
                        }
                    }

                    @Override
                    public void onTipHide(int offset, boolean isEnd) {
                        ViewGroup parent = (ViewGroup) getParent();
                        if (parent != null) {
                            // Offset runs from 0 to the tip's 40dp hide distance, so the scroll
                            // moves from minus 36dp to 4dp; the final call snaps it back to 0.
                            parent.scrollTo(0, offset - tipHeight);
                            if (isEnd) {
                                parent.scrollTo(0, 0);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // An exception after the old tip is dropped can leave mTipView null, so callers may
            // receive null.
            e.printStackTrace();
        }
        return mTipView;
    }

    public void onScroll(RecyclerView absListView, int firstVisibleItem) {
        if (mTipView != null && mIsAllowListener) {
            mTipView.onScroll(absListView, firstVisibleItem);
        }
    }

    public void onScrollHeader(float y) {
        // Moving out means the header position decreased since the last call; the position is
        // stored even when forwarding is off.
        boolean isMoveOut = y < mLastY;
        mLastY = y;
        if (mTipView != null && mIsAllowListener) {
            mTipView.onPullHeader(isMoveOut);
        }
    }

    public void onPullHeader() {
        if (mTipView != null && mIsAllowListener) {
            mTipView.hide();
        }
    }

    void hideTipView() {
        if (mTipView != null) {
            mTipView.hide();
        }
    }

    public void removeScrollListener() {
        mIsAllowListener = false;
    }

    public boolean isVisible() {
        boolean isVisible = false;
        if (mTipView != null) {
            // SHOWING and HIDING count as visible; only HIDE, or having no tip, reads as not
            // visible.
            isVisible = mTipView.getState() != AHTipRecyView.ViewState.STATE_HIDE;
        }
        return isVisible;
    }

    /**
     * 设置隐藏方式
     *
     * @param hideType MARGIN 改变提示视图的topMargin来做动画;
     *                 SCROLL_TO 会改变本身margin，然后改变parent的scrollTo来做动画，
     *                 没有parent或margin参数时退回MARGIN
     */
    public void setHideType(RefreshableTopView.HideType hideType) {
        mHideType = hideType;

        if (mHideType == RefreshableTopView.HideType.SCROLL_TO) {
            ViewParent parent = getParent();
            ViewGroup.LayoutParams params = getLayoutParams();
            // SCROLL_TO needs a parent and margin params, so it only sticks once the view is
            // attached with them; otherwise MARGIN is kept.
            if (parent == null || (params == null || !(params instanceof ViewGroup.MarginLayoutParams))) {
                mHideType = RefreshableTopView.HideType.MARGIN;
            } else {
                setBackgroundColor(getResources().getColor(R.color.color_b9));
            }
        }
    }

}

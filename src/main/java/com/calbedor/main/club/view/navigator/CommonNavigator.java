/*
 * A FrameLayout holding the adapter's indicator view and, above it, a centred row of title views.
 * The views are built in init, and only while the navigator is attached. setAdapter, attaching and
 * notifyDataSetChanged all rebuild through init. Page callbacks go to each title and then to the
 * indicator, and onLayout re-applies mCurrentIndex after each layout while no scroll is in
 * progress.
 */
package com.calbedor.main.club.view.navigator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.main.club.view.navigator.indicator.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigator that lays the adapter's titles out in one centred horizontal row, with the adapter's
 * indicator drawn underneath them. After every layout it hands the titles' positions to the
 * indicator and, while no scroll is in progress, re-applies the current selection.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    /**
     * Null until init has built the titles; every page callback checks it before touching titles.
     */
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    /**
     * Set by onAttachToMagicIndicator; while false no views are built.
     */
    private boolean mAttached;

    /**
     * Kept across rebuilds and reset to 0 when the adapter now has fewer titles.
     */
    private int mCurrentIndex;
    private int mScrollState = ScrollState.SCROLL_STATE_IDLE;
    /**
     * Previous position + offset, used to work out the scroll direction.
     */
    private float mLastScrollPosition;

    /**
     * Refilled after each layout and handed to the indicator.
     */
    private List<PositionData> mPositionDataList = new ArrayList<PositionData>();

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the same adapter again does nothing; a changed data set needs
        // notifyDataSetChanged.
        if (mAdapter == adapter) {
            return;
        }
        mAdapter = adapter;
        if (mAttached) {
            init();
        }
    }

    private void init() {
        // Every rebuild starts from nothing, dropping the old views and positions.
        removeAllViews();
        mTitleContainer = null;
        mIndicator = null;
        mPositionDataList.clear();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        // With 3 titles, a saved index of 5 becomes 0.
        if (mCurrentIndex >= count) {
            mCurrentIndex = 0;
        }

        // The indicator is added before the titles, so the FrameLayout draws it beneath them; the
        // adapter may return null for no indicator.
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTitleContainer.setGravity(Gravity.CENTER);
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            // Title views are cast to View, so the adapter must return View subclasses.
            mTitleContainer.addView((View) titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(mTitleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed first, so the position data below reads their final bounds.
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
        // During a drag or settle the pager's own scroll callbacks drive titles and indicator;
        // when idle, the selection is re-applied with offset 0 so a relayout leaves everything on
        // the current page.
        if (mScrollState == ScrollState.SCROLL_STATE_IDLE && mTitleContainer.getChildCount() > 0) {
            onPageSelected(mCurrentIndex);
            onPageScrolled(mCurrentIndex, 0.0f, 0);
        }
    }

    /**
     * Records each title's bounds, in this view's coordinates, which the indicator layer shares.
     */
    private void preparePositionData() {
        mPositionDataList.clear();
        // Title bounds are relative to the title container, so its offset in this view is added to
        // put them in the coordinates the indicator uses.
        int offsetX = mTitleContainer.getLeft();
        int offsetY = mTitleContainer.getTop();
        for (int i = 0, count = mTitleContainer.getChildCount(); i < count; i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = offsetX + v.getLeft();
            data.mTop = offsetY + v.getTop();
            data.mRight = offsetX + v.getRight();
            data.mBottom = offsetY + v.getBottom();
            // Titles that can report the bounds of their content give those; any other title uses
            // its full bounds.
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) v;
                data.mContentLeft = offsetX + view.getContentLeft();
                data.mContentTop = offsetY + view.getContentTop();
                data.mContentRight = offsetX + view.getContentRight();
                data.mContentBottom = offsetY + view.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mTitleContainer != null) {
            int count = mTitleContainer.getChildCount();
            // An out-of-range position leaves titles and mCurrentIndex unchanged, but the
            // indicator below still receives it.
            if (position >= 0 && position < count) {
                mCurrentIndex = position;
                for (int i = 0; i < count; i++) {
                    IPagerTitleView titleView = (IPagerTitleView) mTitleContainer.getChildAt(i);
                    if (i == position) {
                        titleView.onSelected(i, count);
                    } else {
                        titleView.onDeselected(i, count);
                    }
                }
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    /**
     * The title at position leaves by positionOffset while the next one enters by as much; all
     * other titles stay fully left.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleContainer != null) {
            float currentPosition = position + positionOffset;
            // Moving from 1.3 to 1.5 counts as left to right; a smaller value than the last one
            // counts as right to left.
            boolean leftToRight = currentPosition >= mLastScrollPosition;
            mLastScrollPosition = currentPosition;
            int count = mTitleContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                IPagerTitleView titleView = (IPagerTitleView) mTitleContainer.getChildAt(i);
                // With 4 titles, position 1 and offset 0.3: title 1 leaves by 0.3, title 2 enters
                // by 0.3, and titles 0 and 3 leave by 1.0.
                if (i == position) {
                    titleView.onLeave(i, count, positionOffset, leftToRight);
                } else if (i == position + 1) {
                    titleView.onEnter(i, count, positionOffset, leftToRight);
                } else {
                    titleView.onLeave(i, count, 1.0f, leftToRight);
                }
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // onLayout reads this to decide whether to re-apply the selection.
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Attaching always rebuilds, whether or not an adapter was set earlier.
        mAttached = true;
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        // The views stay in place; only later rebuilds are held off until the next attach.
        mAttached = false;
    }

    @Override
    public void notifyDataSetChanged() {
        // A change before attaching is picked up by the rebuild when the navigator is attached.
        if (mAttached) {
            init();
        }
    }
}

package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's commonlib: a scrolling row of text tabs with an underline under
 * the selected one, optional red badges, text colours and sizes, and spacing at both ends. Its
 * {@link #getAdapter()} lists the tabs' titles; notifying it rebuilds the row (written from this
 * plug-in's callers).
 */
public class AHBaseSlidingTabBar extends HorizontalScrollView {

    /** Told of a tap on a tab. */
    public interface OnItemClickListener {
        void onItemClick(int position, View view, ViewGroup parentView);
    }

    private final LinearLayout mStrip;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<View> mBadges = new ArrayList<View>();
    private final TabAdapter mAdapter = new TabAdapter();
    private List<String> mTextTabs;
    private int mSelected;
    private int mStyle = 1;
    private boolean mShouldExpand;
    private boolean mIndicatorVisible = true;
    private ColorStateList mTextColor = ColorStateList.valueOf(Color.DKGRAY);
    private int mTextColorFocus = Color.BLACK;
    private float mZoomTextSize;
    private int mFirstMarginLeft;
    private int mFirstPaddingLeft;
    private int mLastMarginRight;
    private int mLastPaddingRight;
    private OnItemClickListener mOnItemClickListener;

    public AHBaseSlidingTabBar(Context context) {
        this(context, null);
    }

    public AHBaseSlidingTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHBaseSlidingTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                drawIndicator(this, canvas);
            }
        };
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        mStrip.setWillNotDraw(false);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(0xff3b88f5);
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuildTabs();
            }
        });
    }

    /** The titles of the tabs; notifying it rebuilds the tabs. */
    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    /** Shows these titles as the tabs. */
    public void setTextTabs(List<String> titles) {
        mTextTabs = titles == null ? null : new ArrayList<String>(titles);
        rebuildTabs();
    }

    /** 1: plain tabs; 2: smaller tabs, as on the series page. */
    public void setStyle(int style) {
        mStyle = style;
        rebuildTabs();
    }

    /** Whether the tabs share the bar's width equally. */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        rebuildTabs();
    }

    public void setTabTextColor(ColorStateList colors) {
        mTextColor = colors;
        updateTabs();
    }

    public void setTabTextColorFocus(int color) {
        mTextColorFocus = color;
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        mStrip.invalidate();
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorVisible = visible;
        mStrip.invalidate();
    }

    /** The selected tab's text is shown at this size (sp). */
    public void enableTextSizeZoom(int sizeSp) {
        mZoomTextSize = sizeSp;
        updateTabs();
    }

    public void setFirstTabMarginLeft(int px) {
        mFirstMarginLeft = px;
        rebuildTabs();
    }

    public void setFirstTabPaddingLeft(int px) {
        mFirstPaddingLeft = px;
        rebuildTabs();
    }

    public void setLastTabMarginRight(int px) {
        mLastMarginRight = px;
        rebuildTabs();
    }

    public void setLastTabPaddingRight(int px) {
        mLastPaddingRight = px;
        rebuildTabs();
    }

    /** No extra space before the first tab or after the last one. */
    public void setHeadAndTailTabGapZero() {
        mFirstMarginLeft = 0;
        mFirstPaddingLeft = 0;
        mLastMarginRight = 0;
        mLastPaddingRight = 0;
        rebuildTabs();
    }

    /** A red dot on one tab. */
    public void showBadge(int index) {
        if (index >= 0 && index < mBadges.size()) {
            mBadges.get(index).setVisibility(View.VISIBLE);
        }
    }

    public void hideBadge(int index) {
        if (index >= 0 && index < mBadges.size()) {
            mBadges.get(index).setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Marks a tab as selected and scrolls it into view. */
    public void setSelection(int index) {
        selectTab(index);
    }

    /** The titles the tabs show: those set by {@link #setTextTabs(List)}. */
    protected List<? extends CharSequence> loadTitles() {
        return mTextTabs == null ? new ArrayList<String>() : mTextTabs;
    }

    /** A tap on a tab: selects it and tells the listener. */
    protected void onTabClick(int index, View tab) {
        selectTab(index);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(index, tab, mStrip);
        }
    }

    protected int getSelectedIndex() {
        return mSelected;
    }

    protected void selectTab(int index) {
        mSelected = index;
        updateTabs();
        final View tab = index >= 0 && index < mStrip.getChildCount() ? mStrip.getChildAt(index) : null;
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
                }
            });
        }
    }

    /** Builds the tabs again from {@link #loadTitles()}. */
    protected void rebuildTabs() {
        mStrip.removeAllViews();
        mBadges.clear();
        List<? extends CharSequence> titles = loadTitles();
        int pad = dp(mStyle == 2 ? 10 : 14);
        for (int i = 0; i < titles.size(); i++) {
            FrameLayout tab = new FrameLayout(getContext());
            TextView text = new TextView(getContext());
            text.setText(titles.get(i));
            text.setGravity(Gravity.CENTER);
            text.setSingleLine();
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize());
            // the title lies three ViewGroup levels below the tab, where callers look for it
            FrameLayout title = new FrameLayout(getContext());
            FrameLayout titleBox = new FrameLayout(getContext());
            titleBox.addView(text, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            title.addView(titleBox, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            View badge = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            badge.setBackgroundDrawable(dot);
            badge.setVisibility(View.GONE);
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.RIGHT);
            badgeParams.topMargin = dp(8);
            tab.addView(badge, badgeParams);
            mBadges.add(badge);
            int left = i == 0 ? pad + mFirstPaddingLeft : pad;
            int right = i == titles.size() - 1 ? pad + mLastPaddingRight : pad;
            tab.setPadding(left, 0, right, 0);
            LinearLayout.LayoutParams params = mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (i == 0) {
                params.leftMargin = mFirstMarginLeft;
            }
            if (i == titles.size() - 1) {
                params.rightMargin = mLastMarginRight;
            }
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index, v);
                }
            });
            mStrip.addView(tab, params);
        }
        if (mSelected >= titles.size()) {
            mSelected = Math.max(0, titles.size() - 1);
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            TextView text = getTabTitle(mStrip.getChildAt(i));
            boolean selected = i == mSelected;
            text.setSelected(selected);
            text.setTextColor(selected ? mTextColorFocus
                    : mTextColor.getColorForState(text.getDrawableState(), mTextColor.getDefaultColor()));
            // sizes set by callers stay unless the selected title is zoomed
            if (mZoomTextSize > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mZoomTextSize : defaultTextSize());
            }
        }
        mStrip.invalidate();
    }

    /** A title's size in sp when nothing sets or zooms it. */
    private float defaultTextSize() {
        return mStyle == 2 ? 14 : 16;
    }

    /** The title of a tab built by {@link #rebuildTabs()}. */
    protected static TextView getTabTitle(View tab) {
        return (TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) tab).getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    private void drawIndicator(LinearLayout strip, Canvas canvas) {
        if (!mIndicatorVisible || mSelected < 0 || mSelected >= strip.getChildCount()) {
            return;
        }
        View tab = strip.getChildAt(mSelected);
        int height = dp(2);
        int inset = tab.getWidth() / 4;
        canvas.drawRect(tab.getLeft() + inset, strip.getHeight() - height, tab.getRight() - inset,
                strip.getHeight(), mIndicatorPaint);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class TabAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return loadTitles().size();
        }

        @Override
        public Object getItem(int position) {
            return loadTitles().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return mStrip.getChildAt(position);
        }
    }
}

/*
 * A paging image banner for ClubBannerEntity items, built on BaseBanner. Each page inflates a
 * picture view and loads the entity's image URL into it. One AHRectFlowIndicator is built in the
 * constructor, returned by onCreateIndicator and moved by setCurrentIndicator. dispatchTouchEvent
 * compares how far the finger has moved sideways and up or down since the press, to decide whether
 * the parent may take over the gesture. When setInspectNeedForbidScroll(true) was called earlier,
 * setSource turns off the indicator, swiping and auto-scroll for lists with fewer than two items.
 */
package com.calbedor.main.club.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.commonlib.view.AHRectFlowIndicator;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubBannerEntity;
import com.calbedor.main.club.utils.ClubImageUtils;

import java.util.List;

/**
 * 焦点图
 */
public class ClubFocusBanner extends BaseBanner<ClubBannerEntity> {

    private static final float PAGE_SCALE = 0.5f;

    private Context mContext;

    private AHRectFlowIndicator indicator;

    private RelativeLayout mIndicatorLayout;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, kept so that each ACTION_MOVE can measure
     * how far the finger has moved since the press.
     */
    private static int lastX, lastY;

    /**
     * Read only inside setSource, so it must be set before the data is supplied to have any
     * effect.
     */
    private boolean isInspectNeedForbidScroll = false;

    /**
     * The other two constructors delegate here, so every instance builds its indicator and the
     * full-size wrapper around it exactly once. onCreateIndicator then reuses both.
     */
    public ClubFocusBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // indicator布局
        mIndicatorLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mIndicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mIndicatorLayout.setLayoutParams(mIndicatorParams);
        // 新指示器
        indicator = new AHRectFlowIndicator(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mIndicatorLayout.addView(indicator, params);
    }

    public ClubFocusBanner(Context context) {
        this(context, null, 0);
    }

    public ClubFocusBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public View onCreateIndicator() {
        // The same indicator is reused on every call. It is marked for a new layout only when the
        // inherited item count changed, for example from 3 to 5 dots. It is then synced to the
        // current real item.
        int oldCount = indicator.getCount();
        indicator.setCount(count);
        if (oldCount != count) {
            indicator.forceLayout();
        }
        setCurrentIndicator(getRealCurrentItem());
        return mIndicatorLayout;
    }

    @Override
    public void setCurrentIndicator(int position) {
        indicator.setCurrentIndex(position);
    }

    @Override
    public float getPageScale() {
        return PAGE_SCALE;
    }

    @Override
    public long getInterval() {
        return 5000;
    }

    @Override
    public View onCreateItemView(Object data, final int position) {
        View view = null;
        // Null data yields no view at all. Data of another type yields the inflated layout with no
        // picture set.
        if (data == null) {
            return view;
        }
        view = LayoutInflater.from(mContext).inflate(R.layout.club_young_banner_item_layout, null);
        AHPictureView imageView = (AHPictureView) view.findViewById(R.id.club_young_banner_item_pic);
        if (data instanceof ClubBannerEntity) {
            ClubBannerEntity entity = (ClubBannerEntity) data;
            imageView.setPictureUrl(entity.getImageUrl());
            imageView.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(context, R.drawable.logo_new_big));
        }
        return view;
    }

    @Override
    public int getBarPaddingBottom() {
        return dp2px(10);
    }

    @Override
    public int getBarPaddingRight() {
        return dp2px(10);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Blocks interception by ancestors for every event. The MOVE branch below hands the
        // gesture back to the parent when the drag is mostly vertical.
        requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - lastY;
                int deltaX = x - lastX;
                // Example: a press at (100,200) followed by a move to (105,260) gives deltaX 5 and
                // deltaY 60, so the parent may intercept to scroll vertically. A move to (130,210)
                // instead gives 30 against 10, so the banner keeps the horizontal swipe. Equal
                // distances also stay with the banner.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setSource(List<ClubBannerEntity> banners) {
        // Base setup runs first, so the checks below override whatever it chose.
        super.setSource(banners);
        // 需要检查时，不超过一张图则指示器、滚动和自动滚动都禁止掉
        if (isInspectNeedForbidScroll) {
            int count = 0;
            if (null != banners) {
                count = banners.size();
            }
            // One banner gives a count of 1, so the indicator, swiping and auto-scroll are all
            // turned off. A null list counts as 0.
            setIndicatorShow(count > 1);
            setScrollable(count > 1);
            setAutoScrollEnable(count > 1);
        }
    }

    /**
     * 是否在设置数据时根据图片数量禁掉banner的指示器、滚动和自滚动，默认为false
     * @param isInspectNeedForbidScroll
     */
    public void setInspectNeedForbidScroll(boolean isInspectNeedForbidScroll) {
        this.isInspectNeedForbidScroll = isInspectNeedForbidScroll;
    }

    /**
     * banner 带的 指示器
     * @param show
     */
    public void setIndicatorLayout(boolean show) {
        // Toggles the wrapper that holds the indicator. GONE also frees the space it took.
        mIndicatorLayout.setVisibility(show ? VISIBLE : GONE);
    }

}

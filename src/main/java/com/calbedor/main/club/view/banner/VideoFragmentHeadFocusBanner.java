/*
 * A focus banner for VideoFragmentHeadBannerBean items. The pages are inset from the screen edges,
 * and each is half as tall as it is wide. getBannerLayoutParams computes the page size, and
 * onCreateItemView reuses that size when requesting each image. onCreateIndicator inflates an
 * indicator layout and keeps a reference to its AHRectFlowIndicator. The setCurrentIndicator
 * overloads and setCurrentPage move that indicator, including fractional offsets while a page is
 * being dragged. dispatchTouchEvent hands mostly-vertical drags to the parent and keeps the other
 * drags for the banner.
 */
package com.calbedor.main.club.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.commonlib.view.AHRectFlowIndicator;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.VideoFragmentHeadBannerBean;
import com.calbedor.main.club.utils.ClubImageUtils;

import java.util.List;

public class VideoFragmentHeadFocusBanner extends BaseBanner<VideoFragmentHeadBannerBean> {

    private static final float PAGE_SCALE = 0.5f;

    private Context mContext;
    /**
     * Set in getBannerLayoutParams and reused in onCreateItemView as the image request size. Both
     * stay 0 until that method has run.
     */
    private int paramsHeight;
    private int paramsWidth;

    /**
     * Replaced every time onCreateIndicator inflates a new layout. It is null before the first
     * call, which setCurrentPage and the two-argument setCurrentIndicator check for.
     */
    private AHRectFlowIndicator indicator;

    /**
     * Raw coordinates of the last ACTION_DOWN, kept so that ACTION_MOVE can measure how far the
     * finger has moved since the press.
     */
    private static int lastX, lastY;

    private boolean isInspectNeedForbidScroll = false;


    public VideoFragmentHeadFocusBanner(Context context) {
        super(context);
        this.mContext = context;
    }

    public VideoFragmentHeadFocusBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public VideoFragmentHeadFocusBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    public View onCreateItemView(Object data, final int position) {
        View view = null;
        if (data == null) {
            return view;
        }
        view = LayoutInflater.from(mContext).inflate(R.layout.club_young_banner_item_layout, null);
        AHPictureView imageView = (AHPictureView) view.findViewById(R.id.club_young_banner_item_pic);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (data instanceof VideoFragmentHeadBannerBean) {
            VideoFragmentHeadBannerBean entity = (VideoFragmentHeadBannerBean) data;

            // The image is requested at the inset banner size rather than at the full screen size.
            imageView.setPictureUrl(entity.getImg(), paramsWidth, paramsHeight);
            imageView.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(context, com.calbedor.main.club.R.drawable.logo_new_big, ImageView.ScaleType.FIT_XY));
        }
        return view;
    }

    @Override
    public View onCreateIndicator() {
        // Each call inflates a fresh layout and repoints the field, so later index updates reach
        // only the most recently returned indicator.
        View view = View.inflate(mContext, R.layout.video_fragment_head_indicator, null);
        indicator = (AHRectFlowIndicator) view.findViewById(R.id.indicator);
        int oldCount = indicator.getCount();
        indicator.setCount(count);
        if (oldCount != count) {
            indicator.forceLayout();
        }
        setCurrentIndicator(getRealCurrentItem());

        return view;
    }

    @Override
    public void setCurrentIndicator(int position, float offset) {
        if (indicator != null) {
            indicator.setCurrentIndex(position, offset);
        }
    }

    @Override
    public void setCurrentIndicator(int position) {
        indicator.setCurrentIndex(position);
    }

    @Override
    public void setCurrentPage(int item) {
        // Keeps the pager and the indicator in step when a page is chosen directly.
        if (vp != null) {
            vp.setCurrentItem(item);
        }
        if (indicator != null) {
            indicator.setCurrentIndex(item);
        }
    }

    @Override
    public long getInterval() {
        return 5000;
    }

    @Override
    public int getBarPaddingBottom() {
        return dp2px(10);
    }


    @Override
    public float getPageScale() {
        return PAGE_SCALE;
    }

    @Override
    protected RelativeLayout.LayoutParams getBannerLayoutParams() {
        int screenWidth = 0;
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Example: on a 1080 px screen where 15 dp converts to 45 px, the width is 1080 − 90 =
        // 990. The height is then 990 × 0.5 = 495.
        paramsWidth = screenWidth - ScreenUtils.dpToPxInt(context, 15) * 2;
        paramsHeight = (int) (paramsWidth * PAGE_SCALE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(paramsWidth, paramsHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return layoutParams;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Ancestors are blocked from intercepting on every event, and the move check below can
        // hand the gesture back to the parent.
        requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - lastY;
                int deltaX = x - lastX;
                // Example: a press at (300,400) followed by a move to (310,480) is mostly vertical
                // (10 against 80), so the parent may scroll. A move to (360,410) stays with the
                // banner.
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
    public void setSource(List<VideoFragmentHeadBannerBean> banners) {
        super.setSource(banners);
        // 需要检查时，不超过一张图则指示器、滚动和自动滚动都禁止掉
        if (isInspectNeedForbidScroll) {
            int count = 0;
            if (null != banners) {
                count = banners.size();
            }
            setIndicatorShow(count > 1);
            setScrollable(count > 1);
            setAutoScrollEnable(count > 1);
        }
    }

}

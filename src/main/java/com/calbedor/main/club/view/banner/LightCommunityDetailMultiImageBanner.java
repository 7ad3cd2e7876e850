/*
 * A pager of images for LightCommunityMultiImageBean items, sized to the full screen width. The
 * page height comes from a ratio that the caller supplies. getBannerLayoutParams computes that
 * height and stores it, and onCreateItemView then uses it as the size it asks for when loading
 * each image. The pager has no visible indicator and never auto-scrolls. Taps on a page reach the
 * caller's OnItemClickListener with the page position and a flag marking a double tap.
 */
package com.calbedor.main.club.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.LightCommunityMultiImageBean;
import com.calbedor.main.club.listener.DoubleClick;
import com.calbedor.main.club.listener.DoubleClickListener;
import com.calbedor.main.club.utils.ClubImageUtils;

import java.util.List;

public class LightCommunityDetailMultiImageBanner extends BaseBanner<LightCommunityMultiImageBean> {

    /**
     * Height-to-width factor. Zero or a negative value falls back to 0.5 when the layout params
     * are built.
     */
    private float ratio;
    /**
     * Set only in getBannerLayoutParams, so it stays 0 until that method has run.
     */
    private int paramsHeight;
    private static final float PAGE_SCALE = 0.5f;
    private Context mContext;

    public LightCommunityDetailMultiImageBanner(Context context) {
        super(context);
        this.mContext = context;
    }

    public LightCommunityDetailMultiImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public LightCommunityDetailMultiImageBanner(Context context, AttributeSet attrs, int defStyle) {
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
        if (data instanceof LightCommunityMultiImageBean) {
            LightCommunityMultiImageBean entity = (LightCommunityMultiImageBean) data;
            imageView.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(context, com.calbedor.main.club.R.drawable.logo_new_big, ImageView.ScaleType.FIT_XY));
            // The image is requested at the full screen width and at the banner height computed
            // earlier.
            imageView.setPictureUrl(entity.getImgUrl(), ScreenUtils.getScreenWidth(context), paramsHeight);
        }

        // Every page sends both single and double taps to the one listener, along with its
        // captured position and a flag. Nothing happens if no listener is set.
        imageView.setOnClickListener(new DoubleClick(new DoubleClickListener() {

            @Override
            public void onSingleClick(View viewa) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(viewa, position, false);
                }
            }

            @Override
            public void onDoubleClick(View viewa) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(viewa, position, true);
                }
            }
        }, 600));
        return view;
    }

    @Override
    public int getBarPaddingBottom() {
        return 0;
    }

    @Override
    public View onCreateIndicator() {
        // A blank placeholder, so no indicator appears. This is also why setCurrentIndicator below
        // does nothing.
        return new View(context);
    }

    @Override
    public void setCurrentIndicator(int position) {

    }

    @Override
    public void setCurrentPage(int item) {
        // Only the pager is moved, since there is no indicator to keep in step.
        if (vp != null) {
            vp.setCurrentItem(item);
        }

    }

    /**
     * 宽度为屏幕宽度，高度按比例
     */
    @Override
    public RelativeLayout.LayoutParams getBannerLayoutParams() {
        int screenWidth = 0;
        screenWidth = ScreenUtils.getScreenWidth(context);
        if (ratio <= 0) {
            ratio = 0.5f;
        }
        // Example: a screen 1080 px wide with ratio unset (0) falls back to 0.5, giving 540 px. A
        // ratio of 0.75 gives 810 px.
        paramsHeight = (int) (screenWidth * ratio);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, paramsHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return layoutParams;
    }

    @Override
    public void setSource(List<LightCommunityMultiImageBean> banners) {
        super.setSource(banners);
        setIndicatorShow(false);
        // The indicator and auto-scroll are always off. Swiping is allowed only for two or more
        // images, so a null list or a single image stays fixed.
        setScrollable(banners != null && banners.size() > 1);
        setAutoScrollEnable(false);
    }

    /**
     * Takes effect at the next getBannerLayoutParams call, so set it before the banner is laid
     * out.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {

        public void onClick(View view, int position, boolean isDoubleClicked);

    }
}

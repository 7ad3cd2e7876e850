/*
 * Shared base for the club home-feed card holders. The constructor loads the default placeholders
 * and the sizing constants, and each subclass overrides the render overload for the bean type it
 * shows while the other overload stays a no-op.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.ClubBeanB;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder{
    protected Context context;
    protected Drawable defaultImage;
    protected Drawable defaultUserImage;
    /**
     * Bounds for cover aspect ratios, width over height: MAX is 19/6 ≈ 3.17 and MIN is 5/8 =
     * 0.625, and the live and picture cards clamp to them.
     */
    protected float MAX_RATIO;
    protected float MIN_RATIO;
    protected int DP_10;
    /**
     * Fallback ratio 162/121 ≈ 1.34, used for ad images and when a cover ratio is NaN.
     */
    protected float DEFAULT_RATIO;

    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        defaultImage = context.getResources().getDrawable(R.drawable.logo_default_big);
        defaultUserImage = context.getResources().getDrawable(R.drawable.userpic_default);
        MAX_RATIO = 19f / 6;
        MIN_RATIO = 5f / 8;
        // Ten dp in pixels, used as the gap between stacked entries in the choice card.
        DP_10 = ScreenUtils.dpToPxInt(context, 10);
        DEFAULT_RATIO = 162f / 121;
    }

    public void render(ClubBeanB bean){
    }

    public void render(Club bean){

    }



}

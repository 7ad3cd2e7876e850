package com.calbedor.advertsdk.common.view.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

/**
 * Stand-in for the ad SDK's ad view: shows its holder's row for an ad, and is empty and gone
 * without one (written from this plug-in's callers).
 */
public class AdvertView extends FrameLayout {

    private AdvertItemLayoutBaseHolder mHolder;

    public AdvertView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setViewHolder(AdvertItemLayoutBaseHolder holder) {
        mHolder = holder;
        removeAllViews();
        if (holder != null) {
            if (holder.getRootView() == null) {
                holder.initView();
            }
            View root = holder.getRootView();
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            addView(root);
        }
    }

    public void bindData(AdvertItemBean bean) {
        if (bean == null || bean.addata == null || mHolder == null) {
            setVisibility(GONE);
            return;
        }
        mHolder.bindData(bean, 0);
        setVisibility(VISIBLE);
    }
}

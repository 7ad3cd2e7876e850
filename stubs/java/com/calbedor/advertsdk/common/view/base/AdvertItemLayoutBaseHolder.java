package com.calbedor.advertsdk.common.view.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's holder of one ad row: the subclass gives its view (a layout or a view
 * built in code) and binds each part of the ad it shows; parts the ad lacks are left alone. A
 * tap on the row (or a part with a listener) goes to {@link AdvertSDKConfig#sAdvertViewClickListener}
 * with its landing address and sends the click reports (written from this plug-in's callers).
 */
public class AdvertItemLayoutBaseHolder {

    protected Context mContext;
    protected AdvertItemBean mAdvertItemBean;
    private View mRootView;

    public AdvertItemLayoutBaseHolder(Context context) {
        mContext = context;
    }

    public void initView() {
        mRootView = getCustomView();
        if (mRootView == null) {
            Integer layout = getLayoutID();
            mRootView = layout != null ? LayoutInflater.from(mContext).inflate(layout, null)
                    : new FrameLayout(mContext);
        }
    }

    public View getRootView() {
        return mRootView;
    }

    public Context getContext() {
        return mContext;
    }

    protected Integer getLayoutID() {
        return null;
    }

    protected View getCustomView() {
        return null;
    }

    protected View findView(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /** Binds the ad's parts; a bean without addata binds nothing. */
    public void bindData(AdvertItemBean bean, int position) {
        mAdvertItemBean = bean;
        if (bean == null || bean.addata == null) {
            return;
        }
        AdvertUIBean ui = bean.addata;
        if (ui.title != null) {
            getTitleView(ui.title);
        }
        if (ui.img != null) {
            getImgView(ui.img);
            getImgExtView(ui.img);
        }
        if (ui.imgs != null) {
            HashMap<View, AdvertCommonPartBean> map = getImgsExtViewBeanMap(ui.imgs);
            if (map != null) {
                for (Map.Entry<View, AdvertCommonPartBean> e : map.entrySet()) {
                    addListener(e.getKey(), e.getValue(), true);
                }
            }
        }
        if (ui.video != null) {
            getVideoView(ui.video);
        }
        if (ui.description != null) {
            getDescriptionView(ui.description);
        }
        if (ui.info != null) {
            setAddInfoView(ui.info);
        }
        View background = getBackgroundView(null);
        addListener(background != null ? background : mRootView, null, true);
    }

    protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
        return null;
    }

    protected View getImgView(AdvertCommonPartBean advertImgBean) {
        return null;
    }

    protected View getImgExtView(AdvertCommonPartBean advertImgBean) {
        return null;
    }

    protected HashMap<View, AdvertCommonPartBean> getImgsExtViewBeanMap(List<AdvertCommonPartBean> imgsExtView) {
        return null;
    }

    protected View getVideoView(AdvertCommonPartBean advertVideoBean) {
        return null;
    }

    protected View getDescriptionView(AdvertCommonPartBean advertDescriptionBean) {
        return null;
    }

    protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
        return null;
    }

    protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
    }

    /** A tap on the view leads to the part's landing address, else (isNeedTopParam) the ad's. */
    protected void addListener(View view, final AdvertCommonPartBean part, final boolean isNeedTopParam) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertItemBean bean = mAdvertItemBean;
                String land = part != null ? part.land : null;
                List<String> links = part != null ? part.links : null;
                if (isNeedTopParam && bean != null) {
                    if (land == null || land.length() == 0) {
                        land = bean.land;
                    }
                    if (links == null) {
                        links = bean.links;
                    }
                }
                if (AdvertSDKConfig.sAdvertViewClickListener != null) {
                    AdvertSDKConfig.sAdvertViewClickListener.onClick(v, land);
                }
                AdvertReporter.sendReportOnce(links);
            }
        });
    }
}

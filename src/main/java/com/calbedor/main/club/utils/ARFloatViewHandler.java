/*
 * Shows an AR plugin view as a floating panel at the top of the current Activity and removes it on
 * pause. The constructor takes the first child of the Activity's content view as the parent, cast
 * to RelativeLayout, so the context must be an Activity with such a layout. showARView loads the
 * view through PluginViewFactory, then sizes and adds it. onPause removes it and clears the
 * reference, so the next show loads a new view.
 */
package com.calbedor.main.club.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbedor.commontools.android.AppUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.ui.PluginViewFactory;

/**
 * <b>描 述</b>:<br/>
 * AR悬浮窗处理
 */
public class ARFloatViewHandler {
    private static final String ARPackageName = "com.calbedor.plugin.artool";

    /**
     * This listener is read when each attach or detach event fires, so it may be set or replaced
     * after the view has been shown.
     */
    private View.OnAttachStateChangeListener mAttachStateChangeListener;

    private Context mContext;
    private RelativeLayout mParentView;
    private View mARFloatView;

    public ARFloatViewHandler(Context context) {
        mContext = context;
        // 内容区域的第一个子布局作为悬浮窗的父布局
        mParentView = (RelativeLayout) ((ViewGroup) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
    }

    public void showARView(int seriesid,int specId) {
        //没有安装AR模块的情况下，不显示AR悬浮窗口
        if (!PluginsInfo.getInstance().isPluginInstalled(ARPackageName)) {
            // When the plugin package is not installed, PluginUtil.invokeAR is called and no panel
            // is added.
            PluginUtil.invokeAR(mContext);
            return;
        }
        // indexOfChild(null) returns -1, so a cleared view passes this check. A view that is still
        // attached stops a second add.
        if (mParentView == null || mParentView.indexOfChild(mARFloatView) != -1)
            return;

        // The fixed arguments are source id 2 and background alpha "0.15".
        initARView(seriesid,specId, 2, "0.15");
        if (mARFloatView == null || mARFloatView.getParent() != null)
            return;
        mARFloatView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mAttachStateChangeListener != null)
                    mAttachStateChangeListener.onViewAttachedToWindow(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mAttachStateChangeListener != null)
                    mAttachStateChangeListener.onViewDetachedFromWindow(v);
            }
        });
        int margin = ScreenUtils.dpToPxInt(mContext, 15);
        int width = ScreenUtils.getScreenWidth(mContext) - margin * 2;
        // Worked example: on a 1080 px wide screen at density 3, the margin is 45 px, the width is
        // 1080 - 90 = 990 px, and the height is 990 * 3 / 4 = 742 px (integer division).
        int height = width * 3 / 4;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        int statusBarHeight = ScreenUtils.dpToPxInt(mContext, 44);
        // The 44 dp value is added to the margin, so in the example above topMargin is 45 + 132 =
        // 177 px.
        lp.topMargin = margin + statusBarHeight;
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mParentView.addView(mARFloatView, lp);
    }

    public void onPause() {
        removeARView();
    }

    private void removeARView() {
        if (mARFloatView == null || mParentView == null)
            return;
        mParentView.removeView(mARFloatView);
        // Clearing the reference lets showARView load a new plugin view next time instead of
        // reusing the removed one.
        mARFloatView = null;
    }

    private void initARView(int seriesid,int specid, int sourceId, String bgAlpha) {
        Intent intent = new Intent();
        // The view is loaded from an Intent naming the plugin's container class inside this app's
        // package. The ids are passed as strings.
        intent.setClassName(AppUtils.getAppPackageName(mContext), "com.calbedor.plugin.artool.activity.PluginViewContainer");
        intent.putExtra("carSeriesCode", seriesid + "");
        intent.putExtra("carSpecCode", specid + "");
        intent.putExtra("bgAlpha", bgAlpha);
        intent.putExtra("sourceid", sourceId + "");
        intent.putExtra("isShowMoreButton", false);
        mARFloatView = PluginViewFactory.loadView(mContext, intent);
    }

    public void setAttachStateChangeListener(View.OnAttachStateChangeListener listener) {
        mAttachStateChangeListener = listener;
    }
}

package com.calbedor.mainlib.business.view.videoplayer.utils;

import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBack_V2;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/**
 * Stand-in for the host app's video player helpers: the set-up every list player gets, the
 * player's image loader and the full screen mode's usual setting (its small-view setting kept).
 */
public class AHVideoBizViewUtils {

    public static void commonInit(AHVideoBizView view) {
        if (view == null) {
            return;
        }
        view.setImageCallBack_V2(new ImageCallBack_V2());
        view.initVideoViewSetting(view.getAHVideoViewNormalSetting(), AHVideoViewSetting.createFullScreenSetting());
    }
}

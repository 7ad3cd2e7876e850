/*
 * showADView and hideADView have empty bodies and change nothing.
 */
package com.calbedor.mainlib.business.view.share;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.ahshare.AHBaseShareDrawer;

/**
 * Stand-in for the host app's share drawer: the share SDK's drawer (see AHBaseShareDrawer). The
 * host shows an ad in it; ads give no ad here, so there is no ad view to show or hide.
 */
public class AHShareDrawer extends AHBaseShareDrawer {

    public AHShareDrawer(Context context) {
        super(context);
    }

    public AHShareDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showADView() {
    }

    public void hideADView() {
    }
}

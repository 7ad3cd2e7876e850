package com.calbedor.mainlib.business.cardbox.operate.cardviews.common;

import android.content.Context;

/**
 * Stand-in for the host app's page indicator of operate cards: the same small bar of page marks
 * as commonlib's indicator (written from this plug-in's callers).
 */
public class AHRectFlowIndicator extends com.calbedor.commonlib.view.AHRectFlowIndicator {
    public AHRectFlowIndicator(Context context) {
        super(context);
    }
}

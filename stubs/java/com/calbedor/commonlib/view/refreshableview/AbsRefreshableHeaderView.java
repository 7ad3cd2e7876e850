package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the host app's commonlib: the header a pull-to-refresh list shows above its
 * content; it is told the pull state and how far the pull has gone (written from this plug-in's
 * callers).
 */
public abstract class AbsRefreshableHeaderView extends FrameLayout {

    public AbsRefreshableHeaderView(Context context) {
        super(context);
    }

    /** The pull state changed (reset, pulling, release to refresh, refreshing). */
    public abstract void onState(RefreshableView.HeaderState state);

    /** How far past the start offset the pull has gone, 0 to 1. */
    public abstract void setProgress(float progress);
}

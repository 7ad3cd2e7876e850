/*
 * All methods but getScrollableView are empty, so subclasses override only those they need.
 */
package com.calbedor.mainlib.business.view.scrolllayout;

import com.calbedor.mainlib.common.view.BaseFragment;
import android.view.View;

/**
 * Stand-in for the host app's mainlib: a fragment shown under a scrollable head, which tells the
 * head which of its views scrolls and is asked to refresh.
 */
public abstract class BaseScrollFragment extends BaseFragment {

    public abstract View getScrollableView();

    public void onRefresh() {
    }

    /** The scrollable head the host placed this fragment under (null until the host sets it). */
    public void setScrollableLayout(ScrollableLayout scrollableLayout) {
    }

    /** The head's visible height changed while the content scrolled. */
    public void onScroll(int mVisibleHeight, int maxHeight) {
    }

    /** The host's floating publish button was tapped. */
    public void onFloatClick() {
    }
}

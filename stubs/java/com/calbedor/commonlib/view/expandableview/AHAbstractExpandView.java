package com.calbedor.commonlib.view.expandableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the host app's expandable menu view: a row showing one menu item, which a tap
 * folds or unfolds, telling its listener (written from this plug-in's callers).
 */
public abstract class AHAbstractExpandView extends LinearLayout {

    /** A menu item: its id, text and whether it is unfolded. */
    public static class ExpandMenuItem {
        public int menuId;
        public String menuContent;
        public boolean isExpanded;
    }

    /** Told when a tap folds or unfolds the item. */
    public interface OnFoldStateChangedListener {
        void onStateChange(ExpandMenuItem menuItem);
    }

    public AHAbstractExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

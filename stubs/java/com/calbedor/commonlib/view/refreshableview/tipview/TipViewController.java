package com.calbedor.commonlib.view.refreshableview.tipview;

/**
 * Stand-in for the host app's commonlib: shows a short tip in the {@link RefreshableTopView} of a
 * list for a given time, or hides it (written from this plug-in's callers).
 */
public class TipViewController {

    public static void showTip(RefreshableTopViewHolder holder, String text, long duration) {
        RefreshableTopView top = holder == null ? null : holder.getRefreshableTopView();
        if (top != null) {
            top.showTip(text, duration);
        }
    }

    public static void hideTip(RefreshableTopViewHolder holder) {
        RefreshableTopView top = holder == null ? null : holder.getRefreshableTopView();
        if (top != null) {
            top.hideTip();
        }
    }
}

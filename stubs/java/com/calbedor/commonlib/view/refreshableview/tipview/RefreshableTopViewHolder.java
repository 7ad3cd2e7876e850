package com.calbedor.commonlib.view.refreshableview.tipview;

/**
 * Stand-in for the host app's commonlib: something that holds a {@link RefreshableTopView}, where
 * {@link TipViewController} shows its tips (written from this plug-in's callers).
 */
public interface RefreshableTopViewHolder {
    RefreshableTopView getRefreshableTopView();
}

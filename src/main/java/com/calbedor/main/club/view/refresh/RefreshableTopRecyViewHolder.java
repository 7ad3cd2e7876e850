/*
 * Gives access to the RefreshableTopRecyView held by the implementing object.
 */
package com.calbedor.main.club.view.refresh;

public interface RefreshableTopRecyViewHolder {
    RefreshableTopRecyView getRefreshableTopView();
}

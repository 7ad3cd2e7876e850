/*
 * Title view callbacks for selection changes and for gradual leave and enter during a page scroll.
 */
package com.calbedor.main.club.view.navigator;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}

/*
 * Receives page selection, scroll and scroll-state events, attach and detach calls, and data
 * change notices.
 */
package com.calbedor.main.club.view.navigator;

public interface IPagerNavigator {

    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}

/*
 * Page scroll states; the values match ViewPager's SCROLL_STATE constants.
 */
package com.calbedor.main.club.view.navigator;

public interface ScrollState {
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_DRAGGING = 1;
    int SCROLL_STATE_SETTLING = 2;
}

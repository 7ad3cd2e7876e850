package com.calbedor.main.club.view.date;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the WheelView is just about
 * to scrolling.
 * </p>
 * <p>
 * The onScrollingFinished() method being called when physical scrolling just
 * stopped.
 * </p>
 */
public interface OnWheelScrollListener {
	
    /**
     * Callback method being invoked when WheelView has just started being
     * scrolling.
     * 
     * @param wheel
     *            the wheel view being scrolled
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method being invoked when WheelView has just stopped being
     * scrolling.
     * 
     * @param wheel
     *            the wheel view being scrolled
     */
    void onScrollingFinished(WheelView wheel);
}

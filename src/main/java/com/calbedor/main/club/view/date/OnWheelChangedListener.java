package com.calbedor.main.club.view.date;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
	
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldAddress the old address of item
     * @param newAddress the new address of item
     */
    void onChanged(WheelView wheel, int oldAddress, int newAddress);
}

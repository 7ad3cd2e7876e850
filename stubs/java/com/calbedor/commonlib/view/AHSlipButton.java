package com.calbedor.commonlib.view;

/**
 * Stand-in for the host app's slip (on / off) button: here only its change listener, which the
 * plug-in names (written from this plug-in's callers).
 */
public class AHSlipButton {

    /** Told the button's name and its new state. */
    public interface OnChangedListener {
        void OnChanged(String strName, boolean CheckState);
    }
}

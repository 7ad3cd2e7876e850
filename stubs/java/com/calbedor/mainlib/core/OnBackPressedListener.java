package com.calbedor.mainlib.core;

/**
 * Stand-in for the host app's mainlib: asked first when Back is pressed; true means it handled
 * the press (written from this plug-in's callers).
 */
public interface OnBackPressedListener {
    boolean onBackPressed();
}

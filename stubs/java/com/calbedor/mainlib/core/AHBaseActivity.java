package com.calbedor.mainlib.core;

/**
 * Stand-in for the host app's mainlib: the base of the newer screens, a {@link BaseFragmentActivity}
 * (written from this plug-in's callers).
 */
public abstract class AHBaseActivity extends BaseFragmentActivity {
}

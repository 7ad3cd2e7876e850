package com.calbedor.mainlib.core;

/**
 * Stand-in for the host app's mainlib: a {@link BaseFragmentActivity} with its own open / close
 * animations (written from this plug-in's callers).
 */
public class BaseCustomAnimFragmentActivity extends BaseFragmentActivity {
}

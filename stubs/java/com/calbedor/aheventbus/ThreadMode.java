package com.calbedor.aheventbus;

/**
 * Stand-in for the host app's event bus: on which thread a subscriber method is called.
 * POSTING: on the thread that posts; MAIN: on the main thread.
 */
public enum ThreadMode {
    POSTING,
    MAIN
}

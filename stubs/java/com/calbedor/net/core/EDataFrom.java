package com.calbedor.net.core;

/**
 * Stand-in for the host app's net library: where an answer came from.
 */
public enum EDataFrom {
    FromNet, FromCache
}

package com.calbedor.mainlib.common.net;

/**
 * Stand-in for the host app's mainlib: constants of its requests.
 */
public class NetConstant {
    public static final String USER_AGENT = "Android\t15\tclub\t9.9.7\tAndroid";
}

package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng share SDK's platform list: the platforms this plug-in names (written
 * from this plug-in's callers).
 */
public enum SHARE_MEDIA {
    /**
     * Only these five platforms exist here, while the UMeng SDK's SHARE_MEDIA also has others such
     * as SMS and EMAIL.
     */
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}

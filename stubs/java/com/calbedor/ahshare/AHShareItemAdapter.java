package com.calbedor.ahshare;

/**
 * Stand-in for the host app's share SDK: the share drawer's platform items. Only the hook that
 * lets the caller take over a platform's share is used here.
 */
public class AHShareItemAdapter {

    public interface ItemClickInterceptor {
        /** True when the caller shares to this platform itself (through doInterceptShare). */
        boolean onInterceptShare(AHBaseShareDrawer.SharePlatform platform, int position);

        void doInterceptShare(AHBaseShare share, ShareInfoBean shareInfo, AHBaseShareDrawer.SharePlatform platform);
    }
}

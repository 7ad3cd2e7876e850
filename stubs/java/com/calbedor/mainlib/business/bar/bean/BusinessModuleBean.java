package com.calbedor.mainlib.business.bar.bean;

/**
 * Stand-in for the host app's skin config of one business module: the colours of the scrolling
 * top tab bar ("#RRGGBB" strings, empty when not set).
 */
public class BusinessModuleBean {
    public ScrollTopBarBean scrollTopBarBean;

    public static class ScrollTopBarBean {
        public String selectedColor;
        public String unselectedColor;
        public String indicatorColor;
    }
}

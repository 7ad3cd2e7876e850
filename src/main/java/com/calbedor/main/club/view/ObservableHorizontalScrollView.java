/*
 * A HorizontalScrollView that only forwards the three standard view constructors. Scrolling and
 * bringing a focused child into view work exactly as in HorizontalScrollView.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 精选日报栏目条的横向滚动容器：选中的栏目按钮由 requestChildFocus 滚入可见范围。
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

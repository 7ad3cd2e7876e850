/*
 * A ScrollView with one extra method for content that has changed. loadScreenChild asks the
 * content to lay out again and redraws only the content's direct children that overlap the visible
 * window.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 滚动容器：内容变化后 loadScreenChild 重新布局并重绘当前在屏幕上的子View。
 */
public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 重新加载屏幕内的子View：内容的直接子View中与可见区域相交的重绘。
	 */
	public void loadScreenChild() {
		// Does nothing unless the single content child is a ViewGroup.
		if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
			return;
		}
		ViewGroup content = (ViewGroup) getChildAt(0);
		// requestLayout only schedules a pass, so the positions checked below are still those from
		// the previous layout.
		content.requestLayout();
		// The visible window in content coordinates. With scrollY 500 and height 800, it spans 500
		// to 1300, so a child spanning 1200 to 1400 is redrawn.
		Rect visible = new Rect(0, getScrollY(), getWidth(), getScrollY() + getHeight());
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			// Rect.intersects is strict: a child whose bottom is exactly 500 touches the window
			// but is not redrawn.
			if (Rect.intersects(visible, new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()))) {
				child.invalidate();
			}
		}
	}
}

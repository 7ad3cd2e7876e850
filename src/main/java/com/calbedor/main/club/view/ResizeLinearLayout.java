/*
 * LinearLayout that reports its size changes to an optional OnResizeListener. The report is posted
 * to a Handler instead of called inline, so it runs after the current onSizeChanged call returns.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLinearLayout extends LinearLayout{
	
	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener mListener;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the layout.
	 */
	private Handler uiHandler = new Handler();

	public ResizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		uiHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// The listener is read when the posted task runs, so one set or cleared after the
				// post decides what happens.
				if (mListener != null) {
					mListener.OnResize(w, h, oldw, oldh);
				}
			}
		});
		super.onSizeChanged(w, h, oldw, oldh);
	}
}

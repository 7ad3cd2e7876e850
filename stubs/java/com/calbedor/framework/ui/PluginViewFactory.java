package com.calbedor.framework.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the host app's factory of views from other plug-ins: there are none here, so the
 * view is an empty frame carrying the intent as its tag.
 */
public class PluginViewFactory {
    public static View loadView(Context context, Intent intent) {
        FrameLayout view = new FrameLayout(context);
        view.setTag(intent);
        return view;
    }
}

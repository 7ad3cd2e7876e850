package com.calbedor.mainlib.business.reactnative.base;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mainlib.common.view.BaseFragment;

/**
 * Stand-in for the host app's React Native page fragment: there is no React Native here, so it
 * shows the "rn://" address it was given (module and page) as plain text.
 */
public class AHCommRNFragment extends BaseFragment {

    public static final String KEY_RN_URL = "rn_url";

    /** The arguments for an "rn://Module/Page?..." address. */
    public Bundle createRNBundle(String rnUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RN_URL, rnUrl);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        String url = getArguments() == null ? null : getArguments().getString(KEY_RN_URL);
        if (url != null) {
            Uri uri = Uri.parse(url);
            text.setText(uri.getHost() + uri.getPath());
        }
        return text;
    }

    /** The host reloads the React Native page; there is none here, so nothing to reload. */
    public void onRefresh() {
    }
}

package com.calbedor.framework.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Stand-in for the host's fragment factory: it makes a fragment of another plug-in from an
 * "autohomefragment://plugin/page" scheme. No other plug-in is installed here, so there is none.
 */
public class FragmentFactory {

    public static Fragment createFragment(String scheme, Bundle args) {
        return null;
    }
}

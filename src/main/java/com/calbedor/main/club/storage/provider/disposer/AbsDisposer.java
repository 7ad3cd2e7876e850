/*
 * Base for URI-driven handlers; both execute overloads return an empty string unless overridden.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;

public abstract class AbsDisposer {
    public String execute(Uri uri) {
        return "";
    }

    public String execute(int method, Uri uri) {
        return "";
    }
}

package com.calbedor.business.permission;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the host app's permission rationale: shown before the request goes on.
 */
public interface Rationale {
    void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}

package com.calbedor.business.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the host app's runtime permissions. The host asks the user for the plug-in; here
 * every permission counts as granted except those listed (comma separated) in the system property
 * club.permission.denied, which count as always denied. A rationale, when set, is shown first and
 * the request goes on only when it executes.
 */
public class AHPermission {
    public static final String DENIED_PROPERTY = "club.permission.denied";

    private final Context mContext;

    private AHPermission(Context context) {
        mContext = context;
    }

    public static AHPermission with(Context context) {
        return new AHPermission(context);
    }

    /** A file as a URI another app (the camera) can write to. */
    public static android.net.Uri getFileUri(Context context, java.io.File file) {
        return android.net.Uri.fromFile(file);
    }

    public Runtime runtime() {
        return new Runtime(mContext);
    }

    static boolean isDenied(String permission) {
        String denied = System.getProperty(DENIED_PROPERTY, "");
        return Arrays.asList(denied.split(",")).contains(permission);
    }

    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        if (permissions != null) {
            for (String p : permissions) {
                if (isDenied(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class Runtime {
        private final Context mContext;
        private String[] mPermissions = new String[0];
        private Rationale mRationale;
        private Action<List<String>> mGranted;
        private Action<List<String>> mDenied;

        Runtime(Context context) {
            mContext = context;
        }

        public Runtime permission(String... permissions) {
            mPermissions = permissions == null ? new String[0] : permissions;
            return this;
        }

        public Runtime rationale(Rationale rationale) {
            mRationale = rationale;
            return this;
        }

        public Runtime onGranted(Action<List<String>> granted) {
            mGranted = granted;
            return this;
        }

        public Runtime onDenied(Action<List<String>> denied) {
            mDenied = denied;
            return this;
        }

        public Setting setting() {
            return new Setting(mContext);
        }

        public void start() {
            if (mRationale != null) {
                mRationale.showRationale(mContext, Arrays.asList(mPermissions), new RequestExecutor() {
                    @Override
                    public void execute() {
                        answer();
                    }

                    @Override
                    public void cancel() {
                        if (mDenied != null) {
                            mDenied.onAction(Arrays.asList(mPermissions));
                        }
                    }
                });
            } else {
                answer();
            }
        }

        private void answer() {
            List<String> granted = new ArrayList<String>();
            List<String> denied = new ArrayList<String>();
            for (String p : mPermissions) {
                (isDenied(p) ? denied : granted).add(p);
            }
            if (denied.isEmpty()) {
                if (mGranted != null) {
                    mGranted.onAction(granted);
                }
            } else if (mDenied != null) {
                mDenied.onAction(denied);
            }
        }
    }
}

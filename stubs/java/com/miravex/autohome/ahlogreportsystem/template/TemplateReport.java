package com.miravex.autohome.ahlogreportsystem.template;

import android.util.Log;

/**
 * Stand-in for the host app's error-report log: a report is written to the Android log only.
 */
public class TemplateReport {
    public static void generalTempReportLog(int type, int subType, String message, String extra) {
        Log.w("TemplateReport", type + "/" + subType + ": " + message + " " + extra);
    }
}

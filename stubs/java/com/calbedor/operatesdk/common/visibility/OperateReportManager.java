package com.calbedor.operatesdk.common.visibility;

import com.calbedor.operatesdk.common.bean.OperateItemBean;

/**
 * Stand-in for the operation-slot SDK: keeps the app's PV reporter and hands it a slot's click.
 */
public class OperateReportManager {

    public interface PVReporter {
        void reportPV(OperateItemBean pItem, String refer, String pvType);
    }

    private static PVReporter sReporter;

    public static void init(PVReporter reporter, String version, boolean operatorCardState) {
        sReporter = reporter;
    }

    public static PVReporter getReporter() {
        return sReporter;
    }

    public static void reportOperateClick(OperateItemBean item) {
        if (sReporter != null) {
            sReporter.reportPV(item, "operate", "click");
        }
    }
}

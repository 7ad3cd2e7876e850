/*
 * Collects page-load timing milestones and reports them as one JSON log record per page. A page
 * object registers through pageCreate, which stamps t0 and stores a PageRenderBean keyed by the
 * object's hashCode. Later callbacks look up the bean by the same key and stamp one UploadBean
 * field each, keeping only the first value. upload or failedUpload serialises the UploadBean with
 * Gson, sends it through TemplateReport with the bean's log type, subtype and message, and then
 * drops the entry, while pagePause and cancel drop it without reporting. Tracking runs only in
 * debug builds or when the A/B value read at construction is "Y".
 */
package com.calbedor.main.club.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;
import com.google.gson.Gson;

public class PageTimeUtils {
    /**
     * These values are written into UploadBean.pageType. autoH5Upload picks between the two H5
     * values itself; callers pass the others through pageType.
     */
    public static final String PAGE_TYPE_COMMON_CACHE = "0xA1";
    public static final String PAGE_TYPE_VIDEO_CACHE = "0xA2";
    public static final String PAGE_TYPE_COMMON_NO_CACHE = "0xB1";
    public static final String PAGE_TYPE_VIDEO_NO_CACHE = "0xC1";
    public static final String PAGE_TYPE_H5_JSBRIDGE = "0xD1";
    public static final String PAGE_TYPE_H5_DEFAULT = "0xD2";

    /**
     * Log type used by the two-argument pageCreate.
     */
    public static final int TYPE_DEFAULT = 183000;// 默认类型
    public static final int SUBTYPE_CONVERSATION = 183004;// 话题详情

    private static PageTimeUtils mInstance;
    /**
     * Keyed by tempObject.hashCode(), so two live objects with equal hash codes share one slot,
     * and the later pageCreate replaces the earlier bean.
     */
    private final SparseArray<PageRenderBean> timeList = new SparseArray<>();
    /**
     * Read once when the singleton is built, so later changes to this experiment value are not
     * seen by this instance.
     */
    private final String abValue;

    private PageTimeUtils() {
        abValue = AHABTesting.get().getTestVersionWithVariableSync("hudong_Page_Load_Time_Android");
    }

    public static synchronized PageTimeUtils getInstance() {
        if (mInstance == null) {
            mInstance = new PageTimeUtils();
        }
        return mInstance;
    }
    private boolean checkEnabled() {
        return AHClientConfig.getInstance().isDebug() || "Y".equalsIgnoreCase(abValue);
    }

    public void pageType(Object tempObject, String pageType) {
        if (TextUtils.isEmpty(pageType)) {
            return;
        }
        // Does nothing unless pageCreate ran first. Unlike the timestamp methods, it overwrites
        // any earlier type.
        PageRenderBean bean = getPageRenderBean(tempObject);
        if (bean != null) {
            bean.upload.pageType = pageType;
        }
    }

    public void pageCreate(Object tempObject, int logSubType) {
        pageCreate(tempObject, TYPE_DEFAULT, logSubType);
    }

    public void pageCreate(Object tempObject, int logType, int logSubType) {
        pageCreate(tempObject, logType, logSubType, "");
    }

    /**
     * Calling this again for the same object replaces the bean and restarts every timing. A
     * non-empty extra becomes part of the log message as className?extra.
     */
    public void pageCreate(Object tempObject, int logType, int logSubType, String extra) {
        if (!checkEnabled() || tempObject == null) {
            return;
        }
        PageRenderBean bean = new PageRenderBean();
        bean.setExtra(extra);
        bean.setClassName(tempObject.getClass().getName());
        bean.setLogType(logType);
        bean.setLogSubType(logSubType);
        bean.upload.t0 = System.currentTimeMillis();
        timeList.put(tempObject.hashCode(), bean);
    }

    private PageRenderBean getPageRenderBean(Object tempObject) {
        // Returns null when tracking is disabled, which turns every stamp method into a no-op; the
        // indexOfKey check keeps an absent key distinct from a present one.
        if (checkEnabled() && tempObject != null && timeList.indexOfKey(tempObject.hashCode()) >= 0) {
            return timeList.get(tempObject.hashCode());
        }
        return null;
    }

    // 页面显示(一般是onResume方法)
    public void pageResume(Object tempObject) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        // A zero field means "not recorded yet", so only the first call counts; repeated onResume
        // calls leave t1 at the first resume time.
        if (bean != null && bean.upload.t1 == 0) {
            bean.upload.t1 = System.currentTimeMillis();
        }
    }

    // 页面销毁(一般是onPause方法)
    public void pagePause(Object tempObject) {
        // Reports nothing and discards all timings, so a page resumed later must call pageCreate
        // again to be measured.
        remove(tempObject);
    }

    // 缓存请求开始时间
    public void pageCacheStart(Object tempObject) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        if (bean != null && bean.upload.t2 == 0) {
            bean.upload.t2 = System.currentTimeMillis();
        }
    }

    // 缓存请求结束时间
    public void pageCacheEnd(Object tempObject) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        if (bean != null && bean.upload.t3 == 0) {
            bean.upload.t3 = System.currentTimeMillis();
        }
    }

    // 缓存请求的数据回到UI线程
    public void pageCacheDataFinished(Object tempObject) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        if (bean != null && bean.upload.t4 == 0) {
            bean.upload.t4 = System.currentTimeMillis();
        }
    }

    // 主要请求开始时间
    public void pageMainServantStart(Object tempObject) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        if (bean != null && bean.upload.t5 == 0) {
            bean.upload.t5 = System.currentTimeMillis();
        }
    }

    // 主要请求结束时间
    public void pageMainServantEnd(Object tempObject) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        if (bean != null && bean.upload.t6 == 0) {
            bean.upload.t6 = System.currentTimeMillis();
        }
    }

    // 请求的数据回到UI线程
    public void pageMainServantDataFinish(Object tempObject) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        // Unlike the other stamps, t7 is also filled by upload and failedUpload with the report
        // time if it is still unset.
        if (bean != null && bean.upload.t7 <= 0) {
            bean.upload.t7 = System.currentTimeMillis();
        }
    }

    public void pageVideoReady(Object tempObject) {
        pageVideoReady(tempObject, "");
    }

    // 视频准备就绪
    public void pageVideoReady(Object tempObject, String extra) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        if (bean != null && bean.upload.t8 == 0) {
            bean.upload.t8 = System.currentTimeMillis();
            // Video readiness ends the measurement and reports at once. Because upload removes the
            // bean, later calls for this object find nothing.
            upload(tempObject, extra);
        }
    }

    public void pageH5BridgeCallback(Object tempObject) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        if (bean != null && bean.upload.t9 == 0) {
            bean.upload.t9 = System.currentTimeMillis();
        }
    }

    public void pageH5WebViewCallback(Object tempObject) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        if (bean != null && bean.upload.t10 == 0) {
            bean.upload.t10 = System.currentTimeMillis();
        }
    }

    public void pageDebugTime1(Object tempObject) {
        setPageDebugTime1(tempObject, System.currentTimeMillis());
    }

    /**
     * Lets the caller supply an earlier clock value instead of the current time.
     */
    public void setPageDebugTime1(Object tempObject, long time) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        if (bean != null && bean.upload.huDongD1 == 0) {
            bean.upload.huDongD1 = time;
        }
    }

    public void pageDebugTime2(Object tempObject) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        if (bean != null && bean.upload.huDongD2 == 0) {
            bean.upload.huDongD2 = System.currentTimeMillis();
        }
    }

    public void setRequestWaitTime(Object tempObject, long commonRequestStart, long commonRequestEnd) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        // The two values are guarded separately, so each keeps its own first value.
        if (bean != null && bean.upload.commonRequestStart == 0) {
            bean.upload.commonRequestStart = commonRequestStart;
        }
        if (bean != null && bean.upload.commonResponseEnd == 0) {
            bean.upload.commonResponseEnd = commonRequestEnd;
        }
    }

    public void pageHudongCode(Object tempObject, int code) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        // huDongCode starts at -1 and is replaced while it stays negative; for example, passing -5
        // and then 3 stores 3, and a later 7 is ignored.
        if (bean != null && bean.upload.huDongCode < 0) {
            bean.upload.huDongCode = code;
        }
    }

    public void autoH5Upload(Object tempObject) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        if (bean != null) {
            // The JSBridge callback takes precedence when both callbacks arrived. With neither,
            // nothing is reported and the bean stays registered.
            if (bean.upload.t9 > 0) {
                bean.upload.pageType = PAGE_TYPE_H5_JSBRIDGE;
            } else if (bean.upload.t10 > 0) {
                bean.upload.pageType = PAGE_TYPE_H5_DEFAULT;
            } else {
                // 既没有JSBridge,也没有H5WebViewCallback
                return;
            }
            upload(tempObject);
        }
    }

    public void upload(Object tempObject) {
        upload(tempObject, "");
    }

    public void upload(Object tempObject, String extra) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        // t0 is positive for any bean made by pageCreate. Reporting removes the entry, so a second
        // upload for the same object does nothing.
        if (bean != null && bean.upload.t0 > 0) {
            if (!TextUtils.isEmpty(extra)) {
                bean.setExtra(extra);
            }
            if (bean.upload.t7 <= 0) {
                bean.upload.t7 = System.currentTimeMillis();
            }
            // Status 0 marks a successful load; failedUpload writes 1.
            bean.upload.status = 0;
            // Gson skips null fields by default, so pageType is left out of the JSON when it was
            // never set.
            String json = bean.getUpload().toJson();
            // The message is className, or className?extra when extra is non-empty.
            TemplateReport.generalTempReportLog(bean.getLogType(), bean.getLogSubType(), bean.getLogMessage(), json);
            remove(tempObject);
            if (AHClientConfig.getInstance().isDebug()) {
                System.out.println("[PageTimeUtils] object: " + tempObject + "---" + extra);
                System.out.println("[PageTimeUtils] json: " + json);
            }
        }
    }

    public void failedUpload(Object tempObject) {
        failedUpload(tempObject, 0, "");
    }

    public void failedUpload(Object tempObject, int code) {
        failedUpload(tempObject, code, "");
    }

    public void failedUpload(Object tempObject, String extra) {
        failedUpload(tempObject, 0, extra);
    }

    public void failedUpload(Object tempObject, int code, String extra) {
        PageRenderBean bean = getPageRenderBean(tempObject);
        if (bean != null && bean.upload.t0 > 0) {
            if (!TextUtils.isEmpty(extra)) {
                bean.setExtra(extra);
            }
            bean.upload.status = 1;
            // Overwrites huDongCode unconditionally, replacing any code set through
            // pageHudongCode; the overloads without a code pass 0.
            bean.upload.huDongCode = code;
            if (bean.upload.t7 <= 0) {
                bean.upload.t7 = System.currentTimeMillis();
            }
            String json = bean.getUpload().toJson();
            TemplateReport.generalTempReportLog(bean.getLogType(), bean.getLogSubType(), bean.getLogMessage(), json);
            remove(tempObject);
            if (AHClientConfig.getInstance().isDebug()) {
                System.out.println("[PageTimeUtils][failed] object: " + tempObject + "---" + extra);
                System.out.println("[PageTimeUtils][failed] json: " + json);
            }
        }
    }

    public void cancel(Object tempObject) {
        remove(tempObject);
    }

    private void remove(Object tempObject) {
        // Not gated by checkEnabled, so pagePause and cancel still clear an entry even when
        // tracking is off.
        if (tempObject != null && timeList != null && timeList.indexOfKey(tempObject.hashCode()) >= 0) {
            timeList.remove(tempObject.hashCode());
        }
    }

    /**
     * Holds the routing values that TemplateReport receives as separate arguments. Only its
     * UploadBean is serialised into the JSON payload.
     */
    private static class PageRenderBean {
        private String extra;// 额外参数
        private int logType;
        private int logSubType;
        private String className;// 当前页面类名
        private final UploadBean upload;

        public PageRenderBean() {
            this.upload = new UploadBean();
        }

        public String getLogMessage() {
            String classname = TextUtils.isEmpty(extra) ? className : (className + "?" + extra);
            return classname;
        }

        public UploadBean getUpload() {
            return upload;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public int getLogType() {
            return logType;
        }

        public void setLogType(int logType) {
            this.logType = logType;
        }

        public int getLogSubType() {
            return logSubType;
        }

        public void setLogSubType(int logSubType) {
            this.logSubType = logSubType;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }

    /**
     * Serialised whole by toJson, so every field name here, including private ones, becomes a JSON
     * key, and renaming a field changes the reported output. Timestamps are epoch milliseconds,
     * and 0 means not recorded.
     */
    private static class UploadBean {
        private String pageType;// 页面类型

        private int status;// 0:成功 1:失败

        /** 页面打开的时间 */
        private long t0 = 0;
        /** 页面显示时间 */
        private long t1 = 0;
        /** 页面缓存请求代码开始时间 */
        private long t2 = 0;
        /** 页面缓存请求代码结束时间 */
        private long t3 = 0;
        /** 缓存数据准备好的时间(数据显示出来，不一定需要放入presenter) */
        private long t4 = 0;
        /** 页面主请求代码开始时间 */
        private long t5 = 0;
        /** 页面主请求代码结束时间 */
        private long t6 = 0;
        /** 主请求数据准备好的时间(数据显示出来,也包括数据解析,如果是列表第一个item插入数据也算是准备好) */
        private long t7 = 0;
        /** 视频准备就绪 */
        private long t8 = 0;
        /** 页面H5 JSBridge回调时间 */
        private long t9 = 0;
        /** 页面H5 WebView 回调时间 */
        private long t10 = 0;

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        /** 服务器请求前等待时间 */
        private long commonRequestStart;
        /** 服务器请求后等待时间 */
        private long commonResponseEnd;

        // 互动Log
        /** 互动所需的前置时间 */
        private long huDongD1 = 0;
        /** 互动所需的后置时间 */
        private long huDongD2 = 0;
        /** 互动所需的code码 */
        private int huDongCode = -1;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Builds a new Gson on each call; it is invoked only at report time.
         */
        private String toJson() {
            return new Gson().toJson(this);
        }

    }

}

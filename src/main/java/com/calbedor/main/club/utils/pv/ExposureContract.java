/*
 * Defines the exposure-reporting contract between two parts: a Reporter schedules when visible
 * items are captured and sent, and an Assistant supplied by the caller collects the visible
 * ClubBean items, keyed by int, and sends them.
 */
package com.calbedor.main.club.utils.pv;

import android.util.SparseArray;

import com.calbedor.main.club.bean.ClubBean;

/**
 * 曝光数据处理规则
 */
public interface ExposureContract {

    /**
     * 曝光数据上报抽象，曝光主导方定义规则供上层使用
     */
    interface Reporter {
        /**
         * 绑定数据捕获实现
         */
        void bindDataCaptor(Assistant captor);

        /**
         * 通知上报已收集的曝光数据
         */
        void notifyReportVisible();


        /**
         * 通知保存本地可视item，在延迟时间内可取消以做拦截
         */
        void notifyStoreVisible(long delayMillis);
        /**
         * Removes any capture still waiting from notifyStoreVisible, so a delayed store can be
         * stopped before it runs.
         */
        void cancelStoreVisible();
    }

    /**
     * 捕获需要上报的数据抽象，由上层实现
     */
    interface Assistant {
        /**
         * 捕获曝光数据
         */
        SparseArray<ClubBean> captureExposureData();

        /**
         * 发送上报请求
         */
        void reportExposureData(SparseArray<ClubBean> list);
    }

}

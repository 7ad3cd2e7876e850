/*
 * Batches ClubBeanB exposure data on the main thread. notifyStoreVisible schedules a capture after
 * a delay, and each capture merges the bound Assistant's visible items into reportList by key. A
 * report hands that list to the Assistant and then clears it. Both steps run in handleMessage, so
 * reportList is only touched on the main looper, and until bindDataCaptor is called, captures do
 * nothing and reports send nothing.
 */
package com.calbedor.main.club.utils.pv.ExposureReportB;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.calbedor.main.club.bean.ClubBean;
import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.List;

public class ExposureReporterImpl implements ExposureContract.Reporter{
    private final static String TAG = ExposureReporterImpl.class.getSimpleName();

    private final int MSG_REPORT_LIGHT = 100;          //通知上报曝光数据
    private final int MSG_STORE_VISIBLE = 101;          //通知保存可视区域数据

    private Handler mHandler;

    private ExposureContract.Assistant assistant;
    private SparseArray<ClubBeanB> reportList;

    public ExposureReporterImpl() {
        reportList = new SparseArray<>();
        // The handler is bound to the main looper, so notify calls from any thread are handled in
        // order on the main thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_REPORT_LIGHT:
                        reportExposureData();
                        break;
                    case MSG_STORE_VISIBLE:
                        captureExposureData();
                        break;
                }
            }
        };
    }

    @Override
    public void bindDataCaptor(ExposureContract.Assistant assistant) {
        if(assistant == null) {
            throw new IllegalArgumentException("bindDataCaptor argument is null");
        }
        this.assistant = assistant;
    }

    @Override
    public void notifyReportVisible() {
        // A report that is already queued is not queued again, so repeated calls before it runs
        // send one batch.
        if(mHandler != null && !mHandler.hasMessages(MSG_REPORT_LIGHT)){
            Message.obtain(mHandler,MSG_REPORT_LIGHT).sendToTarget();
        }
    }

    @Override
    public void notifyStoreVisible(long delayMillis) {
        if(mHandler != null) {
            // Each call queues a further capture, because calls within the delay are not merged;
            // cancelStoreVisible removes all of the pending ones.
            mHandler.sendEmptyMessageDelayed(MSG_STORE_VISIBLE, delayMillis);
        }
    }

    @Override
    public void cancelStoreVisible() {
        if(mHandler != null && mHandler.hasMessages(MSG_STORE_VISIBLE)) {
            mHandler.removeMessages(MSG_STORE_VISIBLE);
        }
    }

    /**
     * 发送上报请求
     */
    private void reportExposureData(){
        if(assistant != null) {
            assistant.reportExposureData(reportList);
        }
        // The Assistant receives the same array that is cleared here, so it must copy anything it
        // keeps after the call.
        reportList.clear();
    }

    /**
     * 捕获，合并，打印
     */
    private void captureExposureData() {
        if(assistant != null) {
            //捕获
            SparseArray<ClubBeanB> list = assistant.captureExposureData();
            printExposureData("打印捕获的曝光数据",list);

            //合并到待上报列表
            if(list.size() > 0) {
                for(int i=0 ; i<list.size() ; i++) {
                    // Keys are list positions, so an item captured again replaces its earlier
                    // entry instead of adding a second one.
                    reportList.put(list.keyAt(i),list.valueAt(i));
                }
            }

            //上报
            if(reportList.size() >= 50) {
                // At 50 or more pending entries, a report is queued without notifyReportVisible;
                // unlike that method, this step does not check whether a report is already queued.
                Message.obtain(mHandler,MSG_REPORT_LIGHT).sendToTarget();
                printExposureData("打印需要上报的曝光数据",reportList);
            }
        }
    }

    /**
     * 数据最后处理
     */
    private void processExposureData(List<ClubBean> list) {
    }

    /**
     * 打印曝光的数据
     */
    private void printExposureData(String tag,SparseArray<ClubBeanB> list) {
        LogUtil.i(TAG,"------- "+tag+" -------");
        if(list.size() > 0) {
            for(int i=0 ; i<list.size() ; i++) {
                ClubBeanB bean = list.valueAt(i);
                if(bean != null) {
                    LogUtil.i(TAG,"------- class："+bean.getClass().getSimpleName()+" - title："+bean.getTitle()+
                            " - contentType："+bean.getItemType()+" - topicId："+bean.getTopicId()+" - videoId："+bean.getVideoId()+" - liveId："+bean.getLiveId()+
                            " - position："+list.keyAt(i));
                }
            }
        }
    }
}

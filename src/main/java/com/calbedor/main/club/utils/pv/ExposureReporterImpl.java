/*
 * Accumulates ClubBean exposure data and hands it to the bound Assistant, with all work done
 * through a Handler on the main looper. A delayed store message triggers a capture that merges the
 * Assistant's visible items into reportList by key. A report message passes reportList to the
 * Assistant and clears it. Until bindDataCaptor is called, captures are skipped and reports send
 * nothing.
 */
package com.calbedor.main.club.utils.pv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.calbedor.main.club.bean.ClubBean;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.List;

public class ExposureReporterImpl implements ExposureContract.Reporter{
    private final static String TAG = ExposureReporterImpl.class.getSimpleName();

    private final int MSG_REPORT_LIGHT = 100;          //通知上报曝光数据
    private final int MSG_STORE_VISIBLE = 101;          //通知保存可视区域数据

    private Handler mHandler;

    private ExposureContract.Assistant assistant;
    private SparseArray<ClubBean> reportList;

    public ExposureReporterImpl() {
        reportList = new SparseArray<>();
        // The handler runs on the main looper, so capture and report never overlap, and callers on
        // any thread are served in message order.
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
        // A report is skipped if one is already waiting in the queue, so bursts of calls collapse
        // into one send.
        if(mHandler != null && !mHandler.hasMessages(MSG_REPORT_LIGHT)){
            Message.obtain(mHandler,MSG_REPORT_LIGHT).sendToTarget();
        }
    }

    @Override
    public void notifyStoreVisible(long delayMillis) {
        if(mHandler != null) {
            // Every call adds another delayed capture, with no merging; cancelStoreVisible drops
            // all that are still waiting.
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
        // The array passed to the Assistant is this same instance, so its contents are gone once
        // this clear runs.
        reportList.clear();
    }

    /**
     * 捕获，合并，打印
     */
    private void captureExposureData() {
        if(assistant != null) {
            //捕获
            SparseArray<ClubBean> list = assistant.captureExposureData();
            printExposureData("打印捕获的曝光数据",list);

            //合并到待上报列表
            if(list.size() > 0) {
                for(int i=0 ; i<list.size() ; i++) {
                    // Entries are keyed by position, so a repeated capture of the same position
                    // overwrites the earlier value.
                    reportList.put(list.keyAt(i),list.valueAt(i));
                }
            }

            //上报
            if(reportList.size() >= 50) {
                // Once 50 or more entries are pending, a report is queued directly, whether or not
                // another report is already queued.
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
    private void printExposureData(String tag,SparseArray<ClubBean> list) {
        LogUtil.i(TAG,"------- "+tag+" -------");
        if(list.size() > 0) {
            for(int i=0 ; i<list.size() ; i++) {
                ClubBean bean = list.valueAt(i);
                if(bean != null) {
                    LogUtil.i(TAG,"------- class："+bean.getClass().getSimpleName()+" - title："+bean.getTitle()+
                            " - contentType："+bean.getContentType()+" - topicId："+bean.getTopicId()+" - videoId："+bean.getVideoId()+" - liveId："+bean.getLiveId()+
                            " - position："+list.keyAt(i));
                }
            }
        }
    }
}

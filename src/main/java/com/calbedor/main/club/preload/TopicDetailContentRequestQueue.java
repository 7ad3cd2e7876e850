/*
 * Keeps one process-wide queue of topic pages to preload and downloads them one at a time on a
 * dedicated HandlerThread. Callers fill the list with addRequest, then call start, which handles
 * the head item on the calling thread. Each later item is triggered by a MSG_PERFORM_QUEUE
 * message, posted either at once (for a null or already cached item) or from the download callback
 * after the page is saved. notifyWorkThread can hold the worker before its next message. release
 * stops the looper and drops the singleton, so the next lookup builds a fresh instance and thread.
 */
package com.calbedor.main.club.preload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 帖子内容预加载等待队列
 */

public class TopicDetailContentRequestQueue {

    private static String TAG = "preload";
    private static final int MSG_PERFORM_QUEUE = 1;
    private static final int MSG_STOP_QUEUE = 2;
    /**
     * Singleton instance; set by the first getReqQueueWithName call and cleared by release.
     */
    private static TopicDetailContentRequestQueue queue;
    protected Handler handler = null;
    private final Object lock = new Object();
    /**
     * While true, the worker thread blocks on lock at the start of each message until
     * notifyWorkThread(false) notifies it.
     */
    private volatile boolean notifyThreadWait = false;
    /**
     * Pending requests, head first; synchronized because callers add from their own threads while
     * the worker removes from it.
     */
    private List<TopicPreLoadBean> requestQueue = Collections.synchronizedList(new ArrayList<TopicPreLoadBean>());// 请求队列
    private GetTopicJsOrCssServant mServant;
    /**
     * Set by release so that late download callbacks stop posting the next step; reset by either
     * addRequest.
     */
    private boolean isCancel = false;

    public static synchronized TopicDetailContentRequestQueue getDefaultReqQueue() {
        return getReqQueueWithName("");
    }

    /**
     * The name matters only on the first call, when it names the worker thread; later calls return
     * the existing instance whatever name they pass, until release clears it.
     */
    public static synchronized TopicDetailContentRequestQueue getReqQueueWithName(String worker_name_static) {
        if (queue == null) {
            queue = new TopicDetailContentRequestQueue();
            queue.init(worker_name_static);
        }

        return queue;
    }

    protected void init(String worker_name) {
        HandlerThread ht = new HandlerThread(TextUtils.isEmpty(worker_name) ? "preload_worker" : worker_name);
        ht.start();
        handler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Pausing happens here, before the message is dispatched, so a paused queue holds
                // its pending step instead of dropping it.
                synchronized (lock) {
                    if (notifyThreadWait) {
                        try {
                            lock.wait();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                switch (msg.what) {
                    case MSG_PERFORM_QUEUE:
                        handleRequest();
                        break;
                    case MSG_STOP_QUEUE:
                        // Quitting the looper ends the HandlerThread; messages sent to this
                        // handler afterwards are not handled.
                        getLooper().quit();
                        LogUtil.e(TAG, "detail 停止looper");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * @Description:处理预加载的HTML请求
     */
    private void handleRequest() {
        try {
            // 队列为空，或者获取的队列出问题了，就结束本轮处理；后台线程在release()时退出
            if (requestQueue == null || requestQueue.isEmpty()) {
                return;
            } else {
                // The head is removed before work starts so each item is processed once; e.g. with
                // [A, B] queued, A is taken and B waits for the next MSG_PERFORM_QUEUE.
                final TopicPreLoadBean request = requestQueue.remove(0);
                if (request == null) {
                    // Items that need no download post the next step right away so the chain keeps
                    // moving.
                    handler.sendEmptyMessage(MSG_PERFORM_QUEUE);
                } else if (request.isForceUpdate()) {// 强制更新的不判断缓存，直接下载
                    performRealRequest(request);
                } else {
                    // Cached pages are skipped only when the bean does not ask for a forced
                    // update.
                    boolean exists = TopicDetailContentCacheUtil.getInstance().exists(request);
                    if (exists) {
                        handler.sendEmptyMessage(MSG_PERFORM_QUEUE);
                        LogUtil.e(TAG, "本地存在: " + request);
                    } else {
                        performRealRequest(request);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description:发起HTML请求
     */
    private void performRealRequest(final TopicPreLoadBean requestBean) {
        // Without Wi-Fi, or with an empty URL below, no message is posted, so processing stops
        // here until start is called again.
        if (requestBean == null || !NetUtil.isWifi()) {
            return;
        }
        LogUtil.e(TAG, "开始任务:  " + requestBean);
        if (!TextUtils.isEmpty(requestBean.getTopicUrl())) {
            // The newest servant is kept in the field so release can destroy it.
            mServant = new GetTopicJsOrCssServant();
            mServant.getHtml(requestBean.getTopicUrl(), new ResponseListener<String>() {
                @Override
                public void onReceiveData(String content, EDataFrom eDataFrom, Object o) {
                    // Success and failure both advance the queue, so one failed page does not
                    // block the rest; neither advances it after release or off Wi-Fi.
                    TopicDetailContentCacheUtil.getInstance().save(content, requestBean);
                    LogUtil.e(TAG, "下载成功：" + requestBean);
                    if (!isCancel && NetUtil.isWifi() && handler != null) {
                        handler.sendEmptyMessage(MSG_PERFORM_QUEUE);
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    LogUtil.e(TAG, "下载失败：" + requestBean);
                    if (!isCancel && NetUtil.isWifi() && handler != null) {
                        handler.sendEmptyMessage(MSG_PERFORM_QUEUE);
                    }
                }
            });
        }
    }

    public void addRequest(List<TopicPreLoadBean> queue) {
        if (handler != null && requestQueue != null
                && queue != null && !queue.isEmpty()) {
            // Adding work clears an earlier cancel so callbacks may continue the chain.
            isCancel = false;
            requestQueue.addAll(queue);
        }
    }

    public void addRequest(TopicPreLoadBean requestBean) {
        if (handler != null
                && requestBean != null
                && !TextUtils.isEmpty(requestBean.getTopicUrl())) {
            isCancel = false;
            requestQueue.add(requestBean);
        }
    }

    /**
     * Passing true pauses the worker before its next message; passing false clears the flag and
     * wakes it. Repeating the current value does nothing.
     */
    public void notifyWorkThread(boolean notify_wait) {
        if (this.notifyThreadWait != notify_wait) {
            this.notifyThreadWait = notify_wait;
            if (!notify_wait) {
                synchronized (lock) {
                    lock.notify();
                }
            }
        }
    }

    /**
     * @Description:准备开始请求
     */
    public void start() {
        // Runs the first step on the caller's thread; the download and later steps continue
        // through the worker handler.
        handleRequest();
    }

    /**
     * 释放资源
     */
    public void release() {
        isCancel = true;
        if (handler != null) {
            // Pending steps are removed before the stop message so the looper quits without
            // handling more items.
            handler.removeMessages(MSG_PERFORM_QUEUE);
            handler.sendEmptyMessage(MSG_STOP_QUEUE);
        }
        if (requestQueue != null) {
            requestQueue.clear();
        }
        if (queue != null) {
            // Dropping the singleton makes the next getReqQueueWithName create a new instance with
            // a new worker thread.
            queue = null;
        }
        if (mServant != null) {
            mServant.destroy();
        }
    }

    /**
     * 获取还没有开始请求的队列数据
     */
    public List<TopicPreLoadBean> getRequestQueue() {
        // Returns the live synchronized list itself; iterating it needs a lock on the list.
        return requestQueue;
    }
}

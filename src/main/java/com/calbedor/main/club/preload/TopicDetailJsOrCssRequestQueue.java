/*
 * Runs one process-wide queue of JS and CSS URLs on its own HandlerThread, downloading one at a
 * time and passing each body to TopicDetailJsOrCssCacheUtil.save. start handles the head entry on
 * the caller's thread. Each later entry is triggered by a MSG_PERFORM_QUEUE message, posted from
 * the download callback or, for a null entry, at once. No cache check happens here; skipping
 * existing files is left to save. notifyWorkThread pauses and resumes the worker, and release
 * stops its looper and drops the singleton.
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
 * JS 加载等待队列
 */
public class TopicDetailJsOrCssRequestQueue {

    private static String TAG = "js";
    private static final int MSG_PERFORM_QUEUE = 1;
    private static final int MSG_STOP_QUEUE = 2;
    /**
     * Singleton; set on first lookup and cleared by release.
     */
    private static TopicDetailJsOrCssRequestQueue queue;
    private Handler handler = null;
    private final Object lock = new Object();
    /**
     * Checked at the start of every message; while true, the worker waits on lock.
     */
    private volatile boolean notifyThreadWait = false;
    private List<String> requestQueue = Collections.synchronizedList(new ArrayList<String>());// 请求队列
    private GetTopicJsOrCssServant mServant;
    /**
     * Stops download callbacks from posting further steps after release; cleared when requests are
     * added.
     */
    private boolean isCancel = false;

    public static synchronized TopicDetailJsOrCssRequestQueue getDefaultReqQueue() {
        return getReqQueueWithName("");
    }

    /**
     * Only the first caller's name is used for the thread; TopicDetailJsOrCssCacheUtil passes its
     * own worker name.
     */
    public static synchronized TopicDetailJsOrCssRequestQueue getReqQueueWithName(String worker_name_static) {
        if (queue == null) {
            queue = new TopicDetailJsOrCssRequestQueue();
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
                // Blocking here holds the current message until notifyWorkThread(false), so no
                // step is lost while paused.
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
                        getLooper().quit();
                        LogUtil.e(TAG, "css 停止looper");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * @Description:处理预加载的JS/CSS请求
     */
    private void handleRequest() {
        try {
            // 队列为空就结束本轮，后台线程保留到release()
            if (requestQueue.isEmpty()) {
                return;
            } else {
                // Taking the head first means one enqueue yields one download; e.g. with [a.js,
                // b.css] queued, a.js is fetched and b.css waits for the callback's message.
                final String request = requestQueue.remove(0);
                if (request == null) {
                    handler.sendEmptyMessage(MSG_PERFORM_QUEUE);
                } else {
                    performRealRequest(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description:发起JS/CSS请求
     */
    private void performRealRequest(final String request_url) {
        // Returning here posts no message, so the chain halts until start is called again.
        if (request_url == null || !NetUtil.isWifi()) {
            return;
        }
        LogUtil.e(TAG, "----js 开始任务  " + request_url);
        // Kept in a field so release can destroy the most recent servant.
        mServant = new GetTopicJsOrCssServant();
        mServant.getHtml(request_url, new ResponseListener<String>() {
            @Override
            public void onReceiveData(String content, EDataFrom eDataFrom, Object o) {
                LogUtil.i(TAG, "----js 预加载成功：" + request_url);
                // The URL is passed as the file name, which save URL-encodes and also uses to
                // reject non-JS/CSS names.
                TopicDetailJsOrCssCacheUtil.getInstance().save(content, request_url);
                // Failure also advances the queue below, so one bad URL does not stall the others.
                if (!isCancel && NetUtil.isWifi() && handler != null) {
                    handler.sendEmptyMessage(MSG_PERFORM_QUEUE);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                LogUtil.e(TAG, "------js 预加载失败：" + request_url);
                if (!isCancel && NetUtil.isWifi() && handler != null) {
                    handler.sendEmptyMessage(MSG_PERFORM_QUEUE);
                }
            }
        });
    }

    public void addRequest(List<String> queue) {
        // Bulk add accepts duplicates; only TopicDetailJsOrCssCacheUtil.add checks for URLs
        // already waiting.
        if (handler != null && requestQueue != null) {
            isCancel = false;
            requestQueue.addAll(queue);
        }
    }

    public void addRequest(String request_url) {
        try {
            if (handler != null && !TextUtils.isEmpty(request_url)) {
                isCancel = false;
                requestQueue.add(request_url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true pauses before the next message and false wakes the worker; an unchanged value is
     * ignored.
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
        // Runs on the caller's thread and returns at once when the queue is empty.
        handleRequest();
    }

    /**
     * 释放资源
     */
    public void release() {
        isCancel = true;
        if (handler != null) {
            // Queued steps are dropped first so the stop message is the next one handled.
            handler.removeMessages(MSG_PERFORM_QUEUE);
            handler.sendEmptyMessage(MSG_STOP_QUEUE);
        }
        if (requestQueue != null) {
            requestQueue.clear();
        }
        if (queue != null) {
            // The next lookup builds a new queue and thread.
            queue = null;
        }
        if (mServant != null) {
            mServant.destroy();
        }
    }

    /**
     * 获取还没有开始请求的队列数据
     */
    public List<String> getRequestQueue() {
        // The live synchronized list, which the cache util reads to check for pending URLs.
        return requestQueue;
    }
}

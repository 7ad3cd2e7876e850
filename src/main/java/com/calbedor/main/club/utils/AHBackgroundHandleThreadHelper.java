/*
 * Runs work on a two-thread pool and delivers each result back through a Handler. The helper is a
 * lazily created singleton. It records the name of the thread that first calls getInstance, and
 * its Handler binds to that thread's Looper. A TaskCallback is submitted to the pool. There its
 * run performs doTask once, stores the result, and posts the same object to the Handler. When run
 * executes again on the recorded thread, it calls onSucceed with the stored data.
 */
package com.calbedor.main.club.utils;

import android.os.Handler;

import com.calbedor.commontools.android.concurrent.AHExecutors;

import java.util.concurrent.ExecutorService;

/**
 * <p><b>描 述</b>:<br/>
 * 后台线程处理帮助类
 * <p>
 */
public class AHBackgroundHandleThreadHelper {
    private Handler mainHandler = new Handler();
    /**
     * This name is how TaskCallback.run decides which phase to perform. A pool thread with the
     * same name would be treated as the delivery thread.
     */
    private final String threadName = Thread.currentThread().getName();
    private AHBackgroundHandleThreadHelper(){}

    private static class Instance{
        private static AHBackgroundHandleThreadHelper helper = new AHBackgroundHandleThreadHelper();
    }
    private final ExecutorService executorService = AHExecutors.newFixedThreadPool(2);
    public static AHBackgroundHandleThreadHelper getInstance(){
        return Instance.helper;
    }
    public void exit(){
        if(mainHandler != null){
            // Removes every pending post, so callbacks whose results are waiting are dropped and
            // their onSucceed is never called.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    private String getThreadName(){
        return threadName;
    }
    public <T> void executeTask(TaskCallback<T> callback){
        if(callback != null && executorService != null){
            executorService.submit(callback);
        }
    }

    private  <T> void executeTaskFinished(TaskCallback<T> callback) {
        if(mainHandler != null && callback != null){
            mainHandler.post(callback);
        }
    }
    public static abstract class TaskCallback<T> implements Runnable {
        /**
         * Set after doTask finishes, so resubmitting the same callback does not repeat the work on
         * the pool. It only runs onSucceed again when it reaches the recorded thread.
         */
        private boolean executeTask = false;
        private T data;
        private  void setData(T data) {
            this.data = data;
        }

        /**
         * <p><b>描 述</b>:<br/>
         * 在该方法中做耗时操作
         * </p>
         * @return T
         */
        protected abstract T doTask();


        /**
         * <p><b>描 述</b>:<br/>
         * 在主线程执行
         * </p>
         * @param data void
         */
        public void onSucceed(T data){

        }
        @Override
        public final void run() {
            String threadName = Thread.currentThread().getName();
            if(threadName.equalsIgnoreCase(getInstance().getThreadName())){
                onSucceed(data);
            }else {
                if(!executeTask){
                    T data = doTask();
                    setData(data);
                    executeTask = true;
                    getInstance().executeTaskFinished(this);
                }
            }
        }
    }
}

/*
 * Turns system-dialog-close broadcasts into numeric key codes for one listener. onReceive checks
 * the action, reads the "reason" extra and maps each known reason string to a KeyListener code.
 * That code goes through onReceiveKey to whichever listener setKeyListener last stored. Other
 * actions, a missing reason or an unrecognised reason produce no callback.
 */
package com.calbedor.main.club.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听系统home, 锁屏等事件广播
 */

public class SystemKeyReceiver extends BroadcastReceiver {
    /**
     * There is only one listener: setKeyListener replaces the previous one, and passing null stops
     * all callbacks.
     */
    private KeyListener listener;
    // 常量 系统对话框关闭
    protected final String SYSTEM_DIALOG_REASON_KEY = "reason"; // 原因
    protected final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"; // 最近使用的应用
    protected final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"; // Home键
    protected final String SYSTEM_DIALOG_REASON_LOCK = "lock"; // 锁屏
    protected final String SYSTEM_DIALOG_REASON_ASSIST = "assist"; // assist
    protected final String SYSTEM_DIALOG_REASON_GLOBAL = "globalactions"; // 全局

    /**
     * The codes run consecutively from 0x100 (recent apps) to 0x104 (global actions), one for each
     * reason string handled in onReceive.
     */
    public interface KeyListener {
        int KEY_RECENT_APPS = 0x100;
        int KEY_HOME = 0x101;
        int KEY_LOCK = 0x102;
        int KEY_ASSIST = 0x103;
        int KEY_GLOBAL = 0x104;

        /**
         * 系统key.
         *
         * @param keyDownCode see {@link KeyListener KEY_xxx}
         */
        void onKeyReceive(int keyDownCode);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 常量 系统对话框关闭
        String action = intent.getAction();
        // Only this action is handled; for any other action the method does nothing.
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // 原因
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (reason != null) {
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    // home
                    onReceiveKey(KeyListener.KEY_HOME);
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    // 最近使用的应用
                    onReceiveKey(KeyListener.KEY_RECENT_APPS);
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    // 锁屏
                    onReceiveKey(KeyListener.KEY_LOCK);
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    // assist
                    onReceiveKey(KeyListener.KEY_ASSIST);
                } else if (SYSTEM_DIALOG_REASON_GLOBAL.equals(reason)) {
                    // 全局
                    onReceiveKey(KeyListener.KEY_GLOBAL);
                }
            }
        }
    }

    /**
     * The code is dropped when no listener is set, so broadcasts that arrive before setKeyListener
     * is called are lost.
     */
    private void onReceiveKey(int home) {
        if (listener != null) {
            listener.onKeyReceive(home);
        }
    }

    public void setKeyListener(KeyListener listener) {
        this.listener = listener;
    }

}

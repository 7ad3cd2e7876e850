/*
 * Keeps one process-wide registry that ties a broadcast receiver for the system-dialog close
 * action to each Context, keyed by the context's hashCode. registerListener creates and registers
 * a receiver only the first time it sees a context. unRegisterListener or release must later be
 * called with the same context to unregister that receiver and clear its listener.
 */
package com.calbedor.main.club.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.util.SparseArray;

public class SystemKeyObserver {

	private SparseArray<SystemKeyReceiver> keyReceivers;
	private static SystemKeyObserver instance;

	/**
	 * Creates the instance lazily on the first call and returns that same instance afterwards.
	 */
	public static SystemKeyObserver getInstance() {
		if (instance == null) {
			instance = new SystemKeyObserver();
		}
		return instance;
	}

	private SystemKeyObserver() {
		keyReceivers = new SparseArray<SystemKeyReceiver>();
	}

	public void registerListener(Context context, SystemKeyReceiver.KeyListener listener) {
		if (context == null || listener == null)
			return;

		// A context that is already present keeps its first receiver and listener, so a later call
		// with a new listener for the same context changes nothing.
		SystemKeyReceiver receiver = keyReceivers.get(context.hashCode());
		if (receiver == null) {
			receiver = new SystemKeyReceiver();
			// 创建一个 IntentFilter
			IntentFilter filter = new IntentFilter();
			// 该广播在按下HOME键、电源键等系统键时发出
			filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
			// 如果SystemKeyReceiver 不为空
			if (receiver != null) {
				// 动态注册系统广播
				context.registerReceiver(receiver, filter);
				keyReceivers.put(context.hashCode(), receiver);
			}
			receiver.setKeyListener(listener);
		}
	}

	public void unRegisterListener(Context context) {
		if (context == null)
			return;
		try {
			SystemKeyReceiver receiver = keyReceivers.get(context.hashCode());
			if (receiver != null) {
				// Unregistering also removes the entry from keyReceivers.
				// Exceptions from unregistering, such as for a receiver that is not registered,
				// are caught and printed.
				keyReceivers.remove(context.hashCode());
				context.unregisterReceiver(receiver);
				receiver.setKeyListener(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放broadcast缓存
	 * 
	 * @param context
	 */
	public void release(Context context) {
		if (context == null)
			return;
		try {
			SystemKeyReceiver receiver = keyReceivers.get(context.hashCode());
			if (receiver != null) {
				// Unlike unRegisterListener, the entry is removed only after unregistering
				// succeeds, so if unregisterReceiver throws, the entry stays in the map.
				context.unregisterReceiver(receiver);
				receiver.setKeyListener(null);

				keyReceivers.remove(context.hashCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Provides static app-level checks: comparing a stored version name with the installed one to spot
 * a first launch, testing network availability, and computing an MD5 hex digest. The version name
 * is read from the package manager once and cached in a static field, so setFirstUseApp and
 * isFirstUseApp compare against the same value. isFirstUseApp reports true until setFirstUseApp
 * has stored that value.
 */
package com.calbedor.main.club.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.security.MessageDigest;

public class SysUtil {

	// 汽车之家包名
	public static final String PACKAGE_NAME = "com.miravex.autohome";
	/**
	 * Holds the versionName string; an empty value means it has not been read yet, so a failed
	 * lookup is retried on the next call.
	 */
	private static String currentVersionCode;

	private static String timeStamp = null;

	/**
	 * 记录第一次使用应用
	 * 
	 * @param context
	 */
	public static void setFirstUseApp(Context context) {
		SharedPreferences mSettings = context.getSharedPreferences(
				"XAUTH_NAME_FOR_CLUB", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString("version", getVersionCode(context));
		editor.commit();
	}

	/**
	 * 是否第一次使用
	 * 
	 * @param context
	 * @return true 第一次使用 false 非第一次使用
	 */
	public static boolean isFirstUseApp(Context context) {
		SharedPreferences mSettings = context.getSharedPreferences(
				"XAUTH_NAME_FOR_CLUB", Context.MODE_PRIVATE);
		String version = mSettings.getString("version", "");
		// A missing entry reads as empty text, so a fresh install or any version change reports
		// true; if the version lookup fails, both sides are empty and the result is false.
		return !version.equals(getVersionCode(context));
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static String getVersionCode(Context context) {
		if (!TextUtils.isEmpty(currentVersionCode)) {
			return currentVersionCode;
		} else {
			try {
				String packageName = context.getPackageName();
				currentVersionCode = context.getPackageManager()
						.getPackageInfo(packageName, 0x00004000).versionName;
				return currentVersionCode;
			} catch (Exception e) {
				currentVersionCode = "";
				return currentVersionCode;
			}
		}
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return true 可用 false 不可用；context 为空时返回 true
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = true;
		// A null context is treated as connected.
		if (context == null)
			return true;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			result = false;

		} else {
			result = false;
			// Returns true as soon as any network reports CONNECTED; a null array, or no connected
			// entry, gives false.
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						break;
					}
				}
			}
		}


		return result;
	}

	/**
	 * 将字符串转化为md5
	 * 
	 * @param s
	 * @return String
	 */
	public static String md5(String s) {
		String md5Str = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset; a null input throws inside the try and
			// yields an empty string.
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();
			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte b : messageDigest) {
				// Masking with 0xFF turns negative bytes into 0 to 255, and single-digit results
				// are padded, so a successful result is 32 lowercase hex characters.
				String h = Integer.toHexString(0xFF & b);
				if (h.length() == 1)
					h = "0" + h;
				hexString.append(h);
			}
			md5Str = hexString.toString();
		} catch (Exception e) {
		}
		return md5Str;
	}

}

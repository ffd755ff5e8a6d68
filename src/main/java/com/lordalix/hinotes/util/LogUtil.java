/*
 * Writes error-level logs only while HiConfig.isDebug is set, using either a given tag or
 * "LogUtil".
 */
package com.lordalix.hinotes.util;

import android.util.Log;

import com.lordalix.hinotes.HiConfig;

public class LogUtil {
	static String TAG = "LogUtil";

	public static void e(String TAG, String msg) {
		if (HiConfig.isDebug) {
			Log.e(TAG, msg);
		}
	}
	public static void e(String msg) {
		if (HiConfig.isDebug) {
			Log.e(TAG, msg);
		}
	}
}

/*
 * Writes info-level log lines only in debug builds, so release builds drop every message.
 */
package com.ixvafen.renmaibao.utils;

import android.util.Log;

import com.ixvafen.renmaibao.BuildConfig;

/**
 * Debug logging.
 */
public class ToolsUtil {

	public static void print(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}

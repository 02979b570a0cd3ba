/*
 * Logs a failed call at error level as Class.method fail! followed by the text of the params map.
 */
package com.jalnoren.bbmodule.utils;

import android.util.Log;

import java.util.Map;

/**
 * 上报失败的调用
 */
public class MessageUtil {

	public static void error(String className, String method, Map<String, String> params) {
		Log.e("MessageUtil", className + "." + method + " fail! " + params);
	}
}

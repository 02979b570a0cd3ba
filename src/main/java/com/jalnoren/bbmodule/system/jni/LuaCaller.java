/*
 * Public static slot for the activity that Java code reached from Lua works with.
 */
package com.jalnoren.bbmodule.system.jni;

import android.app.Activity;

/**
 * Lua调用Java时使用的Activity
 */
public class LuaCaller {

	public static Activity activity;
}

/*
 * Public static flags that several classes read and write: the requested orientation, phone-call
 * and dialog states, and first run.
 */
package com.jalnoren.bbmodule.utils.constant;

import android.content.pm.ActivityInfo;

/**
 * 运行时共享状态
 */
public class BBUtilsConst {

	public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	public static boolean isBackFromPhoneDialog = false;
	public static boolean isReceivePhone = false;
	public static boolean isBackFromExitDialog = false;
	public static boolean isFirstRun = true;
}

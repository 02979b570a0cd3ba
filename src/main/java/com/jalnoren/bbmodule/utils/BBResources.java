/*
 * Finds a resource id by name and type in the app's own package; 0 means nothing matched.
 */
package com.jalnoren.bbmodule.utils;

import android.content.Context;

/**
 * 按名称查找应用资源
 */
public class BBResources {

	public static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}

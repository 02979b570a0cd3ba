/*
 * Two public static fields, null until the framework activity assigns them; Bo code reads them
 * from anywhere.
 */
package com.jalnoren.bbmodule.system.jni.plugin.manager;

import android.app.Activity;

import com.jalnoren.bbmodule.plugin.base.Plugin;

import java.util.Map;

/**
 * 模块服务类的基类：PluginFrameworkActivity启动时交来插件表和自身
 */
public class BaseBo {

	public static Map<String, Plugin> plugins;
	public static Activity activity;
}

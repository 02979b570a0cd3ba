/*
 * Reads two ad-control strings from the adaptation plugin through reflection. Each getter looks
 * the plugin up by class name, hands it the current activity and the plugin registry, then calls
 * the plugin method of the same name.
 */
package com.jalnoren.bbmodule.system.jni.plugin.manager;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.utils.ReflectUtil;

/**
 * 广告调整模块（PluginAdaption）的服务类
 */
public class AdaptionBo extends BaseBo{

	/**
	 * 获取第三方广告控制开关
	 */
	public static String getThirdAdControl(){
		String str = "";
		try {
			Plugin plugin = plugins.get("com.jalnoren.bbmodule.plugin.adaptation.PluginAdaptation");
			if(plugin!=null){
				try {
					plugin.setActivity(activity);
					plugin.setPlugins(plugins);
					// A null from the plugin passes through the cast, so callers can get null as
					// well as the empty default. A non-String result throws ClassCastException,
					// which is caught below and leaves the empty string.
					str =(String)ReflectUtil.invokeMethod(plugin, "getThirdAdControl", new Object[]{});
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[PluginAdaption]getThirdAdControl() fail!");
				}
			}
		} catch (Exception e) {
			System.err.println("[Third Login] instance class fail!");
			e.printStackTrace();
		}
		return str;
	}
	
	
	/**
	 * 获取宝宝广告控制
	 */
	public static String getJalnorenAdControl(){
		String str = "";
		try {
			Plugin plugin = plugins.get("com.jalnoren.bbmodule.plugin.adaptation.PluginAdaptation");
			// When the plugin is absent, the empty string comes back with nothing logged.
			if(plugin!=null){
				try {
					plugin.setActivity(activity);
					plugin.setPlugins(plugins);
					str =(String)ReflectUtil.invokeMethod(plugin, "getJalnorenAdControl", new Object[]{});
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[PluginAdaption]getJalnorenAdControl() fail!");
				}
			}
		} catch (Exception e) {
			System.err.println("[Third Login] instance class fail!");
			e.printStackTrace();
		}
		return str;
		
	}
	

}

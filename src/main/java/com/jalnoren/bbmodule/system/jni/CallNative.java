/*
 * Static calls by which Java hands values and events to the running game: a string goes into the
 * engine's user defaults, or an event name goes to the Lua global handler.
 */
package com.jalnoren.bbmodule.system.jni;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Java调用游戏（引擎）的入口
 */
public class CallNative {

	/**
	 * Sets the game's user default, which its scripts read.
	 */
	public static void setUserDefault(String key, String value) {
		Cocos2dxHelper.setStringForKey(key, value);
	}

	/**
	 * Tells the game that another app opened it.
	 */
	public static void setGlobalFromOtherApp() {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("game_global_event_handler", "GLOBAL_EVENT_FROM_OTHER_APP");
	}
}

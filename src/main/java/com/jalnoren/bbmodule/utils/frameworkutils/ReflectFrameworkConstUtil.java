/*
 * Reads public static fields of a framework constant class through reflection. That class is named
 * only by a string, so it is resolved at run time. Callers pass one of the FILEDNAME_ strings,
 * each an exact field name, to the getter that matches the field's type. Every getter prints the
 * field name and returns null, 0 or false when the read or the cast throws, so callers get a value
 * and never an exception.
 */
package com.jalnoren.bbmodule.utils.frameworkutils;

import com.jalnoren.bbmodule.utils.ReflectUtil;

/**
 * 反射框架中的常量类Const的帮助类
 */
public class ReflectFrameworkConstUtil {

	/**
	 * Fully qualified class name that is handed to ReflectUtil on every read made by this helper.
	 */
	private static final String CLASSNAME = "com.ralbetec.framework.constant.Const";
	
	
	/**
	 * Each FILEDNAME_ value is the exact field name in the constant class, so a misspelling
	 * surfaces only at run time as a default result. The value can differ from the constant's own
	 * name: FILEDNAME_360_ID reads the field QH_360_ID.
	 */
	public static final String FILEDNAME_BAIDUMOBAD_APP_ID = "BAIDUMOBAD_APP_ID";
	public static final String FILEDNAME_BAIDUMOBAD_APP_SPACE_ID = "BAIDUMOBAD_APP_SPACE_ID";
	public static final String FILEDNAME_BAIDUMOBAD_APP_SEC = "BAIDUMOBAD_APP_SEC";
	public static final String FILEDNAME_MANGO_ID = "MANGO_ID";
	public static final String FILEDNAME_UM_QQ_APPKEY = "UM_QQ_APPKEY";
	public static final String FILEDNAME_ENABLE_UMENG = "ENABLE_UMENG";
	public static final String FILEDNAME_FULL_SCREEN = "FULL_SCREEN";
	public static final String FILEDNAME_W1 = "W1";
	public static final String FILEDNAME_W3 = "W3";
	public static final String FILEDNAME_CLOSE_SCREEN_ROTATE = "CLOSE_SCREEN_ROTATE";
	public static final String FILEDNAME_COUNTRY = "COUNTRY";
	public static final String FILEDNAME_TD_CHANNEL_ID = "TD_CHANNEL_ID";
	public static final String FILEDNAME_TD_APP_ID = "TD_APP_ID";
	public static final String FILEDNAME_ENABLE_TALKINGDATA = "ENABLE_TALKINGDATA";
	public static final String FILEDNAME_PUB_LANGUAGE_ASSIGN = "PUB_LANGUAGE_ASSIGN";
	public static final String FILEDNAME_PUB_LANGUAGE_DEFAULT = "PUB_LANGUAGE_DEFAULT";
	public static final String FILEDNAME_PUB_LANGUAGES = "PUB_LANGUAGES";
	public static final String FILEDNAME_GAMENAME = "GAMENAME";
	public static final String FILEDNAME_PLUGIN_NAMES = "PLUGIN_NAMES";
	public static final String FILEDNAME_TESTIN_ID = "TESTIN_ID";
	public static final String FILEDNAME_ADMOB_ADUNITID = "ADMOB_ADUNITID";
	public static final String FILEDNAME_ADMOB_ADUNITID_VIDEO = "ADMOB_ADUNITID_VIDEO";
	public static final String FILEDNAME_FRAME_WORK = "FRAME_WORK";
	public static final String FILEDNAME_TV = "TV";
	public static final String FILEDNAME_GAMEVIEW_WIDTH = "GAMEVIEW_WIDTH";
	public static final String FILEDNAME_GAMEVIEW_HEIGHT = "GAMEVIEW_HEIGHT";
	public static final String FILEDNAME_ADVIEW_ID = "ADVIEW_ID";
	public static final String FILEDNAME_BAIDUAPPX_ADID = "BAIDUAPPX_ADID";
	public static final String FILEDNAME_BAIDUAPPX_APIKEY = "BAIDUAPPX_APIKEY";
	public static final String FILEDNAME_SCREEN_PROTRAIT = "SCREEN_PROTRAIT";
	public static final String FILEDNAME_TRACKING_ID = "TRACKING_ID";
	public static final String FILEDNAME_LANGUAGE = "LANGUAGE";
	public static final String FILEDNAME_BASE_WIDTH = "BASE_WIDTH";
	public static final String FILEDNAME_BASE_HEIGHT = "BASE_HEIGHT";
	public static final String FILEDNAME_W2 = "W2";
	public static final String FILEDNAME_LUNCHGLAG = "LUNCHGLAG";
	public static final String FILEDNAME_360_ID = "QH_360_ID";
	public static final String FILEDNAME_SETTING_TIMEOUT = "SETTING_TIMEOUT";
	public static final String FILEDNAME_LENOVOAD_OPEN_ID = "LENOVOAD_OPEN_ID";
	public static final String FILEDNAME_UMENG_MESSAGE_SECRET = "UMENG_MESSAGE_SECRET";
	public static final String FILEDNAME_UM_WX_APPSECRTE = "UM_WX_APPSECRTE";
	public static final String FILEDNAME_GOOGLE_AD_TYPE = "GOOGLE_AD_TYPE";
	public static final String FILEDNAME_GDT_BANNERPOSID = "GDT_BANNERPOSID";
	public static final String FILEDNAME_SHARE_PLATFORMS_SET = "SHARE_PLATFORMS_SET";
	public static final String FILEDNAME_UM_QQ_APPID = "UM_QQ_APPID";
	public static final String FILEDNAME_UM_WX_APPID = "UM_WX_APPID";
	public static final String FILEDNAME_GDT_APPID = "GDT_APPID";
	public static final String FILEDNAME_INMOBI_ACCOUNT_ID = "INMOBI_ACCOUNT_ID";
	public static final String FILEDNAME_INMOBI_PLACEMENT_ID = "INMOBI_PLACEMENT_ID";
	public static final String FILEDNAME_GAME_IS_ON_PAUSE = "GAME_IS_ON_PAUSE";
	public static final String FILEDNAME_TV_XIAOMI_APPID = "TV_XIAOMI_APPID";
	public static final String FILEDNAME_TV_XIAOMI_APPKEY = "TV_XIAOMI_APPKEY";
	public static final String FILEDNAME_LOOPME_APPKEY_VIDEO = "LOOPME_APPKEY_VIDEO";
	public static final String FILEDNAME_VERSION_CODE = "VERSION_CODE";
	public static final String FILEDNAME_USER_SETTING_TIMEOUT = "USER_SETTING_TIMEOUT";
	public static final String FILEDNAME_VERSION_NAME = "VERSION_NAME";
	public static final String FILEDNAME_KEY_TALKINGDATA = "KEY_TALKINGDATA";
	public static final String FILEDNAME_KEY_UMENG = "KEY_UMENG";
	public static final String FILEDNAME_UMENG_APPKEY = "UMENG_APPKEY";
	public static final String FILEDNAME_UMENG_CHANNEL = "UMENG_CHANNEL";
	
	
	
	/**
	 * 获取Const中String类型的静态属性
	 */
	public static String getStaticPropertyS_S(String filedName) {
		// The result is null both when the read fails and when the field itself holds null. A
		// non-String value fails the cast and also yields null.
		String result = null;
		try {
			result = (String) ReflectUtil.getStaticProperty(CLASSNAME, filedName);
		} catch (Exception e) {
			// Printing the field name lets a failed read be traced back to its constant.
			System.err.println("[Const] "+filedName+" reflect fail!");
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Array variant with the same null default. The object read must really be a String array; an
	 * Object[] or a String[][] fails the cast.
	 */
	public static String[] getStaticPropertySs_S(String filedName) {
		String[] result = null;
		try {
			result = (String[]) ReflectUtil.getStaticProperty(CLASSNAME, filedName);
		} catch (Exception e) {
			System.err.println("[Const] "+filedName+" reflect fail!");
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Two-dimensional variant for fields that hold a table of strings. A one-dimensional String[]
	 * fails this cast and gives null.
	 */
	public static String[][] getStaticPropertySss_S(String filedName) {
		String[][] result = null;
		try {
			result = (String[][]) ReflectUtil.getStaticProperty(CLASSNAME, filedName);
		} catch (Exception e) {
			System.err.println("[Const] "+filedName+" reflect fail!");
			e.printStackTrace();
		}
		return result;
		
	}

	/**
	 * The cast also unboxes. A null value throws NullPointerException and a non-Integer object
	 * throws ClassCastException; both are caught and give 0, which cannot be told apart from a
	 * stored 0.
	 */
	public static int getStaticPropertyI_S(String filedName) {
		int result = 0;
		try {
			result = (Integer) ReflectUtil.getStaticProperty(CLASSNAME, filedName);
		} catch (Exception e) {
			System.err.println("[Const] "+filedName+" reflect fail!");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Needs a Long object. An Integer such as 30 fails the cast to Long, so reading it here yields
	 * 0 rather than 30.
	 */
	public static long getStaticPropertyL_S(String filedName) {
		long result = 0;
		try {
			result = (Long) ReflectUtil.getStaticProperty(CLASSNAME, filedName);
		} catch (Exception e) {
			System.err.println("[Const] "+filedName+" reflect fail!");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Any failure returns false, so an unreadable flag such as FILEDNAME_ENABLE_UMENG reads the
	 * same as a stored false.
	 */
	public static boolean getStaticPropertyB_S(String filedName) {
		boolean result = false;
		try {
			result = (Boolean) ReflectUtil.getStaticProperty(CLASSNAME, filedName);
		} catch (Exception e) {
			System.err.println("[Const] "+filedName+" reflect fail!");
			e.printStackTrace();
		}
		return result;
		
	}
	
	

}

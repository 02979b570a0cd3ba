/*
 * Collects usage data across the app's activity lifecycle and uploads it to a collection server.
 * startup stores version, device, channel and app key in Const and opens the database; onResume
 * records the login time, loads the cached collection switch, reads back JSON stored on earlier
 * pauses, uploads it when the switch allows, and snapshots the base record as a baseline. onPause
 * works out play time, diffs the base record against that baseline, saves app-info and login rows
 * to the database and copies all three parts into shared preferences for the next upload. startup
 * must run first, because it sets the activity and database helper that every later step uses.
 */
package com.jalnoren.bbmodule.plugin.babybusdata.logic;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnoren.bbmodule.plugin.babybusdata.constant.Const;
import com.jalnoren.bbmodule.plugin.babybusdata.po.BBBase;
import com.jalnoren.bbmodule.plugin.babybusdata.po.BBBaseUnit;
import com.jalnoren.bbmodule.plugin.babybusdata.sqlite.BBDBOpenHelper;
import com.jalnoren.bbmodule.utils.BBNetUtil;
import com.jalnoren.bbmodule.utils.SharedPreUtil;
import com.jalnoren.bbmodule.utils.common.BBApplication;
import com.jalnoren.bbmodule.utils.frameworkutils.ReflectFrameworkConstUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BBDataSystem包括基本信息、应用信息、登录信息的统一处理
 */
public class BBDataSystem {

	/**
	 * 应用状态 0 不储存，不上传 2 储存，但暂不上传 1 储存，并上传
	 */
	public class BASE_STATUS {
		/**
		 * Compared as strings with Const.BASE_STATUS; uploadData uploads for any value other than
		 * "0" or "2", and onPause stores for any value other than "0".
		 */
		public static final String NO_STORE_NO_UPLOAD = "0";
		public static final String STORE_NO_UPLOAD = "2";
		public static final String STORE_UPLOAD = "1";
	}

	/**
	 * Keys used with BBApplication's keychain getters and setters; this class reads or writes REG,
	 * LAST, BASE_STATUS and the two upload flags.
	 */
	public class KEYCHAIN_KEY {
		public final static String NAME 				= "base_name";//姓名
		public final static String SEX 					= "PCData_Sex";
		public final static String BIRTH 				= "PCData_Age";//出生年份
		public final static String TEL 					= "base_tel";
		public final static String QQ 					= "base_qq";
		public final static String WCHAT 				= "base_wchat";
		public final static String MONEY 				= "base_money";
		public final static String POINTS 				= "base_points";
		public final static String COINS 				= "base_coins";
		public final static String MAIL 				= "base_mail";
		public final static String CITY 				= "base_city";
		public final static String LAST 				= "base_last";
		public final static String REG 					= "base_reg";
		public final static String OS 					= "base_os";
		public final static String DEV 					= "base_dev";
		/**
		 * Set to "1" once the server accepts a base upload; BASE_DIFF_UPLOADED is also reset to ""
		 * whenever a new diff is stored, marking it pending.
		 */
		public final static String BASE_FIRST_UPLOADED 	= "base_first_uploaded";
		public final static String BASE_DIFF_UPLOADED 	= "base_diff_uploaded";
		public final static String ISOPEN				= "isOpen";
		public final static String RELAT				= "base_relat";
		
		public final static String BASE_STATUS 			= "base_status";
		/**
		 * 休息时间最新点
		 */
		public final static String REST = "restTime_new";
		/**
		 * 睡觉时间
		 */
		public final static String SLEEP = "sleepTime";
		/**
		 * 起床时间
		 */
		public final static String WAKE = "wakeTime";
	}

	/**
	 * The three UPLOAD_ keys hold JSON strings rewritten on each pause; APP_REG holds the first
	 * launch time in seconds.
	 */
	public class SHAREPREF_KEY {
		public final static String UPLOAD_BASE 			= "bbdata_upload_base";
		public final static String UPLOAD_APPINFO 		= "bbdata_upload_appinfo";
		public final static String UPLOAD_LOGIN 		= "bbdata_upload_login";
		public final static String APP_REG 				= "bbdata_app_reg";
	}

	/**
	 * 获取应用状态的接口url
	 */
	public static final String BASE_STATUS_URL = BBApplication.getInstance().getURL4JalnorenData() + "api.php/Collect/collectSwitch/flag/1";

	/**
	 * 上传数据接口url
	 */
	public static final String UPLOAD_JSON_URL = BBApplication.getInstance().getURL4JalnorenData() + "api.php/Collect/collectData/flag/1";

	/**
	 * 持有的最新的activity
	 */
	private Activity activity = null;

	/**
	 * 创建和打开数据库
	 */
	private BBDBOpenHelper mDBHelper = null;

	/**
	 * json对象，表示要持久化的基本信息
	 */
	private JSONObject diffBaseJsonObject = null;

	/**
	 * 从sharepreference中存储的数据，需要存储的jsonbase应用信息。
	 */
	private JSONObject storedBaseJsonData = null;
	/**
	 * 从sharepreference中存储的数据，需要存储的应用信息。
	 */
	private JSONObject storedAppInfoJsonData = null;
	/**
	 * 从sharepreference中存储的数据，需要存储的登录信息。
	 */
	private JSONObject storedLoginJsonData = null;

	/**
	 * json对象，表示要持久化的应用初始化信息
	 */
	private JSONObject appInfoJsonObject = null;

	/**
	 * json对象，表示要持久化的应用登陆信息
	 */
	private JSONObject loginJsonObject = null;

	/**
	 * 表示上一次的BBBase信息
	 */
	private BBBase lastBBBase = new BBBase();

	/**
	 * 表示当前的BBbase信息
	 */
	private BBBase curBBBase = new BBBase();

	/**
	 * Private, so the only instance is the one made by the holder below.
	 */
	private BBDataSystem() {

	}

	/**
	 * INSTANCE is built when this holder class is first loaded, which happens on the first
	 * getInstance call.
	 */
	private static class BBDataSystemHolder {
		private final static BBDataSystem INSTANCE = new BBDataSystem();
	}

	public static synchronized BBDataSystem getInstance() {
		return BBDataSystemHolder.INSTANCE;
	}

	/**
	 * startup，表示应用启动事件
	 * @param act
	 */
	public void startup(Activity act) {
		// Kept for later calls to preferences, keychain, network and database, all of which need a
		// context.
		this.activity = act;
		try {
			// If a lookup throws NameNotFoundException, the Const assignments after it are
			// skipped, but the database is still opened below.
			Const.VER =  BBApplication.getInstance().getVersion(activity);
			Const.DEV = BBApplication.getInstance().getDeviceModel();
			// The channel is a static property read by reflection and trimmed.
			Const.CHANNEL = ReflectFrameworkConstUtil.getStaticPropertyS_S("UMENG_CHANNEL").trim();
			Const.AID = BBApplication.getInstance().getAppKey(activity);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		initDBHelper();
	}

	/**
	 * onResume，表示应用回复到前台
	 */
	public void onResume() {

		// The order matters: the cached switch must be in Const.BASE_STATUS and the stored JSON in
		// its fields before uploadData reads them. The baseline is taken last, for the next
		// pause's diff. Any exception stops the remaining steps and is only printed.
		try {
			recordLoginTime();
			readKeyChainBaseStatus();
			// 取出在sharepreference中存储的json信息需要再次上传的
			readStoredBaseJsonData();
			readStoredAppInfoJsonData();
			readStoredLoginJsonData();

			uploadData();
			// 初始化上一次时间，以便来算做差值
			initLastBBBaseData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * onPause，表示应用从前台切换到后台
	 * @throws JSONException
	 */
	public void onPause() throws JSONException {
		// 0是表示不储存，不上传数据
		if (!BASE_STATUS.NO_STORE_NO_UPLOAD.equals(Const.BASE_STATUS)) {
			// Sets LOGOUT and PLAYT before the base diff and the stores below.
			recordLogoutTime();
			// 创建完初始数据
			handleBaseData();
			// 把基本差值信息存入SharePreference
			storeBaseData();
			// 创建完初始数据
			handleAppinfoData();
			// 将应用信息存入SharePreference
			storeAppinfoData();
			// 创建完初始数据
			handleLoginData();
			// 将登录信息存入SharePreference
			storeLoginData();
		}
	}

	/**
	 * 记录onResume的实时时间
	 */
	private void recordLoginTime() {
		// Seconds since the epoch, e.g. 1500000000123 ms becomes 1500000000.
		long login = (new Timestamp(System.currentTimeMillis()).getTime()) / 1000;
		// 记录首次启动时间
		long app_reg = SharedPreUtil.getValueLong(activity, SHAREPREF_KEY.APP_REG);
		// The keychain registration time is written only while it is the empty string, so it keeps
		// the first launch's value.
		String base_reg = BBApplication.getInstance().getKeyChain(KEYCHAIN_KEY.REG);
		if ("".equals(base_reg)) {
			BBApplication.getInstance().setKeyChain(KEYCHAIN_KEY.REG, login + "");
		}

		// A stored 0 means no first-launch time has been saved yet, so this resume's time is
		// saved; later resumes reuse it.
		if (app_reg == 0) {
			app_reg = login;
			SharedPreUtil.setValue(activity, SHAREPREF_KEY.APP_REG, app_reg);
		}
		// LAST and LOGIN both become the current resume time; handleBaseData later copies LAST
		// into the keychain.
		Const.APP_REG = app_reg;
		Const.LAST = login;
		Const.LOGIN = login;
	}

	private void recordLogoutTime() {
		long logout = (new Timestamp(System.currentTimeMillis()).getTime()) / 1000;
		Const.LOGOUT = logout;
		// Play time for this session in seconds, e.g. a resume at 1000 and a pause at 1090 gives
		// 90.
		Const.PLAYT = Const.LOGOUT - Const.LOGIN;
	}

	/**
	 * 每次在resume时候，联网从后台读取基本的base_status信息。
	 */
	private void readKeyChainBaseStatus() {
		// The cached value is used at once; the GET reply only rewrites the keychain, so a changed
		// server switch takes effect on the next onResume. A network error keeps the old value.
		Const.BASE_STATUS = BBApplication.getInstance().getKeyChain(KEYCHAIN_KEY.BASE_STATUS);
		BBNetUtil.getInstance().volleyGet(activity, BASE_STATUS_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// Expects {"data":[{"switchstatus":...}]}; a malformed reply is printed and
					// the keychain is left as it was.
					JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String switchstatus = jsonObject.getString("switchstatus");
					BBApplication.getInstance().setKeyChain(BBDataSystem.KEYCHAIN_KEY.BASE_STATUS, switchstatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	/**
	 * 读取保存在sharepreference中的base数据
	 */
	public void readStoredBaseJsonData() throws JSONException {
		// The result feeds the "base" field of the next upload.
		storedBaseJsonData = BBBaseManager.getInstance().readStoredJsonData(activity);
	}

	/**
	 * 读取保存在sharepreference中的app数据
	 */
	public void readStoredAppInfoJsonData() throws JSONException {
		storedAppInfoJsonData = BBAppInfoManager.getInstance().readStoredJsonData(activity);
	}

	/**
	 * 读取保存在sharepreference中的login数据
	 */
	public void readStoredLoginJsonData() throws JSONException {
		storedLoginJsonData = BBLoginManager.getInstance().readStoredJsonData(activity);
	}

	/**
	 * onDestory，表示应用结束时
	 * @throws JSONException
	 */
	public void onDestory() throws JSONException {
		// Runs the same store steps as onPause.
		onPause();
	}

	/**
	 * 初始化数据库连接
	 */
	private void initDBHelper() {
		// onCreate is called explicitly with the writable database on every startup, so its
		// statements run each time the system starts.
		mDBHelper = new BBDBOpenHelper(activity);
		mDBHelper.onCreate(mDBHelper.getWritableDatabase());
	}

	/**
	 * 每次启动完后，根据应用状态，选择不同的执行路径
	 * @throws JSONException
	 */
	private void uploadData() throws JSONException {

		// 0是表示不储存，不上传数据，啥都不用干了
		if (!BASE_STATUS.NO_STORE_NO_UPLOAD.equals(Const.BASE_STATUS.trim())) {
			// 2是表示存储，但是不上传数据, 只用初始化数据即可
			if (!BASE_STATUS.STORE_NO_UPLOAD.equals(Const.BASE_STATUS.trim())) {
				// 把存储好的json数据上传，成功后再把sharepreference数据删除
				uploadJsonData();
			}
		}

	}

	/**
	 * 当网络上传成功后，根据返回的保存状态，来清空sharepreference的数据
	 */
	private void cleanBaseData() {
		// Called only from the upload success callback, after the server confirms the base part.
		BBBaseManager.getInstance().cleanData(activity);
	}

	/**
	 * 当网络上传成功后，根据返回的保存状态，来清空sharepreference的数据
	 */
	private void cleanAppInfoData() {
		// Called only after the server confirms the app-info part; it also gets the writable
		// database to clear.
		BBAppInfoManager.getInstance().cleanData(activity, mDBHelper.getWritableDatabase());
	}

	/**
	 * 当网络上传成功后，根据返回的保存状态，来清空login的数据
	 */
	private void cleanLoginData() {
		// Called only after the server confirms the login part; it also gets the writable database
		// to clear.
		BBLoginManager.getInstance().cleanData(activity, mDBHelper.getWritableDatabase());
	}

	/**
	 * 读取最后一次base数据
	 */
	private void initLastBBBaseData() {
		// The baseline's last field is replaced with the keychain LAST, which the previous
		// handleBaseData wrote. This assumes that getData() is non-empty and that its first
		// element is a BBBaseUnit.
		lastBBBase = BBBaseManager.getInstance().getBase(activity);
		((BBBaseUnit) lastBBBase.getData().get(0)).setLast(BBApplication.getInstance().getKeyChain(KEYCHAIN_KEY.LAST));
	}

	/**
	 * 把当前值与最后上传值进行做差
	 * @throws JSONException
	 */
	private void handleBaseData() throws JSONException {
		// The current snapshot carries this session's login time as last, so handleDiff compares
		// it against the baseline taken at resume.
		curBBBase = BBBaseManager.getInstance().getBase(activity);
		((BBBaseUnit) curBBBase.getData().get(0)).setLast(Const.LAST + "");
		diffBaseJsonObject = BBBaseManager.getInstance().handleDiff(activity, lastBBBase, curBBBase);
		// Written after the diff, so the next resume's baseline picks up this session's login
		// time.
		BBApplication.getInstance().setKeyChain(KEYCHAIN_KEY.LAST, Const.LAST + "");
	}

	/**
	 * 把上面做完差的jsonobject存储到sharepreference
	 */
	private void storeBaseData() {
		// When there is no diff, the preference keeps whatever was stored before.
		if (diffBaseJsonObject != null) {
			String diff = diffBaseJsonObject.toString();
			SharedPreUtil.setValue(activity, SHAREPREF_KEY.UPLOAD_BASE, diff);
			BBApplication.getInstance().setKeyChain(KEYCHAIN_KEY.BASE_DIFF_UPLOADED, "");
		}
	}

	/**
	 * 把所有信息组合后存储到数据库中
	 * @throws JSONException
	 */
	private void handleAppinfoData() throws JSONException {
		// Rows are saved first, so findAll returns everything now in the database, including this
		// session's rows.
		BBAppInfoManager.getInstance().saveAndClean(this.mDBHelper.getWritableDatabase());
		appInfoJsonObject = BBAppInfoManager.getInstance().findAll(mDBHelper.getReadableDatabase());
	}

	/**
	 * 把appInfoJsonObject存入到sharepreference中
	 */
	private void storeAppinfoData() {
		// The preference is overwritten with the full set each pause, not appended to.
		if (appInfoJsonObject != null) {
			String diff = appInfoJsonObject.toString();
			SharedPreUtil.setValue(activity, SHAREPREF_KEY.UPLOAD_APPINFO, diff);
		}
	}

	/**
	 * 把所有信息组合后存储到数据库中
	 * @throws JSONException
	 */
	private void handleLoginData() throws JSONException {
		BBLoginManager.getInstance().saveAndClean(this.mDBHelper.getWritableDatabase());
		loginJsonObject = BBLoginManager.getInstance().findAll(mDBHelper.getWritableDatabase());
	}

	/**
	 * 把loginJsonObject存入到sharepreference中
	 */
	private void storeLoginData() {
		// As with app info, the whole login set replaces the earlier preference value.
		if (loginJsonObject != null) {
			String diff = loginJsonObject.toString();
			SharedPreUtil.setValue(activity, SHAREPREF_KEY.UPLOAD_LOGIN, diff);
		}
	}

	/**
	 * 上传json数据, 根据返回的各项状态清理已上传的数据
	 * @throws JSONException
	 */
	private void uploadJsonData() throws JSONException {

		// Payload is {"dsn","aid","base","appinfo","login"}; org.json's put with a null value
		// omits that key, so parts with no stored data are absent.
		JSONObject jsonObject = new JSONObject();
		// 获取设备信息
		String dsn = getDSN();
		jsonObject.put("dsn", dsn);
		jsonObject.put("aid", BBApplication.getInstance().getAppKey(activity));
		jsonObject.put("base", storedBaseJsonData);
		jsonObject.put("appinfo", storedAppInfoJsonData);
		jsonObject.put("login", storedLoginJsonData);

		String jsonString = jsonObject.toString();

		final Map<String, String> map = new HashMap<String, String>();
		// The whole JSON document travels as the single form field "data".
		map.put("data", jsonString);

		BBNetUtil.getInstance().volleyPost(activity, BBDataSystem.UPLOAD_JSON_URL, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							// All three status keys are read before any cleaning, so a missing key
							// throws and nothing is cleaned. Otherwise each part equal to "1" is
							// cleaned on its own, e.g. base "1" and login "0" clears only the base
							// data.
							JSONArray dataArray = new JSONObject(response).getJSONArray("data");
							JSONObject resultJsonObject = (JSONObject) dataArray.get(0);

							String appInfo_status = resultJsonObject.getString("appinfo_status");
							String base_status = resultJsonObject.getString("base_status");
							String logininfo_status = resultJsonObject.getString("logininfo_status");

							if ("1".equals(base_status)) {
								// The upload flags are set only when a base part was actually
								// sent.
								if (storedBaseJsonData != null) {
									BBApplication.getInstance().setKeyChain(KEYCHAIN_KEY.BASE_FIRST_UPLOADED, "1");
									BBApplication.getInstance().setKeyChain(KEYCHAIN_KEY.BASE_DIFF_UPLOADED, "1");
									cleanBaseData();
								}
							}
							if ("1".equals(appInfo_status)) {
								cleanAppInfoData();
							}
							if ("1".equals(logininfo_status)) {
								cleanLoginData();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					// On failure nothing is cleaned, so the stored data is sent again on the next
					// resume.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
	}

	private String getDSN() {

		// The IMEI is preferred; a null or empty IMEI falls back to the Android ID.
		String IMEI = BBApplication.getInstance().getIMEI(activity);
		String androidId = BBApplication.getInstance().getAndroidID(activity);
		String dsn = null;
		if (IMEI == null || "".equals(IMEI)) {
			dsn = androidId;
		} else {
			dsn = IMEI;
		}
		return dsn;
	}

}

/*
 * Application subclass that stores itself in a static field in onCreate, so getInstance returns
 * null before that. It holds process-wide state: opened activities, installed package names, two
 * resolutions, and a string store in the keychain preference file.
 */
package com.jalnoren.bbmodule.utils.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;

import com.jalnoren.bbmodule.utils.BBResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用类：保存打开的Activity、已安装应用、分辨率与钥匙串（持久键值）
 */
public class BBApplication extends Application {

	private static BBApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * collectInstalledApps fills a new list and then swaps the reference, so a reader on another
	 * thread sees either the old list or the full new one, never a half-filled one.
	 */
	private volatile List<String> installedApps = new ArrayList<String>();
	private int baseWidth, baseHeight, screenWidth, screenHeight;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static BBApplication getInstance() {
		return instance;
	}

	/**
	 * Hides the navigation and status bars while the game runs.
	 */
	public static void hideNavigation(Activity activity) {
		// Sticky immersive mode lets a swipe show the bars for a while before they hide again; the
		// layout flags lay content out as if the bars were gone.
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void collectInstalledApps(Context context) {
		List<String> apps = new ArrayList<String>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			apps.add(info.packageName);
		}
		installedApps = apps;
	}

	public void setBaseResolution(int width, int height) {
		baseWidth = width;
		baseHeight = height;
	}

	public void setScreenResolution(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * Base URL of the manager server, from the string resource manager_url.
	 */
	public String getURL4JalnorenManager() {
		// Looked up by name at run time; without that resource the id is 0 and getString throws.
		return getString(BBResources.getIdentifier(this, "manager_url", "string"));
	}

	private SharedPreferences keyChain() {
		return getSharedPreferences("keychain", Context.MODE_PRIVATE);
	}

	public String getKeyChain(String key) {
		// An unset key reads as the empty string.
		return keyChain().getString(key, "");
	}

	public void setKeyChain(String key, String value) {
		keyChain().edit().putString(key, value).apply();
	}
}

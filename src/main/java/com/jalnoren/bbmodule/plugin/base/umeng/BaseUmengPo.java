/*
 * Wraps the Umeng analytics and feedback SDKs for one activity. load reads the app key and channel
 * by reflection, turns off automatic activity duration tracking and starts the game agent. The
 * pause and resume hooks and the event and page calls forward to MobclickAgent. setActivity must
 * come first, since every call passes the held activity.
 */
package com.jalnoren.bbmodule.plugin.base.umeng;

import android.app.Activity;

import com.jalnoren.bbmodule.utils.frameworkutils.ReflectFrameworkConstUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟启动类
 */

public class BaseUmengPo {

	private FeedbackAgent agent;
	private Activity activity;

	public void load() {
		// _makeID holds the channel value passed as the config's channel.
		String _appKey = ReflectFrameworkConstUtil.getStaticPropertyS_S("UMENG_APPKEY").trim();
		String _makeID = ReflectFrameworkConstUtil.getStaticPropertyS_S("UMENG_CHANNEL").trim();
		//关闭默认的Activity时长统计
		MobclickAgent.openActivityDurationTrack(false);
		UMGameAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(activity, _appKey, _makeID));
	}

	public void unload() {

	}

	public void pauseLogic() {
		MobclickAgent.onPause(activity);
	}

	public void resumeLogic() {
		MobclickAgent.onResume(activity);
	}

	public void pausePluginActivity() {
		MobclickAgent.onPause(activity);
	}

	public void resumePluginActivity() {
		MobclickAgent.onResume(activity);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void openFeedBack() {
		agent = new FeedbackAgent(activity);
		agent.startFeedbackActivity();
	}

	public void trackBeginUMeng(String eventID) {
	}

	public void trackEndUMeng(String eventID) {
	}

	public void sendEventUMeng(String eventID, String label) {
		// An empty label sends the event without a label; a null label takes the else branch.
		if ("".equals(label)) {
			MobclickAgent.onEvent(activity, eventID);
		} else {
			MobclickAgent.onEvent(activity, eventID, label);
		}
	}

	public void sendDurationUMeng(String eventID, String value, int duration) {
		// An empty value sends a plain event and drops the duration; otherwise the value goes
		// under key "value", with duration as the numeric value.
		if ("".equals(value)) {
			MobclickAgent.onEvent(activity, eventID);
		} else {

			Map<String, String> m = new HashMap<String, String>();

			m.put("value", value);

			MobclickAgent.onEventValue(activity, eventID, m, duration);
		}
	}

	public void beginPage(String pageName) {
		// Null or empty page names are ignored, so start and end calls for them are never sent.
		if (pageName != null && !"".equals(pageName)) {
			MobclickAgent.onPageStart(pageName);
		}
	}

	public void endPage(String pageName) {
		if (pageName != null && !"".equals(pageName)) {
			MobclickAgent.onPageEnd(pageName);
		}
	}

}

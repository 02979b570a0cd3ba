/*
 * Fetches a push message from the manager server at most once a week and turns it into a system
 * notification. load checks the stored notify_time, and startUp looks up the notification service
 * and issues an asynchronous GET; a successful reply is parsed into mNotifyInfo. createNotify
 * later reads that shared state, builds a click action for the message type, posts the
 * notification and records the time, which restarts the weekly wait. setActivity must be called
 * before load, because the service lookup and every PendingIntent use the activity.
 */
package com.jalnoren.bbmodule.plugin.notification.handle;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnoren.bbmodule.plugin.notification.po.NotificationInfo;
import com.jalnoren.bbmodule.plugin.notification.receiver.ClickService;
import com.jalnoren.bbmodule.utils.BBNetUtil;
import com.jalnoren.bbmodule.utils.BBResources;
import com.jalnoren.bbmodule.utils.common.BBApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class BBNotificationSystem {
    private Activity activity;
    private NotificationCompat.Builder mBuilder;
    /**
     * Holds the last successfully parsed message. It stays null until a reply with status 1
     * arrives, and createNotify, getIntent and the intent builders all read it.
     */
    private NotificationInfo mNotifyInfo;
    /**
     * Fixed ids mean each new notification replaces the previous one, and every PendingIntent
     * shares request code 1; FLAG_UPDATE_CURRENT puts the new link and extras into it.
     */
    private int notifyId = 100;
    private int requestCode = 1;
    private int NOTIFY_FLG = PendingIntent.FLAG_UPDATE_CURRENT;

    public NotificationManager mNotificationManager;

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialization is thread-safe.
     */
    private static class BBNotificationSystemHolder {
        private static final BBNotificationSystem INSTANCE = new BBNotificationSystem();
    }

    private BBNotificationSystem() {
    }

    public static synchronized BBNotificationSystem getInstance() {
        return BBNotificationSystemHolder.INSTANCE;
    }

    public void setActivity(Activity act) {
        activity = act;
    }


    public void load() {
        // Fetches only when the week check passes; otherwise mNotificationManager is not looked up
        // and mNotifyInfo keeps its previous value.
        if (canRequest()) {
            startUp();
        }
    }

    /**
     * 是否满足请求条件，一周请求一次
     *
     * @return
     */
    private boolean canRequest() {
        boolean request = false;
        String result = BBApplication.getInstance().getKeyChain("notify_time");
        // A missing stored time counts as 0, so the first launch always requests. A stored value
        // that is not a number makes parseLong throw out of load.
        if (result == null || "".equals(result)) {
            result = "0";
        }
        long lastime = Long.parseLong(result);
        long currentTime = System.currentTimeMillis();
        // Example: if the last notification was posted eight days ago, the difference exceeds
        // WEEK_IN_MILLIS (604800000 ms) and a request is made. At exactly seven days no request is
        // made.
        if (currentTime - lastime > DateUtils.WEEK_IN_MILLIS) {
            request = true;
        }
        return request;
    }


    /**
     * 启动请求
     */
    public void startUp() {
        // init must run first so the notification manager exists by the time createNotify is
        // called.
        init();
        BBNetUtil.getInstance().volleyGet(activity, getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mJSONObject = new JSONObject(response);
                    int status = mJSONObject.getInt("status");
                    // Only status 1 replaces mNotifyInfo. Any other status, a parse failure, or a
                    // network error (ignored by the empty listener) leaves the previous value in
                    // place.
                    if (status == 1) {
                        JSONObject data = mJSONObject.getJSONObject("data");
                        mNotifyInfo = getInfoFromJson(data);
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    public void init() {
        mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    private String getUrl() {
        // The path is concatenated with no separator, so any trailing slash has to come from the
        // base URL returned by BBApplication.
        return BBApplication.getInstance().getURL4JalnorenManager() + "api.php?s=Videomanage/get_push_welcome/lang/zh/platform/2";
    }

    private NotificationInfo getInfoFromJson(JSONObject data) throws JSONException {
        NotificationInfo info = new NotificationInfo();
        if (data == null || "".equals(data)) {
            return info;
        }
        // Absent string fields default to empty, so the title, intro and link in the result are
        // never null.
        String title = "", intro = "", link = "", type = "";
        if (data.has("title")) {
            title = data.getString("title");
        }
        if (data.has("intro")) {
            intro = data.getString("intro");
        }
        if (data.has("link")) {
            link = data.getString("link");
        }
        if (data.has("download_type")) {
            type = data.getString("download_type");
        }
        // A missing or non-numeric download_type throws NumberFormatException, which onResponse
        // treats as a parse failure. The app key and name are read only for download notifications.
        if (Integer.parseInt(type) == NotificationType.TYPE_DOWNLOAD) {
            if (data.has("app_key")) {
                String appkey = data.getString("app_key");
                info.setAppKey(appkey);
            }
            if (data.has("app_name")) {
                String appName = data.getString("app_name");
                info.setAppName(appName);
            }
        }
        info.setTitle(title);
        info.setIntro(intro);
        info.setLink(link);
        info.setType(type);

        return info;
    }

    public static class NotificationType {
        public static int TYPE_DEFAULT = 0;
        public static int TYPE_DOWNLOAD = 1;
        public static int TYPE_URL = 2;
    }

    public PendingIntent getIntent() {
        PendingIntent pendingIntent = null;
        // Only numeric types reach mNotifyInfo, because getInfoFromJson already parsed the same
        // value. Example: "2" selects getUrlIntent, while a number outside 0 to 2 leaves the
        // content intent null.
        int type = Integer.parseInt(mNotifyInfo.getType());
        if (type == NotificationType.TYPE_DEFAULT) {
            pendingIntent = getDefalutIntent();
        } else if (type == NotificationType.TYPE_URL) {
            pendingIntent = getUrlIntent();
        } else if (type == NotificationType.TYPE_DOWNLOAD) {
            pendingIntent = getDownloadIntent();
        }
        return pendingIntent;
    }

    public PendingIntent getDefalutIntent() {
        // Wraps an Intent with no action, data or component set.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, requestCode, new Intent(), NOTIFY_FLG);
        return pendingIntent;
    }

    public PendingIntent getUrlIntent() {
        // Opens the link with ACTION_VIEW, letting the system pick an app that handles the URI.
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(mNotifyInfo.getLink()));
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, requestCode, it, NOTIFY_FLG);
        return pendingIntent;
    }

    public PendingIntent getDownloadIntent() {
        // Starts ClickService rather than an activity and passes it the link, app key and app name
        // as extras. The last two are null unless the message was a download type that carried
        // them.
        Intent clickIntent = new Intent(activity, ClickService.class);
        clickIntent.putExtra("url", mNotifyInfo.getLink());
        clickIntent.putExtra("appKey", mNotifyInfo.getAppKey());
        clickIntent.putExtra("appName", mNotifyInfo.getAppName());
        PendingIntent pendingIntent = PendingIntent.getService(activity, requestCode, clickIntent, NOTIFY_FLG);
        return pendingIntent;
    }

    public void createNotify() {
        // Returns without posting until a fetch has filled mNotifyInfo.
        if (mNotifyInfo == null || "".equals(mNotifyInfo)) {
            return;
        }

        mBuilder = new NotificationCompat.Builder(activity);
        mBuilder.setContentTitle(mNotifyInfo.getTitle())
                .setContentText(mNotifyInfo.getIntro())
                .setContentIntent(getIntent())
                .setAutoCancel(true)
                .setTicker(mNotifyInfo.getTitle())
                .setSmallIcon(BBResources.getIdentifier(activity, "icon", "drawable"))
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis());
        mNotificationManager.notify(notifyId, mBuilder.build());
        // canRequest compares against this post time, not the fetch time, so the next fetch waits
        // a week from this moment.
        BBApplication.getInstance().setKeyChain("notify_time", String.valueOf(System.currentTimeMillis()));
    }

    public void createDefaultNotify() {
        // Posts fixed test text but still calls getIntent. It therefore needs both mNotifyInfo and
        // the notification manager from an earlier successful fetch.
        mBuilder = new NotificationCompat.Builder(activity);
        mBuilder.setContentTitle("测试")
                .setContentText("测试内容")
                .setTicker("有测试通知")
                .setContentIntent(getIntent())
                .setAutoCancel(true)
                .setSmallIcon(BBResources.getIdentifier(activity, "icon", "drawable"))
                .setWhen(System.currentTimeMillis());
        mNotificationManager.notify(notifyId, mBuilder.build());
    }

    public void resume() {

    }

    public void pause() {

    }
}

package com.ralbetec.jalnoren.packagename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.bbmodule.plugin.notification.PluginNotification;
import com.jalnoren.bbmodule.plugin.notification.handle.BBNotificationSystem;
import com.jalnoren.bbmodule.plugin.notification.receiver.ClickService;
import com.jalnoren.bbmodule.utils.common.BBApplication;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import managerserver.ManagerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The weekly welcome notification, fetched from the manager server stand-in after Main has started. */
public class NotificationTest extends MainRun {

    private static final long DAY = 24L * 3600 * 1000;
    private static final String LINK = "http://127.0.0.1:18090/game.apk";
    private final Map<String, String> notification = new LinkedHashMap<String, String>();
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = ManagerServer.start(18090, notification);
    }

    @After
    public void stopServing() {
        server.stop(0);
    }

    /** The notification system is one per process: forget what an earlier start fetched. */
    private void forget() throws Exception {
        Field info = BBNotificationSystem.class.getDeclaredField("mNotifyInfo");
        info.setAccessible(true);
        info.set(BBNotificationSystem.getInstance(), null);
        BBNotificationSystem.getInstance().mNotificationManager = null;
        manager.cancelAll();
    }

    private Main startFresh() throws Exception {
        forget();
        return start();
    }

    private void give(String type) {
        notification.put("title", "Hello");
        notification.put("intro", "A new game");
        notification.put("link", LINK);
        notification.put("download_type", type);
        notification.put("app_key", "key7");
        notification.put("app_name", "Game");
    }

    /** Asks the plugin to post until the fetch has answered; null when nothing is posted within two seconds. */
    private Notification fetchedAndPosted(Main main) throws InterruptedException {
        PluginNotification plugin = (PluginNotification) main.getPlugin(PluginNotification.class.getName());
        for (int i = 0; i < 200; i++) {
            idle();
            plugin.createNotification();
            if (!shadowOf(manager).getAllNotifications().isEmpty()) {
                return shadowOf(manager).getAllNotifications().get(0);
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void fetchesOnlyWhenTheLastNotificationIsOverAWeekOld() throws Exception {
        give("0");
        BBApplication.getInstance().setKeyChain("notify_time", String.valueOf(System.currentTimeMillis() - DAY));
        startFresh();
        assertNull(BBNotificationSystem.getInstance().mNotificationManager);
        controller.close();
        BBApplication.getInstance().setKeyChain("notify_time", String.valueOf(System.currentTimeMillis() - 8 * DAY));
        assertNotNull(fetchedAndPosted(startFresh()));
    }

    @Test
    public void createNotificationPostsTheFetchedNotification() throws Exception {
        give("0");
        forget();
        BBNotificationSystem.getInstance().createNotify();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        long before = System.currentTimeMillis();
        Notification posted = fetchedAndPosted(start());
        assertEquals("Hello", shadowOf(posted).getContentTitle());
        assertEquals("A new game", shadowOf(posted).getContentText());
        assertEquals("Hello", posted.tickerText);
        assertEquals(R.drawable.icon, posted.getSmallIcon().getResId());
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue(Long.parseLong(BBApplication.getInstance().getKeyChain("notify_time")) >= before);
    }

    @Test
    public void nothingIsPostedAfterStatusZeroNoDownloadTypeOrAServerError() throws Exception {
        assertNull(fetchedAndPosted(startFresh()));
        controller.close();
        give("0");
        notification.remove("download_type");
        assertNull(fetchedAndPosted(startFresh()));
        controller.close();
        give("0");
        server.stop(0);
        assertNull(fetchedAndPosted(startFresh()));
        assertEquals("", BBApplication.getInstance().getKeyChain("notify_time"));
    }

    @Test
    public void theClickActionFollowsTheDownloadType() throws Exception {
        give("2");
        Intent url = shadowOf(fetchedAndPosted(startFresh()).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals(LINK, url.getDataString());
        controller.close();
        BBApplication.getInstance().setKeyChain("notify_time", "");
        give("0");
        Notification plain = fetchedAndPosted(startFresh());
        assertTrue(shadowOf(plain.contentIntent).isActivity());
        assertNull(shadowOf(plain.contentIntent).getSavedIntent().getAction());
        controller.close();
        BBApplication.getInstance().setKeyChain("notify_time", "");
        give("1");
        Notification download = fetchedAndPosted(startFresh());
        assertTrue(shadowOf(download.contentIntent).isService());
        Intent click = shadowOf(download.contentIntent).getSavedIntent();
        assertEquals(ClickService.class.getName(), click.getComponent().getClassName());
        Robolectric.buildService(ClickService.class, click).create().startCommand(0, 1);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(LINK, shadowOf(request).getUri().toString());
        assertEquals("Game", shadowOf(request).getTitle());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/key7.apk"));
    }

    @Test
    public void createDefaultNotifyPostsTheTestNotificationWithTheFetchedClick() throws Exception {
        give("2");
        fetchedAndPosted(startFresh());
        manager.cancelAll();
        BBNotificationSystem.getInstance().createDefaultNotify();
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("测试", shadowOf(posted).getContentTitle());
        assertEquals(LINK, shadowOf(posted.contentIntent).getSavedIntent().getDataString());
    }
}

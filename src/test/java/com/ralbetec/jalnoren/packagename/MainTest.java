/*
 * Robolectric tests of how Main behaves, seen from outside: the layout Const computes, keys and
 * launch events reaching the Lua handler (read back from the log), orientation handling, plugin
 * lifecycle forwarding, screen and phone broadcasts, the A005 screen-timeout swap, the delayed
 * storage request, asset copying and ad control. Every test runs with the real plugin list plus a
 * throwing plugin, a class name that does not exist and a recording plugin. Plugin events are read
 * from the recording plugin.
 */
package com.ralbetec.jalnoren.packagename;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.jni.plugin.manager.AdaptionBo;
import com.jalnoren.bbmodule.utils.constant.BBUtilsConst;
import com.ralbetec.framework.constant.Const;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

public class MainTest extends MainRun {

    /**
     * The recording plugin's key in Main's plugin map is its class name.
     */
    private static final String RECORDING = RecordingPlugin.class.getName();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void withRecordingPlugins() {
        List<String> names = new ArrayList<String>(Arrays.asList(Const.PLUGIN_NAMES));
        // Added after the real plugins, so the recording plugin only loads if Main gets past the
        // two bad entries.
        names.addAll(Arrays.asList(RecordingPlugin.Throwing.class.getName(), "no.such.Plugin", RECORDING));
        Const.PLUGIN_NAMES = names.toArray(new String[0]);
    }

    private List<String> events(Main main) {
        return ((RecordingPlugin) main.getPlugin(RECORDING)).events;
    }

    private static List<String> luaCalls() {
        List<String> calls = new ArrayList<String>();
        // Handler calls are read back, in order, as the log lines under the bridge's tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }

    private static boolean logged(String tag) {
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }

    private int pref(String key, int defValue) {
        // Reads the same bbmodule preference file that SharedPreUtil writes.
        return app.getSharedPreferences("bbmodule", Context.MODE_PRIVATE).getInt(key, defValue);
    }

    private boolean gameIsOnPause() {
        return app.getSharedPreferences("bbmodule", Context.MODE_PRIVATE).getBoolean(Const.GAME_IS_ON_PAUSE, false);
    }

    @Test
    @Config(qualifiers = "w1000dp-h500dp")
    public void wideScreenPillarboxesTheGameView() {
        start();
        // The view is bound by the height: 500*960/640 = 750 wide, centred at (1000-750)/2 = 125.
        assertArrayEquals(new int[]{1000, 500, 0, 125, 750, 500}, new int[]{Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT,
                Const.GAMEVIEW_TOP_MARGIN, Const.GAMEVIEW_LEFT_MARGIN, Const.GAMEVIEW_WIDTH, Const.GAMEVIEW_HEIGHT});
    }

    @Test
    public void keysReachTheLuaHandler() {
        Main main = start();
        // Enter's key-up reaches the handler as 23, not as Enter's own keycode, while DPAD_LEFT
        // keeps its code 21.
        main.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        main.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        idle();
        assertEquals(Arrays.asList("game_global_event_handler(GLOBAL_EVENT_KEY_UP_23)",
                "game_global_event_handler(GLOBAL_EVENT_KEY_DOWN_21)"), luaCalls());
    }

    private static OrientationEventListener orientationListener(Main main) throws Exception {
        // The listener is private, so it is read by reflection; null means Main made none.
        Field field = Main.class.getDeclaredField("mOrientationEventListener");
        field.setAccessible(true);
        return (OrientationEventListener) field.get(main);
    }

    @Test
    public void orientationFollowsTheAngleBands() throws Exception {
        Main main = start();
        OrientationEventListener listener = orientationListener(main);
        // angle, then the orientation requested after it (each row starts from the row before)
        int[][] rows = {{100, 8}, {180, 0}, {71, 8}, {250, 0}, {134, 8}, {320, 0}, {100, 8}, {20, 0},
                {100, 8}, {135, 8}, {225, 8}, {300, 8}, {50, 8}, {0, 8}, {-1, 8}, {289, 0}};
        // Rows run in sequence, so each expectation depends on the state the previous row left.
        // Later rows show that 225 and 300 keep a state that 250 and 320 changed earlier, and that
        // -1, the listener's unknown value, changes nothing.
        for (int[] row : rows) {
            listener.onOrientationChanged(row[0]);
            assertEquals("angle " + row[0], row[1], main.getRequestedOrientation());
            // BBUtilsConst mirrors each request, so other code can read the current orientation.
            assertEquals(row[1], BBUtilsConst.screenOrientation);
        }
    }

    @Test
    public void forcedPortraitOrClosedRotationMakesNoOrientationListener() throws Exception {
        // With forced portrait, Main makes no listener and requests a fixed orientation.
        Const.SCREEN_PROTRAIT = true;
        Main main = start();
        assertNull(orientationListener(main));
        assertEquals(1, main.getRequestedOrientation());
        // Closed first, so the second start is a fresh Main with rotation switched off instead.
        controller.close();
        Const.SCREEN_PROTRAIT = false;
        Const.CLOSE_SCREEN_ROTATE = true;
        assertNull(orientationListener(start()));
    }

    @Test
    public void lifecycleReachesThePluginsOnceEach() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Added before start so that PlatformSystem.init finds a pressure sensor and registers its
        // listener.
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sensors).addSensor(pressure);
        Main main = start();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(pressure, new float[]{1013f}).build());
        assertEquals(1013f, PlatformSystem.getPointPressure(), 0f);
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // The pause flag in preferences is false while the game runs.
        assertFalse(gameIsOnPause());

        controller.pause();
        assertTrue(gameIsOnPause());
        // Calling the hooks directly after the lifecycle has already run them adds no events: the
        // expected list has each step once.
        main.pauseLogic();
        controller.resume();
        main.resumeLogic();
        assertFalse(gameIsOnPause());
        controller.pause().stop().destroy();
        // The numbers in the load event agree with Const.init on a 470 by 320 screen: width 470,
        // height 313, top margin 3, left 0.
        assertEquals(Arrays.asList("load 3,0,470x313", "resume", "pause", "resume", "pause", "stop", "destroy", "unload"), events(main));
        // After destroy, no receiver for screen or phone broadcasts is left.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)).isEmpty());
    }

    @Test
    public void finishUnregistersAndDestroysThePlugins() {
        Main main = start();
        main.finish();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
        assertTrue(events(main).contains("destroy"));
    }

    @Test
    public void openedByAnotherAppTellsTheGameInsteadOfResumingPlugins() {
        // The launchFlag extra makes Main send the other-app event instead of resuming the
        // plugins, so only load is recorded.
        Main main = start(new Intent(Intent.ACTION_MAIN).putExtra("launchFlag", true));
        assertEquals(Arrays.asList("game_global_event_handler(GLOBAL_EVENT_FROM_OTHER_APP)"), luaCalls());
        assertEquals(Arrays.asList("load 3,0,470x313"), events(main));
    }

    @Test
    public void screenBroadcastsReachThePluginsAndPauseTheGame() {
        Main main = start();
        // Screen off pauses the game and sets the pause flag in preferences.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(gameIsOnPause());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // Unlocking does not resume a game that is paused.
        assertEquals(Arrays.asList("load 3,0,470x313", "resume", "screenOff", "pause", "userPresent", "screenOn"), events(main));
    }

    @Test
    public void phoneRingingPausesAndIdleResumes() {
        Main main = start();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        int[] states = {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE};
        boolean[] receivingPhone = {true, true, false};
        boolean[] backFromPhoneDialog = {false, true, false};
        for (int i = 0; i < states.length; i++) {
            shadowOf(telephony).setCallState(states[i]);
            // Each state is sent as its own broadcast and handled before the flags are checked.
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            idle();
            assertEquals(receivingPhone[i], BBUtilsConst.isReceivePhone);
            assertEquals(backFromPhoneDialog[i], BBUtilsConst.isBackFromPhoneDialog);
        }
        // Ringing pauses the plugins, off-hook adds no event, and idle resumes them.
        assertEquals(Arrays.asList("load 3,0,470x313", "resume", "pause", "resume"), events(main));
    }

    @Test
    public void activityResultReachesEveryPluginPastOneThatThrows() {
        Main main = start();
        // The throwing plugin is visited before the recording one, yet the result still arrives,
        // right after load and resume.
        main.onActivityResult(7, 0, null);
        assertEquals("result 7", events(main).get(2));
    }

    @Test
    public void channelA005SwapsTheScreenTimeoutInsteadOfKeepingTheScreenOn() {
        // Channel A005 with native ads: no settings screen is asked for, the keep-screen-on flag
        // stays off, and only BBAdVideoManager logs.
        Const.UMENG_CHANNEL = "A005";
        Const.GOOGLE_AD_TYPE = "native";
        // The user's own timeout, which Main must save and later put back.
        Settings.System.putInt(app.getContentResolver(), "screen_off_timeout", 30000);
        Main main = start();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue(logged("BBAdVideoManager"));
        assertFalse(logged("BBAdManager"));
        assertEquals(Const.SETTING_TIMEOUT, Settings.System.getInt(app.getContentResolver(), "screen_off_timeout", -1));
        // The replaced value is kept under user_timeout in the bbmodule preferences.
        assertEquals(30000, pref("user_timeout", -1));
        // Unlocking resumes Main once more without a pause: the user's timeout is still the one kept.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        // Pausing puts the user's 30000 back.
        controller.pause();
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), "screen_off_timeout", -1));
        // Another ad type starts no manager; without leave to write settings the timeout stays
        // until the system screen, started once, gives it and Main resumes.
        controller.close();
        ShadowLog.clear();
        Const.GOOGLE_AD_TYPE = "";
        // With write-settings leave denied, Main leaves the timeout at 30000 and starts the system
        // settings screen for this package once, with request code 2.
        setWriteSettingsMode(AppOpsManager.MODE_ERRORED);
        main = start();
        assertFalse(logged("BBAdVideoManager") || logged("BBAdManager"));
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), "screen_off_timeout", -1));
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
        assertEquals("package:" + app.getPackageName(), asked.intent.getDataString());
        assertEquals(2, asked.requestCode);
        // A second pending request would show here; there is none.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        controller.pause();
        // Granting leave before resuming makes the next resume do the swap.
        setWriteSettingsMode(AppOpsManager.MODE_ALLOWED);
        controller.resume();
        assertEquals(Const.SETTING_TIMEOUT, Settings.System.getInt(app.getContentResolver(), "screen_off_timeout", -1));
        controller.pause();
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), "screen_off_timeout", -1));
        // Other channels keep the screen on and never ask.
        controller.close();
        Const.UMENG_CHANNEL = "A001";
        setWriteSettingsMode(AppOpsManager.MODE_ERRORED);
        // A001 with the leave denied still starts no activity for a result.
        assertNull(shadowOf(start()).getNextStartedActivityForResult());
    }

    private void setWriteSettingsMode(int mode) {
        // Sets this package's write-settings app-op in the shadow app-ops service.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void storagePermissionIsAskedOnceTwoSecondsAfterStart() {
        Main main = start();
        // At 1900 ms nothing is asked yet; 100 ms more reaches the 2-second mark and the request
        // comes.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(main).getLastRequestedPermission());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(10, shadowOf(main).getLastRequestedPermission().requestCode);
        // The pref records that the request was made, so the second start below asks nothing.
        assertEquals(1, pref("tostpermissionsetting", 0));
        controller.close();
        Main again = start();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void copyAssetsCopiesIntoANewFolder() throws Exception {
        Main main = start();
        // Folder a/b does not exist yet, so copyAssets must create both folders before writing
        // top.png.
        File dest = new File(main.getFilesDir(), "a/b");
        Main.copyAssets("frame/frame_top.png", dest.getPath(), "top.png");
        try (InputStream asset = main.getAssets().open("frame/frame_top.png")) {
            // The copy must match the asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(dest, "top.png").toPath()));
        }
    }

    @Test
    public void adControlReachesTheAdaptationPlugin() {
        start();
        // With the adaptation plugin loaded, both controls read as the string 0.
        assertEquals("0", AdaptionBo.getThirdAdControl());
        assertEquals("0", AdaptionBo.getJalnorenAdControl());
        controller.close();
        // With only the recording plugin and no adaptation plugin, the control reads as empty.
        Const.PLUGIN_NAMES = new String[]{RECORDING};
        start();
        assertEquals("", AdaptionBo.getThirdAdControl());
    }
}

/*
 * Hosts a Cocos2d-x Lua game in an activity built on the plugin framework. onCreate first
 * initialises Const, then sets orientation, registers screen and phone-state receivers, loads
 * plugins and starts ad managers, and two seconds later may ask for storage permission. Key
 * presses are posted to the GL thread and handed to the Lua function game_global_event_handler.
 * Screen, unlock and call broadcasts drive pauseLogic and resumeLogic, which share static lock
 * flags so that each pause is matched by at most one resume. Every loaded plugin is forwarded the
 * same lifecycle and broadcast events, and the channel "A005" gets its own screen-timeout
 * handling.
 */
package com.ralbetec.jalnoren.packagename;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.bbmodule.system.jni.LuaCaller;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.utils.ReflectUtil;
import com.jalnoren.bbmodule.utils.SharedPreUtil;
import com.jalnoren.bbmodule.utils.common.BBApplication;
import com.jalnoren.bbmodule.utils.constant.BBUtilsConst;
import com.jalnoren.common.manager.BBAdManager;
import com.jalnoren.common.manager.BBAdVideoManager;
import com.ralbetec.framework.activity.FrameworkActivity;
import com.ralbetec.framework.activity.PluginFrameworkActivity;
import com.ralbetec.framework.constant.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Main extends PluginFrameworkActivity {

    /**
     * Tag built from the class name, for logging.
     */
    private static final String TAG = Main.class.getSimpleName();
    private AudioManager audioManager;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Runs once, about two seconds after onCreate posts an empty message, so the permission dialog
     * does not appear during startup.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT > Build.VERSION_CODES.M)// Android 6.0新特性，动态申请权限
                    && SharedPreUtil.getValueInt(Main.this, "tostpermissionsetting", 0) == 0) {
                // The flag is stored before the request, so on API 23 and above the dialog is
                // offered at most once per install, whatever the user answers.
                SharedPreUtil.setValue(Main.this, "tostpermissionsetting", 1);
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_SDCARD);
                }
            }
        }
    };

    /**
     * Request codes for the storage permission request and for the write-settings screen; the
     * write-settings result comes back through onActivityResult.
     */
    private static final int PERMISSIONS_REQUEST_SDCARD = 10;
    private static final int PERMISSIONS_RECORD_AUDIO = 20;
    private static final int REQUEST_CODE_WRITE_SETTINGS = 2;

    static {
        // Loads the native library "game" when the class is first initialised, before onCreate
        // runs.
        System.loadLibrary("game");
    }

    /**
     * Only installed when the game is neither portrait-only nor has rotation turned off; otherwise
     * the orientation from setScreenOrientation stays fixed.
     */
    public void startOrientationChangeListener() {
        if (!Const.SCREEN_PROTRAIT && !Const.CLOSE_SCREEN_ROTATE) {
            mOrientationEventListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int rotation) {
                    // Rotation is in degrees. For example, 100 selects reverse landscape and 180
                    // or 250 selects landscape. Exactly 135 or 225, the gaps 45–70 and 290–315,
                    // and -1 (device lying flat) match no branch, so the orientation is left as it
                    // was.
                    if (((rotation > 70) && (rotation < 135))) {
                        BBUtilsConst.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (((rotation > 135) && (rotation < 225))) {
                        BBUtilsConst.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (((rotation > 225) && (rotation < 290))) {
                        BBUtilsConst.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (((rotation > 315) && (rotation < 360)) || ((rotation > 0) && (rotation < 45))) {//设备手动置成竖屏
                        BBUtilsConst.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            };
            // The listener is not disabled anywhere in this class.
            mOrientationEventListener.enable();
        }
    }

    //通过Handler进行运行中权限设置
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first, because every later step reads Const fields such as the channel, plugin
        // names, resolutions and orientation flags.
        Const.init(this);   // 初始化常量
        setScreenOrientation();     // 设置屏幕旋转
        // Runs before super.onCreate, so the orientation is already requested when the framework
        // builds its views.
        startOrientationChangeListener();
        handleCreateBefore();       // 启动前处理（帧图、广播注册等）
        super.onCreate(savedInstanceState);     // 执行启动方法
        handleCreateAfter();        // 启动后处理（注入、管理器、插件等）
        // Posts the empty message that the handler treats as the cue to request storage
        // permission.
        mHandler.sendMessageDelayed(new Message(), 2000);//6.0运行中权限设置
    }

    //静态变量mKeyCode保存按键值，GL线程中的回调读取投递时的副本
    private static int mKeyCode = 0;
    /**
     * Holds the action of the last screen broadcast; it is written and read only inside
     * receiverPowerBtn.
     */
    private static String receiveAction = "";

    /**
     * ENTER is changed to DPAD_CENTER so Lua sees one code for both keys. For example, ENTER (66)
     * arrives in Lua as "GLOBAL_EVENT_KEY_UP_23".
     */
    @Override
    public boolean onKeyUp(int keyCode, final KeyEvent event) {
        mKeyCode = keyCode;
        if (mKeyCode == KeyEvent.KEYCODE_ENTER) {
            mKeyCode = KeyEvent.KEYCODE_DPAD_CENTER;
        }
        // The Runnable sends the key code as it was when posted, so a later key that arrives before
        // the GL thread runs it does not replace it.
        final int postedKeyCode = mKeyCode;
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // 调用lua方法时。传递的方法或者参数名称必须一致
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("game_global_event_handler", "GLOBAL_EVENT_KEY_UP_" + postedKeyCode);
            }
        });
        // The key is still passed to the framework, so its default handling is not suppressed by
        // the Lua call.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Same mapping and GL-thread posting as onKeyUp, with the event prefix GLOBAL_EVENT_KEY_DOWN_.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        mKeyCode = keyCode;
        if (mKeyCode == KeyEvent.KEYCODE_ENTER) {
            mKeyCode = KeyEvent.KEYCODE_DPAD_CENTER;
        }
        final int postedKeyCode = mKeyCode;
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // 调用lua方法时。传递的方法或者参数名称必须一致
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("game_global_event_handler", "GLOBAL_EVENT_KEY_DOWN_" + postedKeyCode);
            }
        });
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    public void onResumeByOtherActivity() {
    }

    /**
     * Static, so it is shared by every instance of this activity. pauseLogic sets it and
     * resumeLogic clears it; the unlock broadcast reads it to decide whether to call onResume.
     */
    private static boolean isInPauseState = false;
    @Override
    protected void onResume() {
        // Clears the flag that the phone receiver sets when a call ends or is answered.
        BBUtilsConst.isBackFromPhoneDialog = false;
        BBApplication.hideNavigation(this);
        PlatformSystem.getPointPressure();//传感器测定硬压力

        // Called on every resume, including the direct onResume calls made by the receivers; the
        // saved-flag check inside keeps a second call from overwriting the stored user timeout.
        setScreenTimeOut();

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Writes the user's timeout back before the framework pauses. The receivers also reach
        // this through their direct onPause calls.
        restoreScreenTimeOut();

        super.onPause();
    }

    public void onBtnClick(View v) {
    }

    /**
     * Runs before super.onCreate, so the frame images and the receivers exist before the framework
     * sets up.
     */
    private void handleCreateBefore() {
        // 启动前处理（加载框架图片、注册广播等）
        loadGameFrames();   // 加载游戏固定边框
        handleLunchFlag();  // 跳入游戏标记

        // 收集已安装应用信息
        BBApplication.getInstance().addActivity(this);
        // Collecting installed apps runs on its own thread so onCreate is not blocked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BBApplication.getInstance().collectInstalledApps(Main.this);
            }
        }).start();

        IntentFilter filterOn = new IntentFilter("android.intent.action.SCREEN_ON");
        // One receiver is registered three times, once per filter, each with a high priority. The
        // later unregisterReceiver call removes all three registrations together.
        filterOn.setPriority(65520);
        IntentFilter filterOff = new IntentFilter("android.intent.action.SCREEN_OFF");
        filterOff.setPriority(65521);
        IntentFilter filterPre = new IntentFilter("android.intent.action.USER_PRESENT");
        filterPre.setPriority(65522);

        registerReceiver(receiverPowerBtn, filterOn);
        registerReceiver(receiverPowerBtn, filterOff);
        registerReceiver(receiverPowerBtn, filterPre);

        //			注册广播接收着
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Phone-state broadcasts are handled by receiverPhone, which pauses the game on ringing
        // and resumes it when the call ends.
        registerReceiver(receiverPhone, filter);
    }

    /**
     * Reads the boolean extra "launchFlag", with false as the default. resumeLogic later checks it
     * to choose CallNative.setGlobalFromOtherApp over resuming plugins.
     */
    private void handleLunchFlag() {
        // 其他APP通过Intent跳入本APP标记
        Const.LUNCHGLAG = getIntent().getBooleanExtra("launchFlag", false);
    }

    /**
     * Runs after super.onCreate. Injection comes before plugin loading, so PlatformSystem,
     * LuaCaller and the channel ID are ready when plugins load.
     */
    private void handleCreateAfter() {
        loadInjection();        // 注入依赖（加载平台系统、Lua调用类、渠道ID）
        loadManager();          // 加载广告管理器
        loadPlugins();      //  加载插件
        configActivityFlags();  // 配置Activity保持常亮
        regestManagerStreamVolum();
    }

    //绑定音量控制到音乐流
    private void regestManagerStreamVolum() {
        // Lets the hardware volume keys change the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Unregistering twice would throw IllegalArgumentException, so each receiver is set to null
     * once it is removed; onDestroy then skips it.
     */
    @Override
    public void finish() {
        if (receiverPhone != null) {
            unregisterReceiver(receiverPhone);
            receiverPhone = null;
        }
        if (receiverPowerBtn != null) {
            unregisterReceiver(receiverPowerBtn);
            receiverPowerBtn = null;
        }
        // 销毁插件

        destoryPlugins();
        super.finish();
    }

    @Override
    protected void onStop() {
        // Plugins are stopped only after the framework's own onStop has run.
        super.onStop();
        stopPlugins();
    }

    @Override
    protected void onDestroy() {
        // Skipped if finish() already removed the receiver and set the field to null.
        if (receiverPhone != null) {
            unregisterReceiver(receiverPhone);
            receiverPhone = null;
        }
        if (receiverPowerBtn != null) {
            unregisterReceiver(receiverPowerBtn);
            receiverPowerBtn = null;
        }
        destoryPlugins();
        // Plugins are unloaded after destoryPlugins, which returns at once if finish() already
        // destroyed them.
        unloadPlugins();
        // Stores the game as not paused, so the stored state does not say paused after the
        // activity is gone.
        SharedPreUtil.setValue(this, Const.GAME_IS_ON_PAUSE, false);
        super.onDestroy();
    }

    /**
     * Static flags shared across instances. pauseLogic sets pauseLock and clears resumeLock, and
     * resumeLogic does the reverse, so pause and resume can only alternate.
     */
    private static boolean resumeLock = false;
    private static boolean pauseLock = false;
    //避免设备接受手机来电话时，pause多次

    @Override
    protected void pauseLogic() {
        // For example, a ringing call runs onPause and then pauseLogic. Because isReceivePhone is
        // already true, onPause runs a second time here, and a later pauseLogic does nothing until
        // resumeLogic clears pauseLock.
        if (pauseLock == false) {
            pauseLock = true;
            //暂停
            SharedPreUtil.setValue(this, Const.GAME_IS_ON_PAUSE, true);
            if (BBUtilsConst.isReceivePhone) {
                onPause();
            }
            pausePlugins();
            isInPauseState = true;
            resumeLock = false;
        }
    }

    // resumeLock防止重复恢复，pauseLogic中重置
    @Override
    protected void resumeLogic() {
        // The body runs only if the game was paused by pauseLogic or the user did not come back
        // from the exit dialog. The flags below are reset in either case.
        if (resumeLock == false) {
            resumeLock = true;
            if (isInPauseState || BBUtilsConst.isBackFromExitDialog == false) {
                SharedPreUtil.setValue(this, Const.GAME_IS_ON_PAUSE, false);
                // When another app launched this one, the native side is told instead, and plugins
                // are not resumed here.
                if (Const.LUNCHGLAG) {
                    CallNative.setGlobalFromOtherApp();
                } else {
                    // While a call is still flagged, onResume is called directly to set the screen
                    // timeout and resume the framework.
                    if (BBUtilsConst.isReceivePhone) {
                        onResume();
                    }
                    resumePlugins();
                }
            }
            isInPauseState = false;
            BBUtilsConst.isBackFromExitDialog = false;
            BBUtilsConst.isFirstRun = false;
            pauseLock = false;
        }

    }

    /**
     * Forwards the result to every plugin in the map's order. A failing plugin is printed and
     * skipped, and super is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LinkedHashMap<String, Plugin> pluginMap = getPlugins();
        if (!pluginMap.isEmpty()) {
            for (String key : pluginMap.keySet()) {
                try {
                    Plugin plugin = getPlugin(key);
                    plugin.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.err.println("[Static]Plugin resume fail! Plugin Name is [" + key + "]!");
                }
            }
        }
    }

    /**
     * Each name in Const.PLUGIN_NAMES is created by reflection. A null result or an exception
     * skips that plugin only.
     */
    private void loadPlugins() {
        String[] pluginNames = Const.PLUGIN_NAMES;
        if (ArrayUtils.isNotEmpty(pluginNames)) {
            for (String pluginName : pluginNames) {
                try {
                    Plugin plugin = (Plugin) ReflectUtil.newInstance(pluginName);
                    if (plugin != null) {
                        plugin.setActivity(this);
                        plugin.setBaseResolution(Const.BASE_WIDTH, Const.BASE_HEIGHT);
                        // The same base and screen resolutions are also pushed to the application
                        // object, once per plugin.
                        BBApplication.getInstance().setBaseResolution(Const.BASE_WIDTH, Const.BASE_HEIGHT);
                        plugin.setScreenResolution(Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
                        BBApplication.getInstance().setScreenResolution(Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
                        plugin.setGameResolution(Const.GAMEVIEW_TOP_MARGIN, Const.GAMEVIEW_LEFT_MARGIN, Const.GAMEVIEW_WIDTH, Const.GAMEVIEW_HEIGHT);
                        // The map is a LinkedHashMap, so plugins keep the order of PLUGIN_NAMES. A
                        // repeated name replaces the earlier plugin but keeps its first position.
                        getPlugins().put(pluginName, plugin);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.err.println("[Static]Plugin add fail! Plugin Name is [" + pluginName + "]!");
                }
            }
        }

        // load() runs in a second pass, only after every plugin has been created and added to the
        // map.
        if (getPlugins() != null) {
            for (Map.Entry<String, Plugin> entry : getPlugins().entrySet()) {
                entry.getValue().load();
            }
        }
    }
    /**
     * Called from onDestroy after destoryPlugins. A plugin whose unload throws is printed and the
     * loop moves on to the next key.
     */
    private void unloadPlugins() {
        Map<String, Plugin> plugins = getPlugins();
        Plugin plugin;
        if (!plugins.isEmpty()) {
            for (String key : plugins.keySet()) {
                try {
                    plugin = getPlugin(key);
                    plugin.unload();
                    getPlugins().remove(plugin);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.err.println("[Static]Plugin unload fail! Plugin Name is [" + key + "]!");
                }
            }
        }
    }

    /**
     * 暂停插件
     */
    private void pausePlugins() {
        // Called from pauseLogic. Null plugins are skipped, and an exception from one plugin does
        // not stop the others.
        Map<String, Plugin> plugins = getPlugins();
        if (!plugins.isEmpty()) {
            for (String key : plugins.keySet()) {
                try {
                    Plugin plugin = getPlugin(key);
                    if (plugin != null) {
                        plugin.pauseLogic();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.err.println("[Static]Plugin pause fail! Plugin Name is [" + key + "]!");
                }
            }
        }
    }

    /**
     * Copies the keys into an array first, and keeps pluginName outside the try so the catch can
     * print which plugin failed.
     */
    private void resumePlugins() {
        Map<String, Plugin> pluginsMap = getPlugins();
        Set<String> keys = pluginsMap.keySet();
        String pluginName = "";
        if (!pluginsMap.isEmpty()) {
            Object[] pSet = keys.toArray();
            for (int i = 0; i < keys.size(); i++) {
                try {
                    pluginName = (String) pSet[i];
                    Plugin plugin = getPlugin(pluginName);
                    if (plugin != null) {
                        plugin.resumeLogic();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.err.println("[Static]Plugin resume fail! Plugin Name is [" + pluginName + "]!");
                }
            }
        }
    }

    /**
     * Same pattern as resumePlugins, calling stopLogic on each plugin from onStop.
     */
    private void stopPlugins() {
        Map<String, Plugin> pluginsMap = getPlugins();
        Set<String> keys = pluginsMap.keySet();
        String pluginName = "";
        if (!pluginsMap.isEmpty()) {
            Object[] pSet = keys.toArray();
            for (int i = 0; i < keys.size(); i++) {
                try {
                    pluginName = (String) pSet[i];
                    Plugin plugin = getPlugin(pluginName);
                    plugin.stopLogic();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.err.println("[Static]Plugin resume fail! Plugin Name is [" + pluginName + "]!");
                }
            }
        }
    }

    // finish() and onDestroy() both call destoryPlugins(); the plugins are destroyed once.
    private boolean isPluginsDestoryed = false;

    /**
     * The instance flag is set before the loop, so a plugin that throws is not retried by the
     * second call.
     */
    private void destoryPlugins() {
        if (isPluginsDestoryed) {
            return;
        }
        isPluginsDestoryed = true;
        Map<String, Plugin> pluginsMap = getPlugins();
        Set<String> keys = pluginsMap.keySet();
        String pluginName = "";
        if (!pluginsMap.isEmpty()) {
            Object[] pSet = keys.toArray();
            for (int i = 0; i < keys.size(); i++) {
                try {
                    pluginName = (String) pSet[i];
                    Plugin plugin = getPlugin(pluginName);
                    plugin.destoryLogic();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.err.println("[Static]Plugin resume fail! Plugin Name is [" + pluginName + "]!");
                }
            }
        }
        // Marks the next start as a first run; resumeLogic clears it again.
        BBUtilsConst.isFirstRun = true;
    }

    /**
     * Forwards the screen-on broadcast to each plugin in map order. Failures are printed and
     * skipped.
     */
    private void pluginsDoActionScreenOn() {
        Map<String, Plugin> pluginsMap = getPlugins();
        Set<String> keys = pluginsMap.keySet();
        String pluginName = "";
        if (!pluginsMap.isEmpty()) {
            Object[] pSet = keys.toArray();
            for (int i = 0; i < keys.size(); i++) {
                try {
                    pluginName = (String) pSet[i];
                    Plugin plugin = getPlugin(pluginName);
                    plugin.doActionScreenOn();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.err.println("[Static]Plugin resume fail! Plugin Name is [" + pluginName + "]!");
                }
            }
        }
    }

    /**
     * Forwards the screen-off broadcast to each plugin. The receiver then calls onPause.
     */
    private void pluginsDoActionScreenOff() {
        Map<String, Plugin> pluginsMap = getPlugins();
        Set<String> keys = pluginsMap.keySet();
        String pluginName = "";
        if (!pluginsMap.isEmpty()) {
            Object[] pSet = keys.toArray();
            for (int i = 0; i < keys.size(); i++) {
                try {
                    pluginName = (String) pSet[i];
                    Plugin plugin = getPlugin(pluginName);
                    plugin.doActionScreenOff();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.err.println("[Static]Plugin resume fail! Plugin Name is [" + pluginName + "]!");
                }
            }
        }
    }

    /**
     * Forwards the unlock broadcast to each plugin before the receiver decides whether to call
     * onResume.
     */
    private void pluginsDoActionUserPresent() {
        Map<String, Plugin> pluginsMap = getPlugins();
        Set<String> keys = pluginsMap.keySet();
        String pluginName = "";
        if (!pluginsMap.isEmpty()) {
            Object[] pSet = keys.toArray();
            for (int i = 0; i < keys.size(); i++) {
                try {
                    pluginName = (String) pSet[i];
                    Plugin plugin = getPlugin(pluginName);
                    plugin.doActionUserPresent();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.err.println("[Static]Plugin resume fail! Plugin Name is [" + pluginName + "]!");
                }
            }
        }
    }

    /**
     * Screen-off forwards to plugins and then calls onPause. Unlock forwards to plugins and calls
     * onResume only when pauseLogic has not left the game paused.
     */
    private BroadcastReceiver receiverPowerBtn = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            receiveAction = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(receiveAction)) {
                pluginsDoActionScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(receiveAction)) {
                pluginsDoActionScreenOff();
                onPause();
            } else if (Intent.ACTION_USER_PRESENT.equals(receiveAction)) {
                pluginsDoActionUserPresent();
                if (!isInPauseState) {
                    onResume();
                }
            }
        }
    };

    /**
     * Reads the current call state from TelephonyManager instead of the broadcast extras.
     */
    private BroadcastReceiver receiverPhone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doReceivePhone(context, intent);
        }

        public void doReceivePhone(Context context, Intent intent) {
            String action = intent.getAction();
            // 如果是电话状态变化
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                TelephonyManager telephony = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);//TelephonyManager是一个管理手机通话状态和电话网络信息的类
                int callState = telephony.getCallState();
                switch (callState) {
                    // A call has ended. The game resumes through resumeLogic and then onResume,
                    // and isReceivePhone is cleared only after both have run.
                    case TelephonyManager.CALL_STATE_IDLE:// 空闲状态，通话结束
                        BBUtilsConst.isBackFromPhoneDialog = true;
                        resumeLogic();
                        onResume();
                        BBUtilsConst.isReceivePhone = false;
                        break;
                    // onPause runs first, then the flag is set, so pauseLogic sees an incoming
                    // call and calls onPause again before pausing plugins.
                    case TelephonyManager.CALL_STATE_RINGING: //响铃
                        onPause();
                        BBUtilsConst.isReceivePhone = true;
                        pauseLogic();
                        break;
                    // Answering only sets the flag; the pause already happened when the phone
                    // rang.
                    case TelephonyManager.CALL_STATE_OFFHOOK: //接听电话时
                        BBUtilsConst.isBackFromPhoneDialog = true;
                        break;
                }
            }
        }
    };

    /**
     * Every channel except "A005" starts BBAdManager. "A005" starts only the video manager, and
     * only when GOOGLE_AD_TYPE equals "native".
     */
    private void loadManager() {
        if (!"A005".equals(Const.UMENG_CHANNEL))
        {
            BBAdManager.getInstance().startUp(this);
        } else {
            if ("native".equals(Const.GOOGLE_AD_TYPE)) {
                BBAdVideoManager.getInstance().startUp(this);
            }
        }
    }

    /**
     * Gives PlatformSystem and LuaCaller this activity, and stores the channel under the
     * user-default key "BB_CHANNEL_ID" through CallNative.
     */
    private void loadInjection() {
        PlatformSystem.init(this);
        LuaCaller.activity = this;
        CallNative.setUserDefault("BB_CHANNEL_ID", Const.UMENG_CHANNEL);
    }

    /**
     * The four border images are loaded from the assets folder before super.onCreate.
     */
    private void loadGameFrames() {
        // 外边设置游戏边框
        setTopFrame("frame/frame_top.png", FrameworkActivity.FrameType.ASSERT);
        setLeftFrame("frame/frame_left.png", FrameworkActivity.FrameType.ASSERT);
        setRightFrame("frame/frame_right.png", FrameworkActivity.FrameType.ASSERT);
        setBottomFrame("frame/frame_bottom.png", FrameworkActivity.FrameType.ASSERT);
    }

    private void configActivityFlags() {
        // Channel "A005" does not keep the screen on; it relies on the timeout override in
        // onResume instead, and from API 23 asks for leave to write that setting.
        if (!"A005".equals(Const.UMENG_CHANNEL)) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestWriteSettings();
        }
    }

    /**
     * Only forces portrait; otherwise whatever BBUtilsConst.screenOrientation already holds is
     * applied.
     */
    public void setScreenOrientation() {
        if (Const.SCREEN_PROTRAIT) {
            BBUtilsConst.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        setRequestedOrientation(BBUtilsConst.screenOrientation);
    }

    // Set once the user's timeout is saved and replaced, cleared when it is written back.
    private boolean isScreenTimeOutSet = false;

    /**
     * Only for channel "A005": the user's screen_off_timeout is saved to "user_timeout" before
     * being replaced with Const.SETTING_TIMEOUT, and onPause writes it back. A second resume before
     * that pause (unlocking, a call ending) keeps the saved value.
     */
    private void setScreenTimeOut() {
        // The check on isScreenTimeOutSet means only the first resume after a pause saves the
        // user's value.
        if ("A005".equals(Const.UMENG_CHANNEL) && !isScreenTimeOutSet) {
            try {
                // The test reduces to API below 23, where writing system settings needs no runtime
                // grant.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.M &&
                        Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    SharedPreUtil.setValue(Main.this, "user_timeout", Settings.System.getInt(getContentResolver(), "screen_off_timeout"));
                    Settings.System.putInt(getContentResolver(), "screen_off_timeout", Const.SETTING_TIMEOUT);
                    isScreenTimeOutSet = true;
                } else {
                    // From API 23 the write happens only if the user granted it through
                    // requestWriteSettings; otherwise the timeout is left unchanged.
                    if (Settings.System.canWrite(Main.this)) {
                        SharedPreUtil.setValue(Main.this, "user_timeout", Settings.System.getInt(getContentResolver(), "screen_off_timeout"));
                        Settings.System.putInt(getContentResolver(), "screen_off_timeout", Const.SETTING_TIMEOUT);
                        isScreenTimeOutSet = true;
                    }
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void restoreScreenTimeOut() {
        if ("A005".equals(Const.UMENG_CHANNEL)) {
            // Cleared first, so the next resume saves and replaces the timeout again even if the
            // write below is skipped.
            isScreenTimeOutSet = false;
            int userTime;
            // 获取保存值并调用putInt() 赋值操作
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.M &&
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                userTime = SharedPreUtil.getValueInt(Main.this, "user_timeout");
                Settings.System.putInt(getContentResolver(), "screen_off_timeout", userTime);
            } else if (Settings.System.canWrite(Main.this)) {
                userTime = SharedPreUtil.getValueInt(Main.this, "user_timeout");
                Settings.System.putInt(getContentResolver(), "screen_off_timeout", userTime);
            }

        }
    }

    /**
     * Opens the system page for this package's write-settings permission only if it is not yet
     * granted. The result arrives in onActivityResult with code 2.
     */
    private void requestWriteSettings() {
        if (!Settings.System.canWrite(Main.this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
        }
    }

    /**
     * Copies the asset at path into destPath/fullFileName, creating the directory if needed.
     */
    public static void copyAssets(String path, String destPath, String fullFileName) {
        InputStream in = null;
        FileOutputStream out = null;
        File dir = new File(destPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
            }
        }
        try {
            in = getContext().getResources().getAssets().open(path);
            File file = new File(dir, fullFileName);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure to close one does not keep the
            // other open.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

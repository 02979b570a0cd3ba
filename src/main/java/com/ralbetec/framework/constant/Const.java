/*
 * Holds global settings, the plugin class list, the design size, and the screen and game-view
 * sizes that init computes. All of them are public static and can be overwritten at run time, as
 * the tests do.
 */
package com.ralbetec.framework.constant;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 框架常量：游戏配置与启动时算出的屏幕、游戏视图尺寸
 */
public class Const {

    public static boolean SCREEN_PROTRAIT = false;
    public static boolean CLOSE_SCREEN_ROTATE = false;
    /** Set when another app opened this one (intent extra launchFlag). */
    public static boolean LUNCHGLAG = false;
    public static String GAME_IS_ON_PAUSE = "GAME_IS_ON_PAUSE";

    /**
     * Created in this order; MainTest shows that a class name which does not exist does not stop
     * the later ones.
     */
    public static String[] PLUGIN_NAMES = {
            "com.jalnoren.bbmodule.plugin.sound.PluginSound",
            "com.jalnoren.bbmodule.plugin.notification.PluginNotification",
            "com.jalnoren.bbmodule.plugin.adaptation.PluginAdaptation"
    };

    /** The game's design size. */
    public static int BASE_WIDTH = 960;
    public static int BASE_HEIGHT = 640;

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int GAMEVIEW_TOP_MARGIN;
    public static int GAMEVIEW_LEFT_MARGIN;
    public static int GAMEVIEW_WIDTH;
    public static int GAMEVIEW_HEIGHT;

    public static String UMENG_CHANNEL = "A001";
    public static String GOOGLE_AD_TYPE = "";
    /** Screen-off timeout in ms that channel A005 sets while the game runs. */
    public static int SETTING_TIMEOUT = 600000;

    /**
     * Reads the screen size (landscape unless SCREEN_PROTRAIT) and fits the game view into it at the
     * design aspect, centred.
     */
    public static void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Sides are sorted by length, so the result does not depend on the current rotation.
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        SCREEN_WIDTH = SCREEN_PROTRAIT ? shortSide : longSide;
        SCREEN_HEIGHT = SCREEN_PROTRAIT ? longSide : shortSide;
        // Compares aspect ratios by cross-multiplying ints: on 1000 by 500, 1000*640 = 640000 >
        // 500*960 = 480000, so the view takes the full height and a width of 750.
        if (SCREEN_WIDTH * BASE_HEIGHT > SCREEN_HEIGHT * BASE_WIDTH) {
            GAMEVIEW_HEIGHT = SCREEN_HEIGHT;
            GAMEVIEW_WIDTH = SCREEN_HEIGHT * BASE_WIDTH / BASE_HEIGHT;
        } else {
            GAMEVIEW_WIDTH = SCREEN_WIDTH;
            // On 470 by 320, 300800 is not above 307200, so the width is 470 and the height is
            // 470*640/960 = 313, with the fraction dropped.
            GAMEVIEW_HEIGHT = SCREEN_WIDTH * BASE_HEIGHT / BASE_WIDTH;
        }
        GAMEVIEW_LEFT_MARGIN = (SCREEN_WIDTH - GAMEVIEW_WIDTH) / 2;
        // Halving rounds down, so an odd leftover puts the extra pixel below: (320-313)/2 gives 3
        // above and 4 below.
        GAMEVIEW_TOP_MARGIN = (SCREEN_HEIGHT - GAMEVIEW_HEIGHT) / 2;
    }
}

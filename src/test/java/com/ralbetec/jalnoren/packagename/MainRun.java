/*
 * Base for Robolectric tests of Main: start drives Main through setup with an optional intent, and
 * idle runs what is queued on the main looper. After each test, closeMain closes the activity and
 * restores the statics a test may have changed, since those outlive a single test.
 */
package com.ralbetec.jalnoren.packagename;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.jalnoren.bbmodule.utils.constant.BBUtilsConst;
import com.ralbetec.framework.constant.Const;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts Main as Android would, and puts back the process-wide state a test changed. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainRun {

    /**
     * Captured at class load, so the original list comes back after tests replace it.
     */
    private static final String[] PLUGIN_NAMES = Const.PLUGIN_NAMES;
    protected ActivityController<Main> controller;

    protected Main start(Intent intent) {
        controller = Robolectric.buildActivity(Main.class, intent).setup();
        return controller.get();
    }

    protected Main start() {
        return start(null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeMain() {
        if (controller != null) {
            // Closing runs the remaining lifecycle steps, so the activity is destroyed before the
            // next test starts.
            controller.close();
        }
        Const.PLUGIN_NAMES = PLUGIN_NAMES;
        Const.UMENG_CHANNEL = "A001";
        Const.GOOGLE_AD_TYPE = "";
        Const.SCREEN_PROTRAIT = false;
        Const.CLOSE_SCREEN_ROTATE = false;
        BBUtilsConst.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}

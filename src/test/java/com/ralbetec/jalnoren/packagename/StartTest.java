package com.ralbetec.jalnoren.packagename;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnoren.bbmodule.system.jni.LuaCaller;
import com.ralbetec.framework.constant.Const;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Main's start as Android makes it; the README's start command runs this, with the log on the console. */
public class StartTest extends MainRun {

    @Test
    public void mainStartsTheGameAndLoadsEveryPlugin() {
        ShadowLog.stream = System.out;
        Main main = start();
        Application app = RuntimeEnvironment.getApplication();

        assertEquals(0, main.getRequestedOrientation());
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size());
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)).size());
        // The default screen, 470x320 in landscape, letterboxes the 960x640 design.
        FrameLayout content = (FrameLayout) ((FrameLayout) main.findViewById(android.R.id.content)).getChildAt(0);
        FrameLayout.LayoutParams game = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
        assertArrayEquals(new int[]{3, 0, 470, 313}, new int[]{game.topMargin, game.leftMargin, game.width, game.height});
        assertEquals(5, content.getChildCount());
        int[] frameSizes = new int[8];
        for (int i = 1; i < 5; i++) {
            ImageView frame = (ImageView) content.getChildAt(i);
            assertNotNull(frame.getDrawable());
            frameSizes[2 * i - 2] = frame.getLayoutParams().width;
            frameSizes[2 * i - 1] = frame.getLayoutParams().height;
        }
        assertArrayEquals(new int[]{-1, 3, -1, 4, 0, -1, 0, -1}, frameSizes);
        assertSame(main, LuaCaller.activity);
        assertEquals("A001", app.getSharedPreferences("Cocos2dxPrefsFile", 0).getString("BB_CHANNEL_ID", null));
        assertEquals("startUp(Main)", ShadowLog.getLogsForTag("BBAdManager").get(0).msg);
        assertEquals(Arrays.asList(Const.PLUGIN_NAMES), Arrays.asList(main.getPlugins().keySet().toArray()));
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(AudioManager.STREAM_MUSIC, main.getVolumeControlStream());
    }
}

/*
 * Stand-in for the Cocos2d-x engine's activity. The engine, its GL renderer and the game's scenes are
 * not part of this repository: onCreate shows a plain view where the GL game view would be, and
 * runOnGLThread queues the work on the main thread, as there is no GL thread here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private static Context sContext;
    private final Handler mHandler = new Handler();
    protected FrameLayout mFrameLayout;
    protected View mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        mGLSurfaceView = new View(this);
        mGLSurfaceView.setBackgroundColor(Color.DKGRAY);
        mFrameLayout.addView(mGLSurfaceView);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    public static Context getContext() {
        return sContext;
    }
}

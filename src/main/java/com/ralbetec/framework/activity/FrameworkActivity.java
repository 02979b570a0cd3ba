/*
 * The engine's onCreate must finish before any layout work, since it builds the GL view and frame
 * layout. The game view's size and place come from Const, and the margin images come from the
 * frame paths. Those paths are read only once, inside onCreate, so they must be set before it
 * reaches them.
 */
package com.ralbetec.framework.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralbetec.framework.constant.Const;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Places the game view at Const's GAMEVIEW_* place and fills the margins around it with the frame
 * images; runs resumeLogic/pauseLogic with the activity's resume and pause.
 */
public class FrameworkActivity extends Cocos2dxActivity {

    /** Where a frame image comes from: ASSERT is a path in the app's assets. */
    public enum FrameType {
        ASSERT
    }

    /**
     * A null path leaves that side without an image.
     */
    private String topFrame, leftFrame, rightFrame, bottomFrame;

    public void setTopFrame(String path, FrameType type) {
        topFrame = path;
    }

    public void setLeftFrame(String path, FrameType type) {
        leftFrame = path;
    }

    public void setRightFrame(String path, FrameType type) {
        rightFrame = path;
    }

    public void setBottomFrame(String path, FrameType type) {
        bottomFrame = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first because it creates mGLSurfaceView and mFrameLayout, which the code below
        // uses.
        super.onCreate(savedInstanceState);
        // The GAMEVIEW values stay 0 until Const.init runs.
        FrameLayout.LayoutParams gameParams = new FrameLayout.LayoutParams(Const.GAMEVIEW_WIDTH, Const.GAMEVIEW_HEIGHT);
        gameParams.leftMargin = Const.GAMEVIEW_LEFT_MARGIN;
        gameParams.topMargin = Const.GAMEVIEW_TOP_MARGIN;
        mGLSurfaceView.setLayoutParams(gameParams);
        // Space left to the right of and below the game view: on a 1000 by 500 screen with a 750
        // by 500 view at left 125, right is 1000-125-750 = 125 and bottom is 500-0-500 = 0.
        int right = Const.SCREEN_WIDTH - Const.GAMEVIEW_LEFT_MARGIN - Const.GAMEVIEW_WIDTH;
        int bottom = Const.SCREEN_HEIGHT - Const.GAMEVIEW_TOP_MARGIN - Const.GAMEVIEW_HEIGHT;
        // The top and bottom strips span the full width; the side strips are added after them and
        // so draw over their corners.
        addFrame(topFrame, FrameLayout.LayoutParams.MATCH_PARENT, Const.GAMEVIEW_TOP_MARGIN, Gravity.TOP);
        addFrame(bottomFrame, FrameLayout.LayoutParams.MATCH_PARENT, bottom, Gravity.BOTTOM);
        addFrame(leftFrame, Const.GAMEVIEW_LEFT_MARGIN, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT);
        addFrame(rightFrame, right, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
    }

    private void addFrame(String path, int width, int height, int gravity) {
        if (path == null) {
            return;
        }
        try (InputStream in = getAssets().open(path)) {
            ImageView frame = new ImageView(this);
            // Stretches the image to fill its strip exactly, whatever its aspect.
            frame.setScaleType(ImageView.ScaleType.FIT_XY);
            frame.setImageDrawable(Drawable.createFromStream(in, path));
            mFrameLayout.addView(frame, new FrameLayout.LayoutParams(width, height, gravity));
        } catch (IOException e) {
            e.printStackTrace();
            System.err.println("[Frame]" + path + " load fail!");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseLogic();
    }

    protected void resumeLogic() {
    }

    protected void pauseLogic() {
    }
}

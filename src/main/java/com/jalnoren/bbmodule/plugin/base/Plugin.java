/*
 * Base type of every game plugin: the host gives each one the activity, the shared plugin map and
 * the base, screen and game sizes through the setters, then calls load. Later it forwards
 * lifecycle steps, screen and unlock events and activity results to hooks that do nothing unless a
 * plugin overrides them.
 */
package com.jalnoren.bbmodule.plugin.base;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * 插件基类：Main按Const.PLUGIN_NAMES创建插件，设置Activity与分辨率后调用load，
 * 并把生命周期与系统事件转给每个插件。
 */
public abstract class Plugin {

    protected Activity activity;
    /**
     * Held by reference, so a plugin sees every plugin the host adds and can find another one by
     * its key.
     */
    protected Map<String, Plugin> plugins;
    protected int baseWidth, baseHeight;
    protected int screenWidth, screenHeight;
    protected int gameTop, gameLeft, gameWidth, gameHeight;

    public Plugin() {
    }

    public Plugin(Activity activity) {
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPlugins(Map<String, Plugin> plugins) {
        this.plugins = plugins;
    }

    public void setBaseResolution(int width, int height) {
        baseWidth = width;
        baseHeight = height;
    }

    public void setScreenResolution(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Top comes before left here, unlike the width-first order of the other setters.
     */
    public void setGameResolution(int top, int left, int width, int height) {
        gameTop = top;
        gameLeft = left;
        gameWidth = width;
        gameHeight = height;
    }

    public abstract void load();

    public abstract void unload();

    public void pauseLogic() {
    }

    public void resumeLogic() {
    }

    public void stopLogic() {
    }

    public void destoryLogic() {
    }

    public void doActionScreenOn() {
    }

    public void doActionScreenOff() {
    }

    public void doActionUserPresent() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

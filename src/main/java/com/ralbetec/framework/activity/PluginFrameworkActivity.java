/*
 * Fills BaseBo with its plugin map and itself before the engine's onCreate chain runs, so any code
 * that reaches BaseBo during creation already finds both.
 */
package com.ralbetec.framework.activity;

import android.os.Bundle;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.system.jni.plugin.manager.BaseBo;

import java.util.LinkedHashMap;

/**
 * Holds the loaded plugins by class name, in load order, and hands them and itself to the Bos that
 * the game's scripts call.
 */
public class PluginFrameworkActivity extends FrameworkActivity {

    /**
     * Final, so the map that BaseBo holds is always this one; its order follows insertion.
     */
    private final LinkedHashMap<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseBo.plugins = plugins;
        BaseBo.activity = this;
        super.onCreate(savedInstanceState);
    }

    public LinkedHashMap<String, Plugin> getPlugins() {
        return plugins;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }
}

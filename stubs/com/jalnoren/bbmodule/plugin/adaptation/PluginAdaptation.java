/*
 * Stand-in for the ad adaptation module: ad services are not part of this repository, so both ad
 * switches answer "0" (ads off).
 */
package com.jalnoren.bbmodule.plugin.adaptation;

import com.jalnoren.bbmodule.plugin.base.Plugin;

public class PluginAdaptation extends Plugin {

    private static final String AD_OFF = "0";

    @Override
    public void load() {
    }

    @Override
    public void unload() {
    }

    public String getThirdAdControl() {
        return AD_OFF;
    }

    public String getJalnorenAdControl() {
        return AD_OFF;
    }
}

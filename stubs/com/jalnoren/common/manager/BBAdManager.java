/*
 * Stand-in for the ad manager: ad services are not part of this repository. startUp only logs that it
 * was asked to start, so a run can see which manager the channel chose.
 */
package com.jalnoren.common.manager;

import android.app.Activity;
import android.util.Log;

public class BBAdManager {

    private static final BBAdManager INSTANCE = new BBAdManager();

    public static BBAdManager getInstance() {
        return INSTANCE;
    }

    public void startUp(Activity activity) {
        Log.i("BBAdManager", "startUp(" + activity.getClass().getSimpleName() + ")");
    }
}

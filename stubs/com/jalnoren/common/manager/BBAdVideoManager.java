/*
 * Stand-in for the video ad manager: ad services are not part of this repository. startUp only logs that it
 * was asked to start, so a run can see which manager the channel chose.
 */
package com.jalnoren.common.manager;

import android.app.Activity;
import android.util.Log;

public class BBAdVideoManager {

    private static final BBAdVideoManager INSTANCE = new BBAdVideoManager();

    public static BBAdVideoManager getInstance() {
        return INSTANCE;
    }

    public void startUp(Activity activity) {
        Log.i("BBAdVideoManager", "startUp(" + activity.getClass().getSimpleName() + ")");
    }
}

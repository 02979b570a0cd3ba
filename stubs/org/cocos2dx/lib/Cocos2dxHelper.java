/*
 * Stand-in for the Cocos2d-x engine helper: the game's UserDefault values are kept in the engine's
 * preferences file, where the game's scripts read them.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {

    public static final String PREFS_NAME = "Cocos2dxPrefsFile";

    public static void setStringForKey(String key, String value) {
        Cocos2dxActivity.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}

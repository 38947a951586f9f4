package com.google.android.gms.swipe;

import android.content.Context;

import app.core.AppContext;

/**
 * Stand-in for the swipe SDK: only its on/off switch, remembered across restarts in the SDK's own
 * preferences file.
 */
public class SwipeSdk {
    private static final String PREFS = "swipe_sdk";
    private static final String KEY_ENABLE = "enable";

    public static void setEnable(boolean enable) {
        AppContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ENABLE, enable).apply();
    }

    public static boolean isEnable() {
        return AppContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_ENABLE, false);
    }
}

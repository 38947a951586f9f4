/*
 * Reads and writes long and boolean values in the private preferences file "tatoos", through the
 * application context from AppContext, which must be set first.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("tatoos", Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defVal) {
        return getPrefs(AppContext.getAppContext()).getLong(key, defVal);
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return getPrefs(AppContext.getAppContext()).getBoolean(key, defVal);
    }


    public static void putLong(String key, long v) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        getPrefs(AppContext.getAppContext()).edit().putLong(key, v).apply();
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs(AppContext.getAppContext()).edit().putBoolean(key, value).apply();
    }

}

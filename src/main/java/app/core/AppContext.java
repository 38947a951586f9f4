/*
 * Keeps one application context for the static helpers; setAppContext must run first, and a null
 * argument leaves the stored value unchanged.
 */
package app.core;

import android.content.Context;

public class AppContext {
    private static Context appContext;

    private AppContext() {
    }

    public static final void setAppContext(Context context) {
        if (context != null)
            appContext = context.getApplicationContext();
    }

    public static final Context getAppContext() {
        assert appContext != null;
        return appContext;
    }
}

/*
 * Sets up process-wide state when the application starts, before any activity runs. It first
 * stores the context, then passes the three constant strings and the initializer instance
 * unchanged to AnalyticsTracker.init.
 */
package com.dream.virtual.tattoo;

import android.app.Application;

import app.core.AnalyticsInitializer;
import app.core.AnalyticsTracker;
import app.core.AppContext;

/**
 * The application: keeps its context for every part first, then starts analytics with the SDK as
 * the events' provider.
 */
public class Terrace extends Application {
    private static final String ANALYTICS_APP_KEY = "tattoo-photo-editor";
    private static final String ANALYTICS_CHANNEL = "GP";
    private static final String ANALYTICS_TRACKING_ID = "tattoo-editor-tracking";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code that reads AppContext, such as SettingsPrefs.showMessage, has a
        // context from here on.
        AppContext.setAppContext(this);
        AnalyticsTracker.init(this, ANALYTICS_APP_KEY, ANALYTICS_CHANNEL, ANALYTICS_TRACKING_ID,
                AnalyticsInitializer.getInstance(this));
    }
}

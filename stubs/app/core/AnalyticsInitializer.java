package app.core;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK: it keeps its config and, as the events' provider, logs each event
 * it receives. Nothing is sent anywhere.
 */
public class AnalyticsInitializer implements AnalyticsTracker.AnalyticsProvider {
    private static AnalyticsInitializer instance;
    private AnalyticsConfig config;

    public static synchronized AnalyticsInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsInitializer();
        }
        return instance;
    }

    public void initialize(AnalyticsConfig config) {
        this.config = config;
    }

    @Override
    public void onEvent(String eventId, String label, Long value, Map<String, Object> extra) {
        Log.i("Analytics", "[" + config.appKey + "/" + config.channel + "/" + config.trackingId + "] "
                + eventId + " label:" + label + " value:" + value + " extra:" + extra);
    }
}

/*
 * Holds the one AnalyticsProvider that receives every event, and initializes the analytics
 * configuration from the app key, channel and tracking id. init must run before events can reach a
 * provider; until then dispatchEvent only logs them.
 */
package app.core;

import android.content.Context;

import com.eval.EvalService;

import java.util.Map;

public class AnalyticsTracker {

    private static final TagLogger LOGGER = LogFactory.getLogger(AnalyticsTracker.class.getSimpleName());
    private static AnalyticsProvider provider = null;

    public static void init(Context context, String appKey, String channel, String trackingId, AnalyticsProvider provider) {
        LOGGER.debug("init");
        // The calls below get the application context instead of the one passed in.
        context = context.getApplicationContext();
        AnalyticsTracker.provider = provider;

        AnalyticsConfig analyticsConfig = new AnalyticsConfig();
        analyticsConfig.setAppKey(appKey);
        analyticsConfig.setChannel(channel);
        analyticsConfig.setTrackingId(trackingId);

        AnalyticsInitializer.getInstance(context).initialize(analyticsConfig);
        EvalService.a(context);
    }

    static void dispatchEvent(String eventName, String label, Long value, Map<String, Object> extras) {
        // With no provider set, the event is logged and dropped, not queued.
        if (provider == null) {
            LOGGER.debug("onEvent without analytics provider eventId:" + eventName + " label:" + label + " value:" + value + " extra:" + extras);
            return;
        }

        LOGGER.debug("onEvent eventId:" + eventName + " label:" + label + " value:" + value + " extra:" + extras);
        provider.onEvent(eventName, label, value, extras);
    }

    public interface AnalyticsProvider {
        void onEvent(String eventId, String label, Long value, Map<String, Object> extra);
    }
}

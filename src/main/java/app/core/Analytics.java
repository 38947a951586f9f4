/*
 * Funnels typed events from the static log methods into one dispatch path. Each method takes an
 * event name from a lazily created EventTracker and builds an extras object. send turns the extras
 * into JSON and then into a map, the name gets the tracker's prefix, and
 * AnalyticsTracker.dispatchEvent receives the result. These methods always pass null for the label
 * and the value. The first call of any method runs ConfigLoader.load() before the tracker is
 * built.
 */
package app.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Analytics {
    /**
     * Created on the first getTracker call and reused by every call after that.
     */
    private static EventTracker tracker;


    public static void logCountPair(int count1, int count2) {
        send(getTracker().countEvent(), null, null, new CountEvent(count1, count2));
    }


    public static void logStringEvent(String action, EventParam param) {
        send(getTracker().stringEvent(), null, null, new StringEvent(action, param.getValue()));
    }


    public static void logLabelEvent(long eventCode, String action, String label) {
        send(getTracker().labelEvent(), null, null, new LabelEvent(eventCode, action, label));
    }


    public static void logLabelEventValue(long eventCode, String action, String label, int value) {
        // The value is set on the event object, so it travels in the extras map, not as the
        // dispatched value argument.
        LabelEvent event = new LabelEvent(eventCode, action, label);
        event.setValue(value);
        send(getTracker().labelEventValue(), null, null, event);
    }


    public static void logRatioEvent(int current, int total) {
        send(getTracker().sizeEvent(), null, null, new SizeEvent(current, total));
    }


    public static void logSizeEvent(int rows, int options) {
        send(getTracker().ratioEvent(), null, null, new RatioEvent(rows, options));
    }


    public static void logEvent(String action) {
        send(getTracker().eventName(), null, null, new EventName(action));
    }


    public static void logEventAlt(String action) {
        send(getTracker().eventNameAlt(), null, null, new EventName(action));
    }


    public static void logStringEventAlt(String action, EventParam param) {
        send(getTracker().stringEventAlt(), null, null, new StringEvent(action, param.getValue()));
    }


    public static void logLabelEventAlt(long eventCode, String action, String label) {
        send(getTracker().labelEventAlt(), null, null, new LabelEvent(eventCode, action, label));
    }


    public static void logLabelEventValueAlt(long eventCode, String action, String label, int value) {
        LabelEvent event = new LabelEvent(eventCode, action, label);
        event.setValue(value);
        send(getTracker().labelEventValueAlt(), null, null, event);
    }


    public static void logRatioEventAlt(int current, int total) {
        send(getTracker().sizeEventAlt(), null, null, new SizeEvent(current, total));
    }


    public static <T> int sizeOf(Collection<T> collection) {
        // Returns 0 for a null collection instead of throwing.
        return collection != null ? collection.size() : 0;
    }

    private static void send(String eventName, String label, Long value, EventExtras extras) {
        sendJson(eventName, label, value, ExtrasMapper.toJsonObject(extras));
    }


    private static void sendJson(String eventName, String label, Long value, JSONObject extras) {
        String appendedEventName = prefixEventName(eventName);
        AnalyticsTracker.dispatchEvent(appendedEventName, label, value, toMap(extras));
    }

    private static EventTracker getTracker() {
        if (tracker != null) {
            return tracker;
        }
        ConfigLoader.load();
        return (tracker = new EventTracker());
    }

    /**
     * With prefix "app" and name "open" the result is "app_open"; a null or empty prefix leaves
     * the name unchanged.
     */
    private static String prefixEventName(String eventName) {
        String prefix = getTracker().getPrefix();
        if (prefix != null && !prefix.isEmpty()) {
            return prefix + "_" + eventName;
        }
        return eventName;
    }


    private static Map<String, Object> toMap(JSONObject json) {
        // A null JSON object yields a null map, which AnalyticsTracker logs or passes to the
        // provider as is.
        if (json == null) {
            return null;
        }
        Map<String, Object> extras = new HashMap<>();
        for (Iterator iterator = json.keys(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            // opt returns each value as stored, so nested objects and arrays stay JSONObject or
            // JSONArray instances in the map.
            extras.put(key, json.opt(key));
        }
        return extras;
    }
}

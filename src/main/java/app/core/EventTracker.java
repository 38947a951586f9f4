/*
 * Supplies fixed event names as strings. The prefix is read from ConfigLoader.SETTINGS each time
 * it is asked for, so it reflects whatever load has filled in by then.
 */
package app.core;

/**
 * The names of the analytics events, and the prefix that the settings give them.
 */
public class EventTracker {
    public String getPrefix() {
        // There is no default: a missing key, for example before ConfigLoader.load runs, yields
        // null, and callers that build prefixed names must allow for it.
        return ConfigLoader.SETTINGS.getProperty("prefix");
    }

    public String countEvent() {
        return "count_pair";
    }

    public String stringEvent() {
        return "string_event";
    }

    public String labelEvent() {
        return "label_event";
    }

    public String labelEventValue() {
        return "label_event_value";
    }

    public String sizeEvent() {
        return "size_event";
    }

    public String ratioEvent() {
        return "ratio_event";
    }

    public String eventName() {
        return "event";
    }

    public String eventNameAlt() {
        return "event_alt";
    }

    public String stringEventAlt() {
        return "string_event_alt";
    }

    public String labelEventAlt() {
        return "label_event_alt";
    }

    public String labelEventValueAlt() {
        return "label_event_value_alt";
    }

    public String sizeEventAlt() {
        return "size_event_alt";
    }
}

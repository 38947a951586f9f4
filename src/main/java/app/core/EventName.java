/*
 * An event's extras holding only its action, sent as the JSON field action.
 */
package app.core;

public class EventName implements EventExtras {
    final String action;

    public EventName(String action) {
        this.action = action;
    }
}

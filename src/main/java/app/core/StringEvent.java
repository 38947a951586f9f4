/*
 * Extras pairing an action string with a value string, each a JSON field.
 */
package app.core;

public class StringEvent implements EventExtras {
    final String action;
    final String value;

    public StringEvent(String action, String value) {
        this.action = action;
        this.value = value;
    }
}

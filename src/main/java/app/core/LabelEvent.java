/*
 * Extras with a code, an action and a label; value is an Integer, so Gson leaves it out until
 * setValue is called.
 */
package app.core;

public class LabelEvent implements EventExtras {
    final long eventCode;
    final String action;
    final String label;
    Integer value;

    public LabelEvent(long eventCode, String action, String label) {
        this.eventCode = eventCode;
        this.action = action;
        this.label = label;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

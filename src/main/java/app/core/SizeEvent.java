/*
 * Extras holding current and total, sent as JSON fields of those names.
 */
package app.core;

public class SizeEvent implements EventExtras {
    final int current;
    final int total;

    public SizeEvent(int current, int total) {
        this.current = current;
        this.total = total;
    }
}

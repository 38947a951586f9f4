/*
 * Extras holding rows and options counts, sent as JSON fields of those names.
 */
package app.core;

public class RatioEvent implements EventExtras {
    final int rows;
    final int options;

    public RatioEvent(int rows, int options) {
        this.rows = rows;
        this.options = options;
    }
}

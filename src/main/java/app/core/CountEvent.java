/*
 * Two counts sent as an event's extras, as the JSON fields count1 and count2.
 */
package app.core;

public class CountEvent implements EventExtras {
    final int count1;
    final int count2;

    public CountEvent(int count1, int count2) {
        this.count1 = count1;
        this.count2 = count2;
    }
}

/*
 * Robolectric tests that install a recording provider through AnalyticsTracker.init and check the
 * event names and extras that Analytics calls hand to it.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final List<Object[]> events = new ArrayList<>();

    private void handProvider() {
        // The lambda stores each call's event id, label, value and extra map in order, so
        // events.get(n) is the n-th event delivered.
        AnalyticsTracker.init(RuntimeEnvironment.getApplication(), "key", "GP", "id",
                (eventId, label, value, extra) -> events.add(new Object[]{eventId, label, value, extra}));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> extras(int event) {
        // Slot 3 holds the extras; the unchecked cast assumes a String-keyed map.
        return (Map<String, Object>) events.get(event)[3];
    }

    @Test
    public void eventsReachTheProviderUnderThePrefixedName() {
        handProvider();
        Analytics.logCountPair(2, 3);
        assertEquals("tattoo_count_pair", events.get(0)[0]);
        assertNull(events.get(0)[1]);
        assertNull(events.get(0)[2]);
        assertEquals(2, extras(0).get("count1"));
        assertEquals(3, extras(0).get("count2"));

        Analytics.logLabelEventValue(7L, "open", "home", 9);
        assertEquals("tattoo_label_event_value", events.get(1)[0]);
        assertEquals(9, extras(1).get("value"));
        assertEquals("home", extras(1).get("label"));
        Analytics.logStringEvent("share", () -> "jpeg");
        assertEquals("jpeg", extras(2).get("value"));

        // SETTINGS is shared static state, so the prefix removed to check the unprefixed name is
        // put back in finally for later tests.
        String prefix = (String) ConfigLoader.SETTINGS.remove("prefix");
        try {
            Analytics.logEvent("save");
            assertEquals("event", events.get(3)[0]);
        } finally {
            ConfigLoader.SETTINGS.setProperty("prefix", prefix);
        }
    }

    @Test
    public void withoutAProviderEventsAreDropped() {
        handProvider();
        // A second init with a null provider must replace the recording one, so the ratio event
        // reaches nothing.
        AnalyticsTracker.init(RuntimeEnvironment.getApplication(), "key", "GP", "id", null);
        Analytics.logRatioEvent(1, 4);
        assertTrue(events.isEmpty());
    }
}

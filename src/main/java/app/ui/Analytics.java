package app.ui;

import com.lordalix.hinotes.util.HiUMEvent;

/**
 * Usage events of the new screens; every name reports through {@link HiUMEvent#event}.
 */
public class Analytics extends HiUMEvent {

    public static void logEvent(String eventId) {
        event(eventId);
    }

    public static void logEvent(String eventId, String value) {
        event(eventId, value);
    }

    public static void trackEvent(String eventId) {
        event(eventId);
    }

    public static void trackEvent(String eventId, String value) {
        event(eventId, value);
    }

    public static void report(String eventId, String value) {
        event(eventId, value);
    }

    public static void onEvent(String eventId, String value) {
        event(eventId, value);
    }
}

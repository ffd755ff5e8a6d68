/*
 * Wraps the int flag in a new SimpleEvent and posts it on the bus the caller passes; the class
 * holds no state.
 */
package app.ui;

import com.lordalix.hinotes.been.SimpleEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a flag event (an EventBusFlag value wrapped in a SimpleEvent) on the given bus.
 */
public final class Post {
    private Post() {
    }

    public static void sendEvent(int flag, EventBus bus) {
        bus.post(new SimpleEvent(flag));
    }
}

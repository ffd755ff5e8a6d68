/*
 * Builds, once at class load, a table from Lifecycle.Event ordinals to case numbers 1 to 7 for
 * switch statements over lifecycle events. Each entry sits in its own try block, so a constant
 * missing from the runtime's Lifecycle.Event leaves its slot at 0 instead of failing class
 * initialization.
 */
package app.ui;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMapping {
    // Maps each lifecycle event ordinal to its switch case index
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        // Sized by the runtime's own event count, so indexing with any present ordinal stays in
        // range; for example ON_STOP's slot holds 2.
        int[] map = new int[Lifecycle.Event.values().length];
        try {
            map[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_START.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_RESUME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = map;
    }
}

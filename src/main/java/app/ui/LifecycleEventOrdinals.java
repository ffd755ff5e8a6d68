/*
 * Builds a table from Lifecycle.Event ordinals to the fixed case numbers 1 to 7, for switch
 * statements over lifecycle events.
 */
package app.ui;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventOrdinals {
    // Maps each Lifecycle.Event ordinal to its switch case label.
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        // Sized by the run-time count of events, so every ordinal indexes safely; any event
        // without an entry reads 0.
        int[] iArr = new int[Lifecycle.Event.values().length];
        try {
            // Each constant has its own try block, so one missing at run time leaves only its own
            // slot at 0. The other events are still mapped, and class initialization does not
            // fail.
            iArr[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[Lifecycle.Event.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[Lifecycle.Event.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[Lifecycle.Event.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[Lifecycle.Event.ON_STOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[Lifecycle.Event.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[Lifecycle.Event.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = iArr;
    }
}

/*
 * Static register and setListener each build a helper that adds a global layout listener to the
 * activity's decor view. Every call adds another layout listener; none is removed by this class.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

/**
 * Watches the visible height of an activity's window to tell when the soft keyboard opens or
 * closes; a change of more than 200 px counts as the keyboard (LayoutChangeListener kind 3 does
 * the measuring).
 */
public final class EventHelper {

    /** The activity's decor view, whose visible display frame is measured. */
    public View view;
    /** Last visible height; 0 until the first layout pass is measured. */
    public int lastHeight;
    /** Told about keyboard changes; may be null. */
    public FocusClearListener listener;

    private EventHelper(Activity activity) {
        // The decor view covers the whole window, so its visible frame shrinks when the keyboard
        // opens.
        this.view = activity.getWindow().getDecorView();
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this, 3));
    }

    public static void setListener(Activity activity, FocusClearListener listener) {
        EventHelper eventHelper = new EventHelper(activity);
        // The listener is assigned after the constructor has registered the layout listener.
        eventHelper.listener = listener;
    }

    public static void register(Activity activity, FocusClearListener listener) {
        setListener(activity, listener);
    }
}

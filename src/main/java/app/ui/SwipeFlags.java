/*
 * Mutable set of swipe-state flags, all false by default.
 */
package app.ui;

public final class SwipeFlags {
    public boolean dragging;
    public boolean movedPast;
    public boolean pending;
    public boolean swipeLocked;
    public boolean swiping;
}

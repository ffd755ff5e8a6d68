package app.ui;

/**
 * Listener that receives fling events.
 */
public abstract class FlingListener {
    /**
     * Called when a fling event occurs.
     *
     * @param velocityX the horizontal component of the fling velocity
     * @param velocityY the vertical component of the fling velocity
     */
    public abstract boolean onFling(int velocityX, int velocityY);
}

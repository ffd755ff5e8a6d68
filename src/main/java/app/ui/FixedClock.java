/*
 * A Clock whose now() always returns 0.
 */
package app.ui;

public final class FixedClock extends Clock {
    @Override
    public final long now() {
        return 0;
    }
}

/*
 * Clock backed by System.nanoTime, which is suited to measuring intervals rather than telling
 * wall-clock time.
 */
package app.ui;

public final class SystemNanoClock extends Clock {

    @Override
    public final long now() {
        return System.nanoTime();
    }
}

/*
 * An abstract time source, with DEFAULT as a shared system-clock instance.
 */
package app.ui;

public abstract class Clock {
    public static final SystemClockImpl DEFAULT = new SystemClockImpl();

    public abstract long now();
}

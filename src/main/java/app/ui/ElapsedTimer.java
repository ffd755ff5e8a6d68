/*
 * Formats the time elapsed since startNanos as a short string with an automatically chosen unit
 * when kind is 0, and falls back to Object's toString for any other kind. The caller sets
 * startNanos and running; while running is false the elapsed time counts as zero, so the text
 * reads as zero nanoseconds.
 */
package app.ui;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class ElapsedTimer {
    /**
     * Must be a System.nanoTime() reading, because toString subtracts it from the current nanoTime
     * value.
     */
    public long startNanos;
    public boolean running;
    public final int kind;
    public ElapsedTimer(int kind) {
        this.kind = kind;

    }
    @Override
    public String toString() {
        switch (kind) {
            case 0: {
                // Stays zero unless the timer is marked running, which sends the cascade below all
                // the way down to NANOSECONDS.
                long nanos = 0L;
                if (running) {
                    nanos = System.nanoTime() - this.startNanos;
                }

                // Picks the largest unit in which at least one whole unit has elapsed; convert
                // truncates, so 90 seconds (90e9 ns) is 0 hours but 1 minute and selects MINUTES.
                TimeUnit units = TimeUnit.DAYS;
                if (units.convert(nanos, TimeUnit.NANOSECONDS) <= 0L) {
                    units = TimeUnit.HOURS;
                    if (units.convert(nanos, TimeUnit.NANOSECONDS) <= 0L) {
                        units = TimeUnit.MINUTES;
                        if (units.convert(nanos, TimeUnit.NANOSECONDS) <= 0L) {
                            units = TimeUnit.SECONDS;
                            if (units.convert(nanos, TimeUnit.NANOSECONDS) <= 0L) {
                                units = TimeUnit.MILLISECONDS;
                                if (units.convert(nanos, TimeUnit.NANOSECONDS) <= 0L) {
                                    units = TimeUnit.MICROSECONDS;
                                    if (units.convert(nanos, TimeUnit.NANOSECONDS) <= 0L) {
                                        units = TimeUnit.NANOSECONDS;
                                    }
                                }
                            }
                        }
                    }
                }

                // Divides by the unit's size in nanoseconds, so for the 90-second example 90e9 /
                // 60e9 = 1.5, printed as "1.500 min".
                double value = (double) nanos / (double) TimeUnit.NANOSECONDS.convert(1L, units);
                // Locale.ROOT keeps the decimal separator a dot whatever the device locale, and
                // %.4g keeps four significant digits.
                StringBuilder builder = (new StringBuilder()).append(String.format(Locale.ROOT, "%.4g", value)).append(" ");
                String units_name;
                switch (units) {
                    case NANOSECONDS:
                        units_name = "ns";
                        break;
                    case MICROSECONDS:
                        // The escape is the Greek small mu, giving "μs".
                        units_name = "\u03bcs";
                        break;
                    case MILLISECONDS:
                        units_name = "ms";
                        break;
                    case SECONDS:
                        units_name = "s";
                        break;
                    case MINUTES:
                        units_name = "min";
                        break;
                    case HOURS:
                        units_name = "h";
                        break;
                    case DAYS:
                        units_name = "d";
                        break;
                    default:
                        // Unreachable, since every TimeUnit constant has a case above.
                        throw new AssertionError();
                }
                return builder.append(units_name).toString();
            }
            default:
                return super.toString();
        }
    }
}

/*
 * Immutable value wrapping one options byte; equality and hash depend only on that byte, and
 * toString reports just its lowest bit as the sampled flag.
 */
package app.ui;

import java.util.Arrays;

public final class TraceOptions {
    public static final TraceOptions DEFAULT = new TraceOptions((byte) 0);
    public final byte optionsByte;

    public TraceOptions(byte optionsByte) {
        this.optionsByte = optionsByte;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof TraceOptions)) {
            return false;
        }

        TraceOptions that = (TraceOptions) obj;
        return this.optionsByte == that.optionsByte;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode of a one-element array gives 31 plus the byte, e.g. byte 1 hashes to 32.
        byte[] a = new byte[]{optionsByte};
        return Arrays.hashCode(a);
    }

    @Override
    public String toString() {
        // E.g. 0x03 prints sampled=true, while 0x02 prints sampled=false.
        boolean isSampled = (this.optionsByte & 0x1) != 0;
        return "TraceOptions{" +
                "sampled=" + isSampled +
                '}';
    }
}

// Stand-in for Huawei Drive Kit's DateTime (com.huawei.cloud.base.util, not served by any registry
// here): a point in time in milliseconds since the epoch.
package com.huawei.cloud.base.util;

/** A file time of the drive. */
public final class DateTime {
    private final long value;

    public DateTime(long value) {
        this.value = value;
    }

    /** Milliseconds since the epoch. */
    public long getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateTime && ((DateTime) o).value == value;
    }

    @Override
    public int hashCode() {
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

/*
 * Immutable Parcelable that holds one long, with equals and hashCode based on that value. It
 * writes only that long to the parcel, and reading it back is left to CREATOR.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ParcelableLong implements Parcelable {
    /**
     * Reading is handled by a ListsParcelCreator, which must read exactly one long to match
     * writeToParcel.
     */
    public static final Creator<ParcelableLong> CREATOR = new ListsParcelCreator(6);
    public final long value;

    public ParcelableLong(long j) {
        this.value = j;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ParcelableLong)) {
            return false;
        }
        return this.value == ((ParcelableLong) o).value;
    }

    @Override
    public final int hashCode() {
        // Hashes a one-element array, so equal values always give equal hashes, which keeps this
        // consistent with equals.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.value)});
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.value);
    }
}

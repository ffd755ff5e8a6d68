/*
 * Saved view state that adds one enabled flag to what SavedState3 stores, written as an int after
 * the parent's data and read back in the same order.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends SavedState3 {
    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator(5);
    public boolean enabled;

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            SavedState.class.getClassLoader();
        }
        // Any stored value other than 1 reads as false.
        this.enabled = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.enabled ? 1 : 0);
    }

    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }
}

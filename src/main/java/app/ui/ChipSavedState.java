/*
 * Saved view state that carries a chip's checked flag through a Parcel alongside the superclass's
 * state.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class ChipSavedState extends SavedState3 {
    public static final Parcelable.Creator<ChipSavedState> CREATOR = new SavedStateCreator(2);
    public boolean checked;

    public ChipSavedState(Parcel inParcel, ClassLoader loader) {
        super(inParcel, loader);
        boolean z = false;
        // Reads after the superclass so the order matches writeToParcel; 1 means checked, any
        // other value means unchecked.
        if (inParcel.readInt() == 1) {
            z = true;
        }
        this.checked = z;
    }

    @Override
    public final void writeToParcel(Parcel outParcel, int flags) {
        super.writeToParcel(outParcel, flags);
        outParcel.writeInt(this.checked ? 1 : 0);
    }

    public ChipSavedState(Parcelable superState) {
        super(superState);
    }
}

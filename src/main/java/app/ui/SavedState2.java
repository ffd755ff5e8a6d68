/*
 * Saved state that adds one nested Parcelable to the parent's state and is restored through the
 * shared creator with type 6.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState2 extends SavedState3 {
    public static final Parcelable.Creator<SavedState2> CREATOR = new SavedStateCreator(6);

    public Parcelable state;

    public SavedState2(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Read after the parent constructor so the field order matches writeToParcel; a null class
        // loader falls back to the loader of u3007ou30070Ou30070O.
        this.state = parcel.readParcelable(classLoader == null ? androidx.recyclerview.widget.u3007ou30070Ou30070O.class.getClassLoader() : classLoader);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(this.state, 0);
    }

    /**
     * state stays null here until the owner assigns it.
     */
    public SavedState2(Parcelable parcelable) {
        super(parcelable);
    }
}

/*
 * Carries a string list and a typed list through an Android Parcel. The parcel constructor reads
 * them in the order writeToParcel writes them, strings first, so reordering either side alone
 * would make the other misread the data.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListsParcel implements Parcelable {
    public static final Parcelable.Creator<ListsParcel> CREATOR = new ListsParcelCreator(3);
    public final ArrayList<String> strings;
    public final ArrayList<androidx.fragment.app.u3007Ooo> typedItems;

    public ListsParcel(Parcel parcel) {
        this.strings = parcel.createStringArrayList();
        this.typedItems = parcel.createTypedArrayList(androidx.fragment.app.u3007Ooo.CREATOR);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(this.strings);
        parcel.writeTypedList(this.typedItems);
    }
}

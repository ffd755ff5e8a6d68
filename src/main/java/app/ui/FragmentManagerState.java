/*
 * Holds a fragment manager's saved lists, active fragment array, back-stack index and primary
 * navigation id so they can be written to a Parcel. CREATOR builds instances through a shared
 * list-based creator.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class FragmentManagerState implements Parcelable {
    public static final Creator<FragmentManagerState> CREATOR = new ListsParcelCreator(8);
    public ArrayList addedFragments;
    public ArrayList addedWhos;
    public int backStackIndex;
    public ArrayList backStackStates;
    public androidx.fragment.app.u3007Ooo[] activeFragments;
    public String primaryNavActiveWho;
    public ArrayList retainedFragments;
    public ArrayList savedStates;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields are written in a fixed order: two string lists, the typed array, the index, the
        // string, a string list, then two typed lists. A reader must consume them in that same
        // order.
        parcel.writeStringList(this.addedFragments);
        parcel.writeStringList(this.retainedFragments);
        parcel.writeTypedArray(this.activeFragments, i);
        parcel.writeInt(this.backStackIndex);
        parcel.writeString(this.primaryNavActiveWho);
        parcel.writeStringList(this.addedWhos);
        parcel.writeTypedList(this.backStackStates);
        parcel.writeTypedList(this.savedStates);
    }
}

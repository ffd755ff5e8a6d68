/*
 * One Parcelable creator shared by eleven saved-state classes; the type fixed at construction
 * selects which class createFromParcel builds and which array newArray allocates. Both
 * createFromParcel overloads follow the same mapping, and the one without a class loader passes
 * null, so SavedState2, for example, falls back to its own default loader. Type 0 builds nothing
 * new: it returns the shared empty state after checking that the parcel holds no super state. Any
 * type above 9 or below 0 maps to ContainerSavedState.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Must match the class that holds this creator, as SavedState2 passes 6; a different value
     * would read the parcel as another class.
     */
    public final int type;

    public SavedStateCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.type) {
            case 0:
                // The empty state is one shared instance and cannot carry a super state, so a
                // non-null one throws instead of being dropped.
                Parcelable readParcelable = parcel.readParcelable(classLoader);
                if (readParcelable != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return SavedState3.EMPTY_STATE;
            case 1:
                return new ViewSavedState(parcel, classLoader);
            case 2:
                return new ChipSavedState(parcel, classLoader);
            case 3:
                return new LayoutSavedState(parcel, classLoader);
            case 4:
                return new BundleParcelable(parcel, classLoader);
            case 5:
                return new SavedState(parcel, classLoader);
            case 6:
                return new SavedState2(parcel, classLoader);
            case 7:
                return new WidgetSavedState(parcel, classLoader);
            case 8:
                return new ListSavedState(parcel, classLoader);
            case 9:
                return new PanelSavedState(parcel, classLoader);
            default:
                return new ContainerSavedState(parcel, classLoader);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Kept in the same order as createFromParcel so each type yields arrays of the class it
        // creates; for example, type 6 with size 4 gives a SavedState2 array of length 4.
        switch (this.type) {
            case 0:
                return new SavedState3[size];
            case 1:
                return new ViewSavedState[size];
            case 2:
                return new ChipSavedState[size];
            case 3:
                return new LayoutSavedState[size];
            case 4:
                return new BundleParcelable[size];
            case 5:
                return new SavedState[size];
            case 6:
                return new SavedState2[size];
            case 7:
                return new WidgetSavedState[size];
            case 8:
                return new ListSavedState[size];
            case 9:
                return new PanelSavedState[size];
            default:
                return new ContainerSavedState[size];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                // Same empty-state check as the class-loader overload, reading with a null loader.
                Parcelable readParcelable = parcel.readParcelable(null);
                if (readParcelable != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return SavedState3.EMPTY_STATE;
            case 1:
                return new ViewSavedState(parcel, null);
            case 2:
                return new ChipSavedState(parcel, null);
            case 3:
                return new LayoutSavedState(parcel, null);
            case 4:
                return new BundleParcelable(parcel, null);
            case 5:
                return new SavedState(parcel, null);
            case 6:
                return new SavedState2(parcel, null);
            case 7:
                return new WidgetSavedState(parcel, null);
            case 8:
                return new ListSavedState(parcel, null);
            case 9:
                return new PanelSavedState(parcel, null);
            default:
                return new ContainerSavedState(parcel, null);
        }
    }
}

/*
 * Base Parcelable saved state wrapping the parent view's state, with the shared EMPTY_STATE marker
 * standing for no parent state.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedState3 implements Parcelable {
   
   public static final EmptyState EMPTY_STATE = new EmptyState();
   public static final Parcelable.Creator<SavedState3> CREATOR = new SavedStateCreator(0);
   public final Parcelable superState;

   /**
    * Leaves superState null, unlike the parcel constructor below.
    */
   public SavedState3() {
      this.superState = null;
   }

   public SavedState3(Parcelable superState) {
      // Null is refused; a caller with no parent state passes EMPTY_STATE, which is stored as
      // null.
      if(superState == null) {
         throw new IllegalArgumentException("superState must not be null");
      } else {
         if(superState == EMPTY_STATE) {
            superState = null;
         }

         this.superState = (Parcelable)superState;
      }
   }

   public SavedState3(Parcel source, ClassLoader loader) {
      Parcelable state = source.readParcelable(loader);
      // A null read from the parcel becomes EMPTY_STATE, so superState is never null after
      // unparcelling.
      if(state == null) {
         state = EMPTY_STATE;
      }

      this.superState = (Parcelable)state;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Writes the parent state first, so a subclass can write its own fields after calling this
      // method.
      dest.writeParcelable(this.superState, flags);
   }

}

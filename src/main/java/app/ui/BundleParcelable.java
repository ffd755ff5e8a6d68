/*
 * Wraps a Bundle as a Parcelable. writeToParcel writes the bundle, and the parcel constructor
 * reads it back and attaches the given class loader so the bundle's values can be unparcelled.
 */
package app.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelable implements Parcelable {
   /**
    * Android finds this field by name when it rebuilds instances from a parcel.
    */
   public static final Creator<BundleParcelable> CREATOR = new SavedStateCreator(4);
   public final Bundle bundle;

   @Override
   public final int describeContents() {
      return 0;
   }

   public BundleParcelable(Bundle bundle){
      this.bundle = bundle;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      parcel.writeBundle(this.bundle);
   }

   public BundleParcelable(Parcel parcel, ClassLoader loader) {
      this.bundle = parcel.readBundle();
      // A null bundle read from the parcel stays null, and a null loader leaves the bundle's
      // loader unchanged.
      if (loader != null && this.bundle != null) {
         this.bundle.setClassLoader(loader);
      }
   }
}

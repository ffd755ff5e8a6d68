/*
 * Binder interface whose descriptor is the dollar-separated name with every '$' replaced by '.'.
 */
package app.ui;

import android.os.IInterface;

public interface UnusedAppRestrictionsBackportService extends IInterface {
  public static final String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportService".replace('$', '.');
}

/*
 * Supplies a Context, package name, ScanCompleteAction and string values for a string.
 */
package app.ui;

import android.content.Context;

public interface ContextProvider {
    Context getContext();

    String getPackageName();

    ScanCompleteAction getScanCompleteAction();

    String getValue(String str);
}

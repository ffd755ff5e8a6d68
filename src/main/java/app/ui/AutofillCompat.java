/*
 * Static wrappers that read and set a view's importance-for-autofill mode, passing the value
 * straight through.
 */
package app.ui;

import android.view.View;

public abstract class AutofillCompat {
    public static int getAutofillMode(View view) {
        return view.getImportantForAutofill();
    }

    public static void setAutofillMode(View view, int mode) {
        view.setImportantForAutofill(mode);
    }
}

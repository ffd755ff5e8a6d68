/*
 * Static wrappers that forward straight to View's own methods and return their results unchanged;
 * getStateDescription needs API level 30.
 */
package app.ui;

import android.view.View;
import android.view.WindowInsets;

public abstract class ViewCompatHelper {
    public static WindowInsets dispatchApplyWindowInsets(View v, WindowInsets insets) {
        return v.dispatchApplyWindowInsets(insets);
    }

    public static CharSequence getStateDescription(View view) {
        return view.getStateDescription();
    }
}

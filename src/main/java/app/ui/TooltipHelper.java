/*
 * Static helper that sets a view's tooltip text via View.setTooltipText.
 */
package app.ui;

import android.view.View;

public abstract class TooltipHelper {
    public static void setTooltip(View view,CharSequence charSequence) {
        view.setTooltipText(charSequence);
    }
}

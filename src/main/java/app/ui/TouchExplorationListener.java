/*
 * When touch exploration is switched on, this hides the owner's view from accessibility services
 * (IMPORTANT_FOR_ACCESSIBILITY_NO, 2), and when it is off it marks the view important (YES, 1).
 * The change applies only if the owner has a text view and DrawableUtils.hasInputType returns
 * false for it.
 */
package app.ui;

import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final PulseAnimator owner;

    public TouchExplorationListener(PulseAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        AutoCompleteTextView autoCompleteTextView = this.owner.textView;
        if (autoCompleteTextView != null && !DrawableUtils.hasInputType(autoCompleteTextView)) {
            this.owner.view.setImportantForAccessibility(enabled ? 2 : 1);
        }
    }
}

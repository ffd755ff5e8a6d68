/*
 * Contract for a Chip-anchored popup that can be checked, refreshed and dismissed.
 */
package app.ui;

import com.google.android.material.chip.Chip;

public interface DropdownPopup {
    void dismiss();
    Chip getTarget();
    boolean isShowing();
    void refresh();
}

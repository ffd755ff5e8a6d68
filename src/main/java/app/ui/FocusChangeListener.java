/*
 * Focus listener whose caseIndex picks how the shared target is handled. Index 0 casts it to
 * AnimatedItem and re-animates its icon from shouldShowIcon. Any other index casts it to
 * PulseAnimator and records the focus state. The target must match the type for its index, or the
 * cast throws ClassCastException.
 */
package app.ui;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    // Selects which delegate handles the focus change.
    public final int caseIndex;
    public final EndIconDelegate2 target;

    public FocusChangeListener(EndIconDelegate2 target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        switch(caseIndex) {
            case 0: {
                final AnimatedItem item = (AnimatedItem)this.target;
                item.animateIcon(item.shouldShowIcon());
                break;
            }
            default: {
                final PulseAnimator animator = (PulseAnimator)this.target;
                animator.focused = hasFocus;
                animator.refreshState();
                // Losing focus also unchecks the animator and clears popupDirty; gaining focus
                // leaves both untouched.
                if (!hasFocus) {
                    animator.setChecked(false);
                    animator.popupDirty = false;
                }
                break;
            }

        }

    }
}

/*
 * A final subclass of BaseAnimator that adds no members of its own.
 */
package app.ui;

public final class PopupHost extends BaseAnimator {
}

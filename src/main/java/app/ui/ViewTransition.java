/*
 * Empty final subclass of BaseAnimator that adds no fields or behavior of its own.
 */
package app.ui;

public final class ViewTransition extends BaseAnimator {
}

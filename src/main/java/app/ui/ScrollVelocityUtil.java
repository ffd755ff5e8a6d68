/*
 * Sets a NestedScrollView's frame content velocity, silently skipping it when the method is
 * absent.
 */
package app.ui;

import androidx.core.widget.NestedScrollView;

public abstract class ScrollVelocityUtil {
    public static void setScrollVelocity(NestedScrollView scrollView, float velocity) {
        try {
            scrollView.setFrameContentVelocity(velocity);
        } catch (LinkageError e) {
            return;
        }
    }
}

/*
 * Keeps one activity and, when notified of an attachment, passes that stored activity rather than
 * the callback argument to ComponentActivity.O8〇oO8〇88.
 */
package app.ui;

import androidx.activity.ComponentActivity;

public final class ActivityCallbackAdapter implements ActivityLifecycleCallback {
    public final ComponentActivity activity;

    public ActivityCallbackAdapter(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityAttached(ComponentActivity activity) {
        ComponentActivity.O8〇oO8〇88(this.activity);
    }
}

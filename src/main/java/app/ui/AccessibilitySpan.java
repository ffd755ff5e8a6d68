/*
 * Clickable text span that, when tapped, packs its spanId into a Bundle and passes that bundle,
 * along with virtualId, to performAction on the host helper's nodeProvider.
 */
package app.ui;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilitySpan extends ClickableSpan {
    public final int spanId;
    public final AccessibilityNodeHelper host;
    public final int virtualId;

    public AccessibilitySpan(int spanId, AccessibilityNodeHelper accessibilityNodeHelper, int virtualId) {
        this.spanId = spanId;
        this.host = accessibilityNodeHelper;
        this.virtualId = virtualId;
    }

    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        AccessibilityNodeHelper accessibilityNodeHelper = this.host;
        int action = this.virtualId;
        // virtualId is passed as the first argument, and spanId reaches the provider only inside
        // the bundle.
        accessibilityNodeHelper.nodeProvider.performAction(action, bundle);
    }
}

/*
 * Passes its action callback to the base accessibility delegate; the extra-data hook adds nothing
 * to the node and throws only when callback is null.
 */
package app.ui;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Objects;

public final class NodeInfoDelegate extends AccessibilityDelegateBase {
    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
        Objects.requireNonNull(callback);
    }

    public NodeInfoDelegate(ActionCallback actionCallback) {
        super(actionCallback);
    }
}

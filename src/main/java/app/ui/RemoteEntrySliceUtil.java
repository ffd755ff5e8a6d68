/*
 * Static helpers for DynamicLayout builders and credential remote-entry slices. They set fallback
 * line spacing, alignment and line spacing on a builder, and test a SliceItem for the remote-entry
 * pending-intent or auto-select hint. They also add an int item of value 1 with the given hints
 * and create the RemoteEntry spec at revision 1.
 */
package app.ui;

import android.app.slice.Slice;
import android.app.slice.SliceItem;
import android.app.slice.SliceSpec;
import android.text.DynamicLayout;
import android.text.Layout;

import java.util.List;

public abstract class RemoteEntrySliceUtil {
    /**
     * DynamicLayout.Builder and these Slice classes need API level 28 or later.
     */
    public static void enableLineSpacingFallbacks(DynamicLayout.Builder builder) {
        builder.setUseLineSpacingFromFallbacks(true);
    }

    public static void setLayoutAlignment(DynamicLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static boolean isPendingIntent(SliceItem item) {
        return item.hasHint("androidx.credentials.provider.remoteEntry.SLICE_HINT_PENDING_INTENT");
    }

    public static void setLineSpacingMultiplier(DynamicLayout.Builder builder, float multiplier) {
        builder.setLineSpacing(multiplier, 0.0f);
    }

    public static void addIntItem(Slice.Builder builder, List list) {
        builder.addInt(1, null, list);
    }

    public static SliceSpec createRemoteEntrySpec() {
        return new SliceSpec("RemoteEntry", 1);
    }

    public static boolean isAutoSelect(SliceItem item) {
        return item.hasHint("androidx.credentials.provider.remoteEntry.SLICE_HINT_IS_AUTO_SELECT");
    }
}

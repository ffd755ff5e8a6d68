package app.ui;

import android.app.PendingIntent;
import android.app.slice.Slice;
import android.app.slice.SliceItem;
import android.app.slice.SliceSpec;
import android.net.Uri;

import java.util.List;

/* Utilities related to container auth action and entries slice. */
public abstract class AuthActionSlices {

    /**
     * Adds the given pending action.
     *
     * @param sliceBuilder       the root slice builder
     * @param pendingIntent      the pending intent for the auth action
     * @param authenticationSlice the authentication entry slice that is tied with the pending action
     */
    public static void addPendingAction(Slice.Builder sliceBuilder,
            PendingIntent pendingIntent, Slice authenticationSlice) {
        // The action is added with no subtype, so readers tell it apart only by the hints on the
        // attached slice.
        sliceBuilder.addAction(pendingIntent, authenticationSlice, /* subType= */null);
    }

    /**
     * Returns a new slice builder instance.
     */
    public static Slice.Builder createSliceBuilder(SliceSpec sliceSpec) {
        // Slices built here carry Uri.EMPTY, so they cannot be resolved through a content URI.
        return new Slice.Builder(Uri.EMPTY, sliceSpec);
    }

    /**
     * Returns a new slice builder instance based on the original slice builder's content.
     */
    public static Slice.Builder copyBuilder(Slice.Builder slice) {
        return new Slice.Builder(slice);
    }

    /**
     * Returns a new action spec instance, declaring the new action spec type.
     */
    public static SliceSpec createActionSpec() {
        // Readers comparing spec type and revision must use the same "Action" string and revision
        // 0.
        return new SliceSpec(
                /*type=*/"Action",
                /*revision=*/0);
    }

    /**
     * Adds an action title text item.
     */
    public static Slice.Builder addTextItem(
            Slice.Builder sliceBuilder,
            CharSequence charSequence,
            List hints) {
        // The hints list alone decides how readers classify this text, because the subtype is
        // always null.
        return sliceBuilder.addText(charSequence, /*subType=*/null, hints);
    }

    /**
     * Returns true if the text item is hinted as the auth action title.
     */
    public static boolean hasAuthTitleHint(SliceItem textItem) {
        // Hint keys are matched as exact strings, so they must equal the keys attached when the
        // slice was built. A mismatch gives false, not an error.
        return textItem.hasHint(
                "androidx.credentials.provider.authenticationAction.SLICE_HINT_TITLE");
    }

    /**
     * Returns true if the text item is hinted as the action title.
     */
    public static boolean hasActionTitleHint(SliceItem textItem) {
        return textItem.hasHint(
                "androidx.credentials.provider.action.HINT_ACTION_TITLE");
    }

    /**
     * Returns true if the text item is hinted as the action description.
     */
    public static boolean hasActionSubtextHint(SliceItem textItem) {
        return textItem.hasHint(
                "androidx.credentials.provider.action.HINT_ACTION_SUBTEXT");
    }

    /**
     * Returns true if the pending intent is hinted as the auth action's pending intent.
     */
    public static boolean hasAuthPendingIntentHint(SliceItem actionItem) {
        // Authentication and plain action intents use separate hint keys, so one item can be
        // tested against both to tell the entry kinds apart.
        return actionItem.hasHint(
                "androidx.credentials.provider.authenticationAction.SLICE_HINT_PENDING_INTENT");
    }

    /**
     * Returns true if the pending intent is hinted as the action's pending intent.
     */
    public static boolean hasActionPendingIntentHint(SliceItem actionItem) {
        return actionItem.hasHint(
                "androidx.credentials.provider.action.SLICE_HINT_PENDING_INTENT");
    }

    /**
     * Does nothing.
     */
    public static void placeholder() {
    }
}

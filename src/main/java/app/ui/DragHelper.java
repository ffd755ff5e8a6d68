/*
 * Delivers the ClipData of a drop DragEvent to a view through ViewCompatHelper2.receiveContent,
 * after asking the Activity for drag-and-drop permissions. The payload builder depends on the SDK
 * level. On API 31 and up it is a MultiRoleDispatcher; below that, a LegacyDragDataBuilder gets
 * its clipData and flags assigned directly. The text variant also moves the cursor to the drop
 * point and wraps the work in a batch edit.
 */
package app.ui;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DragHelper {
    public static boolean handleTextDrop(DragEvent event, TextView textView, Activity activity) {
        activity.requestDragAndDropPermissions(event);
        // Character offset under the drop coordinates, so the received content is inserted where
        // the user let go.
        int drop = textView.getOffsetForPosition(event.getX(), event.getY());
        textView.beginBatchEdit();
        try {
            // The cast requires the TextView to hold Spannable text; any other CharSequence throws
            // ClassCastException here.
            Selection.setSelection((Spannable) textView.getText(), drop);
            ClipData clip = event.getClipData();
            int flg = 3;
            ContentPayloadBuilder builder;
            if (Build.VERSION.SDK_INT >= 31) {
                builder = new MultiRoleDispatcher(clip, flg);
            } else {
                LegacyDragDataBuilder legacyBuilder = new LegacyDragDataBuilder();
                builder = legacyBuilder;
                legacyBuilder.clipData = clip;
                legacyBuilder.flags = flg;
            }
            ViewCompatHelper2.receiveContent(textView, builder.build());
            // Reports the drop as handled whatever the view did with the content.
            return true;
        } finally {
            // Runs in finally so the batch edit opened above is always closed, even if receiving
            // content throws.
            textView.endBatchEdit();
        }
    }

    public static boolean handleDrag(DragEvent event, View view, Activity activity) {
        activity.requestDragAndDropPermissions(event);
        ClipData clip = event.getClipData();
        int flg = 3;
        ContentPayloadBuilder builder;
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new MultiRoleDispatcher(clip, flg);
        } else {
            LegacyDragDataBuilder legacyBuilder = new LegacyDragDataBuilder();
            builder = legacyBuilder;
            legacyBuilder.clipData = clip;
            legacyBuilder.flags = flg;
        }
        ViewCompatHelper2.receiveContent(view, builder.build());
        return true;
    }
}

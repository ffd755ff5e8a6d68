/*
 * Pastes clip content into a TextView's editable text. Payloads from source 2 are handed back
 * untouched; others are consumed, with each clip item converted to text and inserted at the
 * selection, and null is returned.
 */
package app.ui;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class ReceiveContentHelper {
    public static ReceivePayload receiveContent(View view, ReceivePayload receivePayload) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + receivePayload);
        }
        ContentPayload contentPayload = receivePayload.content;
        if (contentPayload.getSource() == 2) {
            return receivePayload;
        }
        ClipData clipData = contentPayload.getClipData();
        int flags = contentPayload.getFlags();
        TextView textView = (TextView) view;
        Editable text = (Editable) textView.getText();
        Context context = textView.getContext();
        int index = 0;
        boolean inserted = false;
        while (index < clipData.getItemCount()) {
            ClipData.Item itemAt = clipData.getItemAt(index);
            CharSequence charSequence;
            // Flag bit 1 asks for plain text, so spans are stripped by turning any Spanned result
            // into a String.
            if ((flags & 1) != 0) {
                CharSequence coerceToText = itemAt.coerceToText(context);
                if (coerceToText instanceof Spanned) {
                    coerceToText = coerceToText.toString();
                }
                charSequence = coerceToText;
            } else {
                charSequence = itemAt.coerceToStyledText(context);
            }
            if (charSequence != null) {
                // The first non-null item replaces the selection, taken lower end first, so a
                // selection from 7 back to 3 is replaced over 3..7; negative positions clamp to 0.
                if (!inserted) {
                    int selectionStart = Selection.getSelectionStart(text);
                    int selectionEnd = Selection.getSelectionEnd(text);
                    int max = Math.max(0, Math.min(selectionStart, selectionEnd));
                    int max2 = Math.max(0, Math.max(selectionStart, selectionEnd));
                    Selection.setSelection(text, max2);
                    text.replace(max, max2, charSequence);
                } else {
                    // Later items go at the selection end, each preceded by a newline, so pasted
                    // items are separated by line breaks.
                    text.insert(Selection.getSelectionEnd(text), "\n");
                    text.insert(Selection.getSelectionEnd(text), charSequence);
                }
                inserted = true;
            }
            index++;
        }
        return null;
    }
}

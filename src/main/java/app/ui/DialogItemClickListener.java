/*
 * Handles list item clicks in a dialog by forwarding the clicked position to the builder's click
 * listener, along with the holder's dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final DialogParams builder;
    public final DialogHolder holder;

    public DialogItemClickListener(DialogParams builder2, DialogHolder holder2) {
        this.builder = builder2;
        this.holder = holder2;
    }

    @Override  // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DialogInterface.OnClickListener listener = this.builder.clickListener;
        listener.onClick(this.holder.dialog, position);
        // Dismisses after the click only when cancelable is false; a cancelable dialog stays open.
        if (!this.builder.cancelable) {
            this.holder.dialog.dismiss();
        }
    }
}

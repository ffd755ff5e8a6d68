/*
 * Mutable settings for building a dialog: the themed context and the inflater taken from it are
 * fixed at construction, while the other fields are filled in afterwards.
 */
package app.ui;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

public final class DialogParams {
    public final ContextThemeWrapper context;
    public final LayoutInflater inflater;
    public Object tag;
    public Drawable icon;
    public CharSequence title;
    public View customView;
    public DialogAdapter adapter;
    public DialogInterface.OnClickListener clickListener;
    public boolean cancelable;
    /**
     * Starts at -1, below any adapter index, so no item counts as checked until it is set.
     */
    public int checkedItem = -1;

    public DialogParams(ContextThemeWrapper contextThemeWrapper) {
        this.context = contextThemeWrapper;
        this.inflater = (LayoutInflater) contextThemeWrapper.getSystemService("layout_inflater");
    }
}

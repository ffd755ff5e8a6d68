/*
 * Progress dialog abstraction: show, dismiss, title, cancelability, dismiss listener and a showing
 * query.
 */
package com.lordalix.hinotes.widget.itf;

import android.content.DialogInterface;

public interface HiProgressDialog{
    void showProgress();
    void dismissProgress();
    void setTitle(String title);
    void setCancelable(boolean canCancel);
    void setOnDismissListener(DialogInterface.OnDismissListener listener);
    boolean isShowing();
}

/*
 * Common screen contract that every view interface here extends, on top of DialogHost: toasts,
 * progress and message dialogs, low-memory dialog, finishing.
 */
package com.lordalix.hinotes.view;

import app.ui.DialogHost;

public interface BaseView extends DialogHost {
    void showToast(String text);

    void showProgressDialog();

    void showProgressDialog(String text);

    void dismissProgressDialog();

    void showMessageDialog(String title,String text);

    void setProgressCancelable(boolean flag);

    void showLowMemoryDialog(int type);

    void finish();
}

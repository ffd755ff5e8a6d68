package com.lordalix.hinotes.view;

/**
 * These are the shared UI callbacks that every view interface here extends.
 */
public interface BaseView {
    void showToast(String text);

    void showProgressDialog();

    void showProgressDialog(String text);

    void dismissProgressDialog();

    void showMessageDialog(String title,String text);

    void setProgressCancelable(boolean flag);

    void showLowMemoryDialog(int type);

    void finish();
}

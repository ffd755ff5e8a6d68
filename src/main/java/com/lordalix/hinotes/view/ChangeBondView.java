/*
 * BaseView plus flag-and-message results for the old and new SMS sends.
 */
package com.lordalix.hinotes.view;

public interface ChangeBondView extends BaseView {
    void sendOldSmsResult(boolean result, String msg);

    void sendNewSmsResult(boolean result, String msg);
}

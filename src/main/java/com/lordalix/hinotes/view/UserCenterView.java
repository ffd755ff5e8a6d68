/*
 * BaseView plus logoutResult, which reports a success flag and message.
 */
package com.lordalix.hinotes.view;

public interface UserCenterView extends BaseView {
    void logoutResult(boolean result, String msg);
}

/*
 * BaseView plus setUserInfoResult, reporting a success flag and a message.
 */
package com.lordalix.hinotes.view;

public interface UpdateNickNameView extends BaseView {
    void setUserInfoResult(boolean result, String msg);
}

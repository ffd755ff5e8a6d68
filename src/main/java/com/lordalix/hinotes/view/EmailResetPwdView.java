/*
 * Marker interface over BaseView with no extra callbacks to implement.
 */
package com.lordalix.hinotes.view;

public interface EmailResetPwdView extends BaseView{
}

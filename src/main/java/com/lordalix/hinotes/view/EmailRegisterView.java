/*
 * Declares no members of its own; everything comes from BaseView.
 */
package com.lordalix.hinotes.view;

public interface EmailRegisterView extends BaseView {
}

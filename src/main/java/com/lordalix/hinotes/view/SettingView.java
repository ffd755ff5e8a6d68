/*
 * Adds no members; its screen relies solely on BaseView's display methods.
 */
package com.lordalix.hinotes.view;

public interface SettingView extends BaseView {
}

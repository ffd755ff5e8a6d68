/*
 * Marker contract that adds nothing to BaseView's toast, progress and dialog methods.
 */
package com.lordalix.hinotes.view;

public interface DriveSettingView extends BaseView {
}

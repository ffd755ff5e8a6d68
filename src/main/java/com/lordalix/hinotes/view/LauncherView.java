/*
 * Adds nothing to BaseView, so implementers need only the shared methods.
 */
package com.lordalix.hinotes.view;

public interface LauncherView extends BaseView{
}

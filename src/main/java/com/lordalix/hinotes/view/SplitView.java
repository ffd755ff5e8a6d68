/*
 * Marker extension of BaseView with no further methods to implement.
 */
package com.lordalix.hinotes.view;

public interface SplitView extends BaseView {
}

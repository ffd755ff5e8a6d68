/*
 * Marker contract with no members beyond those inherited from BaseView.
 */
package com.lordalix.hinotes.view;

public interface MoveNDView extends BaseView {
}

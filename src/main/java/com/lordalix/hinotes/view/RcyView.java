/*
 * Declares nothing beyond BaseView, so only shared display methods apply.
 */
package com.lordalix.hinotes.view;

public interface RcyView extends BaseView {
}

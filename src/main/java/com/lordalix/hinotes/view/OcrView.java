/*
 * Marker interface extending BaseView without adding any methods to implement.
 */
package com.lordalix.hinotes.view;

public interface OcrView extends BaseView {
}

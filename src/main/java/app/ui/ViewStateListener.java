/*
 * Extends BaseViewListener without adding any methods of its own.
 */
package app.ui;

public interface ViewStateListener extends BaseViewListener {
}

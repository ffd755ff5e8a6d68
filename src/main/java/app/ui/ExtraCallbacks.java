/*
 * Empty interface extending BaseCallback without adding any methods.
 */
package app.ui;

public interface ExtraCallbacks extends BaseCallback {}

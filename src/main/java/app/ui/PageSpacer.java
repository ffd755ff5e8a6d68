/*
 * FeatureFlags subclass that adds no members of its own.
 */
package app.ui;

public final class PageSpacer extends FeatureFlags {

}

/*
 * Contract reporting whether a named feature holds for a given value.
 */
package app.ui;

public interface FeatureChecker {
    boolean hasFeature(String feature, String value);
}

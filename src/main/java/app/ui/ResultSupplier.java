/*
 * Single-method interface whose apply returns an object of an androidx.activity.result type.
 */
package app.ui;

public interface ResultSupplier {
    androidx.activity.result.O8u3007oO8u300788 apply();
}

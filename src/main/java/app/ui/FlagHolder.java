/*
 * Immutable holder for a single boolean fixed at construction.
 */
package app.ui;

public final class FlagHolder {
    public final boolean enabled;

    public FlagHolder(final boolean enabled) {
        this.enabled = enabled;
    }
}

package app.ui;

/**
 * Type of the two operation listeners PageManageDialog can hold (pendingOperation,
 * lastOperation). Nothing sets or calls them yet, so the type declares no methods.
 */
public interface PageOperation {
}

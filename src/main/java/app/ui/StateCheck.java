/*
 * Declares two boolean state queries, readiness and closure.
 */
package app.ui;

public interface StateCheck {
    boolean isReady();
    
    boolean isClosed();
}

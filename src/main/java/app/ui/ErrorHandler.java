/*
 * Declares one callback that takes an ErrorInfo and returns a boolean.
 */
package app.ui;

public interface ErrorHandler {

    boolean handleError(ErrorInfo errorInfo);

}

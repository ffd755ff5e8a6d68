/*
 * Callback that filters a character range and exposes a result object.
 */
package app.ui;

public interface ResultFilter {
    Object getResult();

    boolean filter(final CharSequence cs, final int n, final int n2, final CodepointIndex codepointIndex);
}

/*
 * Builds a StringBuilder from a prefix, an int and a suffix and returns it unfinished, so callers
 * can keep appending before turning it into a log line.
 */
package app.ui;

/**
 * Starts log messages of the form "prefix + number + suffix".
 */
public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    /** A builder holding prefix, value and suffix, ready for further appends. */
    public static StringBuilder buildWithInt(int value, String prefix, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        // With 3, "page " and " of 10" the builder holds "page 3 of 10".
        builder.append(value);
        builder.append(suffix);
        return builder;
    }
}

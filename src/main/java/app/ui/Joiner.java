/*
 * Joins the items of an iterator into a StringBuilder, putting the fixed separator between
 * neighbouring items and none before the first or after the last.
 */
package app.ui;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public final class Joiner {
    public final String separator;

    /**
     * 创建指定分隔符的新连接器。
     */
    public Joiner(String separator) {
        // A null separator is refused here, at construction, rather than on the first join.
        this.separator = Objects.requireNonNull(separator);
    }

    /**
     * Character sequences are appended as they are and other items through toString. An empty
     * iterator appends nothing; a null item throws NullPointerException after the earlier items
     * are already in the builder. Example: separator ", " with items 1 and "a" appends "1, a".
     */
    public final void appendTo(StringBuilder builder, Iterator<?> parts) {
        try {
            if (parts.hasNext()) {
                Object part = parts.next();
                Objects.requireNonNull(part);
                ((Appendable) builder).append(part instanceof CharSequence ? (CharSequence) part : part.toString());
                while (parts.hasNext()) {
                    ((Appendable) builder).append(separator);
                    Object nextPart = parts.next();
                    Objects.requireNonNull(nextPart);
                    ((Appendable) builder).append(nextPart instanceof CharSequence ? (CharSequence) nextPart : nextPart.toString());
                }
            }
        } catch (IOException e) {
            // 假设StringBuilder永远不会抛出IOException
            throw new AssertionError(e);
        }
    }
}

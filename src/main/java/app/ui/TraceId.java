/*
 * Stateless value with one shared INSTANCE. Every TraceId equals every other, compareTo always
 * returns 0, and all instances share one hash. toString builds its text from a 32-char buffer
 * whose two 16-char halves are filled by HexEncoder.writeZeroHex.
 */
package app.ui;

public final class TraceId implements Comparable {
    public static final TraceId INSTANCE = new TraceId();

    @Override
    public final int compareTo(Object obj) {
        ((TraceId) obj).getClass();
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TraceId) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Both parts are zero, so the hash is always (31 + 0) * 31 + 0 = 961.
        int i = (int) 0L;
        return (31 + i) * 31 + i;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TraceId{traceId=");
        char[] cArr = new char[32];
        HexEncoder.writeZeroHex(cArr, 0);
        HexEncoder.writeZeroHex(cArr, 16);
        return Utils.appendTwo(sb, new String(cArr), "}");
    }
}

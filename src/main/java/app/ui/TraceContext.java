/*
 * Singleton value object whose equality, hash and text form depend only on the fixed TraceId,
 * SpanId and TraceOptions instances. As long as each of those constants equals itself, any two
 * TraceContext objects compare equal.
 */
package app.ui;

import java.util.Arrays;

public final class TraceContext {
    public static final TraceContext INSTANCE;

    static {
        new TraceParams(TraceParams.DEFAULT);
        INSTANCE = new TraceContext();
    }

    @Override
    public final boolean equals(Object object) {
        // Each side of the comparison uses the same static constant, never a field of the
        // argument, so the result depends only on the argument's type.
        if (object != this) {
            if (object instanceof TraceContext) {
                TraceId traceId = TraceId.INSTANCE;
                TraceId traceId2 = TraceId.INSTANCE;
                if (traceId.equals(traceId2)) {
                    SpanId spanId = SpanId.INSTANCE;
                    SpanId spanId2 = SpanId.INSTANCE;
                    if (spanId.equals(spanId2)) {
                        TraceOptions traceOptions = TraceOptions.DEFAULT;
                        TraceOptions traceOptions2 = TraceOptions.DEFAULT;
                        if (traceOptions.equals(traceOptions2)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the three constants in a fixed order, so every instance has the same hash code,
        // which agrees with equals.
        Object[] objArr = new Object[3];
        objArr[0] = TraceId.INSTANCE;
        objArr[1] = SpanId.INSTANCE;
        objArr[2] = TraceOptions.DEFAULT;
        return Arrays.hashCode(objArr);
    }

    @Override
    public final String toString() {
        // The output uses the label SpanContext, followed by each constant's own toString value.
        return "SpanContext{traceId=" + TraceId.INSTANCE + ", spanId=" + SpanId.INSTANCE + ", traceOptions=" + TraceOptions.DEFAULT + "}";
    }
}

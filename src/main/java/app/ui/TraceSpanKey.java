/*
 * Result filter with two kinds. The no-argument constructor gives kind 0, holding a fixed
 * trace-span key string that toString returns. The string constructor gives kind 1, holding the
 * caller's key. getResult returns the object itself. filter stops at the first text range equal to
 * the key and marks that match on the codepoint index.
 */
package app.ui;

import android.text.TextUtils;

import java.util.logging.Logger;

public final class TraceSpanKey implements ResultFilter {

    // 0: trace span key, 1: text filter for a given string
    public final int kind;
    public final String key;


    public TraceSpanKey() {
        this.kind = 0;
        Logger logger = LogTags.logger;
        this.key = "opencensus-trace-span-key";
    }


    @Override
    public Object getResult() {
        return this;
    }


    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return this.key;
            default:
                return super.toString();
        }
    }


    @Override
    public boolean filter(CharSequence charSequence, int start, int end, CodepointIndex codepointIndex) {
        // TextUtils.equals compares the characters of the range with the key.
        if (TextUtils.equals(charSequence.subSequence(start, end), this.key)) {
            // (x & 3) | 4 keeps the low two bits, clears the rest and sets 4; for example, 13
            // becomes 1 | 4 = 5. Returning false ends the filtering.
            codepointIndex.cachedOffset = (codepointIndex.cachedOffset & 3) | 4;
            return false;
        }
        return true;
    }


    public TraceSpanKey(String key) {
        this.kind = 1;
        this.key = key;
    }
}

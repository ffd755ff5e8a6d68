/*
 * Holds a fixed reference to a list of entries and delegates equality and hashing to that list.
 */
package app.ui;

import java.util.List;

public final class TraceState {
    public final List entries;

    public TraceState(List list) {
        // Rejecting null here lets equals, hashCode and toString use the list without null checks.
        if (list == null) {
            throw new NullPointerException("Null entries");
        }
        this.entries = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TraceState) {
            TraceState otherState = (TraceState) obj;
            return this.entries.equals(otherState.entries);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equal lists give equal hashes, so hashCode stays consistent with equals.
        return 1000003 ^ this.entries.hashCode();
    }

    @Override
    public final String toString() {
        return "Tracestate{entries=" + this.entries + "}";
    }
}

/*
 * Holds two final references with value equality: equals compares both slots with null-safe
 * Objects.equals, and hashCode XORs the two element hashes, treating null as 0.
 */
package app.ui;

import java.util.Objects;

public final class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) other;
        if (Objects.equals(pair.first, this.first) && Objects.equals(pair.second, this.second)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int secondHash = 0;
        int firstHash = this.first == null ? 0 : this.first.hashCode();
        if (this.second != null) {
            secondHash = this.second.hashCode();
        }
        // XOR is symmetric, so Pair(a, b) and Pair(b, a) hash alike without being equal, and
        // Pair(x, x) hashes to 0.
        return secondHash ^ firstHash;
    }

    @Override
    public final String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}

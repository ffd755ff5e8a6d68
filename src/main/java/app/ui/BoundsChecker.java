/*
 * Compares minX and minY against maxX and maxY in four pairings, and checks each outcome against a
 * bitmask held in flags; matches returns true only when every pairing whose 3-bit group is nonzero
 * gives an allowed outcome.
 */
package app.ui;

public final class BoundsChecker {
    public int flags;
    public int maxX;
    public int maxY;
    public int minX;
    public int minY;

    // Each 3-bit group of flags allows greater (1), equal (2) or less (4) for one of four comparisons.
    public final boolean matches() {
        int i = this.flags;
        boolean z = true;
        if ((i & 7) != 0) {
            // The outcome code is 1 when the left side is greater, 2 when equal and 4 when less;
            // for example minX=3 and maxX=5 give 4, so flags=4 passes and flags=1 fails.
            int i2 = this.minX > this.maxX ? 1 : (this.minX == this.maxX ? 2 : 4);
            if ((i2 & i) == 0) {
                return false;
            }
        }
        if ((i & 112) != 0) {
            // The groups sit at bits 0, 4, 8 and 12 (masks 7, 112, 1792 and 28672), so each
            // outcome is shifted by 4 per group; a zero group skips its pairing, and flags=0 skips
            // all four and returns true.
            int i3 = this.minX > this.maxY ? 1 : (this.minX == this.maxY ? 2 : 4);
            if (((i3 << 4) & i) == 0) {
                return false;
            }
        }
        if ((i & 1792) != 0) {
            int i4 = this.minY > this.maxX ? 1 : (this.minY == this.maxX ? 2 : 4);
            if (((i4 << 8) & i) == 0) {
                return false;
            }
        }
        if ((i & 28672) == 0) {
            return true;
        }
        int i5 = this.minY > this.maxY ? 1 : (this.minY == this.maxY ? 2 : 4);
        if (((i5 << 12) & i) == 0) {
            z = false;
        }
        return z;
    }
}

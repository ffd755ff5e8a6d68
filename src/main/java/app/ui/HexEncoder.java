/*
 * Converts bytes to lowercase two-character hex through a precomputed lookup table filled once in
 * a static initializer.
 */
package app.ui;

import java.util.Arrays;

public abstract class HexEncoder {
    // First 256 entries: high nibble digit, next 256: low nibble digit
    public static final char[] HEX_DIGITS;

    static {
        char[] cArr = new char[512];
        for (int i = 0; i < 256; i++) {
            cArr[i] = "0123456789abcdef".charAt(i >>> 4);
            // Index i | 256 is i + 256 because i is below 256, so it lands in the second half of
            // the table.
            cArr[i | 256] = "0123456789abcdef".charAt(i & 15);
        }
        HEX_DIGITS = cArr;
        byte[] bArr = new byte[128];
        Arrays.fill(bArr, (byte) -1);
        for (int i2 = 0; i2 < 16; i2++) {
            bArr["0123456789abcdef".charAt(i2)] = (byte) i2;
        }
    }

    /**
     * Writes two characters at i and i + 1, so the array needs room for both.
     */
    public static void writeHexByte(byte b, char[] cArr, int i) {
        // Masking with 255 makes negative bytes usable as indexes. For example, -1 gives 255,
        // which writes "ff".
        int i2 = b & 255;
        cArr[i] = HEX_DIGITS[i2];
        cArr[i + 1] = HEX_DIGITS[i2 | 256];
    }

    /**
     * Every shifted value is zero, so this always writes sixteen '0' characters from i to i + 15.
     */
    public static void writeZeroHex(char[] cArr, int i) {
        long j = 0;
        writeHexByte((byte) (j | (j >>> 56)), cArr, i);
        writeHexByte((byte) (0 | (0 >>> 48)), cArr, i + 2);
        writeHexByte((byte) (0 | (0 >>> 40)), cArr, i + 4);
        writeHexByte((byte) (0 | (0 >>> 32)), cArr, i + 6);
        writeHexByte((byte) (0 | (0 >>> 24)), cArr, i + 8);
        writeHexByte((byte) (0 | (0 >>> 16)), cArr, i + 10);
        writeHexByte((byte) (0 | (0 >>> 8)), cArr, i + 12);
        writeHexByte((byte) (0 | (0 >>> 0)), cArr, i + 14);
    }
}

/*
 * Masks each byte with 0xFF before shifting so sign extension cannot leak into higher bits; for
 * example bytes 0x01 and 0xF4 combine to 256 + 244 = 500, not a negative number.
 */
package com.lordalix.hinotes.util.bluetooth;

/**
 * Byte helpers for the pen protocol; multi-byte values are given high byte first.
 */
public class ByteUtil {

    /** 无符号字节值 0..255 */
    public static int byteToUnsignedInteger(byte b) {
        return b & 0xFF;
    }

    /** 两个字节合成 16 位无符号整数：high 为高位 */
    public static int unifiedByte(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /** 三个字节合成 24 位无符号整数：high 为最高位 */
    public static int unifiedByte(byte high, byte middle, byte low) {
        return ((high & 0xFF) << 16) | ((middle & 0xFF) << 8) | (low & 0xFF);
    }
}

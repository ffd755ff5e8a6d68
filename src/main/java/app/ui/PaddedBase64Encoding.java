/*
 * Base64 codec over a 64-character alphabet. It packs each 3 bytes into one 24-bit int and splits
 * that into four 6-bit alphabet indexes, and reverses this when decoding. Trailing padding is
 * stripped before decoding, and encoding hands a final 1- or 2-byte tail to encodeChunkTo from the
 * base class.
 */
package app.ui;

import com.google.common.io.BaseEncoding;

import java.io.IOException;

public final class PaddedBase64Encoding extends AbstractEncoding {

    /**
     * The string form builds the alphabet and fixes '=' as padding, while newEncoder passes null
     * and so yields an unpadded instance over the same alphabet.
     */
    public PaddedBase64Encoding(final String name, final String s) {
        this(new Alphabet(name, s.toCharArray()), '=');
    }

    @Override
    public final int decode(final byte[] array, final CharSequence charSequence) throws BaseEncoding.DecodingException {
        final CharSequence trimmed = this.trimTrailingPadding(charSequence);
        final int length = trimmed.length();
        final Alphabet alphabet = this.alphabet;
        // Lengths whose remainder modulo charsPerChunk the alphabet marks invalid are rejected
        // before any byte is written.
        if (!alphabet.validPadding[length % alphabet.charsPerChunk]) {
            final StringBuilder sb = new StringBuilder();
            sb.append("Invalid input length ");
            sb.append(trimmed.length());
            throw new BaseEncoding.DecodingException(sb.toString());
        }
        int i = 0;
        int index = 0;
        // Each pass reads up to four characters: two give one byte, three give two, and four give
        // three. For example, 6 characters yield 3 + 1 = 4 bytes, which is the count returned.
        while (i < trimmed.length()) {
            final int index2 = i + 2;
            final int n = this.alphabet.decode(trimmed.charAt(i)) << 18 | this.alphabet.decode(trimmed.charAt(i + 1)) << 12;
            final int n2 = index + 1;
            array[index] = (byte) (n >>> 16);
            if (index2 < trimmed.length()) {
                final int n3 = i + 3;
                final int n4 = n | this.alphabet.decode(trimmed.charAt(index2)) << 6;
                final int n5 = index + 2;
                array[n2] = (byte) (n4 >>> 8);
                if (n3 < trimmed.length()) {
                    final int n6 = n4 | this.alphabet.decode(trimmed.charAt(n3));
                    i += 4;
                    index += 3;
                    array[n5] = (byte) n6;
                    continue;
                }
                i = n3;
                index = n5;
            }
            else {
                index = n2;
                i = index2;
            }
        }
        return index;
    }

    @Override
    public final void encodeTo(final Appendable appendable, final byte[] array, final int length) throws IOException {
        Checks.checkPositionIndexes(0, length, array.length);
        int i = 0;
        int n;
        while (true) {
            n = i;
            // Only whole 3-byte groups are encoded here. With length 5, one group is written, n
            // ends at 3, and the last 2 bytes go to encodeChunkTo.
            if (i + 3 > length) {
                break;
            }
            final int n2 = (array[i] & 0xFF) << 16;
            final int idx3 = i + 2;
            final int n3 = n2 | (array[i + 1] & 0xFF) << 8 | (array[idx3] & 0xFF);
            final char[] chars = this.alphabet.chars;
            final char[] chars2 = this.alphabet.chars;
            // The top index needs no mask because n3 holds just 24 bits, while the other three
            // shifts are masked down to 6 bits.
            appendable.append(chars[n3 >>> 18]);
            appendable.append(chars2[n3 >>> 12 & 0x3F]);
            appendable.append(chars2[n3 >>> 6 & 0x3F]);
            appendable.append(chars2[n3 & 0x3F]);
            i += 3;
        }
        if (n < length) {
            this.encodeChunkTo(appendable, array, n, length - n);
        }
    }

    @Override
    public final Encoder newEncoder(final Alphabet alphabet) {
        return new PaddedBase64Encoding(alphabet, null);
    }

    /**
     * Requires exactly 64 alphabet characters so that every 6-bit index falls inside the array.
     */
    public PaddedBase64Encoding(final Alphabet alphabet, final Character c) {
        super(alphabet, c);
        Checks.checkArgument(alphabet.chars.length == 64);
    }
}

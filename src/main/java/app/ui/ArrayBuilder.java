/*
 * Collects int-keyed entries into four independent pairs of parallel arrays, one pair each for
 * float, String, int and boolean values, each with its own count. Every append method writes the
 * key and the value at the same index and then bumps that type's count, so for each type keys[i]
 * pairs with values[i] for every i below the count. Callers allocate the arrays and read the
 * fields directly, since nothing here creates or trims them.
 */
package app.ui;

import java.util.Arrays;

public final class ArrayBuilder {
    /**
     * Each key array and its value array must start non-null, the same length and longer than
     * zero, because growth doubles the length and a zero-length array would stay empty, so the
     * write would fail.
     */
    public int[] mBoolKeys;
    public int mBoolSize;
    public boolean[] mBoolValues;
    public int[] mFloatKeys;
    public int mFloatSize;
    public float[] mFloatValues;
    public int[] mIntKeys;
    public int mIntSize;
    public int[] mIntValues;
    public int[] mStringKeys;
    public int mStringSize;
    public String[] mStringValues;

    public final void appendFloat(int key, float value) {
        int i = this.mFloatSize;
        int[] iArr = this.mFloatKeys;
        // When the count reaches capacity, both arrays double together, so 4 entries in length-4
        // arrays grow to length 8 and the pair keeps one shared length.
        if (i >= iArr.length) {
            this.mFloatKeys = Arrays.copyOf(iArr, iArr.length * 2);
            float[] fArr = this.mFloatValues;
            this.mFloatValues = Arrays.copyOf(fArr, fArr.length * 2);
        }
        int[] iArr2 = this.mFloatKeys;
        int i2 = this.mFloatSize;
        iArr2[i2] = key;
        float[] fArr2 = this.mFloatValues;
        this.mFloatSize = i2 + 1;
        fArr2[i2] = value;
    }

    public final void appendString(int key, String value) {
        int i = this.mStringSize;
        int[] iArr = this.mStringKeys;
        if (i >= iArr.length) {
            this.mStringKeys = Arrays.copyOf(iArr, iArr.length * 2);
            String[] strArr = this.mStringValues;
            this.mStringValues = Arrays.copyOf(strArr, strArr.length * 2);
        }
        int[] iArr2 = this.mStringKeys;
        int i2 = this.mStringSize;
        iArr2[i2] = key;
        String[] strArr2 = this.mStringValues;
        this.mStringSize = i2 + 1;
        strArr2[i2] = value;
    }

    public final void appendInt(int key, int value) {
        int i = this.mIntSize;
        int[] iArr = this.mIntKeys;
        if (i >= iArr.length) {
            this.mIntKeys = Arrays.copyOf(iArr, iArr.length * 2);
            int[] iArr2 = this.mIntValues;
            this.mIntValues = Arrays.copyOf(iArr2, iArr2.length * 2);
        }
        int[] iArr3 = this.mIntKeys;
        int i2 = this.mIntSize;
        iArr3[i2] = key;
        int[] iArr4 = this.mIntValues;
        this.mIntSize = i2 + 1;
        iArr4[i2] = value;
    }

    public final void appendBool(int key, boolean value) {
        int i = this.mBoolSize;
        int[] iArr = this.mBoolKeys;
        if (i >= iArr.length) {
            this.mBoolKeys = Arrays.copyOf(iArr, iArr.length * 2);
            boolean[] zArr = this.mBoolValues;
            this.mBoolValues = Arrays.copyOf(zArr, zArr.length * 2);
        }
        int[] iArr2 = this.mBoolKeys;
        int i2 = this.mBoolSize;
        iArr2[i2] = key;
        boolean[] zArr2 = this.mBoolValues;
        this.mBoolSize = i2 + 1;
        zArr2[i2] = value;
    }
}

/*
 * Looks up, by reflection, the Charset forName, canEncode and newEncoder methods and
 * CharsetEncoder.canEncode(char) once at class load, and publishes them as static fields. Callers
 * should check available before invoking any of them.
 */
package app.ui;

import java.lang.reflect.Method;

public abstract class CharsetMethods {
    public static boolean available;
    public static Method canEncodeCharMethod;
    public static Method canEncodeMethod;
    public static Method forNameMethod;
    public static Method newEncoderMethod;

    static {
        try {
            Class<?> charsetClass = Class.forName("java.nio.charset.Charset");
            Class<?> encoderClass = Class.forName("java.nio.charset.CharsetEncoder");
            forNameMethod = charsetClass.getMethod("forName", String.class);
            canEncodeMethod = charsetClass.getMethod("canEncode");
            newEncoderMethod = charsetClass.getMethod("newEncoder");
            canEncodeCharMethod = encoderClass.getMethod("canEncode", char.class);
            // Set only after all four lookups succeed, so true means every method field is
            // non-null.
            available = true;
        } catch (Exception e) {
            // Any failed lookup lands here and resets all four fields, so partial results are
            // never left visible.
            forNameMethod = null;
            canEncodeMethod = null;
            canEncodeCharMethod = null;
            newEncoderMethod = null;
            available = false;
        }
    }
}

/*
 * Checks once, at class load, whether sun.io.CharToByteConverter exists with getConverter(String)
 * and canConvert(char), exposing the reflected methods and an available flag.
 */
package app.ui;

import java.lang.reflect.Method;

public abstract class CharToByteConverterProbe {
    public static Method converterMethod = null;
    public static Method canConvertMethod = null;
    public static boolean available = false;

    static {
        try {
            Class<?> converterClass = Class.forName("sun.io.CharToByteConverter");
            converterMethod = converterClass.getMethod("getConverter", String.class);
            canConvertMethod = converterClass.getMethod("canConvert", char.class);
            available = true;
        } catch (Exception e) {
            converterMethod = null;
            canConvertMethod = null;
            available = false;
        }
    }
}

/*
 * Builds a Typeface from a single font family object by calling Typeface's non-public
 * createFromFamiliesWithDefault through reflection. The inherited fontFamilyClass and
 * createFromFamiliesWithDefaultMethod fields come from ReflectiveTypefaceFactory. That method
 * field must hold the Method returned by the lookup override before creation is called.
 */
package app.ui;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class FontFamilyTypefaceFactory extends ReflectiveTypefaceFactory {
    // Looks up the hidden Typeface factory method by reflection
    @Override
    public final Method obtainCreateFromFamiliesWithDefaultMethod(Class familyClass) throws NoSuchMethodException {
        // The lookup needs the array type of the family class, so a one-element array is created
        // only to read its Class.
        Class<?> cls = Array.newInstance(familyClass, 1).getClass();
        Class cls2 = Integer.TYPE;
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", cls, String.class, cls2, cls2);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    @Override
    public final Typeface createFromFamiliesWithDefault(Object obj) {
        try {
            Object newInstance = Array.newInstance(fontFamilyClass, 1);
            Object[] objArr = new Object[4];
            objArr[0] = newInstance;
            // The family array, the fallback name "sans-serif" and -1 for both int arguments fill
            // the four parameters in the order the lookup declared them.
            objArr[1] = "sans-serif";
            objArr[2] = -1;
            objArr[3] = -1;
            Array.set(newInstance, 0, obj);
            return (Typeface) createFromFamiliesWithDefaultMethod.invoke(null, objArr);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}

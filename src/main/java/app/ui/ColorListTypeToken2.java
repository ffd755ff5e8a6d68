/*
 * Gson type token capturing the generic type List<ColorBeen> for deserialization.
 */
package app.ui;

import com.google.gson.reflect.TypeToken;
import com.lordalix.hinotes.been.ColorBeen;

import java.util.List;

class ColorListTypeToken2 extends TypeToken<List<ColorBeen>> {
    public ColorListTypeToken2() {
    }
}

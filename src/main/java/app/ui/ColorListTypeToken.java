/*
 * Captures the generic type List<ColorBeen> so Gson can deserialize it.
 */
package app.ui;

import com.google.gson.reflect.TypeToken;
import com.lordalix.hinotes.been.ColorBeen;

import java.util.List;

class ColorListTypeToken extends TypeToken<List<ColorBeen>> {
    public ColorListTypeToken() {
    }
}

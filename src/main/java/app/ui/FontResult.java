/*
 * Holds either a loaded typeface with error code 0, or a null typeface with an error code.
 */
package app.ui;

import android.graphics.Typeface;

public final class FontResult {

    public final Typeface typeface;
    public final int errorCode;

    public FontResult(Typeface typeface) {
        this.typeface = typeface;
        errorCode = 0;
    }

    public FontResult(int errorCode) {
        this.typeface = null;
        this.errorCode = errorCode;
    }
}

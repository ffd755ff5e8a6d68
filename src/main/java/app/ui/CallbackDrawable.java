/*
 * Abstract Drawable that also serves as a Drawable.Callback; subclasses must supply setDrawable.
 */
package app.ui;

import android.graphics.drawable.Drawable;

public abstract class CallbackDrawable extends Drawable implements Drawable.Callback, ConfigMarker {
    public abstract void setDrawable(Drawable drawable);
}

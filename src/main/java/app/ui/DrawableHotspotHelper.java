/*
 * Static wrapper that forwards a touch point to View.drawableHotspotChanged.
 */
package app.ui;

import android.view.View;

public abstract class DrawableHotspotHelper {

    public static void setHotspot(View view, float x, float y) {
        view.drawableHotspotChanged(x, y);
    }
}

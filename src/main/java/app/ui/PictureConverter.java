/*
 * Draws a recorded Picture into a new Bitmap with Bitmap.createBitmap(Picture), which needs API 28
 * or later.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Picture;

public abstract class PictureConverter {

    public static Bitmap toBitmap(Picture picture) {
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(picture);
        return bitmap;
    }

}

/*
 * Contract for a popup that takes a list adapter and can have its title, background, size,
 * position and animation style read or set, and can be dismissed.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface PopupController {
    Drawable getBackground();

    CharSequence getTitle();

    int getWidth();

    int getHeight();

    boolean isShowing();

    void dismiss();

    void setPosition(int i, int i2);

    void setAdapter(ListAdapter listAdapter);

    void setAnimationStyle(int i);

    void setBackground(Drawable drawable);

    void setHeight(int i);

    void setTitle(CharSequence charSequence);

    void setWidth(int i);
}

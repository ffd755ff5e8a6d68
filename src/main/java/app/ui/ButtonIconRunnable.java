/*
 * A deferred action that sets a captured drawable as the icon of a captured MaterialButton when
 * run, whatever variant code it was built with; as a Runnable it can be handed to anything that
 * runs tasks later.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import com.google.android.material.button.MaterialButton;

public final class ButtonIconRunnable
        implements Runnable
{
    public final int variant;
    public final MaterialButton button;
    public final android.graphics.drawable.Drawable icon;

    @Override
    public final void run()
    {
        int mode1 = variant;
        android.graphics.drawable.Drawable drawable = icon;
        MaterialButton materialbutton = button;
        // Every variant applies the same icon
        switch (mode1)
        {
        case 0:
            int ai[] = MaterialButton.〇8o00〇;
            materialbutton.setIcon(drawable);
            return;

        default:
            int ai1[] = MaterialButton.〇8o00〇;
            materialbutton.setIcon(drawable);
            return;
        }
    }

    /**
     * Arguments come in button, drawable, variant order, which differs from the field order.
     */
    public ButtonIconRunnable(MaterialButton materialButton, android.graphics.drawable.Drawable drawable, int mode)
    {
        variant = mode;
        button = materialButton;
        icon = drawable;
    }
}

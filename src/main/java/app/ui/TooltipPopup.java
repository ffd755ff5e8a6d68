/*
 * Prepares the view and window parameters for an AppCompat tooltip. The constructor inflates the
 * tooltip layout once and fills in the layout parameters. The rect and the two location arrays are
 * allocated once for each instance.
 */
package app.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.R;

public final class TooltipPopup {
    public final View view;
    public final TextView messageView;

    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public final Rect bounds = new Rect();
    public final int[] windowLocation = new int[2];
    public final int[] screenLocation = new int[2];

    public final Context context;

    public TooltipPopup(Context context) {
        this.context = context;

        view = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null);
        messageView = (TextView) view.findViewById(R.id.message);

        layoutParams.setTitle(TooltipPopup.class.getSimpleName());
        layoutParams.packageName = context.getPackageName();
        // A sub-panel window that wraps its content and is translucent, so pixels outside the
        // tooltip background stay see-through.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.Animation_AppCompat_Tooltip;
        // Not focusable and not touchable, so the tooltip never takes keyboard focus or touches
        // from the window under it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

}

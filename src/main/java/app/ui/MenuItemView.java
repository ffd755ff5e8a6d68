package app.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The child view fields are public and start null; this constructor never assigns them.
 */
public final class MenuItemView extends LinearLayout {
    public LinearLayout container;
    public ImageView iconView;
    public TextView subtitleView;
    public TextView titleView;

    public MenuItemView(Context context) {
        super(context);
    }
}

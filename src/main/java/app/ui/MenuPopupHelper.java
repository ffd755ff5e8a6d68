/*
 * Builds and shows a menu popup anchored to a view. getPopup creates the popup on first use and
 * caches it. It picks a cascading LargePopup when the display's smaller real dimension reaches the
 * AppCompat cascading-menu threshold, and a SmallPopup otherwise, then copies the menu, close
 * handler, anchor, callback, focus and gravity into it. showAt fetches that popup, optionally
 * turns a touch point into offsets and epicenter bounds, and shows it. clearPopup drops the cached
 * popup and notifies the dismiss listener, so the next getPopup builds a fresh popup from the
 * current fields.
 */
package app.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.R;

public class MenuPopupHelper {
    public final Context context;
    public final MenuBuilder menuBuilder;
    public PanelCallback callback;
    public MenuPopup popup;
    public PopupWindow.OnDismissListener onDismissListener;
    public View anchorView;
    public final boolean allowOverlap;
    public boolean focusable;
    public int gravity = Gravity.START;
    public final int menuRes;
    public final int menuBaseId;
    public final CloseHandler closeHandler;

    public MenuPopupHelper(int menuRes, int menuBaseId, MenuBuilder menuBuilder, Context context, View anchorView, boolean allowOverlap) {
        this.closeHandler = new CloseHandler(this, 5);
        this.context = context;
        this.menuBuilder = menuBuilder;
        this.anchorView = anchorView;
        this.allowOverlap = allowOverlap;
        this.menuRes = menuRes;
        this.menuBaseId = menuBaseId;
    }

    /**
     * Callback, focusable and gravity are copied into the popup only here, so changing those
     * fields after the first call has no effect until clearPopup drops the cached popup.
     */
    public final MenuPopup getPopup() {
        if (this.popup == null) {
            WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            int smallestDimension = Math.min(point.x, point.y);
            int minSmallestWidthCascading =
                    this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);
            MenuPopup popupClass;
            if (smallestDimension >= minSmallestWidthCascading) {
                popupClass = new LargePopup(this.context, this.anchorView, this.menuRes, this.menuBaseId, this.allowOverlap);
            } else {
                popupClass = new SmallPopup(this.menuRes, this.menuBaseId, this.menuBuilder, this.context, this.anchorView, this.allowOverlap);
            }
            popupClass.setMenu(this.menuBuilder);
            popupClass.setCloseHandler(this.closeHandler);
            popupClass.setAnchorView(this.anchorView);
            popupClass.setCallback(this.callback);
            popupClass.setFocusable(this.focusable);
            popupClass.setGravity(this.gravity);

            this.popup = popupClass;
        }
        return this.popup;
    }

    /**
     * Returns false before the first getPopup and after clearPopup, because popup is null then.
     */
    public final boolean isPopupShowing() {
        DropdownPopup popup = this.popup;
        return popup != null && popup.isShowing();
    }

    public void clearPopup() {
        this.popup = null;
        if (this.onDismissListener != null) {
            this.onDismissListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean useOffsets, boolean forceShowIcon) {
        MenuPopup menuPopup = this.getPopup();
        menuPopup.setForceShowIcon(forceShowIcon);
        if (useOffsets) {
            // Masking the resolved gravity with 7 keeps its horizontal bits, and 5 is
            // Gravity.RIGHT. In that case x moves left by the anchor width: x 300 with a 120px
            // anchor gives an offset of 180.
            if ((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & 7) == 5) {
                x -= this.anchorView.getWidth();
            }
            menuPopup.setHorizontalOffset(x);
            menuPopup.setVerticalOffset(y);
            // half of a 48dp touch area around the given point
            int halfSize = (int) (48.0F * this.context.getResources().getDisplayMetrics().density / 2.0F);
            menuPopup.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        }

        menuPopup.show();
    }
}

/*
 * Bundles several unrelated one-method callbacks in one class. Each method casts target to the
 * type it serves, so an instance must be built with that kind's target type, and only that type's
 * callback may be called. kind is stored, but the methods do not branch on it.
 */
package app.ui;

import com.lordalix.hinotes.been.NoteLocation;
import com.lordalix.hinotes.widget.GraffitiView;

/**
 * Small callbacks told apart by kind:
 * 4 StylusSettingsDialog swiped away (closes it),
 * 10 TextStylePopup size slider moved,
 * 13 NoteViewState told that the page zoom was locked or unlocked,
 * 14 NoteRecordAdapter after a swiped row has slid back (refreshes the list).
 */
public final class ClockHost implements OnDismissListener, FloatCallback, Runnable {
    public final int kind;
    public final Object target;

    public ClockHost(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDismiss() {
        ((StylusSettingsDialog) this.target).dismiss();
    }

    /**
     * The slider reports 0..100 and the text size is twice that, truncated first: 37.6 gives 74.
     * 0 becomes 1; anything above 200 or below 0 leaves the size as it was.
     */
    @Override
    public void setRadius(float progress) {
        TextStylePopup popup = (TextStylePopup) this.target;
        if (popup.textConfig == null) {
            return;
        }
        // The cast applies to progress before the doubling. For example, 100.9 becomes 100 and
        // then 200, the upper limit; -0.5 truncates to 0 and so becomes 1.
        int size = (int) progress * 2;
        if (size <= 200 && size > 0) {
            popup.textConfig.setSize(size);
        } else if (size == 0) {
            popup.textConfig.setSize(1);
        }
        // The label, the stored config and the span style are refreshed even when the size was
        // left unchanged.
        popup.sizeText.setText(popup.textConfig.getSize() + "");
        popup.saveConfig();
        popup.applySpanStyle();
    }

    @Override
    public void run() {
        ((NoteRecordAdapter) this.target).notifyDataSetChanged();
    }

    /**
     * Locking keeps the current zoom and position of the page (with a copy of the page rect) so
     * later pages open the same way; unlocking forgets it.
     */
    public void onScaleSwitchChanged(boolean locked) {
        // Other targets are ignored instead of failing the cast.
        if (!(this.target instanceof NoteViewState)) {
            return;
        }
        GraffitiView view = ((NoteViewState) this.target).noteView;
        if (locked && view != null) {
            NoteViewState.currentLocation = new NoteLocation(
                    view.getConfig().mScale,
                    view.getConfig().mWidthScale,
                    view.getConfig().mHeightScale,
                    view.getConfig().mDistanceX,
                    view.getConfig().mDistanceY,
                    view.getPageRect().copy());
        } else {
            // Unlocking, or locking while there is no page view, clears the shared location.
            NoteViewState.currentLocation = null;
        }
    }
}

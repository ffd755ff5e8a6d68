/*
 * Callbacks a page panel uses to ask about undo, redo and editing state, and to report pages
 * added, removed, selected, updated or needing a refresh.
 */
package app.ui;

import android.content.Context;

public interface PageActionListener {
    boolean canRedo(CollapsibleActionView2 canvasView);

    boolean canUndo(CollapsibleActionView2 canvasView);

    boolean isEditing();

    void onPageAdded(Context context, PageMenu pageMenu);

    boolean onPageRemoved(NotePage notePage);

    void onPageSelected(PanelCallback pageListener);

    void onPageUpdated(PageMenu pageMenu, boolean z);

    void refreshPages();
}

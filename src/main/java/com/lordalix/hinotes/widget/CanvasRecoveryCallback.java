/*
 * Rebuilds the page canvas for the layout it wraps, in two roles that cast the same target
 * differently. As a canvas error listener it swaps a failed GraffitiView for a new one that keeps
 * the old element list. As a result callback it replaces the page's elements with a delivered
 * list.
 */
package com.lordalix.hinotes.widget;

import app.ui.CanvasErrorListener;
import app.ui.ResultCallback4;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordalix.hinotes.been.PageData;

import java.util.List;

public final class CanvasRecoveryCallback implements CanvasErrorListener, ResultCallback4 {

    public final FrameLayout p_target;

    public CanvasRecoveryCallback(FrameLayout target) {
        this.p_target = target;
    }

    @Override
    public void lockCanvasError() {
        // lockCanvasError needs the target to be a NoteEditLayout2; the element list is read
        // before the field is overwritten so the replacement view can take it over.
        NoteEditLayout2 layout = (NoteEditLayout2) this.p_target;

        layout.removeView(layout.mGraffitiView);
        List elements = layout.mGraffitiView.elements;

        layout.mGraffitiView = new GraffitiView(layout.getContext());
        layout.addView(layout.mGraffitiView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.mGraffitiView.getLayoutParams();

        // The new view fills the layout.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.mGraffitiView.setLayoutParams(layoutParams);
        layout.mGraffitiView.setElements(elements);
        layout.mGraffitiView.refreshPendingTasks();
        // Registering itself on the new view means a later lock failure repeats the same recovery.
        layout.mGraffitiView.setOnLockCanvasErrorListener(this);
    }

    @Override
    public void onCallBack(Object result) {
        // onCallBack needs the target to be a NoteEditLayout; the old elements are cleared first,
        // then the result list is wrapped in PageData and passed to setData with a null second
        // argument.
        NoteEditLayout noteEditLayout = (NoteEditLayout) this.p_target;

        (noteEditLayout.mNotePageLayout.getGraffitiView().getElements()).clear();

        noteEditLayout.mNotePageLayout.setData(new PageData((List) result),null);
    }
}

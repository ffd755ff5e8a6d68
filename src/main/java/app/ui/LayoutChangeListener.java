/*
 * Global-layout callback whose target object and behaviour depend on a kind number. Kind 3 tracks
 * the visible window height of an EventHelper and reports large shrinks and growths to its
 * listener. Every other kind watches a NoSwipeViewPager for size changes. On a size change it
 * hooks a size listener into the note editor and restores the pager width.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;

public final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    // Selects which kind of target this listener handles
    public final int kind;
    /**
     * Cast to EventHelper when kind is 3 and to NoSwipeViewPager otherwise, so a target of the
     * wrong type fails with ClassCastException during layout.
     */
    public final Object target;

    public LayoutChangeListener(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 3:
                // A height change of more than 200 px means the soft keyboard was shown or hidden
                Rect rect = new Rect();
                EventHelper eventHelper = (EventHelper) obj;
                eventHelper.view.getWindowVisibleDisplayFrame(rect);
                int iHeight = rect.height();
                System.out.println("" + iHeight);
                int i2 = eventHelper.lastHeight;
                // A stored height of 0 means there is no baseline yet, so the first callback only
                // records one and reports nothing.
                if (i2 == 0) {
                    eventHelper.lastHeight = iHeight;
                    return;
                }
                if (i2 == iHeight) {
                    return;
                }
                // For example, a baseline of 1800 and a new height of 1100 give 700, so
                // onKeyboardShown(700) fires. The baseline moves only when an event fires, so
                // changes of 200 px or less are always measured against the older baseline.
                int i3 = i2 - iHeight;
                if (i3 > 200) {
                    FocusClearListener focusClearListener = eventHelper.listener;
                    if (focusClearListener != null) {
                        focusClearListener.onKeyboardShown(i3);
                    }
                    eventHelper.lastHeight = iHeight;
                    return;
                }
                // Going from 1100 back to 1800 gives 700 here, so onKeyboardHidden fires and 1800
                // becomes the new baseline.
                int i4 = iHeight - i2;
                if (i4 > 200) {
                    FocusClearListener focusClearListener2 = eventHelper.listener;
                    if (focusClearListener2 != null) {
                        focusClearListener2.onKeyboardHidden();
                    }
                    eventHelper.lastHeight = iHeight;
                    return;
                }
                return;
            default:
                NoSwipeViewPager noSwipeViewPager = (NoSwipeViewPager) obj;
                // pageIndex and scrollStartIndex are compared with, and later set to, the pager's
                // width and height. The branch needs both to be non-zero and one dimension to have
                // moved by more than 10 px, for example a stored width of 1080 and a new width of
                // 1600.
                if (noSwipeViewPager.pageIndex != 0 && noSwipeViewPager.scrollStartIndex != 0 && (Math.abs(noSwipeViewPager.pageIndex - noSwipeViewPager.getWidth()) > 10 || Math.abs(noSwipeViewPager.scrollStartIndex - noSwipeViewPager.getHeight()) > 10)) {
                    EmptyCallback screenChangeListener = noSwipeViewPager.onScreenChangListener;
                    if (screenChangeListener != null) {
                        NoteEditCallbacks noteEditCallbacks = (NoteEditCallbacks) screenChangeListener;
                        NoteEditActivity2 noteEditActivity2 = noteEditCallbacks.editor;
                        // When no page holder is returned, no pre-draw listener is added and the
                        // width is not reset, but the stored size is still refreshed below.
                        PageHolder pageAdapter2 = NoteEditActivity2.getPageAdapter(noteEditActivity2);
                        if (pageAdapter2 != null) {
                            noteEditActivity2.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new GraffitiSizeListener(noteEditCallbacks, pageAdapter2));
                            if (Math.abs(noteEditActivity2.mViewPager.getWidth() - Checks.screenWidth) > 10.0f) {
                                ViewGroup.LayoutParams layoutParams = noteEditActivity2.mViewPager.getLayoutParams();
                                // The pager snaps back to full width when
                                // it differs from the stored screen width by more than 10 px.
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                noteEditActivity2.mViewPager.setLayoutParams(layoutParams);
                            }
                        }
                    }
                    // The stored size is refreshed whether or not a screen-change listener exists,
                    // so the next callback compares against this layout.
                    noSwipeViewPager.pageIndex = noSwipeViewPager.getWidth();
                    noSwipeViewPager.scrollStartIndex = noSwipeViewPager.getHeight();
                    return;
                }
                return;
        }
    }
}

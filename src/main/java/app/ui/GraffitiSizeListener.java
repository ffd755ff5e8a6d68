/*
 * Reads the graffiti canvas size once, just before the editor window first draws. It publishes
 * that size through GraffitiView's static width and height fields.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lordalix.hinotes.widget.GraffitiView;

public final class GraffitiSizeListener implements ViewTreeObserver. OnPreDrawListener {
    public final NoteEditCallbacks host;
    public final PageHolder page;

    public GraffitiSizeListener(NoteEditCallbacks host, PageHolder page) {
        this.host = host;
        this.page = page;
    }

    @Override
    public final boolean onPreDraw() {
        // Removes itself first, so the measurement runs on exactly one pre-draw pass.
        this.host.editor.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
        View graffitiView = this.page.pageView.getNotePageLayout().getGraffitiView();
        if (graffitiView != null) {
            GraffitiView.canvasWidth = graffitiView.getWidth();
            GraffitiView.canvasHeight = graffitiView.getHeight();
        }
        // Returning true lets that frame draw as normal.
        return true;
    }
}

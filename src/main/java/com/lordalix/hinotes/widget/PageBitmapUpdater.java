/*
 * Re-applies a GraffitiView's own page bitmap once the view has a nonzero size, computing the page
 * rectangle first if it is still missing.
 */
package com.lordalix.hinotes.widget;

public final class PageBitmapUpdater implements Runnable {
    public final NoteEditLayout host;
    public final GraffitiView view;

    public PageBitmapUpdater(NoteEditLayout noteEditLayout, GraffitiView graffitiView) {
        this.host = noteEditLayout;
        this.view = graffitiView;
    }

    @Override
    public final void run() {
        GraffitiView graffitiView = this.view;
        if (graffitiView.getWidth() > 0 && graffitiView.getHeight() > 0 && graffitiView.getPageRect() == null) {
            graffitiView.computePageRect();
        }
        // Stops if sizing still failed or the host has no page info, so setPageBm runs only on a
        // laid-out view with a loaded page.
        if (graffitiView.getWidth() <= 0 || graffitiView.getHeight() <= 0 || graffitiView.getPageRect() == null || this.host.pageInfo == null) {
            return;
        }
        graffitiView.setPageBm(graffitiView.pageBitmap);
    }
}

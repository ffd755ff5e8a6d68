/*
 * Handles the release of a press in the drawing view's text mode. It opens the text element under
 * the touch, finishes the text box being edited, or places a new box. View coordinates become page
 * coordinates by subtracting the view's offset and dividing by its scale, and placeTextBox uses
 * the same conversion to centre a textBoxWidth by textBoxHeight box on the touch inside the page.
 * onTouchUp reads downTime and pendingLongPress, so both must be set during the press.
 */
package app.ui;

import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.widget.GraffitiView;

import java.util.ArrayList;
import java.util.Iterator;

public final class TextBoxTouchHandler {
    /**
     * Size of a new box in page units, read by placeTextBox; zero gives an empty box.
     */
    public float textBoxWidth;
    public float textBoxHeight;
    /**
     * Posted on handler during the press and removed on release.
     */
    public DelayedAction pendingLongPress;
    public Handler handler;
    public float downX, downY;
    public LoadingDialog textBox;
    /** Time of the DOWN of the current press (set by GraffitiView). */
    public long downTime;
    public float textBoxLeft;
    public float textBoxTop;
    public GraffitiView view;

    /**
     * Builds the dialog once from the view's activity and reuses it; a click listener is attached
     * only when the dialog has a spinner view.
     */
    public final LoadingDialog getTextBoxEditor() {
        if (this.textBox == null) {
            this.textBox = new LoadingDialog(this.view.getActivity());
            if (this.textBox.getSpinnerView() != null) {
                this.textBox.getSpinnerView().setOnClickListener(new ClickActionListener(this, 19));
            }
        }
        return this.textBox;
    }

    /**
     * Handles the release of a press in text mode: a press on a text element opens it for
     * editing; a tap shorter than 1000 ms on empty page creates a new text box.
     */
    public final void onTouchUp(MotionEvent touchEvent) {
        // The release cancels the long-press callback still queued for this press.
        if (this.pendingLongPress != null && this.handler != null) {
            this.handler.removeCallbacks(this.pendingLongPress);
            this.pendingLongPress = null;
        }
        // The release position overwrites downX and downY, in view coordinates.
        this.downX = touchEvent.getX();
        this.downY = touchEvent.getY();
        // Example: touch x 300 with offset 100 and scale 2 gives page x 100.
        float centerX = (touchEvent.getX() - this.view.getConfig().mDistanceX) / this.view.getConfig().mScale;
        float centerY = (touchEvent.getY() - this.view.getConfig().mDistanceY) / this.view.getConfig().mScale;
        TextPictureRenderer touchedRenderer = null;
        // The scan holds the element list's lock, so code that also synchronizes on it cannot
        // change the list meanwhile. The first text element, in list order, whose bounds contain
        // the point is taken.
        synchronized (this.view.getElements()) {
            // One RectF is reused for every element.
            RectF bounds = new RectF();
            Iterator<Object> iterator = this.view.getElements().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object element = iterator.next();
                if (element instanceof TextPictureRenderer) {
                    bounds.set(((TextPictureRenderer)element).text.getLeft(), ((TextPictureRenderer)element).text.getTop(), ((TextPictureRenderer)element).text.getRight(), ((TextPictureRenderer)element).text.getBottom());
                    if (bounds.contains(centerX, centerY)) {
                        touchedRenderer = (TextPictureRenderer)element;
                        break;
                    }
                }
            }
        }
        // Hit: an open text box is merged first and the page is marked modified. A copy of the
        // touched text is then saved into cachedPaths before the element goes to the text box
        // layout for editing.
        if (touchedRenderer != null) {
            if (this.view.getParentLayout().isEditTextBox()) {
                this.view.getParentLayout().mergeTextBox();
            }
            this.view.getParentLayout().getLocusUtil().modified = true;
            ArrayList<Object> savedTexts = new ArrayList();
            // The list index is set before copying, so the saved copy records the element's
            // position.
            touchedRenderer.text.setIndex(this.view.getElements().indexOf(touchedRenderer));
            savedTexts.add(touchedRenderer.text.copy());
            LocusHistory locusHistory = this.view.getParentLayout().getLocusUtil();
            locusHistory.cachedPaths = LocusHistory.copyForSave(savedTexts);
            touchedRenderer.dirty = true;
            this.view.redraw();
            this.view.getParentLayout().getTextBoxLayout().setTextBox(touchedRenderer);
        } else if (this.view.getParentLayout().isEditTextBox()) {
            if (this.view.getParentLayout().isTextBoxEmpty()) {
                this.view.getParentLayout().getTextBoxLayout().setTextBox(null);
            } else {
                this.view.getParentLayout().mergeTextBox();
            }
        } else if (this.view.getParentLayout().getTextBoxLayout().getTextBox() != null && this.view.getParentLayout().getTextBoxLayout().getTextBox().visible) {
            this.view.getParentLayout().mergeTextBox();
        } else {
            // Only a tap shorter than 1000 ms creates a box here; a longer press belongs to the
            // menu.
            long now = System.currentTimeMillis();
            if (now - this.downTime < 1000L) {
                // The new renderer starts hidden, clean and unhighlighted, with an empty TextBeen
                // and the view's config.
                TextPictureRenderer newRenderer = new TextPictureRenderer();
                newRenderer.dirty = false;
                newRenderer.needsRedraw = false;
                newRenderer.highlighted = false;
                newRenderer.visible = false;
                newRenderer.text = new TextBeen();
                newRenderer.config = this.view.getConfig();
                this.placeTextBox(newRenderer, touchEvent.getX(), touchEvent.getY());
                this.view.getParentLayout().getTextBoxLayout().setTextBox(newRenderer);
                KeyboardUtil.setKeyboardVisible(this.view.getContext(), true, this.view.getParentLayout().getTextBoxLayout());
            }
        }
    }

    // Centers the text box on the touch point, clamped to the page bounds.
    public final void placeTextBox(TextPictureRenderer renderer, float inputX, float inputY) {
        TextBeen text = renderer.text;
        float height = this.textBoxHeight;
        GraffitiView graffitiView = this.view;
        // The same view-to-page conversion as onTouchUp, so inputX and inputY are view
        // coordinates.
        float pageX = (inputX - graffitiView.getConfig().mDistanceX) / graffitiView.getConfig().mScale;
        float pageY = (inputY - graffitiView.getConfig().mDistanceY) / graffitiView.getConfig().mScale;
        float width = this.textBoxWidth;
        float halfWidth = width / 2.0F;
        float halfHeight;
        // Example with width 200 and a page width of 1000: pageX 50 gives 0 to 200, pageX 980
        // gives 800 to 1000, and pageX 500 gives 400 to 600.
        if (pageX < halfWidth) {
            text.setLeft(0.0F);
            text.setRight(width);
        } else if (pageX > HiConfig.DEFAULT_PAGE_WIDTH - halfWidth) {
            text.setLeft(HiConfig.DEFAULT_PAGE_WIDTH - width);
            text.setRight(HiConfig.DEFAULT_PAGE_WIDTH);
        } else {
            text.setLeft(pageX - halfWidth);
            text.setRight(halfWidth + pageX);
        }

        halfHeight = height / 2.0F;
        // The vertical edge uses the same three cases, with textBoxHeight and DEFAULT_PAGE_HEIGHT.
        if (pageY < halfHeight) {
            text.setTop(0.0F);
            text.setBottom(height);
        } else if (pageY > HiConfig.DEFAULT_PAGE_HEIGHT - halfHeight) {
            text.setTop(HiConfig.DEFAULT_PAGE_HEIGHT - height);
            text.setBottom(HiConfig.DEFAULT_PAGE_HEIGHT);
        } else {
            text.setTop(pageY - halfHeight);
            text.setBottom(halfHeight + pageY);
        }

    }
}

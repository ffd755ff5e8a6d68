/*
 * Carries one pen sample (position, pressure, input mode, target canvas, end and filter flags) to
 * the stroke classes, which read it and may overwrite press and isEnd. The seven-argument
 * constructor maps screen coordinates into page space by subtracting the page origin and dividing
 * by the page scales; e.g. x 300 with left 100 and width scale 2 gives 100.
 */
package com.lordalix.hinotes.widget.path;

import android.graphics.Canvas;

import com.lordalix.hinotes.widget.PageRect;

public class PenEvent {
    public float x;
    public float y;
    public float press;
    public int inputMode;
    public Canvas canvas;
    public boolean isEnd = false;
    public boolean isFilter = false;

    public PenEvent(float x, float y, float p, PageRect pageRect, Canvas cas) {
        this.x = x;
        this.y = y;

        this.inputMode = inputMode;
        this.press = p;
        this.canvas = cas;
    }

    public PenEvent(float x, float y, int inputMode, float p, PageRect pageRect, boolean isFilter, Canvas cas) {

        if (pageRect != null) {
            this.x = (x - pageRect.left) / pageRect.getWidthScale();
            this.y = (y - pageRect.top) / pageRect.getHeightRatio();
        } else {
            this.x = x;
            this.y = y;
        }

        this.inputMode = inputMode;
        this.press = p;
        this.canvas = cas;
        this.isFilter = isFilter;
    }
}

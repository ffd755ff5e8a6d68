/*
 * Serializable snapshot of a view position: overall scale, width and height scales, x and y
 * offsets and a PageRect.
 */
package com.lordalix.hinotes.been;

import com.lordalix.hinotes.widget.PageRect;

import java.io.Serializable;

public class NoteLocation implements Serializable {

    private static final long serialVersionUID = 10004L;

    float scale;
    float widthScale;
    float heightScale;
    float distancesX;
    float distancesY;
    /**
     * Not transient, so serializing needs PageRect to be Serializable too; no setter replaces it
     * after construction.
     */
    PageRect pageRect;

    /**
     * fromX is stored as widthScale and fromY as heightScale.
     */
    public NoteLocation(float scale, float fromX, float fromY, float distancesX, float distancesY, PageRect pageRect) {
        this.scale = scale;
        this.widthScale = fromX;
        this.heightScale = fromY;
        this.distancesX = distancesX;
        this.distancesY = distancesY;
        this.pageRect = pageRect;
    }

    public float getDistancesX() {
        return distancesX;
    }

    public float getDistancesY() {
        return distancesY;
    }

    public float getHeightScale() {
        return heightScale;
    }

    public float getScale() {
        return scale;
    }

    public float getWidthScale() {
        return widthScale;
    }

    /**
     * Returns pageRect.copy() rather than the stored instance; pageRect must be non-null here.
     */
    public PageRect newPageRect() {
        return pageRect.copy();
    }

    public void setDistancesX(float distancesX) {
        this.distancesX = distancesX;
    }

    public void setDistancesY(float distancesY) {
        this.distancesY = distancesY;
    }

    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setWidthScale(float widthScale) {
        this.widthScale = widthScale;
    }
}

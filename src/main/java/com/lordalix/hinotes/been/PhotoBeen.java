/*
 * A picture element stored both by Java serialization and by Jackson, so its state lives in the
 * public fields. The bitmap is left out of both, by transient and by @JsonIgnore. copy and
 * copyWithoutBitmap duplicate every stored field; they differ only in whether the decoded image is
 * shared.
 */
package com.lordalix.hinotes.been;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * A picture placed on a page: its image file and where it sits. The image is drawn scaled by
 * scaleW/scaleH, rotated by rotate degrees about its middle, with its middle at (centerX, centerY)
 * in page units. The decoded bitmap is a cache that is never stored.
 */
public class PhotoBeen implements Serializable {

    /**
     * Changing this value stops stored pictures from deserializing.
     */
    private static final long serialVersionUID = 10006L;

    public String filePath;
    /**
     * Position of the picture in the page's element list.
     */
    public int index;
    public float centerX;
    public float centerY;
    /**
     * Scales default to 1, so a picture built with the no-argument constructor is drawn at its
     * image size; with w 400 and scaleW 0.5 it is drawn 200 wide.
     */
    public float scaleW = 1f;
    public float scaleH = 1f;
    public float rotate;
    /**
     * Width and height of the image in pixels.
     */
    public int w;
    public int h;
    /**
     * True for a page imported from a PDF or image file, which fills the page.
     */
    public boolean isPdf;
    public boolean isLasso;
    /**
     * False while a sticker view shows the picture instead of the canvas.
     */
    public boolean isShow = true;

    /**
     * Null after deserialization and in copies made by copyWithoutBitmap.
     */
    @JsonIgnore
    transient Bitmap bitmap;

    public PhotoBeen() {
    }

    /**
     * The argument order puts rotate before the two scales, unlike the field order.
     */
    public PhotoBeen(float centerX, float centerY, float rotate, float scaleW, float scaleH, String filePath) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.rotate = rotate;
        this.scaleW = scaleW;
        this.scaleH = scaleH;
        this.filePath = filePath;
    }

    /**
     * A copy sharing the same bitmap.
     */
    public PhotoBeen copy() {
        PhotoBeen photoBeen = copyWithoutBitmap();
        // This is the same Bitmap object, not a copy of its pixels, so recycling it through either
        // object affects both.
        photoBeen.bitmap = bitmap;
        return photoBeen;
    }

    /**
     * A copy of every field but the bitmap, which the copy decodes again when drawn.
     */
    public PhotoBeen copyWithoutBitmap() {
        // Index, size, flags and visibility are not constructor arguments and are copied one by
        // one; a new stored field has to be added here as well.
        PhotoBeen photoBeen = new PhotoBeen(centerX, centerY, rotate, scaleW, scaleH, filePath);
        photoBeen.index = index;
        photoBeen.w = w;
        photoBeen.h = h;
        photoBeen.isPdf = isPdf;
        photoBeen.isLasso = isLasso;
        photoBeen.isShow = isShow;
        return photoBeen;
    }

    @JsonIgnore
    public Bitmap getBitmap() {
        return bitmap;
    }

    @JsonIgnore
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isLasso() {
        return isLasso;
    }

    public void setLasso(boolean lasso) {
        isLasso = lasso;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setPdf(boolean pdf) {
        isPdf = pdf;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setScaleW(float scaleW) {
        this.scaleW = scaleW;
    }

    public void setScaleH(float scaleH) {
        this.scaleH = scaleH;
    }
}

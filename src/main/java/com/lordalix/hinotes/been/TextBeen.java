/*
 * A text box element stored by Java serialization. copy duplicates every field, including the
 * layout values nativeScale and distancesY, so the copy lays out its text the same way the
 * original does.
 */
package com.lordalix.hinotes.been;

import java.io.Serializable;

/**
 * A text box on a page: its text, its style, and its bounds in page units.
 */
public class TextBeen implements Serializable {

    /**
     * Changing this value stops stored text boxes from deserializing.
     */
    private static final long serialVersionUID = 10007L;

    /**
     * Position of the text box in the page's element list.
     */
    public int index;
    /**
     * Empty rather than null for a new box.
     */
    String txt = "";
    /**
     * Left, top, right and bottom form the box rectangle; the setters do not keep left below right
     * or top below bottom.
     */
    float left;
    float top;
    float right;
    float bottom;
    /**
     * Text size in page units.
     */
    float size = TextConfig.DEFAULT_SIZE;
    /**
     * New boxes take the defaults from TextConfig, 30 units and opaque black; size is a float here
     * although TextConfig keeps whole numbers.
     */
    int color = TextConfig.DEFAULT_COLOR;
    /**
     * The style flags are independent, so bold, italic and underline may all be on.
     */
    boolean bold;
    boolean italic;
    boolean underline;
    /**
     * Canvas scale when the box was last edited; the text is laid out at this scale.
     */
    float nativeScale = 1f;
    /**
     * Bottom of the first line, in pixels at nativeScale, used to align the drawn text with the
     * edit box.
     */
    int distancesY;

    public TextBeen() {
    }

    public TextBeen copy() {
        // The string is shared, which is harmless because strings cannot change; every other field
        // is a primitive copied by value, so a new field must be added here too.
        TextBeen textBeen = new TextBeen();
        textBeen.index = index;
        textBeen.txt = txt;
        textBeen.left = left;
        textBeen.top = top;
        textBeen.right = right;
        textBeen.bottom = bottom;
        textBeen.size = size;
        textBeen.color = color;
        textBeen.bold = bold;
        textBeen.italic = italic;
        textBeen.underline = underline;
        textBeen.nativeScale = nativeScale;
        // Copied together with nativeScale, since distancesY is measured at that scale.
        textBeen.distancesY = distancesY;
        return textBeen;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public float getNativeScale() {
        return nativeScale;
    }

    public void setNativeScale(float nativeScale) {
        this.nativeScale = nativeScale;
    }

    public int getDistancesY() {
        return distancesY;
    }

    public void setDistancesY(int distancesY) {
        this.distancesY = distancesY;
    }
}

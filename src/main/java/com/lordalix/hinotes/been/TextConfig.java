/*
 * One style record, read from preferences, edited by the text menu and applied to a text box. When
 * Gson reads it through the no-argument constructor, any key missing from the stored JSON keeps
 * its default.
 */
package com.lordalix.hinotes.been;

/**
 * The text style chosen in the text menu, kept in preferences (SPKey.TEXT_CONFIG) as Gson JSON and
 * copied onto the text box being edited.
 */
public class TextConfig {

    /**
     * Size of new text, in page units. The menus keep it between 1 and 200.
     */
    static final int DEFAULT_SIZE = 30;
    /**
     * Opaque black.
     */
    static final int DEFAULT_COLOR = 0xFF000000;

    /**
     * A whole number, unlike TextBeen.size, which is a float.
     */
    int size = DEFAULT_SIZE;
    /**
     * As an int, 0xFF000000 is -16777216: alpha 255 with red, green and blue all 0.
     */
    int color = DEFAULT_COLOR;
    boolean bold;
    boolean italic;
    boolean underline;

    public TextConfig() {
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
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
}

/*
 * Wraps one int colour so palette lists can be stored and read back; the empty constructor leaves
 * color at 0, the add-colour slot.
 */
package com.lordalix.hinotes.been;

/**
 * A colour of the pen, marker or text palette; the lists are kept in preferences as Gson JSON. A
 * colour of 0 (transparent) is the "add colour" slot.
 */
public class ColorBeen {

    int color;

    public ColorBeen() {
    }

    public ColorBeen(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}

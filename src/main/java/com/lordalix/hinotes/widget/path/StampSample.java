/*
 * Holds the values of one stamp sample: position, size, colour, alpha, angle, pressure, tilt and
 * orientation, plus erase flags and an erase intensity. The full constructor starts a sample as
 * not erased, not original and with zero intensity. The copy constructor carries over all twelve
 * fields, including the erase state.
 */
package com.lordalix.hinotes.widget.path;

public class StampSample {
    public float alpha;
    public float angle;
    public int color;
    public float eraseIntensity;
    public boolean isErased;
    public boolean isOriginal;
    public float orientation;
    public float press;
    public float size;
    public float tilt;
    public float x;
    public float y;

    public StampSample(float x, float y, float size, int color, float alpha, float angle, float press, float tilt, float orientation) {
        this.isErased = false;
        this.isOriginal = false;
        this.eraseIntensity = 0.0f;
        this.x = x;
        this.y = y;
        this.size = size;
        this.color = color;
        this.alpha = alpha;
        this.angle = angle;
        this.press = press;
        this.tilt = tilt;
        this.orientation = orientation;
        // isOriginal is reset here too, so this constructor never marks a sample original. Only a
        // copy of one already marked, or a direct write to the field, can do that.
        this.isOriginal = false;
    }

    public StampSample(StampSample stampSample) {
        this.isErased = false;
        this.isOriginal = false;
        this.eraseIntensity = 0.0f;
        this.x = stampSample.x;
        this.y = stampSample.y;
        this.size = stampSample.size;
        this.color = stampSample.color;
        this.alpha = stampSample.alpha;
        this.angle = stampSample.angle;
        this.press = stampSample.press;
        this.tilt = stampSample.tilt;
        this.orientation = stampSample.orientation;
        this.isOriginal = stampSample.isOriginal;
        this.isErased = stampSample.isErased;
        this.eraseIntensity = stampSample.eraseIntensity;
    }
}

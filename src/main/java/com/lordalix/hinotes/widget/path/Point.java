/*
 * Holds one stroke point: position, pen width, pressure, tilt, angle, colour, alpha, a length and
 * four more coordinate pairs, plus a flag. It is Serializable with a fixed serialVersionUID. Every
 * constructor first sets the same defaults (alpha 1, tilt and degree 0, colour opaque black, isN
 * true) and then stores the given values. setDegree is the only setter that does more than assign.
 */
package com.lordalix.hinotes.widget.path;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class Point implements Serializable {
    /**
     * Changing this number makes points serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 10009;
    public float alpha;
    public float bx;
    public float by;
    public int color;
    public float degree;
    /**
     * Left out of Jackson's JSON under this field name, but Java serialization still writes it
     * because it isn't transient.
     */
    @JsonIgnore
    public boolean isN;
    public float len;
    public float lx;
    public float ly;
    public float penWidth;
    public float press;
    public float rx;
    public float ry;
    public float tilt;
    public float tx;
    public float ty;
    public float x;
    public float y;

    public Point() {
        this.alpha = 1.0f;
        this.tilt = 0.0f;
        this.degree = 0.0f;
        // -16777216 is 0xFF000000, opaque black as an Android ARGB colour int.
        this.color = -16777216;
        this.isN = true;
    }

    public Point(float x, float y) {
        this.alpha = 1.0f;
        this.tilt = 0.0f;
        this.degree = 0.0f;
        this.color = -16777216;
        this.isN = true;
        this.x = x;
        this.y = y;
    }

    public Point(float x, float y, float penWidth) {
        this.alpha = 1.0f;
        this.tilt = 0.0f;
        this.degree = 0.0f;
        this.color = -16777216;
        this.isN = true;
        this.x = x;
        this.y = y;
        this.penWidth = penWidth;
    }

    public Point(float x, float y, float penWidth, float press) {
        this.alpha = 1.0f;
        this.tilt = 0.0f;
        this.degree = 0.0f;
        this.color = -16777216;
        this.isN = true;
        this.x = x;
        this.y = y;
        this.penWidth = penWidth;
        this.press = press;
    }

    /**
     * Defaults are set first and then overwritten from the source, so the copy ends up matching
     * the source in every field.
     */
    public Point(Point point) {
        this.alpha = 1.0f;
        this.tilt = 0.0f;
        this.degree = 0.0f;
        this.color = -16777216;
        this.isN = true;
        this.x = point.x;
        this.y = point.y;
        this.lx = point.lx;
        this.ly = point.ly;
        this.rx = point.rx;
        this.ry = point.ry;
        this.bx = point.bx;
        this.by = point.by;
        this.tx = point.tx;
        this.ty = point.ty;
        this.alpha = point.alpha;
        this.penWidth = point.penWidth;
        this.degree = point.degree;
        this.tilt = point.tilt;
        this.press = point.press;
        this.color = point.color;
        this.len = point.len;
        this.isN = point.isN;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setColor(int color) {
        this.color = color;
    }

    // Normalizes the angle into [0, 360)
    public void setDegree(float degree) {
        this.degree = degree;
        // Adds 360 until the value is non-negative, e.g. -450 becomes -90 and then 270.
        while (true) {
            float current = this.degree;
            if (!(current < 0.0f)) {
                break;
            }
            this.degree = current + 360.0f;
        }
        // Then subtracts 360 while the value is at or above 360, e.g. 725 becomes 365 and then 5.
        // The loop ends through the return once the value is below 360. A NaN input fails both
        // comparisons and is stored as NaN.
        do {
            degree = this.degree;
            if (degree < 360.0f) {
                return;
            }
            this.degree = degree - 360.0f;
        } while (degree >= 360.0f);
    }

    public void setLen(float len) {
        this.len = len;
    }

    public void setPenWidth(float penWidth) {
        this.penWidth = penWidth;
    }

    public void setPress(float press) {
        this.press = press;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getColor() {
        return color;
    }

    public float getDegree() {
        return degree;
    }

    public float getPenWidth() {
        return penWidth;
    }

    public void setN(boolean n) {
        this.isN = n;
    }

    public void setLx(float lx) {
        this.lx = lx;
    }

    public void setLy(float ly) {
        this.ly = ly;
    }

    public void setRx(float rx) {
        this.rx = rx;
    }

    public void setRy(float ry) {
        this.ry = ry;
    }

    public void setBx(float bx) {
        this.bx = bx;
    }

    public void setBy(float by) {
        this.by = by;
    }

    public void setTx(float tx) {
        this.tx = tx;
    }

    public void setTy(float ty) {
        this.ty = ty;
    }
}

/*
 * Holds one drawing input sample: position, pressure, tilt, orientation, action code and tool
 * type, plus an optional MotionEvent reference. Its methods only read and write these fields.
 */
package com.lordalix.hinotes.been;

import android.view.MotionEvent;

/**
 * 绘图事件
 *
 */
public class DrawEvent {
    int action;
    float x;
    float y;
    /**
     * Pressure, tilt and orientation start at 0 when the no-argument constructor is used.
     */
    float press = 0;
    float tilt = 0;
    float orientation = 0;
    int toolType;

    public int getAction() {
        return action;
    }

    public DrawEvent() {
    }

    public MotionEvent getEvent() {
        return event;
    }

    public float getOrientation() {
        return orientation;
    }

    public float getPress() {
        return press;
    }

    public float getTilt() {
        return tilt;
    }

    public int getToolType() {
        return toolType;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setEvent(MotionEvent event) {
        this.event = event;
    }

    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    public void setPress(float press) {
        this.press = press;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Stays null unless setEvent is called; the seven-argument constructor does not set it.
     */
    MotionEvent event;

    /**
     * @param action      MotionEvent.ACTION_为标识
     */
    public DrawEvent(float x, float y, float press, float tilt, float orientation, int action, int toolType) {
        this.x = x;
        this.y = y;
        this.press = press;
        this.tilt = tilt;
        this.orientation = orientation;
        this.action = action;
        this.toolType = toolType;
    }
}

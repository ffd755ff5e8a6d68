/*
 * Holds view offsets and scale factors, starting at offset 0 and scale 1, plus a pen colour kept
 * in a static field.
 */
package com.lordalix.hinotes.been;

public class GrConfig {

    /**
     * Public and static, so setPenColor or a direct write changes the colour that every instance
     * and caller sees for the whole process.
     */
    public static int PEN_COLOR = 0xFF00FF00;

    public float mDistanceX = 0;

    public float mDistanceY = 0;


    /**
     * mScale, mWidthScale and mHeightScale are separate fields, and no code here ties them
     * together.
     */
    public float mScale = 1.0f;

    public float mWidthScale = 1.0f;

    public float mHeightScale = 1.0f;

    public static int getPenColor() {
        return PEN_COLOR;
    }

    public static void setPenColor(int penColor) {
        GrConfig.PEN_COLOR = penColor;
    }

    public float getDistanceX() {
        return mDistanceX;
    }

    public float getDistanceY() {
        return mDistanceY;
    }

    public float getHeightScale() {
        return mHeightScale;
    }

    public float getScale() {
        return mScale;
    }

    public float getWidthScale() {
        return mWidthScale;
    }

    public void setDistanceX(float distanceX) {
        mDistanceX = distanceX;
    }

    public void setDistanceY(float distanceY) {
        mDistanceY = distanceY;
    }

    public void setHeightScale(float heightScale) {
        mHeightScale = heightScale;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setWidthScale(float widthScale) {
        mWidthScale = widthScale;
    }

    @Override
    public String toString() {
        // Lists only the instance fields; the static pen colour is left out.
        return "GrConfig{" +
                "mDistanceX=" + mDistanceX +
                ", mDistanceY=" + mDistanceY +
                ", mScale=" + mScale +
                ", mWidthScale=" + mWidthScale +
                ", mHeightScale=" + mHeightScale +
                '}';
    }
}

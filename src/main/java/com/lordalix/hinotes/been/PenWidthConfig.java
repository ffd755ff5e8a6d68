/*
 * Holds three pen widths and three marker widths with a selected index for each;
 * getCurrentPenWidth maps currentSelect 0, 1 and 2 to penWidth1 to penWidth3, and any other value
 * yields penWidth2.
 */
package com.lordalix.hinotes.been;

public class PenWidthConfig {
    public int currentSelect = 0;
    public int currentMarkerSelect = 1;

    public float penWidth1 = 0.4f;
    public float penWidth2 = 0.9f;
    public float penWidth3 = 1.5f;

    public float mPenWidth1 = 0.5f;
    public float mPenWidth2 = 1.0f;
    public float mPenWidth3 = 1.5f;


    public float getCurrentPenWidth() {
        switch (currentSelect) {
            case 0:
                return penWidth1;
            case 1:
                return penWidth2;
            case 2:
                return penWidth3;
            default:
                return penWidth2;
        }
    }
}

/*
 * Three preset eraser widths and an int selection that starts at 1.
 */
package com.lordalix.hinotes.been;

public class EraserWidthConfig {

    public int currentSelect = 1;

    public float eWidth1 = 0.2f;

    public float eWidth2 = 0.5f;

    public float eWidth3 = 0.8f;
}

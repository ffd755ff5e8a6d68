/*
 * Pen settings in public fields; the boolean constructor ignores its argument and sets pc to black
 * and mc to yellow, while the no-argument constructor leaves both at 0.
 */
package com.lordalix.hinotes.been;

import android.graphics.Color;

public class PenConfig {

    public PenConfig(boolean noNeed) {
        this.pc = Color.parseColor("#" + "000000".trim());
        this.mc = Color.parseColor("#" + "FFFF00".trim());
    }
    public PenConfig() {
    }
    public int mode = 3;
    public int pc;
    public int mc;
    public int pressProgress = 50; //压感
    public int nibProgress = 75; //笔锋
    public int tiltProgress = 50; //倾斜
}

/*
 * Returns the angle in degrees of the direction from (x1,y1) to (x2,y2), where +y is 0, +x is -90
 * and -x is 90. Results lie in (-180, 180], and equal points give 0.
 */
package com.lordalix.hinotes.util.graffiti;

public class RotateUtil {

    public static float getRotate(float x1, float y1, float x2, float y2) {
        float rotate = 0;
        float disX = x2 - x1;
        float disY = y2 - y1;
        if (disY == 0) {
            if (disX > 0) {
                rotate = -90;
            } else if (disX < 0) {
                rotate = 90;
            }
        } else {
            // srcRotate is the angle from the y axis, from 0 to 90; e.g. a step of (1,1) gives 45
            // and so -45, while (1,-1) gives -135.
            float srcRotate = (float) ((Math.atan(Math.abs(disX / disY))) / Math.PI * 180);
            if (disX >= 0 && disY > 0) {
                rotate = -srcRotate;
            } else if (disX > 0 && disY < 0) {
                rotate = -180 + srcRotate;
            } else if (disX <= 0 && disY < 0) {
                rotate = 180 - srcRotate;
            } else if (disX < 0 && disY > 0) {
                rotate = srcRotate;
            }
        }
        return rotate;
    }
}

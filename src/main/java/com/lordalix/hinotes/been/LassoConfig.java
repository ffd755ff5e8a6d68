/*
 * Three public flags; graffiti and picture start on, text off.
 */
package com.lordalix.hinotes.been;

public class LassoConfig {
    public boolean isGraffiti = true;
    public boolean isPicture = true;
    public boolean isText = false;
}

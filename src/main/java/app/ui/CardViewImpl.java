/*
 * Declares the operations that back a card view: reading and setting background colour, radius,
 * elevation and maximum elevation, reporting minimum width and height, and updating padding. Every
 * method except initialize takes, as its first argument, the CardViewDelegate it acts on.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;

public interface CardViewImpl {
    ColorStateList getBackgroundColor(CardViewDelegate cardViewDelegate);

    float getElevation(CardViewDelegate cardViewDelegate);

    float getMaxElevation(CardViewDelegate cardViewDelegate);

    float getMinHeight(CardViewDelegate cardViewDelegate);

    float getMinWidth(CardViewDelegate cardViewDelegate);

    float getRadius(CardViewDelegate cardViewDelegate);

    void initStatic(CardViewDelegate cardViewDelegate);

    /**
     * Unlike the other methods, this one takes the card view itself, along with the Context and
     * the starting colour, radius, elevation and maximum elevation.
     */
    void initialize(androidx.cardview.widget.O8u3007oO8u300788 cardView, Context context, ColorStateList colorStateList, float radius, float elevation, float maxElevation);

    void resetElevation(CardViewDelegate cardViewDelegate);

    void setBackgroundColor(CardViewDelegate cardViewDelegate, ColorStateList colorStateList);

    void setElevation(CardViewDelegate cardViewDelegate, float value);

    void setMaxElevation(CardViewDelegate cardViewDelegate, float value);

    void setRadius(CardViewDelegate cardViewDelegate, float value);

    void updatePadding(CardViewDelegate cardViewDelegate);
}

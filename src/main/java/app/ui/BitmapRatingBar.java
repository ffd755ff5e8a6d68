/*
 * Measures as a normal rating bar, then, when the helper holds a star bitmap, replaces the
 * measured width with the bitmap width times the number of stars and keeps the measured height;
 * the constructor builds that helper from the same attributes and default style.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RatingBar;

import androidx.appcompat.R;

/**
 * RatingBar whose measured width follows the width of the helper's star bitmap.
 */
public final class BitmapRatingBar extends RatingBar {

    public final ActionCallback helper;

    public BitmapRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.ratingBarStyle);
        // 应用主题
        ThemeUtils.applyTheme(this, getContext());
        helper = new ActionCallback(this);
        helper.init(attrs, R.attr.ratingBarStyle);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: a 24-pixel-wide bitmap with five stars asks for 120 pixels, which
        // resolveSizeAndState fits to the limit in the width spec.
        Bitmap drawable = (Bitmap) helper.bitmap;
        if (drawable != null) {
            setMeasuredDimension(resolveSizeAndState(
                    drawable.getWidth() * getNumStars(), widthMeasureSpec, 0), getMeasuredHeight());
        }
    }

}

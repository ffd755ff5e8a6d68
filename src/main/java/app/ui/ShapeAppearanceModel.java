/*
 * Describes a shape by its four corners and four edges, with a corner treatment and a size for
 * each corner. Styles or XML attributes are resolved through a themed context into a TypedArray.
 * builderFromTypedArray then turns it into a ShapeAppearanceBuilder, taking each corner value from
 * its own attribute, then from the shared one, then from a default. toBuilder and the
 * withCornerSize methods copy the current parts into a builder, change the sizes and build a new
 * model, leaving this one unchanged.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;

public final class ShapeAppearanceModel implements ShapeAppearanceProvider {
    public PageRenderer bottomLeftCorner;
    public RectValueProvider bottomLeftSize;
    public PageRenderer bottomRightCorner;
    public RectValueProvider bottomRightSize;
    public DeviceCallback bottomEdge;
    public DeviceCallback leftEdge;
    public DeviceCallback rightEdge;
    public PageRenderer topLeftCorner;
    public RectValueProvider topLeftSize;
    public PageRenderer topRightCorner;
    public RectValueProvider topRightSize;
    public DeviceCallback topEdge;

    /**
     * The defaults are rounded treatments with zero size on every corner plus plain edge objects,
     * which draws as a square-cornered rectangle.
     */
    public ShapeAppearanceModel() {
        this.topLeftCorner = new RoundedCornerTreatment();
        this.topRightCorner = new RoundedCornerTreatment();
        this.bottomRightCorner = new RoundedCornerTreatment();
        this.bottomLeftCorner = new RoundedCornerTreatment();
        this.topLeftSize = new AbsoluteCornerSize(0.0F);
        this.topRightSize = new AbsoluteCornerSize(0.0F);
        this.bottomRightSize = new AbsoluteCornerSize(0.0F);
        this.bottomLeftSize = new AbsoluteCornerSize(0.0F);
        this.topEdge = new DeviceCallback(0, false);
        this.rightEdge = new DeviceCallback(0, false);
        this.bottomEdge = new DeviceCallback(0, false);
        this.leftEdge = new DeviceCallback(0, false);
    }

    // Leaves every field unset so the caller can fill them in.
    public ShapeAppearanceModel(int unused) {}

    public static ShapeAppearanceBuilder builderFromStyle(Context context, int shapeAppearanceResId, int overlayResId) {
        AbsoluteCornerSize defaultCornerSize = new AbsoluteCornerSize(0);
        // The shape style becomes the theme of a wrapper context, so the ShapeAppearance
        // attributes can be read from that theme.
        Context themedContext = new ContextThemeWrapper(context, shapeAppearanceResId);
        if (overlayResId != 0) {
            // With force set to true, the overlay's values replace the same attributes from the
            // base style.
            themedContext.getTheme().applyStyle(overlayResId, true);
        }
        return builderFromTypedArray(themedContext.obtainStyledAttributes(R.styleable.ShapeAppearance), defaultCornerSize);
    }

    public static ShapeAppearanceBuilder builderFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        AbsoluteCornerSize defaultCornerSize = new AbsoluteCornerSize(0);
        // Only the resource ids of the shape style and its overlay are read here, and 0 means none
        // was set; the array is recycled once both ids are copied out.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaterialShape, defStyleAttr, defStyleRes);
        int shapeAppearanceResId = array.getResourceId(R.styleable.MaterialShape_shapeAppearance, 0);
        int overlayResId = array.getResourceId(R.styleable.MaterialShape_shapeAppearanceOverlay, 0);
        array.recycle();
        Context themedContext = new ContextThemeWrapper(context, shapeAppearanceResId);
        if (overlayResId != 0) {
            themedContext.getTheme().applyStyle(overlayResId, true);
        }
        return builderFromTypedArray(themedContext.obtainStyledAttributes(R.styleable.ShapeAppearance), defaultCornerSize);
    }

    /**
     * Always recycles the array, even when reading fails, so callers must not touch it after this
     * returns.
     */
    public static ShapeAppearanceBuilder builderFromTypedArray(TypedArray array, AbsoluteCornerSize defaultCornerSize) {
        ShapeAppearanceBuilder builder;
        try {
            // Corner family falls back in two steps: a corner's own attribute, then cornerFamily,
            // then 0.
            int cornerFamily = array.getInt(R.styleable.ShapeAppearance_cornerFamily, 0);
            int topLeftFamily = array.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
            int topRightFamily = array.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
            int bottomRightFamily = array.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
            int bottomLeftFamily = array.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);
            // Sizes fall back the same way; for example, with cornerSize set to 8dp and only
            // cornerSizeTopLeft set to 50%, top-left becomes relative 0.5 and the other three
            // corners become absolute 8dp.
            RectValueProvider cornerSize = getCornerSize(array, R.styleable.ShapeAppearance_cornerSize, defaultCornerSize);
            RectValueProvider topLeft = getCornerSize(array, R.styleable.ShapeAppearance_cornerSizeTopLeft, cornerSize);
            RectValueProvider topRight = getCornerSize(array, R.styleable.ShapeAppearance_cornerSizeTopRight, cornerSize);
            RectValueProvider bottomRight = getCornerSize(array, R.styleable.ShapeAppearance_cornerSizeBottomRight, cornerSize);
            RectValueProvider bottomLeft = getCornerSize(array, R.styleable.ShapeAppearance_cornerSizeBottomLeft, cornerSize);
            // Only corners are set here; the edges keep whatever the builder's constructor gives
            // them.
            builder = new ShapeAppearanceBuilder();
            builder.topLeftCorner = ShapeHelpers.createCornerTreatment(topLeftFamily);
            builder.topLeftSize = topLeft;
            builder.topRightCorner = ShapeHelpers.createCornerTreatment(topRightFamily);
            builder.topRightSize = topRight;
            builder.bottomRightCorner = ShapeHelpers.createCornerTreatment(bottomRightFamily);
            builder.bottomRightSize = bottomRight;
            builder.bottomLeftCorner = ShapeHelpers.createCornerTreatment(bottomLeftFamily);
            builder.bottomLeftSize = bottomLeft;
        } finally {
            array.recycle();
        }
        return builder;
    }

    // Reads a dimension as an absolute size or a fraction as a relative size; otherwise falls back to the default.
    public static RectValueProvider getCornerSize(TypedArray array, int index, RectValueProvider defaultValue) {
        TypedValue value = array.peekValue(index);
        if (value != null) {
            int type = value.type;
            if (type == TypedValue.TYPE_DIMENSION) {
                // The dimension is converted to whole pixels using the display density; at a
                // density of 2.0, 8dp becomes 16 px.
                return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(value.data,
                        array.getResources().getDisplayMetrics()));
            }
            if (type == TypedValue.TYPE_FRACTION) {
                // With base and parent base both 1, the fraction is returned as-is; for example,
                // 50% becomes 0.5.
                return new RelativeCornerSize(value.getFraction(1.0F, 1.0F));
            }
        }
        return defaultValue;
    }

    /**
     * The parts are passed by reference, so the builder and this model share the same corner, size
     * and edge objects.
     */
    public final ShapeAppearanceBuilder toBuilder() {
        ShapeAppearanceBuilder builder = new ShapeAppearanceBuilder(0);
        builder.topLeftCorner = this.topLeftCorner;
        builder.topRightCorner = this.topRightCorner;
        builder.bottomRightCorner = this.bottomRightCorner;
        builder.bottomLeftCorner = this.bottomLeftCorner;
        builder.topLeftSize = this.topLeftSize;
        builder.topRightSize = this.topRightSize;
        builder.bottomRightSize = this.bottomRightSize;
        builder.bottomLeftSize = this.bottomLeftSize;
        builder.topEdge = this.topEdge;
        builder.rightEdge = this.rightEdge;
        builder.bottomEdge = this.bottomEdge;
        builder.leftEdge = this.leftEdge;
        return builder;
    }

    @Override
    public final String toString() {
        // Lists only the four corner sizes, clockwise from top-left.
        return "[" + this.topLeftSize + ", " + this.topRightSize + ", " + this.bottomRightSize + ", " + this.bottomLeftSize + "]";
    }
    @Override
    public final ShapeAppearanceModel withCornerSize(RelativeCornerSize cornerSize) {
        ShapeAppearanceBuilder builder = this.toBuilder();
        builder.topLeftSize = cornerSize;
        builder.topRightSize = cornerSize;
        builder.bottomRightSize = cornerSize;
        builder.bottomLeftSize = cornerSize;
        return builder.build();
    }
    @Override
    public final ShapeAppearanceModel withCornerSize(float cornerSize) {
        ShapeAppearanceBuilder builder = this.toBuilder();
        builder.topLeftSize = new AbsoluteCornerSize(cornerSize);
        builder.topRightSize = new AbsoluteCornerSize(cornerSize);
        builder.bottomRightSize = new AbsoluteCornerSize(cornerSize);
        builder.bottomLeftSize = new AbsoluteCornerSize(cornerSize);
        return builder.build();
    }
    @Override
    public final ShapeAppearanceModel withStates(int[] states) {
        return this;
    }
    @Override
    public final boolean isCircular() {
        return false;
    }
    public final boolean isRoundRect(RectF bounds) {
        // The edges must be exactly DeviceCallback, because getClass().equals rejects subclasses.
        boolean flag = this.leftEdge.getClass().equals(DeviceCallback.class)
                && this.rightEdge.getClass().equals(DeviceCallback.class)
                && this.topEdge.getClass().equals(DeviceCallback.class)
                && this.bottomEdge.getClass().equals(DeviceCallback.class);

        // Sizes are compared after resolving them against the bounds, so a relative 0.5 and an
        // absolute 50 match on a 100-pixel-high box if the relative size scales by height.
        float relativeSize = this.topLeftSize.computeValue(bounds);
        boolean relativeSizeAllEqual = this.topRightSize.computeValue(bounds) == relativeSize
                && this.bottomLeftSize.computeValue(bounds) == relativeSize
                && this.bottomRightSize.computeValue(bounds) == relativeSize;

        // The corners use instanceof, so, unlike the edge check, subclasses of
        // RoundedCornerTreatment still count as rounded.
        return flag && relativeSizeAllEqual
                && this.topRightCorner instanceof RoundedCornerTreatment
                && this.topLeftCorner instanceof RoundedCornerTreatment
                && this.bottomRightCorner instanceof RoundedCornerTreatment
                && this.bottomLeftCorner instanceof RoundedCornerTreatment;
    }
    @Override
    public final ShapeAppearanceModel asShapeAppearance() {
        return this;
    }
}

/*
 * wrap returns RelativeCornerSize values unchanged and puts any other RectValueProvider in an
 * AdjustedCornerSize with the owner's inset negated; for example, an inset of 8 gives -8.
 */
package app.ui;

public final class NegatedValueFactory {
    public final ScaleProvider owner;

    public NegatedValueFactory(ScaleProvider scaleProvider) {
        this.owner = scaleProvider;
    }

    public RectValueProvider wrap(RectValueProvider rectValueProvider) {
        if (rectValueProvider instanceof RelativeCornerSize) {
            return rectValueProvider;
        }
        return new AdjustedCornerSize(-this.owner.getInsetSize(), rectValueProvider);
    }
}

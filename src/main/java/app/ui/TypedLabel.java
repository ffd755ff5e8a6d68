/*
 * Immutable pair of a display label and an int type, shown as its label.
 */
package app.ui;

public final class TypedLabel {
    public final String label;
    public final int type;

    public TypedLabel(String label, int type) {
        this.label = label;
        DensityUtil.checkNotNull(type, "Type");
        this.type = type;
    }

    @Override
    public String toString() {
        return label;
    }
}

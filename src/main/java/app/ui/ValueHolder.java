/*
 * Plain mutable holder for a count, a flag, two offsets and a payload.
 */
package app.ui;

public final class ValueHolder {
    public int count;
    public boolean enabled;
    public float offsetX;
    public float offsetY;
    public Object payload;
}

/*
 * Mutable pair of float offsets; both constructors leave them at zero, and the int constructor
 * ignores its argument.
 */
package app.ui;

public final class Coordinates {
    public float offsetX;
    public float offsetY;

    public Coordinates() {}

    public Coordinates(int i) {}
}

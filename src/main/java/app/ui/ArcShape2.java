/*
 * Resets the builder with size = width × height, 180 and 90, then lines to (size, 0), since sin
 * 90° = 1 and sin 0° = 0.
 */
package app.ui;

public final class ArcShape2 extends PageRenderer {
    @Override
    public final void getCornerPath(PathBuilder builder, float width, float height) {
        float size = height * width;
        builder.reset(
                size, 180, 90);
        builder.lineTo(
                (float) (Math.sin(Math.toRadians(90)) * size),
                (float) (Math.sin(Math.toRadians(0)) * size)
        );
    }
}

package app.ui;

/**
 * What a stamp canvas needs to bake its samples into its bitmap: the texture engine whose
 * drawStamp paints one sample. kind is the caller's tag (28 for the engine's own baker).
 */
public final class BitmapBaker {
    public final TexturePencilEngine renderer;
    public final int kind;

    public BitmapBaker(TexturePencilEngine renderer, int kind) {
        this.renderer = renderer;
        this.kind = kind;
    }
}

/*
 * StateAdapterBase with no added behavior; it passes enabled and the serializer context straight
 * to the parent.
 */
package app.ui;

public final class ViewStateAdapter extends StateAdapterBase {
    public ViewStateAdapter(boolean enabled, SerializerContext serializerContext) {
        super(enabled, serializerContext);
    }
}

/*
 * Success and failure hooks, each receiving an EmptyMarker6.
 */
package app.ui;

public abstract class CompositionCallback {
    public abstract void onSuccess(EmptyMarker6 emptyMarker6);

    public abstract void onFailure(EmptyMarker6 emptyMarker6);
}

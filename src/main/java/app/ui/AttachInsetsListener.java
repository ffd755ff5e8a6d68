package app.ui;

import android.view.View;

/**
 * Detach events are ignored, and adding it to a view already attached does nothing until a later
 * attach.
 */
public final class AttachInsetsListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewDetachedFromWindow(View view) {
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Insets are requested again once the view is attached; the listener is needed only once.
        view.removeOnAttachStateChangeListener(this);
        view.requestApplyInsets();
    }
}

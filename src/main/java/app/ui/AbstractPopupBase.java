/*
 * Abstract base view built with two null arguments and zero, and also a ViewCallback.
 */
package app.ui;

public abstract class AbstractPopupBase extends AbstractBaseView implements ViewCallback {
    protected AbstractPopupBase() {
        super(null, null, 0);
    }
}

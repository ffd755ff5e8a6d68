/*
 * Subclass of BasePresenter2 that only forwards its BaseActivity to the superclass constructor.
 */
package app.ui;

public class ThemedDialog extends BasePresenter2 {
    public ThemedDialog(BaseActivity baseActivity) {
        super(baseActivity);
    }
}

/*
 * Presenter built on BasePresenter that owns one ActionState, created along with each instance.
 */
package app.ui;

public class ActionHelper extends BasePresenter {
    public final ActionState helper = new ActionState();

    public ActionHelper(BaseActivity ctx) {
        super(ctx);
    }
}

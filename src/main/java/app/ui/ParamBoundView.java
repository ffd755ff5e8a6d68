/*
 * Presenter that only forwards its activity to BasePresenter2.
 */
package app.ui;

public class ParamBoundView extends BasePresenter2 {
	public ParamBoundView(BaseActivity activity) {
		super(activity);
	}
}

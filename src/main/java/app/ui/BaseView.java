/*
 * Declares no members of its own beyond those inherited from BasePresenterView.
 */
package app.ui;

public interface BaseView extends BasePresenterView {
}

/*
 * Joins the scroll-listener and base-view contracts into one type and adds nothing.
 */
package app.ui;

public interface ContractView extends ScrollListener, BaseView {

}

/*
 * Implemented by callers; DialogClickListener calls one method after closing the dialog.
 */
package app.ui;

/**
 * Answer to the "rotate the device" dialog of BaseActivity.createX10ConnectedDialog: one method
 * per button.
 */
public interface DirChangeListener {
    void onClickRight();

    void onClickLeft();
}

/*
 * ResultCallback subclass that adds nothing and only passes its int argument to the parent
 * constructor.
 */
package app.ui;

public final class IntArgDialog extends ResultCallback {
    public IntArgDialog(int i) {
        super(i);
    }
}

package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements BaseViewContract {
    public static final int STATE_NONE = 0;

    /**
     * Passes a null context and a null attribute set to ConstraintLayout.
     */
    protected BaseConstraintLayout() {
        super(null, null);
    }
}

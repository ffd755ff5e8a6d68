package app.ui;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements BaseViewContract {
    public static final int STATE_NONE = 0;

    /**
     * Passes the given context and a null attribute set to ConstraintLayout.
     */
    protected BaseConstraintLayout(Context context) {
        super(context, null);
    }
}

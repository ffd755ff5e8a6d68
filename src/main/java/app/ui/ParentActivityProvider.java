package app.ui;

import android.content.Intent;

/**
 * Interface to declare that the activity has a parent.
 */
public interface ParentActivityProvider {
    /**
     * Intent for the parent activity of the implementer.
     */
    Intent getSupportParentActivityIntent();
}

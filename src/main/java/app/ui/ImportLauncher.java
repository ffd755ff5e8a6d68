/*
 * Records the target directory from the launching intent and exposes this screen as a context for
 * the import flow.
 */
package app.ui;

import android.os.Bundle;

import com.lordalix.hinotes.activity.ImpActivity;

/**
 * Screen that takes files shared or opened from other apps; the screen itself is ImpActivity.
 * This exposes what the app's dialogs and listeners use: the activity as context and the
 * directory the import goes to.
 */
public class ImportLauncher extends ImpActivity {

    /** Directory id the current import is saved in (the "dir_id" extra, 0 when absent). */
    public static int target;

    /** This screen, as the context the open-note dialog starts the editor from. */
    public final ImportLauncher context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The id is set before super.onCreate so that code run by the base onCreate already sees
        // this launch's id; because the field is static, a later launch overwrites it.
        target = getIntent().getIntExtra("dir_id", 0);
        super.onCreate(savedInstanceState);
    }
}

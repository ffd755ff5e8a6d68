/*
 * Pairs an Intent source with a completion call that implementers define.
 */
package app.ui;

import android.content.Intent;

public interface IntentCompletion {

    Intent getIntent();

    void complete();
}

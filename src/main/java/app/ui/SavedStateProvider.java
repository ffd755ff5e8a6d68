/*
 * Builds a saved-state Bundle from its target, with kind selecting the call: 0 for a
 * ComponentActivity, 1 for the fragment-package type.
 */
package app.ui;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

public final class SavedStateProvider implements StateSavable {
    public final int kind;
    public final Object target;

    public SavedStateProvider(Object source, int kind) {
        this.kind = kind;
        this.target = source;
    }

    @Override
    public Bundle saveState() {
        switch (kind) {
            case 0:
                return ComponentActivity.〇Ooo((ComponentActivity) target);
            case 1:
                return ((androidx.fragment.app.u3007O8O00oou3007) target).〇〇O8〇0〇();
        }
        // Every other kind, such as 2, lands here and needs a StateHolder target.
        return StateHolder.saveState((StateHolder) target);
    }
}

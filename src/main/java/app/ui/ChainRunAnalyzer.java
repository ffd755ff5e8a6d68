/*
 * Subclass that passes its parent to the superclass constructor and adds nothing.
 */
package app.ui;

import androidx.constraintlayout.core.widgets.analyzer.Oo0;
import androidx.constraintlayout.core.widgets.analyzer.u3007Ooo;

public final class ChainRunAnalyzer extends u3007Ooo {

    public ChainRunAnalyzer(Oo0 parent) {
        super(parent);
    }
}

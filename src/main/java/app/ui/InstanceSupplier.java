/*
 * A Function0 whose invoke result depends on kind: kinds 0 and 1 each call a static method on a
 * different class, and any other kind goes to a third.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;

import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.debug.internal.DebugProbesImpl;

public final class InstanceSupplier implements Function0 {
    public final int kind;

    public InstanceSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CharDirectionality.O8〇oO8〇88();
            case 1:
                return DebugProbesImpl.O8〇oO8〇88();
            // default covers every kind other than 0 and 1, negatives included.
            default:
                return ProduceKt.O8〇oO8〇88();
        }
    }
}

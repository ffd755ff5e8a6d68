/*
 * Adapts a Kotlin Function2 to a java.util.function.BiFunction that forwards a value and a
 * Throwable to one of two FutureKt static methods, chosen by the index fixed at construction.
 */
package app.ui;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.future.FutureKt;

public final class FutureBiFunction implements BiFunction {
    public final int index;
    public final Function2 function;

    public FutureBiFunction(int i, Function2 function2) {
        this.index = i;
        this.function = function2;
    }

    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                // Index 0 needs the function to be a Function2Adapter or the cast throws
                // ClassCastException; in both branches the second argument must be a Throwable or
                // null.
                return FutureKt.〇o0〇o0((Function2Adapter) this.function, obj, (Throwable) obj2);
            default:
                return FutureKt.〇oO(this.function, obj, (Throwable) obj2);
        }
    }
}

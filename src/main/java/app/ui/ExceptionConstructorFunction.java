/*
 * Wraps a reflected exception Constructor as a Kotlin one-argument function. Given a Throwable, it
 * calls one of four static ExceptionsConstructorKt helpers, chosen by the kind set at
 * construction.
 */
package app.ui;

import java.lang.reflect.Constructor;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.internal.ExceptionsConstructorKt;

public final class ExceptionConstructorFunction implements Function1 {
    public final int kind;
    public final Constructor constructor;

    public ExceptionConstructorFunction(Constructor constructor, int i) {
        this.kind = i;
        this.constructor = constructor;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0, 1 and 2 each select their own helper, and any other value, including a negative
        // one, uses the last; the argument is cast to Throwable before every call.
        switch (this.kind) {
            case 0:
                return ExceptionsConstructorKt.〇oO(this.constructor, (Throwable) obj);
            case 1:
                return ExceptionsConstructorKt.〇o0〇o0(this.constructor, (Throwable) obj);
            case 2:
                return ExceptionsConstructorKt.〇O8(this.constructor, (Throwable) obj);
            default:
                return ExceptionsConstructorKt.O8〇oO8〇88(this.constructor, (Throwable) obj);
        }
    }
}

package app.ui;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.flow.internal.SafeCollector_commonKt;
import kotlinx.coroutines.future.FutureKt;

/**
 * Forwards both arguments of invoke to one of two static helpers, chosen by classId. Case 0 passes
 * the target as a CompletableDeferred and the second argument as a Throwable to a FutureKt method.
 * Any other id passes the target as a SafeCollector, with an Integer and a
 * CoroutineContext.Element, to SafeCollector_commonKt.
 */
public final class Function2Adapter implements Function2 {
    public final int classId;
    public final Object target;

    public Function2Adapter(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (classId) {
            case 0:
                return FutureKt.〇O8((CompletableDeferred) this.target, obj, (Throwable) obj2);
            default:
                return SafeCollector_commonKt.O8〇oO8〇88((SafeCollector) this.target, (Integer) obj, (CoroutineContext.Element) obj2);
        }
    }
}

/*
 * Future whose value can be set at most once through compare-and-set; later calls lose and return
 * false.
 */
package app.ui;

public final class SettableFuture extends BaseFuture {
    public final boolean trySetValue(Object value) {
        // null is replaced by a marker because a null slot means no value yet, so a plain null
        // could not be told apart from unset.
        if (value == null) {
            value = FutureSupport.NULL_VALUE;
        }
        if (FutureSupport.atomicHelper.casValue(this, null, value)) {
            // Runs only for the call that won the compare-and-set.
            com.google.common.util.concurrent.u3007Ooo.〇O(this, false);
            return true;
        }
        return false;
    }
}

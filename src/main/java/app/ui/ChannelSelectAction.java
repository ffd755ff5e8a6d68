/*
 * Turns a three-argument Kotlin function call into a call to a static BufferedChannel helper,
 * adding the channel, select instance and element captured when the object was built.
 */
package app.ui;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.selects.SelectInstance;

public final class ChannelSelectAction implements Function3 {
    public final Object element;
    public final BufferedChannel channel;
    public final SelectInstance selectInstance;

    public ChannelSelectAction(BufferedChannel bufferedChannel, SelectInstance selectInstance, Object obj) {
        this.element = obj;
        this.channel = bufferedChannel;
        this.selectInstance = selectInstance;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The arguments arrive untyped: the first is cast to Throwable and the third to
        // CoroutineContext, and the second passes through unchanged, so a non-null argument of
        // another type throws ClassCastException.
        Throwable th = (Throwable) obj;
        CoroutineContext coroutineContext = (CoroutineContext) obj3;
        return BufferedChannel.O8〇oO8〇88(this.element, this.channel, this.selectInstance, th, obj2, coroutineContext);
    }
}

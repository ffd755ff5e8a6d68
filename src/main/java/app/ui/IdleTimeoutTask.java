/*
 * Wraps a deferred call as a Function0: invoke passes the stored owner and nanosecond value to a
 * static method on Http2Connection when kind is 0, or on RealWebSocket otherwise, and boxes the
 * long result.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

import okhttp3.internal.concurrent.Lockable;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.ws.RealWebSocket;

public final class IdleTimeoutTask implements Function0 {
    public final int kind;
    public final long nanos;
    public final Lockable owner;

    public IdleTimeoutTask(Lockable lockable, long j, int i) {
        this.kind = i;
        this.owner = lockable;
        this.nanos = j;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Long.valueOf(Http2Connection.〇oO((Http2Connection) this.owner, this.nanos));
            // Any kind other than 0 lands here, so owner must then be a RealWebSocket.
            default:
                return Long.valueOf(RealWebSocket.〇o0〇o0((RealWebSocket) this.owner, this.nanos));
        }
    }
}

/*
 * ThreadFactory whose newThread passes the stored name, daemon flag and runnable to one of two
 * library helpers: kind 0 selects the okhttp3 _UtilJvmKt helper, and every other value selects the
 * p8 helper.
 */
package app.ui;

import com.huawei.hms.network.embedded.p8;

import java.util.concurrent.ThreadFactory;

import okhttp3.internal._UtilJvmKt;

public final class NamedThreadFactory implements ThreadFactory {
    // selects which library helper creates the thread
    public final int kind;
    public final String name;
    public final boolean daemon;

    public NamedThreadFactory(int kind, String str, boolean z) {
        this.kind = kind;
        this.name = str;
        this.daemon = z;
    }

    @Override 
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                return _UtilJvmKt.O8〇oO8〇88(this.name, this.daemon, runnable);
            default:
                return p8.a(this.name, this.daemon, runnable);
        }
    }
}

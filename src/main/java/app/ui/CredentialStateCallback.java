/*
 * Lets one Function1 serve two callers: invoke passes the three captured objects plus its argument
 * to a static method chosen by kind. Kind 0 calls SignalCredentialStateController with an
 * Executor, the controller, a CredentialManagerCallback and a SignalCredentialStateResponse. Any
 * other kind calls TasksKt with a CancellationTokenSource, a Deferred, a TaskCompletionSource and
 * a Throwable.
 */
package app.ui;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController;

import com.google.android.gms.identitycredentials.SignalCredentialStateResponse;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.tasks.TasksKt;

/**
 * Function shared by two callers; {@code kind} selects which static handler receives the captured values.
 */
public final class CredentialStateCallback implements Function1 {

    /**
     * 0 selects the SignalCredentialStateController call; every other value selects the TasksKt
     * call.
     */
    public final int kind;
    /**
     * Holds an Executor for kind 0 and a CancellationTokenSource otherwise, whatever the field
     * name says.
     */
    public final Object controller;
    /**
     * Holds the SignalCredentialStateController for kind 0 and a Deferred otherwise.
     */
    public final Object executor;
    public final Object callback;

    public CredentialStateCallback(Object controller, Object executor, Object callback, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                return SignalCredentialStateController.〇O8(
                        (Executor) controller,
                        (SignalCredentialStateController) executor,
                        (CredentialManagerCallback) callback,
                        (SignalCredentialStateResponse) p1);
            default:
                return TasksKt.O8〇oO8〇88(
                        (CancellationTokenSource) controller,
                        (Deferred) executor,
                        (TaskCompletionSource) callback,
                        (Throwable) p1);
        }
    }
}

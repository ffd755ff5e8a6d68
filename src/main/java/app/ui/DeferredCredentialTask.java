/*
 * Packages an exception, an executor and a credential callback into a no-argument Kotlin function
 * so the work can run later. When invoke is called, it passes those three values to one of four
 * static helpers on androidx credential controller classes, chosen by taskIndex, and returns
 * whatever that helper returns.
 */
package app.ui;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public final class DeferredCredentialTask implements Function0 {
    public final CredentialManagerCallback callback;
    public final Exception error;
    public final Executor executor;
    /**
     * Picks the branch in invoke: 0, 1 and 2 have their own cases, and every other value,
     * including 3 and negatives, goes to the default branch.
     */
    public final int taskIndex;

    public DeferredCredentialTask(Exception error, Executor executor, CredentialManagerCallback callback) {
        // Index 3 has no case label, so tasks built with this constructor always take the default
        // branch in invoke.
        this.taskIndex = 3;
        this.error = error;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Every branch passes error, executor and callback in that same order and returns the
        // helper's result unchanged.
        switch (this.taskIndex) {
            case 0:
                return CreateDigitalCredentialController.O〇80Oo0O(this.error, this.executor, this.callback);
            case 1:
                return CredentialProviderCreateRestoreCredentialController.〇oO(this.error, this.executor, this.callback);
            case 2:
                return CredentialProviderGetRestoreCredentialController.〇O8(this.error, this.executor, this.callback);
            default:
                return CredentialProviderPlayServicesImpl.$r8$lambda$I96JcpYfaG8OJdM_2J7UmFIJHiE(this.error, this.executor, this.callback);
        }
    }

    /**
     * Its argument order differs from the other constructor: executor and callback come first,
     * then the exception, then the index. For example, new DeferredCredentialTask(ex, cb, err, 1)
     * reaches the create-restore-credential controller.
     */
    public DeferredCredentialTask(Executor executor, CredentialManagerCallback credentialManagerCallback, Exception exc, int i) {
        this.taskIndex = i;
        this.executor = executor;
        this.callback = credentialManagerCallback;
        this.error = exc;
    }
}

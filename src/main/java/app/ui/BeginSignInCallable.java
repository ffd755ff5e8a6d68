/*
 * Deferred call into the sign-in controller: invoke runs one of two static controller methods on
 * the stored controller and exception, and the type given at construction picks which one.
 */
package app.ui;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController;

import kotlin.jvm.functions.Function0;

public final class BeginSignInCallable implements Function0 {
    public final int type;
    public final CredentialProviderBeginSignInController controller;
    public final GetCredentialException exception;

    public BeginSignInCallable(CredentialProviderBeginSignInController credentialProviderBeginSignInController, GetCredentialException getCredentialException, int i) {
        this.type = i;
        this.controller = credentialProviderBeginSignInController;
        this.exception = getCredentialException;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Type 0 selects 〇oO; every other value, not only 1, falls through to Oo.
        switch (this.type) {
            case 0:
                return CredentialProviderBeginSignInController.〇oO(this.controller, this.exception);
            default:
                return CredentialProviderBeginSignInController.Oo(this.controller, this.exception);
        }
    }
}

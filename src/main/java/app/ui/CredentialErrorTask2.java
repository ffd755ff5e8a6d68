/*
 * Runnable that passes a stored GetCredentialException to one of three static handlers on a
 * begin-sign-in controller, chosen by the integer code given at construction.
 */
package app.ui;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController;

public final class CredentialErrorTask2 implements Runnable {
    public final int errorType;
    public final CredentialProviderBeginSignInController controller;
    public final GetCredentialException exception;

    public CredentialErrorTask2(CredentialProviderBeginSignInController credentialProviderBeginSignInController, GetCredentialException getCredentialException, int i) {
        this.errorType = i;
        this.controller = credentialProviderBeginSignInController;
        this.exception = getCredentialException;
    }

    @Override
    public final void run() {
        int i = this.errorType;
        // Code 0 calls the first handler and 1 reaches the final else. Any other value, negative
        // ones included, takes the middle call.
        if (i == 0) {
            CredentialProviderBeginSignInController.O〇o8ooOo〇(this.controller, this.exception);
        } else if (i != 1) {
            CredentialProviderBeginSignInController.〇O(this.controller, this.exception);
        } else {
            CredentialProviderBeginSignInController.〇O8(this.controller, this.exception);
        }
    }
}

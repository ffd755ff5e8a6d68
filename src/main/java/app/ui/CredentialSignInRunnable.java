/*
 * Wraps a sign-in intent controller and a GetCredentialException as a Runnable whose run passes
 * both to one of three static CredentialProviderGetSignInIntentController methods, chosen by the
 * index fixed at construction, so the call can be posted to run later.
 */
package app.ui;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;

public final class CredentialSignInRunnable implements Runnable {
    public final int index;
    public final CredentialProviderGetSignInIntentController controller;
    public final GetCredentialException exception;

    public CredentialSignInRunnable(CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController, GetCredentialException getCredentialException, int i) {
        this.index = i;
        this.controller = credentialProviderGetSignInIntentController;
        this.exception = getCredentialException;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Indexes 0 and 1 select their own method; every other value, including negatives, goes to
        // the default branch, and each branch returns at once.
        switch (this.index) {
            case 0:
                CredentialProviderGetSignInIntentController.〇oO(this.controller, this.exception);
                return;
            case 1:
                CredentialProviderGetSignInIntentController.〇O8O00oo〇(this.controller, this.exception);
                return;
            default:
                CredentialProviderGetSignInIntentController.Oo0(this.controller, this.exception);
                return;
        }
    }
}

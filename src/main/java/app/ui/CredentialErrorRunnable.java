/*
 * Defers a call that hands a CreateCredentialException to the public-key credential controller. It
 * picks one of three static controller methods by the kind given at construction: kinds 0 and 1
 * each have their own method, and every other value goes to the third. The runnable only holds the
 * controller, the exception and the selector, and all handling happens in the called methods.
 */
package app.ui;

import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;

public final class CredentialErrorRunnable implements Runnable {
    public final int kind;
    public final CredentialProviderCreatePublicKeyCredentialController controller;
    public final CreateCredentialException exception;

    public CredentialErrorRunnable(CredentialProviderCreatePublicKeyCredentialController credentialProviderCreatePublicKeyCredentialController, CreateCredentialException createCredentialException, int kind) {
        this.kind = kind;
        this.controller = credentialProviderCreatePublicKeyCredentialController;
        this.exception = createCredentialException;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                CredentialProviderCreatePublicKeyCredentialController.O〇o8ooOo〇(this.controller, this.exception);
                return;
            case 1:
                CredentialProviderCreatePublicKeyCredentialController.OO〇8(this.controller, this.exception);
                return;
            // Any kind other than 0 or 1, including negative values, reaches this branch.
            default:
                CredentialProviderCreatePublicKeyCredentialController.O〇80Oo0O(this.controller, this.exception);
                return;
        }
    }
}

/*
 * Wraps one of two static callbacks on the public-key credential controller as a Kotlin Function0.
 * The controller and a CreateCredentialException are captured at construction, and the chosen
 * callback runs later through invoke.
 */
package app.ui;

import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;

import kotlin.jvm.functions.Function0;

public final class CredentialInvoker2 implements Function0 {
    public final int mode;
    public final CredentialProviderCreatePublicKeyCredentialController controller;
    public final CreateCredentialException exception;

    public CredentialInvoker2(CredentialProviderCreatePublicKeyCredentialController credentialProviderCreatePublicKeyCredentialController, CreateCredentialException createCredentialException, int mode) {
        this.mode = mode;
        this.controller = credentialProviderCreatePublicKeyCredentialController;
        this.exception = createCredentialException;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Mode 0 calls O〇〇〇o with the captured controller and exception.
        switch (this.mode) {
            case 0:
                return CredentialProviderCreatePublicKeyCredentialController.O〇〇〇o(this.controller, this.exception);
            // Every mode other than 0 selects 〇O8, so an unexpected mode value still runs a
            // callback instead of failing.
            default:
                return CredentialProviderCreatePublicKeyCredentialController.〇O8(this.controller, this.exception);
        }
    }
}

/*
 * Deferred Function0 that binds a public-key credential controller and a Throwable. When invoked,
 * it passes both to one of two static methods on the controller, chosen by type.
 */
package app.ui;

import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;

import kotlin.jvm.functions.Function0;

public final class PublicKeyErrorInvoker implements Function0 {
    public final CredentialProviderCreatePublicKeyCredentialController controller;
    /**
     * Throwable captured at construction and passed unchanged on each invoke.
     */
    public final Throwable errorMsg;
    public final int type;

    public PublicKeyErrorInvoker(CredentialProviderCreatePublicKeyCredentialController credentialProviderCreatePublicKeyCredentialController, Throwable th, int i) {
        this.type = i;
        this.controller = credentialProviderCreatePublicKeyCredentialController;
        this.errorMsg = th;
    }

    @Override
    public final Object invoke() {
        // 0 selects the first method, and every other type value reaches the default branch, so no
        // type is ever rejected.
        switch (this.type) {
            case 0:
                return CredentialProviderCreatePublicKeyCredentialController.〇O(this.controller, this.errorMsg);
            default:
                return CredentialProviderCreatePublicKeyCredentialController.〇〇(this.controller, this.errorMsg);
        }
    }
}

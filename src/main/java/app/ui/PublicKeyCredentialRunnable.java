/*
 * Defers a call on a CredentialProviderCreatePublicKeyCredentialController to run(), which passes
 * the stored controller to one of two static methods of that class.
 */
package app.ui;

import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;

/**
 * Runs one of the controller's callbacks, chosen by {@code kind}.
 */
public final class PublicKeyCredentialRunnable implements Runnable {
    /**
     * 0 selects the first static method; every other value selects the second.
     */
    public final int kind;
    public final CredentialProviderCreatePublicKeyCredentialController controller;

    public PublicKeyCredentialRunnable(CredentialProviderCreatePublicKeyCredentialController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CredentialProviderCreatePublicKeyCredentialController.〇oO00O(this.controller);
                break;
            default:
                CredentialProviderCreatePublicKeyCredentialController.Oo(this.controller);
                break;
        }
    }
}

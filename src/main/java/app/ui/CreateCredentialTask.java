/*
 * Runnable that reports a credential-creation exception back through
 * CreatePublicKeyCredentialController when run. The int passed to the constructor picks the path:
 * 0 hands the exception to dispatchError, and any other value hands it to dispatchFailure. The
 * controller and exception are fixed at construction, so one task delivers one outcome.
 */
package app.ui;

import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;

public final class CreateCredentialTask implements Runnable {

    public final int mode;

    public final CreatePublicKeyCredentialController controller;

    public final CreateCredentialException exception;

    public CreateCredentialTask(CreatePublicKeyCredentialController createPublicKeyCredentialController, CreateCredentialException createCredentialException, int i) {
        this.mode = i;
        this.controller = createPublicKeyCredentialController;
        this.exception = createCredentialException;
    }

    @Override
    public final void run() {
        // Only 0 is matched explicitly; every other mode, negative ones included, falls to the
        // failure dispatch.
        switch (this.mode) {
            case 0:
                CreatePublicKeyCredentialController.dispatchError(this.controller, this.exception);
                return;
            default:
                CreatePublicKeyCredentialController.dispatchFailure(this.controller, this.exception);
                return;
        }
    }
}

/*
 * Runnable that hands a credential-creation exception to one of two static methods of
 * CreateDigitalCredentialController, chosen by mode. It captures the controller and the exception
 * at construction, so the call can run later on whatever thread executes it.
 */
package app.ui;

import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;

public final class CreateDigitalCredentialRunnable
        implements Runnable {

    public final int mode;

    public CreateDigitalCredentialRunnable(
            CreateDigitalCredentialController create, CreateCredentialException e,
            int mode) {
        this.mode = mode;
        this.controller = create;
        this.exception = e;
    }

    public final CreateDigitalCredentialController controller;
    public final CreateCredentialException exception;

    @Override
    public final void run() {
        // Mode 0 calls 〇00oOOo and any other mode calls oo0〇OO〇O8, each with the stored controller
        // and exception.
        switch (this.mode) {
            case 0:
                CreateDigitalCredentialController.〇00oOOo(
                        this.controller, this.exception);
                break;
            default:
                CreateDigitalCredentialController.oo0〇OO〇O8(
                        this.controller, this.exception);
                break;
        }
    }
}

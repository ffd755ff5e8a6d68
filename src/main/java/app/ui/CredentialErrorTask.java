/*
 * Runnable that carries a password-credential controller and a creation exception and, when run,
 * passes both to one of two static methods on CreatePasswordCredentialController. The choice
 * depends on the kind given to the constructor, so one class serves as two deferred error
 * callbacks.
 */
package app.ui;

import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController;

public final class CredentialErrorTask implements Runnable {
    public final int kind;
    public final CreatePasswordCredentialController controller;
    public final CreateCredentialException exception;


    public CredentialErrorTask(CreatePasswordCredentialController createPasswordCredentialController, CreateCredentialException createCredentialException, int i) {
        this.kind = i;
        this.controller = createPasswordCredentialController;
        this.exception = createCredentialException;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.exception;
        Object obj2 = this.controller;
        // Only kind 0 calls 〇o0〇o0; every other value, including negatives, falls through to
        // oo0〇OO〇O8.
        switch (i) {
            case 0:
                CreatePasswordCredentialController.〇o0〇o0((CreatePasswordCredentialController) obj2, (CreateCredentialException) obj);
                break;
            default:
                CreatePasswordCredentialController.oo0〇OO〇O8((CreatePasswordCredentialController) obj2, (CreateCredentialException) obj);
                break;
        }
    }
}

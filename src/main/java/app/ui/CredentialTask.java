/*
 * Runnable that, when run, passes its stored CreatePasswordCredentialController to one of two
 * static methods on that controller, chosen by kind.
 */
package app.ui;

import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController;

public final class CredentialTask implements Runnable {
    public final CreatePasswordCredentialController controller;
    /**
     * Only the value 0 selects the first method; every other value, including negative ones, falls
     * to the default branch.
     */
    public final int kind;

    public CredentialTask(CreatePasswordCredentialController createPasswordCredentialController, int i) {
        this.kind = i;
        this.controller = createPasswordCredentialController;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                CreatePasswordCredentialController.OO〇8(this.controller);
                return;
            default:
                CreatePasswordCredentialController.o0o8〇(this.controller);
                return;
        }
    }
}

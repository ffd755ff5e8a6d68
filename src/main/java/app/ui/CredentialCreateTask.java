/*
 * Runnable that forwards a credential-creation callback and response, unchanged, to a static
 * controller handler chosen by kind. Nothing else happens in run, so whichever thread executes it
 * is the thread the handler runs on.
 */
package app.ui;

import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;

public final class CredentialCreateTask implements Runnable {

    public final CredentialManagerCallback callback;
    public final CreateCredentialResponse response;
    public final int kind;


    public CredentialCreateTask(CredentialManagerCallback callback, CreateCredentialResponse response, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        // Kind 0 goes to the public-key credential controller. Any other value falls to the
        // restore-credential controller.
        switch (kind) {
            case 0:
                CreatePublicKeyCredentialController.〇O8O00oo〇(this.callback, this.response);
                return;
            default:
                CredentialProviderCreateRestoreCredentialController.〇〇(this.callback, this.response);
                return;
        }
    }
}

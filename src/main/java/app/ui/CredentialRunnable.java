/*
 * Wraps a credential callback and its response as a Runnable, so delivery can be handed to
 * whatever runs it; kind picks the delivery path.
 */
package app.ui;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.playservices.controllers.ResponseUtils;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;

public final class CredentialRunnable implements Runnable {
    public final int kind;
    public final CredentialManagerCallback callback;
    public final GetCredentialResponse response;

    /**
     * Only kind 0 has its own branch in run; every other kind shares the default branch.
     */
    public CredentialRunnable(CredentialManagerCallback credentialManagerCallback, GetCredentialResponse getCredentialResponse, int i) {
        this.kind = i;
        this.callback = credentialManagerCallback;
        this.response = getCredentialResponse;
    }

    @Override
    public final void run() {
        // kind selects which controller delivers the response
        switch (this.kind) {
            // Kind 0 hands the callback and response to the restore-credential controller.
            case 0:
                CredentialProviderGetRestoreCredentialController.〇o0〇o0(this.callback, this.response);
                return;
            default:
                ((ResponseUtils.Companion) null).〇O8(this.callback, this.response);
                return;
        }
    }
}

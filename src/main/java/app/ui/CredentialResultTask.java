/*
 * A Runnable that carries a credential callback and an exception and, when run, passes both to one
 * of four static handlers chosen by an integer id. The caller fixes the id at construction, and
 * run() makes exactly one handler call.
 */
package app.ui;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;

public final class CredentialResultTask implements Runnable {
    public final int id;
    public final CredentialManagerCallback callback;
    public final Exception exception;

    /**
     * The parameters come in the order callback, exception, id, which differs from the field
     * order. Callers must pass the id last.
     */
    public CredentialResultTask(CredentialManagerCallback callback, Exception exception, int id) {
        this.id = id;
        this.callback = callback;
        this.exception = exception;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Ids 0, 1 and 2 each select one controller. Any other id, negative or above 2, falls to
        // the CredentialProviderPlayServicesImpl handler. Each case returns right after its single
        // call.
        switch (this.id) {
            case 0:
                CreateDigitalCredentialController.〇oO(this.callback, this.exception);
                return;
            case 1:
                CredentialProviderCreateRestoreCredentialController.〇O(this.callback, this.exception);
                return;
            case 2:
                CredentialProviderGetRestoreCredentialController.〇〇(this.callback, this.exception);
                return;
            default:
                CredentialProviderPlayServicesImpl.$r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I(this.callback, this.exception);
                return;
        }
    }
}

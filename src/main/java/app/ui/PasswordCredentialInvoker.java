/*
 * Function0 that stores a CreatePasswordCredentialController. When invoked, it passes that
 * controller to one of two static controller methods, chosen by type.
 */
package app.ui;

import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController;

import kotlin.jvm.functions.Function0;

public final class PasswordCredentialInvoker implements Function0 {
    public final CreatePasswordCredentialController controller;
    public final int type;

    public PasswordCredentialInvoker(CreatePasswordCredentialController createPasswordCredentialController, int i) {
        this.type = i;
        this.controller = createPasswordCredentialController;
    }

    @Override
    public final Object invoke() {
        // Type 0 selects the first call, and any other value falls through to the second, so the
        // constructor accepts any int.
        switch (this.type) {
            case 0:
                return CreatePasswordCredentialController.〇O8(this.controller);
            default:
                return CreatePasswordCredentialController.〇o〇0O〇0O(this.controller);
        }
    }
}

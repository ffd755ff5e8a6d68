/*
 * Static helpers that build the platform credential exceptions from a type string and a message,
 * and set the origin on a CreateCredentialRequest builder; the three no-argument methods have
 * empty bodies.
 */
package app.ui;

import android.credentials.ClearCredentialStateException;
import android.credentials.CreateCredentialException;
import android.credentials.CreateCredentialRequest;
import android.credentials.GetCredentialException;

public abstract class CredentialExceptions {
    public static GetCredentialException newGetCredentialException(String type, String message) {
        return new GetCredentialException(type, message);
    }

    public static CreateCredentialException newCreateCredentialException(String type, String message) {
        return new CreateCredentialException(type, message);
    }

    public static ClearCredentialStateException newClearCredentialStateException(String type, String message) {
        return new ClearCredentialStateException(type, message);
    }

    /**
     * Edits the passed builder in place; the request itself is not built here.
     */
    public static void setCredentialOrigin(CreateCredentialRequest.Builder builder, String origin) {
        builder.setOrigin(origin);
    }

    public static void suppressCredentialLint() {
    }

    public static void markCredentialsUnused() {
    }

    public static void suppressCredentialWarning() {
    }
}

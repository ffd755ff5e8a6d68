/*
 * Static helpers that build and configure Android credential-manager requests, taking each
 * builder's Bundle arguments in their own order. Four of the methods have empty bodies.
 */
package app.ui;

import android.credentials.ClearCredentialStateRequest;
import android.credentials.CreateCredentialRequest;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialRequest;
import android.os.Bundle;

public abstract class CredentialRequests {
    public static void noOp() {
    }

    public static void doNothing() {
    }

    public static void emptyStub() {
    }

    public static void idle() {
    }

    public static GetCredentialRequest.Builder newGetCredentialRequestBuilder(Bundle bundle) {
        return new GetCredentialRequest.Builder(bundle);
    }

    /**
     * The type string goes first to the platform constructor, then the credential data bundle,
     * then the candidate query bundle.
     */
    public static CreateCredentialRequest.Builder newCreateCredentialRequestBuilder(Bundle bundle, String str, Bundle bundle2) {
        return new CreateCredentialRequest.Builder(str, bundle, bundle2);
    }

    /**
     * Same reordering as for create requests: the type, then the retrieval data, then the
     * candidate query data.
     */
    public static CredentialOption.Builder newCredentialOptionBuilder(Bundle bundle, String str, Bundle bundle2) {
        return new CredentialOption.Builder(str, bundle, bundle2);
    }

    public static ClearCredentialStateRequest newClearCredentialStateRequest(Bundle bundle) {
        return new ClearCredentialStateRequest(bundle);
    }

    public static void addCredentialOption(GetCredentialRequest.Builder builder, CredentialOption credentialOption) {
        builder.addCredentialOption(credentialOption);
    }

    public static void setOrigin(GetCredentialRequest.Builder builder, String str) {
        builder.setOrigin(str);
    }

    /**
     * Returns the same builder so the call can be chained.
     */
    public static CreateCredentialRequest.Builder enableAlwaysSendAppInfo(CreateCredentialRequest.Builder builder) {
        return builder.setAlwaysSendAppInfoToProvider(true);
    }
}

/*
 * Kotlin Function0 that defers one of two static calls on
 * CredentialProviderCreatePublicKeyCredentialController, passing the stored controller and
 * JSONException when invoke() runs. The constructor's integer picks the call: 0 selects O〇8O08OOo
 * and any other value selects 〇O8O00oo〇. invoke returns that call's result unchanged.
 */
package app.ui;

import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;

import kotlin.jvm.functions.Function0;

import org.json.JSONException;

public final class CredentialInvokeAction implements Function0 {
    public final JSONException exception;
    public final int kind;
    public final CredentialProviderCreatePublicKeyCredentialController owner;

    public CredentialInvokeAction(CredentialProviderCreatePublicKeyCredentialController credentialProviderCreatePublicKeyCredentialController, JSONException jsonException, int i) {
        this.kind = i;
        this.owner = credentialProviderCreatePublicKeyCredentialController;
        this.exception = jsonException;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        JSONException jsonException = this.exception;
        CredentialProviderCreatePublicKeyCredentialController credentialProviderCreatePublicKeyCredentialController = this.owner;
        // Nothing runs at construction; each invoke() makes the selected call again, so invoking
        // twice calls it twice.
        switch (i) {
            case 0:
                return CredentialProviderCreatePublicKeyCredentialController.O〇8O08OOo(credentialProviderCreatePublicKeyCredentialController, jsonException);
            default:
                return CredentialProviderCreatePublicKeyCredentialController.〇O8O00oo〇(credentialProviderCreatePublicKeyCredentialController, jsonException);
        }
    }
}

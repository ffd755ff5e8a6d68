/*
 * Captures up to three arguments as untyped objects and defers one of five static calls until
 * invoke, adapting them to Kotlin's Function0. The mode picks the target call and how the three
 * slots are cast. Modes 0 and 1 take a CertificatePinner first, and modes 2 to 4 take an Executor,
 * a CredentialManagerCallback and then a response. Slots are cast only inside invoke, so a wrong
 * argument type surfaces as ClassCastException then, not at construction.
 */
package app.ui;

import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePublicKeyCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.CredentialProviderController;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

import okhttp3.Address;
import okhttp3.CertificatePinner;
import okhttp3.Handshake;
import okhttp3.internal.connection.ConnectPlan;

public final class ResultInvoker implements Function0 {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    public ResultInvoker(Object firstValue, Object secondValue, Object thirdValue, int mode) {
        this.mode = mode;
        this.first = firstValue;
        this.second = secondValue;
        this.third = thirdValue;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return CertificatePinner.O8〇oO8〇88((CertificatePinner) this.first, (List) this.second, (String) this.third);
            case 1:
                return ConnectPlan.O8〇oO8〇88((CertificatePinner) this.first, (Handshake) this.second, (Address) this.third);
            case 2:
                return CreatePublicKeyCredentialController.〇O((Executor) this.first, (CredentialManagerCallback) this.second, (CreatePublicKeyCredentialResponse) this.third);
            case 3:
                // Mode 3 passes the third slot uncast, so any object type is accepted there.
                return CredentialProviderController.〇Ooo((Executor) this.first, (CredentialManagerCallback) this.second, this.third);
            // Any mode other than 0 to 3 falls through to the restore-credential call.
            default:
                return CredentialProviderCreateRestoreCredentialController.Oo0((Executor) this.first, (CredentialManagerCallback) this.second, (CreateCredentialResponse) this.third);
        }
    }
}

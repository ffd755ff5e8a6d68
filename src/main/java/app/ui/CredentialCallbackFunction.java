/*
 * Wraps a CredentialManagerCallback as a Kotlin Function0 whose invoke passes the callback to one
 * of five static CredentialProviderFrameworkImpl methods, chosen by the index fixed at
 * construction.
 */
package app.ui;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialProviderFrameworkImpl;

import kotlin.jvm.functions.Function0;

public final class CredentialCallbackFunction implements Function0{
    public final int index;
    public final CredentialManagerCallback callback;

    public CredentialCallbackFunction(CredentialManagerCallback credentialManagerCallback, int i) {
        this.index = i;
        this.callback = credentialManagerCallback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Indexes 0 to 3 each select their own method; any other value, negative or above 3, takes
        // the default branch.
        switch (this.index) {
            case 0:
                return CredentialProviderFrameworkImpl.〇O8(this.callback);
            case 1:
                return CredentialProviderFrameworkImpl.O8〇oO8〇88(this.callback);
            case 2:
                return CredentialProviderFrameworkImpl.〇Ooo(this.callback);
            case 3:
                return CredentialProviderFrameworkImpl.〇o0〇o0(this.callback);
            default:
                return CredentialProviderFrameworkImpl.〇oO(this.callback);
        }
    }
}

/*
 * A Kotlin one-argument function whose branch is fixed by the selector passed to the constructor.
 * invoke casts its argument to the type that branch expects and returns the result of the matching
 * credential utility call.
 */
package app.ui;

import android.credentials.CredentialOption;
import android.service.credentials.Action;
import android.service.credentials.CreateEntry;
import android.service.credentials.CredentialEntry;

import androidx.credentials.provider.PendingIntentHandler;
import androidx.credentials.provider.utils.BeginCreateCredentialUtil;
import androidx.credentials.provider.utils.BeginGetCredentialUtil;

import kotlin.jvm.functions.Function1;

public final class CredentialInvoker implements Function1 {
    /**
     * 0 takes a CreateEntry, 1 and 3 an Action, 2 a CredentialEntry; any other value takes a
     * CredentialOption. A mismatched argument throws ClassCastException.
     */
    public final int selector;

    public CredentialInvoker(int i) {
        this.selector = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return ((BeginCreateCredentialUtil.Companion) null).〇Ooo((CreateEntry) obj);
            case 1:
                return ((BeginGetCredentialUtil.Companion) null).〇O((Action) obj);
            case 2:
                return ((BeginGetCredentialUtil.Companion) null).o0o8〇((CredentialEntry) obj);
            case 3:
                return ((BeginGetCredentialUtil.Companion) null).oo0〇OO〇O8((Action) obj);
            default:
                return ((PendingIntentHandler.Api34Impl.Companion) null).O8〇oO8〇88((CredentialOption) obj);
        }
    }
}

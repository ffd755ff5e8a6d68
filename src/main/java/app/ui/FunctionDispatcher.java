/*
 * Packs seventeen two-argument operations into one Function2 type. The index fixed at construction
 * selects the operation that invoke runs, and invoke casts its two untyped arguments to what that
 * operation takes before returning its result. Indices 0, 3 to 5 and 14 onward take a coroutine
 * context element as the second argument. The first argument for these is a String, a context, a
 * Boolean, an Integer, an untyped value or a thread context element. Indices 6 to 13 take a
 * CancellationSignal and a Function0.
 */
package app.ui;

import android.os.CancellationSignal;

import androidx.credentials.playservices.controllers.ResponseUtils;
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController;
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.ThreadContextElement;
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ThreadContextKt;

public final class FunctionDispatcher implements Function2 {
    /**
     * Selects the branch in invoke. The field is final, so one instance always dispatches to the
     * same operation.
     */
    public final int index;
    public FunctionDispatcher(int i) {
        this.index = i;
    }

    /**
     * A mismatch between the index and the runtime argument types shows up as a ClassCastException
     * from the casts below, before the target method is reached.
     */
    @Override
    public final Object invoke(Object anyList, Object obj) {
        switch (this.index) {
            case 0:
                String str = (String) anyList;
                CoroutineContext.Element acc = (CoroutineContext.Element) obj;
                return CombinedContext.〇Ooo(str, acc);
            case 1:
                // Cases 1 and 2 forward both arguments without any cast, so values of any type
                // reach the target.
                return ConcurrentWeakMap.O8〇oO8〇88(anyList, obj);
            case 2:
                return ConcurrentWeakMap.〇Ooo(anyList, obj);
            case 3:
                return CoroutineContext.DefaultImpls.O8〇oO8〇88((CoroutineContext) anyList, (CoroutineContext.Element) obj);
            case 4:
                return CoroutineContextKt.〇O8((Boolean) anyList, (CoroutineContext.Element) obj);
            case 5:
                return CoroutineContextKt.〇Ooo((CoroutineContext) anyList, (CoroutineContext.Element) obj);
            case 6:
                return CreateDigitalCredentialController.〇o〇0O〇0O((CancellationSignal) anyList, (Function0) obj);
            case 7:
                return CreatePasswordCredentialController.Oo((CancellationSignal) anyList, (Function0) obj);
            case 8:
                return CreatePublicKeyCredentialController.o〇0〇8o〇((CancellationSignal) anyList, (Function0) obj);
            case 9:
                return CredentialProviderBeginSignInController.〇oO00O((CancellationSignal) anyList, (Function0) obj);
            case 10:
                return CredentialProviderCreatePasswordController.〇O8((CancellationSignal) anyList, (Function0) obj);
            case 11:
                return CredentialProviderCreatePublicKeyCredentialController.〇o0〇o0((CancellationSignal) anyList, (Function0) obj);
            case 12:
                return CredentialProviderGetSignInIntentController.〇00oOOo((CancellationSignal) anyList, (Function0) obj);
            case 13:
                return ((ResponseUtils.Companion) null).O8〇oO8〇88((CancellationSignal) anyList, (Function0) obj);
            case 14:
                return SafeCollector.O8〇oO8〇88((Integer) anyList, (CoroutineContext.Element) obj);
            case 15:
                return ThreadContextKt.〇Ooo(anyList, (CoroutineContext.Element) obj);
            // Every index outside 0 to 15, including negative ones, lands here. An out-of-range
            // index is not rejected; it is treated as a thread context element call.
            default:
                return ThreadContextKt.O8〇oO8〇88((ThreadContextElement<?>) anyList, (CoroutineContext.Element) obj);
        }
    }
}

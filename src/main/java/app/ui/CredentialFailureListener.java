/*
 * One failure listener shared by four credential operations. The kind field picks which operation
 * a failure belongs to, and onFailure casts target and argument back to that operation's types. It
 * then hands them, with the callback, the executor, the cancellation signal and the exception, to
 * that operation's static failure handler. The general constructor takes kind last, while the
 * other constructor fixes kind 2 for clearing credential state.
 */
package app.ui;

import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreatePasswordRequest;
import androidx.credentials.CreatePublicKeyCredentialRequest;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.getcredential.GetCredentialController;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.Executor;

public final class CredentialFailureListener implements OnFailureListener {

    /**
     * 0 creates a password, 1 creates a public-key credential, 2 clears credential state, and any
     * other value is handled as a get-credential request.
     */
    public final int kind;

    /**
     * Meaning depends on kind: the controller for 0, the request for 1, the provider
     * implementation for 2 and the request otherwise. The argument field holds the other object of
     * the pair.
     */
    public final Object target;

    public final Object argument;

    public final CancellationSignal cancellationSignal;

    public final Executor executor;

    public final CredentialManagerCallback callback;

    /**
     * Builds the kind 2 listener directly; its parameter order differs from the general
     * constructor below.
     */
    public CredentialFailureListener(CredentialProviderPlayServicesImpl credentialProviderPlayServicesImpl, ClearCredentialStateRequest clearCredentialStateRequest, CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback credentialManagerCallback) {
        this.kind = 2;
        this.target = credentialProviderPlayServicesImpl;
        this.argument = clearCredentialStateRequest;
        this.cancellationSignal = cancellationSignal;
        this.executor = executor;
        this.callback = credentialManagerCallback;
    }

    @Override
    public final void onFailure(Exception exc) {
        // The stored objects must match the kind, or the casts below throw ClassCastException when
        // a failure arrives.
        switch (this.kind) {
            case 0: {
                CreatePasswordCredentialController controller = (CreatePasswordCredentialController) this.target;
                CreatePasswordRequest request = (CreatePasswordRequest) this.argument;
                Executor executor = this.executor;
                CancellationSignal cancellationSignal = this.cancellationSignal;
                CreatePasswordCredentialController.Oo0(controller, request, this.callback, executor, cancellationSignal, exc);
                return;
            }
            case 1: {
                // For kind 1 the request sits in target and the controller in argument, the
                // reverse of kind 0.
                CreatePublicKeyCredentialRequest request = (CreatePublicKeyCredentialRequest) this.target;
                CreatePublicKeyCredentialController controller = (CreatePublicKeyCredentialController) this.argument;
                Executor executor = this.executor;
                CancellationSignal cancellationSignal = this.cancellationSignal;
                CreatePublicKeyCredentialController.OO〇8(request, controller, this.callback, executor, cancellationSignal, exc);
                return;
            }
            case 2: {
                CredentialProviderPlayServicesImpl impl = (CredentialProviderPlayServicesImpl) this.target;
                ClearCredentialStateRequest request = (ClearCredentialStateRequest) this.argument;
                Executor executor = this.executor;
                CredentialManagerCallback callback = this.callback;
                CredentialProviderPlayServicesImpl.$r8$lambda$1UTL_i4hwhJk_BYM4Zcx0ZRJ19w(impl, request, this.cancellationSignal,
                        executor, callback, exc);
                return;
            }
            // Any kind other than 0, 1 or 2 lands here, not only 3.
            default: {
                GetCredentialRequest request = (GetCredentialRequest) this.target;
                GetCredentialController controller = (GetCredentialController) this.argument;
                Executor executor = this.executor;
                CancellationSignal cancellationSignal = this.cancellationSignal;
                GetCredentialController.〇O(request, controller, this.callback, executor, cancellationSignal, exc);
                return;
            }
        }
    }

    /**
     * Kind comes last, and the callback comes before the executor and the signal, unlike in the
     * kind 2 constructor.
     */
    public CredentialFailureListener(Object target, Object argument, CredentialManagerCallback credentialManagerCallback, Executor executor,
            CancellationSignal cancellationSignal, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.callback = credentialManagerCallback;
        this.executor = executor;
        this.cancellationSignal = cancellationSignal;
    }
}

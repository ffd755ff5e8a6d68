/*
 * Adapts a Kotlin one-argument function to a credential-manager callback. It keeps a cancellation
 * signal, an executor and a callback, and when invoked with a Boolean it forwards all four to a
 * static helper of CredentialProviderPlayServicesImpl.
 */
package app.ui;

import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

public final class CredentialCallbackInvoker implements Function1 {
   public final CancellationSignal signal;
   public final Executor executor;
   public final CredentialManagerCallback callback;

   public CredentialCallbackInvoker(CancellationSignal signal, Executor executor, CredentialManagerCallback callback) {
      this.signal = signal;
      this.executor = executor;
      this.callback = callback;
   }

   @Override
   public final Object invoke(final Object obj) {
      // The argument must be a Boolean or null, else the cast throws ClassCastException; the
      // helper's result is returned unchanged.
      return CredentialProviderPlayServicesImpl.$r8$lambda$pdpGIYvPEfq_hpYnJSMZXGd3BSQ(this.signal, this.executor, this.callback, (Boolean)obj);
   }
}

/*
 * Runs a deferred credential callback: the stored callback and Ref.ObjectRef are passed unchanged
 * to one of four static members on Play Services credential classes, picked by kind when run()
 * executes.
 */
package app.ui

import androidx.credentials.CredentialManagerCallback
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController

import kotlin.jvm.internal.Ref

class CredentialRunnable2(
    val callback: CredentialManagerCallback<*, *>,
    val ref: Ref.ObjectRef<*>,
    val kind: Int
) : Runnable {
    override fun run() {
        // Only 0, 1 and 2 are matched explicitly; every other value, negatives included, goes to
        // SignalCredentialStateController, so no kind is rejected.
        when (kind) {
            0 -> CredentialProviderCreateRestoreCredentialController.`〇o〇0O〇0O`(callback, ref)
            1 -> CredentialProviderGetRestoreCredentialController.`OO〇8`(callback, ref)
            2 -> CredentialProviderPlayServicesImpl.`$r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o`(callback, ref)
            else -> SignalCredentialStateController.Oo0(callback, ref)
        }
    }
}

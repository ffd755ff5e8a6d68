/*
 * Runs one of three restore-credential helpers as a no-argument function, passing each the same
 * executor, callback and reference; kind picks the helper and its result is returned unchanged.
 */
package app.ui

import androidx.credentials.CredentialManagerCallback
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController

import java.util.concurrent.Executor

import kotlin.jvm.internal.Ref

/**
 * Forwards to one of the restore-credential callbacks; [kind] selects which one.
 */
class RestoreCredentialSupplier(
    val executor: Executor,
    val callback: CredentialManagerCallback<*, *>,
    val ref: Ref.ObjectRef<*>,
    val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        // Kind 0 goes to the create-restore-credential controller.
        0 -> CredentialProviderCreateRestoreCredentialController.`〇00oOOo`(
            executor,
            callback,
            ref,
        )

        // Kind 1 goes to the get-restore-credential controller; any other kind, negatives
        // included, falls through to the Play Services provider.
        1 -> CredentialProviderGetRestoreCredentialController.`Oo0`(
            executor,
            callback,
            ref,
        )

        else -> CredentialProviderPlayServicesImpl.`$r8$lambda$_y5WH3MEXM44F4UiflADvlnUoCA`(
            executor,
            callback,
            ref,
        )
    }
}

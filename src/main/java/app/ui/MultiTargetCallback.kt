package app.ui

import android.animation.Animator
import android.os.CancellationSignal
import android.util.Log

import androidx.credentials.CredentialManagerCallback
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SpecialEffectsController

import com.google.android.gms.tasks.OnFailureListener
import com.lordalix.hinotes.util.icloud.GoogleDrive

import java.util.concurrent.Executor

/**
 * Shared cancel/failure callback; [kind] selects which target handles the event.
 */
class MultiTargetCallback(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : OnFailureListener, CancelCallback {

    /**
     * Only kind 4 is an animator; every other kind must carry a Transition2 and TaskRunnable2, or
     * the casts throw ClassCastException.
     */
    override fun onCancel() {
        when (kind) {
            4 -> {
                val animator = target as Animator
                val operation = argument as SpecialEffectsController.Operation
                animator.end()
                // Level 2 is Log.VERBOSE, matching the Log.v call.
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Animator from operation $operation has been canceled.")
                }
            }

            else -> {
                val referenceMethod = target as Transition2
                val task = argument as TaskRunnable2
                // Cancel runs before the task, so the task sees the transition already stopped.
                referenceMethod.cancel()
                task.run()
            }
        }
    }

    /**
     * Kinds 0 to 3 and 6 accept a null argument. Every other kind, including 4 and 5, needs a
     * non-null Executor target and callback argument, or the casts throw.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> CredentialProviderBeginSignInController.`〇〇`(
                target as CredentialProviderBeginSignInController,
                argument as CancellationSignal?,
                e,
            )

            1 -> CredentialProviderCreatePasswordController.`OO〇8`(
                target as CredentialProviderCreatePasswordController,
                argument as CancellationSignal?,
                e,
            )

            2 -> CredentialProviderCreatePublicKeyCredentialController.`o〇0〇8o〇`(
                target as CredentialProviderCreatePublicKeyCredentialController,
                argument as CancellationSignal?,
                e,
            )

            3 -> CredentialProviderGetSignInIntentController.`OO〇8`(
                target as CredentialProviderGetSignInIntentController,
                argument as CancellationSignal?,
                e,
            )

            6 -> GoogleDrive.handleFailure(target as GoogleDrive, argument as String?, e)

            else -> SignalCredentialStateController.`〇o〇0O〇0O`(
                e,
                target as Executor,
                argument as CredentialManagerCallback<*, *>,
            )
        }
    }
}

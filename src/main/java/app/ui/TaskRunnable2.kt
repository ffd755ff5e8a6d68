package app.ui

import android.graphics.Typeface
import android.util.Log
import android.widget.LinearLayout

import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialResponse
import androidx.credentials.SignalCredentialStateResponse
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.playservices.controllers.CredentialProviderController
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController
import androidx.fragment.app.Ou30078O08OOo
import androidx.fragment.app.u3007O8O00oou3007
import androidx.fragment.app.u3007Ou3007
import androidx.fragment.app.strictmode.Violation

import com.google.android.material.button.MaterialButton
import com.lordalix.hinotes.been.NoteInfo
import com.lordalix.hinotes.util.icloud.GoogleDrive

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.util.AsyncExecutor

// Runs one of several deferred callbacks, chosen by kind, with its two arguments.
class TaskRunnable2(val kind: Int, val first: Any?, val second: Any?) :
    Runnable {
    /**
     * Each kind expects first and second of exactly the types cast below. A mismatch throws
     * ClassCastException only when run, not when the runnable is built.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val holder = first as LocaleManagerHolder
                val runnable = second as Runnable
                // Because of the finally, the holder schedules its next task even when this one
                // throws, and the exception still propagates.
                try {
                    runnable.run()
                } finally {
                    holder.scheduleNext()
                }
            }

            1 -> AsyncExecutor.`O8〇oO8〇88`(first as AsyncExecutor, second as AsyncExecutor.RunnableEx)
            2 -> CreateDigitalCredentialController.`〇O8`(first as CreateDigitalCredentialController, second as CreateCredentialResponse)
            3 -> CreatePasswordCredentialController.`〇00oOOo`(
                first as CreatePasswordCredentialController,
                second as CreateCredentialResponse
            )

            4 -> CreatePublicKeyCredentialController.Oo0(
                first as CredentialManagerCallback<*, CreateCredentialException?>,
                second as CreateCredentialException
            )

            5 -> CreatePublicKeyCredentialController.`〇oO`(first as CreatePublicKeyCredentialController, second as CreateCredentialResponse)
            6 -> CredentialProviderBeginSignInController.`oo0〇OO〇O8`(
                first as CredentialProviderBeginSignInController,
                second as GetCredentialUnknownException
            )

            7 -> CredentialProviderBeginSignInController.Oo0(
                first as CredentialProviderBeginSignInController,
                second as GetCredentialResponse
            )

            8 -> CredentialProviderBeginSignInController.`O〇80Oo0O`(
                first as CredentialProviderBeginSignInController,
                second as Ref.ObjectRef<*>
            )

            // second is passed on uncast, so any value, null included, reaches the call.
            9 -> CredentialProviderController.`O8〇oO8〇88`(
                first as CredentialManagerCallback<*, CreateCredentialException?>,
                second
            )

            10 -> CredentialProviderCreatePasswordController.`〇O`(
                first as CredentialProviderCreatePasswordController,
                second as CreateCredentialResponse
            )

            11 -> CredentialProviderCreatePublicKeyCredentialController.`〇00oOOo`(
                first as CredentialProviderCreatePublicKeyCredentialController,
                second as CreateCredentialResponse
            )

            12 -> CredentialProviderGetSignInIntentController.`O〇〇〇o`(
                first as CredentialProviderGetSignInIntentController,
                second as GetCredentialUnknownException
            )

            13 -> CredentialProviderGetSignInIntentController.`o0o8〇`(
                first as CredentialProviderGetSignInIntentController,
                second as Ref.ObjectRef<*>
            )

            14 -> CredentialProviderGetSignInIntentController.o8o0(
                first as CredentialProviderGetSignInIntentController,
                second as GetCredentialResponse
            )

            15 -> CredentialProviderGetSignInIntentController.`〇o〇0O〇0O`(
                first as CredentialProviderGetSignInIntentController,
                second as GetCredentialUnsupportedException
            )

            16 -> {
                val transitionInfo = first as TransitionInfo
                val operation = second as Ou30078O08OOo
                transitionInfo.`O8〇oO8〇88`()
                // This check gates only the log line; the transition step above runs regardless.
                if (u3007O8O00oou3007.`O〇oO`(2)) {
                    Log.v("FragmentManager", "Transition for operation $operation has completed")
                }
            }

            17 -> {
                val str = first as String
                val violation = second as Violation
                // The violation is logged before it is rethrown. The throw ends this run on
                // whichever thread executes the runnable.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $str", violation)
                throw violation
            }

            18 -> GoogleDrive.deleteNoteWorker(first as GoogleDrive, second as NoteInfo)
            19 -> {
                val button = first as MaterialButton
                val runnable = second as Runnable
                // The runnable runs before any stored params are applied, so its changes are
                // covered by the single layout request below.
                runnable.run()
                val params: LinearLayout.LayoutParams? = button.`〇80o`
                // Pending params are applied once and then cleared, together with the reset of the
                // other field. A later run of this kind then leaves the current layout params
                // alone.
                if (params != null) {
                    button.layoutParams = params
                    button.`〇80o` = null
                    button.`〇O〇` = -2.1474836E09f
                }
                // Layout is requested even when no params were pending.
                button.requestLayout()
            }

            20 -> (first as DrawableUtils).onTypefaceLoaded(second as Typeface?)
            21 -> SignalCredentialStateController.`〇oO`(
                first as CredentialManagerCallback<*, CreateCredentialException?>,
                second as SignalCredentialStateResponse
            )

            else -> {
                // Every kind not matched above lands here, including negative ones. The operation
                // is dropped from both collections.
                val controller = first as u3007Ou3007
                val operation = second as Ou30078O08OOo
                controller.`〇Ooo`.remove(operation)
                controller.`〇O8`.remove(operation)
            }
        }
    }
}

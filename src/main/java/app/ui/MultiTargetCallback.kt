package app.ui

import com.google.android.gms.tasks.OnFailureListener
import com.lordalix.hinotes.util.icloud.GoogleDrive

/**
 * Shared failure callback; [kind] selects which target handles the event. (The fragment
 * cancel callback and the credentials-play-services failure kinds were removed: no caller
 * selects them and they name Kotlin-internal or obfuscated library members.)
 */
class MultiTargetCallback(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : OnFailureListener {

    /**
     * Kind 6 accepts a null argument (the log tag). Other kinds do nothing.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            6 -> (target as GoogleDrive).requestAccessTokenFailed(argument as String?, e)
        }
    }
}

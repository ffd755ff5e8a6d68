package app.ui

import android.util.Log

import androidx.fragment.app.strictmode.Violation

import com.lordalix.hinotes.been.NoteInfo
import com.lordalix.hinotes.util.icloud.GoogleDrive

// Runs one of several deferred callbacks, chosen by kind, with its two arguments.
class TaskRunnable2(val kind: Int, val first: Any?, val second: Any?) :
    Runnable {
    /**
     * Each kind expects first and second of exactly the types cast below. A mismatch throws
     * ClassCastException only when run, not when the runnable is built. Other kinds do nothing
     * (the credentials, eventbus, fragment-transition, material-button and appcompat kinds 1-16,
     * 19-21 and the fragment default were removed: no caller selects them and they name
     * Kotlin-internal, obfuscated or missing library members).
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

            17 -> {
                val str = first as String
                val violation = second as Violation
                // The violation is logged before it is rethrown. The throw ends this run on
                // whichever thread executes the runnable.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $str", violation)
                throw violation
            }

            18 -> GoogleDrive.deleteNoteWorker(first as GoogleDrive, second as NoteInfo)
        }
    }
}

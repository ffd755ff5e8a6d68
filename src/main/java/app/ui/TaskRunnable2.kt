package app.ui

import com.lordalix.hinotes.been.NoteInfo
import com.lordalix.hinotes.util.icloud.GoogleDrive

// Runs one of several deferred callbacks, chosen by kind, with its two arguments.
class TaskRunnable2(val kind: Int, val first: Any?, val second: Any?) :
    Runnable {
    /**
     * Each kind expects first and second of exactly the types cast below. A mismatch throws
     * ClassCastException only when run, not when the runnable is built. Other kinds do nothing
     * (the appcompat locale kind 0, the fragment strict-mode kind 17, the credentials, eventbus,
     * fragment-transition, material-button and appcompat kinds 1-16, 19-21 and the fragment
     * default were removed: no app caller selects them and they name Kotlin-internal, obfuscated
     * or missing library members).
     */
    override fun run() {
        when (kind) {
            18 -> (first as GoogleDrive).deleteNoteWorker(second as NoteInfo)
        }
    }
}

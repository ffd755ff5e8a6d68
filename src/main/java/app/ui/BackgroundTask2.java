/*
 * Runs one of several background jobs, chosen by the integer passed at construction. 0 does
 * nothing. 1 loads EmojiCompat inside a trace section when it is configured. 2 asks
 * MultiRoleDispatcher to finish activities. Any other value deletes notes and directories older
 * than a time cutoff, then runs orphan checks on directories and notes, all through the
 * application's database helper.
 */
package app.ui;

import android.os.Trace;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NoteInfo;

public final class BackgroundTask2 implements Runnable {
    public final int taskId;

    public BackgroundTask2(int i) {
        this.taskId = i;
    }

    private void noop() {}

    @Override
    public final void run() {
        int id = taskId;
        if (id == 0) {
            return;
        }
        if (id == 1) {
            // The section is ended on both the failing path and the normal path, so a throw from
            // load never leaves it open; the throwable is rethrown unchanged.
            try {
                Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                if (androidx.emoji2.text.EmojiCompat.isConfigured()) {
                    androidx.emoji2.text.EmojiCompat.get().load();
                }
            } catch (Throwable th) {
                Trace.endSection();
                throw th;
            }
            Trace.endSection();
            return;
        } else if (id != 2) {
            // 2592000000 ms = 30 days
            for (NoteInfo note : MyApplication.getInstance().getDatabaseUtil().selectExpiredNote(System.currentTimeMillis() - 2592000000L)) {
                MyApplication.getInstance().getDatabaseUtil().delNote(note);
            }
            // The cutoff is recomputed from the current time for each query, so the note and
            // directory cutoffs can differ by the milliseconds between the two calls.
            for (DirInfo dirInfo : MyApplication.getInstance().getDatabaseUtil().selectExpiredDir(System.currentTimeMillis() - 2592000000L)) {
                MyApplication.getInstance().getDatabaseUtil().justDeleteDir(dirInfo);
            }
            // Orphan checks run only after both purge loops have finished.
            for (DirInfo dir : MyApplication.getInstance().getDatabaseUtil().getDirInfoByStatue(-1000)) {
                MyApplication.getInstance().getDatabaseUtil().findOrphanDir(dir);
            }
            for (NoteInfo note : MyApplication.getInstance().getDatabaseUtil().getAllNote(2, 1)) {
                MyApplication.getInstance().getDatabaseUtil().findOrphanNote(note);
            }
        } else {
            // Reached only for id 2, since 0 and 1 returned earlier and every other id took the
            // purge branch.
            MultiRoleDispatcher.getInstance().finishActivities();
        }
    }
}

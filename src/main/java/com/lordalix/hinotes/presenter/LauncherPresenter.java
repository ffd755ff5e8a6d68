/*
 * Cleans up the note database when the launcher screen is created: onCreate runs the base onCreate
 * and then starts clearExpiredNote. The cleanup runs on its own thread in four passes, in this
 * order: expired notes, expired folders, folders with status -1000 passed to findOrphanDir, and
 * notes from getAllNote(2, 1) passed to findOrphanNote.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.MyApplication;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.view.LauncherView;

import java.util.List;

public class LauncherPresenter extends BasePresenter<LauncherView> {
    public LauncherPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        clearExpiredNote();
    }

    public void clearExpiredNote() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //清除过期的笔记（30天）
                List<NoteInfo> noteInfos =
                        MyApplication.getInstance().getDatabaseUtil().selectExpiredNote(
                                System.currentTimeMillis() - 2592000000L);
                // The cutoff passed to selectExpiredNote is now minus 2,592,000,000 ms, which is
                // 30 × 24 × 3600 × 1000. Each note returned is deleted through delNote.
                for (NoteInfo noteInfo : noteInfos) {
                    MyApplication.getInstance().getDatabaseUtil().delNote(noteInfo);
                }

                //清除过期的文件夹
                List<DirInfo> dirInfos =
                        MyApplication.getInstance().getDatabaseUtil().selectExpiredDir(
                                System.currentTimeMillis() - 2592000000L);
                // Folders use the same cutoff and are removed through justDeleteDir rather than
                // delNote.
                for (DirInfo dirInfo : dirInfos) {
                    MyApplication.getInstance().getDatabaseUtil().justDeleteDir(dirInfo);
                }

                //清除废弃的文件夹
                List<DirInfo> noLocalDirs =
                        MyApplication.getInstance().getDatabaseUtil().getDirInfoByStatue(-1000);
                for (DirInfo dirInfo : noLocalDirs) {
                    MyApplication.getInstance().getDatabaseUtil().findOrphanDir(dirInfo);
                }

                //清除废弃的笔记
                List<NoteInfo> noLocalNotes = MyApplication.getInstance().getDatabaseUtil()
                        .getAllNote(2, 1);
                for (NoteInfo noteInfo : noLocalNotes) {
                    MyApplication.getInstance().getDatabaseUtil().findOrphanNote(noteInfo);
                }
            }
        }).start();
    }
}

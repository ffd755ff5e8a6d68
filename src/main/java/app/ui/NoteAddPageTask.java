/*
 * Runs one of several note-related jobs chosen by taskType, with owner, data and payload
 * reinterpreted by each case. Case 0 imports a shared note file or note archive and reports back
 * on the UI thread, either through ImportResultRunnable codes or by posting a new instance of type
 * 2 with the imported list. The other cases add a photo to the current page, save a page, update a
 * note or search ND records, and several of them post follow-up work with runOnUiThread. The three
 * fields must hold exactly the types each case casts to, or run() throws ClassCastException.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.ShareUtil;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.ZipUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class NoteAddPageTask implements Runnable {
    // Selects which action run() performs.
    public final int taskType;
    /**
     * Owner, data and payload have no fixed meaning; each case in run() casts them to its own
     * types.
     */
    public Object owner;
    public Object data;
    public Object payload;
    /**
     * Type 6 matches no case, so run() does nothing for an instance built here.
     */
    public NoteAddPageTask() {
        taskType = 6;
    }

    /**
     * Sets up case 1: the bitmap goes to payload and the uuid to data, both passed on to addPhoto.
     */
    public NoteAddPageTask(
            TaskRunnable taskRunnable,
            Bitmap bitmap,
            String uuid
    ) {
        taskType = 1;

        owner = taskRunnable;
        payload = bitmap;
        data = uuid;
    }

    /**
     * General constructor; the caller must pass objects of the types the chosen case casts to.
     */
    public NoteAddPageTask(Object owner, Object data, Object payload, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.data = data;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                DefaultPageHolder presenter = ((KeyboardAwareView) owner).presenter;
                String notePath = (String) data;
                Uri uri = (Uri) payload;
                BaseActivity activity = presenter.activity;
                // Without an activity there is nothing to import into, so the task ends silently.
                if (activity == null) {
                   return;
                }
                // The file name's extension decides between a single-note import, an archive
                // import, or failure code 3.
                if (notePath.endsWith(".ahn") || notePath.endsWith(".ahn.bin")) {
                    try {
                        // Any earlier temp.ahn is deleted before the shared stream is copied to
                        // that fixed path.
                        String files = CacheUtil.getShareTempPath(activity) + "temp.ahn";
                        CacheUtil.delFiles(files);
                        CacheUtil.copyFile(activity.getContentResolver().openInputStream(uri), files);
                        // The size is read from the copied file so it can be shown alongside the
                        // imported note.
                        long size = new File(files).length();

                        // A null result reports failure code 0; a missing stream from
                        // openInputStream reports code 1.
                        final NoteInfo resultData = ShareUtil.importNote(activity, files, null,true);
                        if (resultData != null) {
                            activity.runOnUiThread(new NoteSelectTask(presenter, resultData, size));
                        } else {
                            activity.runOnUiThread(new ImportResultRunnable(presenter, activity, 0));
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        activity.runOnUiThread(new ImportResultRunnable(presenter, activity, 1));
                    }

                } else if(notePath.endsWith(".ahns") || notePath.endsWith(".ahns.bin")){
                    try {
                        // The archive is unpacked into the share temp directory, and each
                        // top-level .ahn or .ahn.bin entry is imported and pre-selected; entries
                        // that fail to import are skipped without a message.
                        String tempPath= CacheUtil.getShareTempPath(activity);
                        InputStream inputStream=activity.getContentResolver().openInputStream(uri);
                        ZipUtil.decompress(inputStream,tempPath);//把文件夹解压到目录
                        File file=new File(CacheUtil.getShareTempPath(activity));
                        File[]files=file.listFiles();
                        ArrayList<MainNoteBeen>  addAhnList = new ArrayList<>();
                        for (File fczl:files){
                            if(fczl.getName().endsWith(".ahn")||fczl.getName().endsWith(".ahn.bin")){
                                long size = fczl.length();
                                NoteInfo noteInfo = ShareUtil.importNote(activity, fczl.getAbsolutePath(), null,true);
                                if (noteInfo != null) {
                                    MainNoteBeen mainNoteBeen=new MainNoteBeen(noteInfo);
                                    mainNoteBeen.setSelect(true);
                                    mainNoteBeen.setSize(size);
                                    addAhnList.add(mainNoteBeen);
                                }
                            }
                        }
                        // The temp directory is cleared only after every entry has been imported.
                        CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(activity)));

                        // Hands the list to case 2 with the activity as payload; an empty list
                        // there becomes the import-failed message.
                        activity.runOnUiThread(new NoteAddPageTask(presenter, addAhnList,activity,2));

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Failure code 2 marks an archive whose stream could not be opened.
                        activity.runOnUiThread(new ImportResultRunnable(presenter, activity, 2));
                    }



                }else{
                    activity.runOnUiThread(new ImportResultRunnable(presenter, activity, 3));
                }

                break;
            case 1:{
                // The progress dialog is dismissed before the photo is added to the current page
                // layout under the open note's id.
                TaskRunnable taskRunnable = (TaskRunnable) owner;
                ((NoteEditActivity2) taskRunnable.first).dismissProgressDialog();
                NoteEditActivity2.getPageAdapter((NoteEditActivity2) taskRunnable.first)
                        .currentLayout.getNotePageLayout()
                        .addPhoto((Bitmap) payload, (String) data, ((NoteEditActivity2) taskRunnable.first).presenter.noteInfo.getId());
                break;
            }
            case 2:{
                // A non-empty list fills the import view; an empty one shows the import_fail
                // string from the activity held in payload. Both steps are skipped when the view
                // is gone.
                DefaultPageHolder presenter2 = (DefaultPageHolder) owner;
                ArrayList<MainNoteBeen> list2= (ArrayList<MainNoteBeen>) data;
                if(list2.size()>0){
                    if (presenter2.view != null) {
                        ((ImportNoteView) presenter2.view).initNoteInfoUI(list2);
                    }
                }else{
                    if (presenter2.view != null) {
                        ((ImportNoteView) presenter2.view).impFail(((Activity)payload).getResources().getString(R.string.import_fail));
                    }
                }
                break;
            }
            case 3: {
                // Saves the page in payload, with the list in data, to the presenter's current
                // note.
                MyApplication.getInstance().getDatabaseUtil()
                        .savePage((ArrayList) data, (PageInfo) payload, ((NoteEditPresenter) owner).noteInfo);
                break;
            }
            case 4: {
                // Updates the note in the database, then posts a DelayedAction of type 18 that
                // wraps this task.
                MyApplication.getInstance().getDatabaseUtil().updateNote((NoteInfo) data, false, true);
                ((NoteEditPresenter) owner).activity.runOnUiThread(new DelayedAction(this, 18));
                break;
            }
            case 5:
                // Searches ND records by the key string in data and posts the results with a
                // TaskRunnable of type 26.
                List<NDInfo> list = MyApplication.getInstance().getDatabaseUtil().searchNDByKey((String) data);
                ((BaseWithHelper) owner).activity.runOnUiThread(new TaskRunnable(26, this, list));
                break;
        }
    }
}

/*
 * Imports a set of page images, left in the share temp folder, into an existing note inside a
 * folder, showing a modal progress dialog while it works. When the last page is reported, the temp
 * files are deleted, the caller is notified and the view shows the finished note.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.util.TutorCreator;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.view.NoteSelectView;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoteSelectPresenter extends BasePresenter<NoteSelectView> {
    public NoteSelectPresenter(BaseActivity mContext) {
        super(mContext);
    }

    /**
     * The dialog is made non-cancelable for the whole import and is made cancelable again only on
     * completion or when there is nothing to import.
     */
    public void impPdfByAddANote(NoteInfo toExportNote, int dirId, OnDataCallBack onDataCallBack){
        view.showProgressDialog(context.getString(R.string.importing));
        view.setProgressCancelable(false);
        int index=0;
        TutorCreator creator = new TutorCreator();
        List<File> bitmapList = new ArrayList<>();
        // Collects files named 0.png, 1.png and so on, stopping at the first missing index. With
        // 0, 1 and 2 present and 3 missing, three files are imported.
        while (true){
            File file=new File(CacheUtil.getShareTempPath(context)+index+".png");
            if (!file.exists()){
                break;
            }
            bitmapList.add(file);
            index++;
        }
        // With no images found, the dialog is closed and the callback is never invoked.
        if (bitmapList.size()>0){
            creator.addBitmapNoteToANote(context, toExportNote,dirId,bitmapList, new TutorCreator.OnCreateProgressListener() {
                @Override
                public void onProgress(NoteInfo noteInfo,int total, int currentPosition) {
                    // Progress that arrives after the view has detached is dropped, including the
                    // final cleanup.
                    if (view==null){
                        return;
                    }
                    // A position equal to the total marks completion. Otherwise the dialog text
                    // shows the count, such as the importing label followed by 2/5.
                    if (total == currentPosition) {
                        view.dismissProgressDialog();
                        view.setProgressCancelable(true);
                        CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(context)));
                        onDataCallBack.onCallBack(1);
                        view.showComplete(noteInfo);
                        //上报本次操作
                        HiUMEvent.event(HiUMEvent.KEY_IMP_PDF);
                    } else {
                        view.showProgressDialog(context.getString(R.string.importing)+currentPosition+"/"+total);
                    }
                }
            });
        } else {
            view.dismissProgressDialog();
            view.setProgressCancelable(true);
        }
    }
}

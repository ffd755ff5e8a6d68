/*
 * Serves the recycle bin: it pages through deleted notes, deletes items permanently and restores
 * notes or folders. Restoring puts an item back under its recorded target folder when that folder
 * is still alive, or at root otherwise. A restored folder is renamed until its name is free and
 * takes every item inside it back with it.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.MyApplication;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.util.cache.DeletePageUtil;
import com.lordalix.hinotes.view.RcyView;

import java.util.ArrayList;
import java.util.List;

public class RcyPresenter extends BasePresenter<RcyView> {

    public RcyPresenter(BaseActivity mContext) {
        super(mContext);
    }

    /**
     * Returns one page of notes from the database, given a page index and a page size.
     */
    public List<NoteInfo> selectNoteInfoFromDb(int page, int pageCount){
        return MyApplication.getInstance().getDatabaseUtil().getAllNote(page,pageCount);
    }

    public void delNote(NDInfo note){
        MyApplication.getInstance().getDatabaseUtil().delNDInfo(note);
    }

    /**
     * A note is reloaded by id before restoring, so the changes apply to the stored copy rather
     * than to the passed object.
     */
    public void recoverNode(NDInfo ndInfo){
        if (ndInfo instanceof NoteInfo){
            NoteInfo noteInfo=getNoteInfoById(((NoteInfo) ndInfo).getId());
            // A target id of 0 means the note was deleted on its own. Its status is set to 1 and
            // its delete time is cleared.
            if (noteInfo.getNoteData().getTargetId() == 0) {
                //父级恢复
                noteInfo.setStatus(1);
                // A target folder id of 0, or a folder that is no longer alive, sends the note to
                // root (parent 0). Otherwise the note returns to that folder and the recorded
                // target is cleared.
                if (noteInfo.getNoteData().getTargetDirId()==0 || !MyApplication.getInstance().getDatabaseUtil().isAliveDir(noteInfo.getNoteData().getTargetDirId())){
                    //复原的文件夹不在了或者为根目录
                    noteInfo.setParentDirId(0);
                } else {
                    noteInfo.setParentDirId(noteInfo.getNoteData().getTargetDirId());
                    noteInfo.getNoteData().setTargetDirId(0);
                }
                noteInfo.setDeleteTime(0);
                saveNoteInfo(noteInfo);
            } else {
                //子级恢复
                NoteInfo targetNoteInfo=getNoteInfoById(noteInfo.getNoteData().getTargetId());
                if (targetNoteInfo==null){
                    targetNoteInfo=getNoteInfoById(noteInfo.getId());
                    targetNoteInfo.setStatus(1);
                    targetNoteInfo.getNoteData().setTargetId(0);
                    targetNoteInfo.setParentDirId(0);
                    saveNoteInfo(targetNoteInfo);
                } else {
                    recoverPageInfo(noteInfo);
                }
            }
        } else if (ndInfo instanceof DirInfo){
            DirInfo dirInfo= (DirInfo) ndInfo;
            // Folders follow the same rule as notes: they return to a live target folder or else
            // go to root, and the target is cleared in both cases.
            if (dirInfo.getDirData().getTargetDirId()==0 || !MyApplication.getInstance().getDatabaseUtil().isAliveDir(dirInfo.getDirData().getTargetDirId())){
                dirInfo.setParentDirId(0);
                dirInfo.getDirData().setTargetDirId(0);
            } else {
                dirInfo.setParentDirId(dirInfo.getDirData().getTargetDirId());
                dirInfo.getDirData().setTargetDirId(0);
            }
            dirInfo.setDeleteTime(0);
            dirInfo.setStatus(1);
            // Appends "(1)" until the name is free, so "Work" becomes "Work(1)" and then
            // "Work(1)(1)".
            while (MyApplication.getInstance().getDatabaseUtil().isExitDirName(dirInfo.getName(),dirInfo)){
                dirInfo.setName(dirInfo.getName()+"(1)");
            }
            MyApplication.getInstance().getDatabaseUtil().updateDirInfo(dirInfo);
            List<NDInfo> ndInfos=new ArrayList<>();
            // Every item collected in mode 2 is restored; sub-folders and notes alike get status
            // 1, delete time 0 and a cleared target folder.
            MyApplication.getInstance().getDatabaseUtil().getNDInfoInDir(dirInfo,ndInfos,2);
            for (NDInfo ndInf:ndInfos){
                if (ndInf instanceof DirInfo){
                    ndInf.setStatus(1);
                    ndInf.setDeleteTime(0);
                    DirInfo dirInf= (DirInfo) ndInf;
                    dirInf.getDirData().setTargetDirId(0);
                    MyApplication.getInstance().getDatabaseUtil().updateDirInfo(dirInf);
                } else if (ndInf instanceof NoteInfo){
                    //子集无论是否恢复，都直接恢复
                    ndInf.setDeleteTime(0);
                    ndInf.setStatus(1);
                    NoteInfo noteInfo= (NoteInfo) ndInf;
                    noteInfo.getNoteData().setTargetDirId(0);
                    MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo,false,true);
                }
            }
        }
    }

    public NoteInfo getNoteInfoById(int noteId){
        return MyApplication.getInstance().getDatabaseUtil().selectNoteById(noteId);
    }

    public DirInfo getDirInfoById(int dirId){
        return MyApplication.getInstance().getDatabaseUtil().getDirInfoById(dirId);
    }

    /**
     * Writes the note with the same flag pair (false, true) that the restore paths in this class
     * use.
     */
    public void saveNoteInfo(NoteInfo noteInfo){
        MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo,false,true);
    }

    public void recoverPageInfo(NoteInfo noteInfo){
        DeletePageUtil.recoverPage(context,noteInfo);
    }

}

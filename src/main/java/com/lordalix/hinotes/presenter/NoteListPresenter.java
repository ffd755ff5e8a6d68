/*
 * Backs the note list screen and its folder picker by reading notes and folders through the
 * application's database utility and pushing the results to the attached view. The folder picker
 * marks the folders currently selected in the main activity as invalid targets, and that selection
 * is captured once and cached in a field. The selection helpers flatten chosen items, expanding
 * folders into their contents. Renaming a note or folder checks that the new name is not already
 * taken before it saves.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.MainActivity;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.util.ActivityManager;
import com.lordalix.hinotes.view.NoteListView;

import java.util.ArrayList;
import java.util.List;

public class NoteListPresenter extends BasePresenter<NoteListView> {

    public NoteListPresenter(BaseActivity mContext) {
        super(mContext);
    }

    /**
     * Loads the items under a parent folder for one user, using the given sort mode, and hands
     * them to the view only while a view is attached.
     */
    public void getNDSByDirId(int parentDirId, int sortMode, int userId){
        List<NDInfo> ndInfos=MyApplication.getInstance().getDatabaseUtil().getNDByParentId(parentDirId,sortMode,userId);
        if (view!=null){
            view.refreshNDList(ndInfos);
        }
    }

    /**
     * Builds the folder list for a move target picker, wrapping each folder so that the selected
     * folders can be flagged as not valid.
     */
    public void getDirsByDirId(int dirId, int userId){
        List<DirInfo> ndInfos=MyApplication.getInstance().getDatabaseUtil().getDirByDirParentId(dirId,userId);
        // The invalid list is filled on the first call only, so later calls reuse the selection
        // taken then. If the main activity is absent, the list stays empty but non-null and is
        // never rebuilt.
        if (mUnValidDirInfos==null){
            mUnValidDirInfos=new ArrayList<>();
            MainActivity mainActivity = ActivityManager.getInstance().getMainActivity();
            if (mainActivity!=null){
                List<NDInfo> selectData = mainActivity.getSelectData();
                for (NDInfo ndInfo:selectData){
                    if (ndInfo instanceof DirInfo){
                        mUnValidDirInfos.add((DirInfo) ndInfo);
                    }
                }
            }
        }
        List<MainNoteBeen> mainNoteBeen = new ArrayList<>();
        for (DirInfo dirInfo:ndInfos){
            MainNoteBeen been=new MainNoteBeen(dirInfo);
            // A folder is marked invalid when its id matches a selected folder. For example, with
            // folders 3 and 7 selected, listing folders 3 and 5 flags 3 and leaves 5 valid.
            for (DirInfo upDir:mUnValidDirInfos){
                if (dirInfo.getId()==upDir.getId()){
                    been.setValid(false);
                    break;
                }
            }
            mainNoteBeen.add(been);
        }
        view.refreshValidDirList(mainNoteBeen);
    }

    /**
     * The database path is extended with the folder itself, so the last entry of the list handed
     * to the view is the current folder.
     */
    public void getPathList(DirInfo dirInfo){
        List<DirInfo> path = MyApplication.getInstance().getDatabaseUtil().getPath(dirInfo);
        path.add(dirInfo);
        view.refreshPathList(path);
    }

    public DirInfo getDirInfoById(int dirId){
        return MyApplication.getInstance().getDatabaseUtil().getDirInfoById(dirId);
    }

    /**
     * Notes are added as they are; each folder is expanded by the database utility, which appends
     * that folder's notes into the same list with mode 1.
     */
    public List<NoteInfo> getSelectNoteInfo(List<MainNoteBeen> data){
        List<NoteInfo> list=new ArrayList<>();
        for (MainNoteBeen mainNoteBeen:data){
            if (mainNoteBeen.getNdInfo() instanceof NoteInfo){
                list.add((NoteInfo) mainNoteBeen.getNdInfo());
            } else if (mainNoteBeen.getNdInfo() instanceof DirInfo){
                MyApplication.getInstance().getDatabaseUtil().getNoteInfoInDir((DirInfo) mainNoteBeen.getNdInfo(),list,1);
            }
        }
        return list;
    }

    /**
     * Works like getSelectNoteInfo, but keeps each folder in the result ahead of the items the
     * database utility appends from inside it.
     */
    public List<NDInfo> getSelectNDInfo(List<MainNoteBeen> data){
        List<NDInfo> list=new ArrayList<>();
        for (MainNoteBeen mainNoteBeen:data){
            if (mainNoteBeen.getNdInfo() instanceof NoteInfo){
                list.add(mainNoteBeen.getNdInfo());
            } else if (mainNoteBeen.getNdInfo() instanceof DirInfo){
                list.add(mainNoteBeen.getNdInfo());
                MyApplication.getInstance().getDatabaseUtil().getNDInfoInDir((DirInfo) mainNoteBeen.getNdInfo(),list,1);
            }
        }
        return list;
    }

    public boolean updateNDInfoName(NDInfo ndInfo,String name){
        if (ndInfo instanceof NoteInfo){
            NoteInfo noteInfo = (NoteInfo) ndInfo;
            // Renaming a note to its current description counts as success and skips both the
            // duplicate check and the write.
            if (name.equals(noteInfo.getDesc())){
                return true;
            }
            // A description already used by another note is rejected with a toast and false,
            // leaving the note unchanged.
            if (MyApplication.getInstance().getDatabaseUtil().isExitNoteDesc(name)){
                context.showToast(context.getResources().getString(R.string.name_been_used_tip));
                return false;
            }
            noteInfo.setDesc(name);
            MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo,false,true);
            return true;
        } else if (ndInfo instanceof DirInfo){
            DirInfo dirInfo = (DirInfo) ndInfo;
            // For folders there is no same-name shortcut; the existence check is given the folder
            // itself along with the new name.
            if (MyApplication.getInstance().getDatabaseUtil().isExitDirName(name, dirInfo)){
                context.showToast(context.getResources().getString(R.string.name_been_used_tip));
                return false;
            }
            dirInfo.setName(name);
            MyApplication.getInstance().getDatabaseUtil().updateDirInfo(dirInfo);
            return true;
        }
        // Any item that is neither a note nor a folder cannot be renamed.
        return false;
    }

    /**
     * Lazily built cache of the selected folders, used by getDirsByDirId.
     */
    private List<DirInfo> mUnValidDirInfos;
}

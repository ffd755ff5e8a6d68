/*
 * Dialog that moves chosen pages into another note. The constructor sizes the window, sets up an
 * empty single-select NoteSelectAdapter in a grid and makes a cover tap select that note's id.
 * show(List) stores the pages, loads every note from the presenter except the current one, and
 * opens the dialog. OK passes the pages and the chosen note to the presenter; when the presenter
 * calls back, the dialog sets hadChange, shows a toast and closes.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.adapter.NoteSelectAdapter;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.NoteSelectBeen;
import com.lordalix.hinotes.been.PageManageBeen;
import com.lordalix.hinotes.presenter.NoteEditPresenter;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NoteSelectDialog extends BaseDialog implements View.OnClickListener{

    RecyclerView mNoteRecycler;
    List<PageManageBeen> selectPage;
    NoteSelectAdapter mAdapter;
    /**
     * Becomes true after a completed move, and only setHadChange resets it; callers read it
     * through isHadChange.
     */
    boolean hadChange=false;

    /**
     * Id of the current note, which show(List) removes from the list so the note is not offered as
     * a target.
     */
    int mNoteId;

    public NoteSelectDialog(BaseActivity activity, int id) {
        super(activity);
        this.mNoteId=id;
        setContentView(R.layout.dialog_note_select);
        // Pads get a larger window and four grid columns, phones three.
        if(BaseActivity.isPad()){
            setScreenBaseOnMM(523, 701);
        }else {
            setScreenBaseOnMM(329, 415);
        }
        bindView();
        ArrayList<NoteInfo> list = new ArrayList<>();
        mAdapter = new NoteSelectAdapter(activity,list);
        mNoteRecycler.setLayoutManager(new GridLayoutManager(activity, BaseActivity.isPad()? 4:3));
        mNoteRecycler.setAdapter(mAdapter);
        mAdapter.setSingleSelect(true);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj, Object holder) {
                NoteSelectBeen noteSelectBeen=(NoteSelectBeen)obj;

                    // Stores the note id, then the full refresh redraws every tick, so the
                    // previously chosen note loses its mark.
                    mAdapter.setSelectPosition(noteSelectBeen.getNoteInfo().getId());

                    mAdapter.notifyDataSetChanged();
            }
        });
    }


    private void bindView(){
        mNoteRecycler=getContentView().findViewById(R.id.note_recycler);
        getContentView().findViewById(R.id.cancel_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.ok_btn).setOnClickListener(this::onClick);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ok_btn:
                List<NoteSelectBeen> selectData = mAdapter.getSelectData();
                // With nothing chosen, the dialog only shows a reminder toast and stays open.
                if(selectData.size()>0){
                    NoteEditPresenter presenter = ((NoteEditPresenter) activity.getPresenter());
                    // selectPage is set only by show(List); if the dialog was opened any other
                    // way, it is still null here.
                    presenter.movePageToAnotherNote(selectPage,selectData, true, new OnDataCallBack() {
                        @Override
                        public void onCallBack(Object object) {
                                hadChange=true;
                                activity.showToast(activity.getResources().getString(R.string.operation_completed));
                                dismiss();
                        }
                    });
                }else{
                    activity.showToast(activity.getResources().getString(R.string.please_select));
                }
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }


    public void show(List<PageManageBeen> selectPage){
        this.selectPage=selectPage;
        List<NoteInfo> notes=((NoteEditPresenter) activity.getPresenter()).selectAllNote();
        for(NoteInfo note:notes){
            if(note.getId()==mNoteId){
                // Breaking right after the removal stops the for-each loop from stepping over the
                // changed list, which would throw ConcurrentModificationException.
                notes.remove(note);
                break;
            }
        }
        mAdapter.setData(notes);
        mAdapter.notifyDataSetChanged();
        show();
    }

    public boolean isHadChange() {
        return hadChange;
    }

    public void setHadChange(boolean hadChange) {
        this.hadChange = hadChange;
    }

}

/*
 * Full-height bottom sheet listing notes fetched from the main presenter, where the user can
 * delete or restore them. A header text toggles the adapter's select mode and shows or hides the
 * delete and recover buttons, and show() always reopens in browse mode. Delete asks for
 * confirmation, then calls the presenter for each selected note. Recover restores each note along
 * one of three paths. Both actions remove the handled notes from the adapter one at a time.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.MainActivity;
import com.lordalix.hinotes.adapter.RcyAdapter;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.presenter.MainPresenter;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.widget.SlideTopLayout;

import java.util.ArrayList;
import java.util.List;

public class RcyDialog extends BaseDialog{

    RecyclerView mRecyclerView;
    TextView mRightText;
    LinearLayout mDelBtn;
    LinearLayout mRecoverBtn;
    LinearLayout mRcyNoneLayout;
    RcyAdapter mAdapter;
    SlideTopLayout mSlideTopLayout;

    private void bindView() {
        mRecyclerView = getContentView().findViewById(R.id.recycler);
        mRightText = getContentView().findViewById(R.id.right_text);
        mDelBtn = getContentView().findViewById(R.id.del_btn);
        mRecoverBtn = getContentView().findViewById(R.id.recover_btn);

        mRcyNoneLayout = findViewById(R.id.rcy_none_layout);

        mSlideTopLayout = findViewById(R.id.slide_layout);
        getContentView().findViewById(R.id.right_text).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.del_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.recover_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.cancel_btn).setOnClickListener(this::onClick);

        // Sliding the top layout away closes the dialog, just as the cancel button does.
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
    }

    /**
     * The content view must be set before bindView, which looks everything up under it. The
     * adapter starts empty and refreshData fills it here, so the list is loaded only when the
     * dialog is built, not on each show.
     */
    public RcyDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_rcy);
        setScreen(-1, (int) (WindowUtil.WINDOW_HEIGHT-DimeUtil.getDpSize(activity,85)));
        setBottomOutStyle();
        bindView();
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity,3));

        mAdapter = new RcyAdapter(activity,new ArrayList<NoteInfo>());
        mRecyclerView.setAdapter(mAdapter);
        refreshData();
    }

    private void refreshData() {
        // The presenter is reached through a MainActivity cast, so a host that is any other
        // BaseActivity throws ClassCastException.
        List<NoteInfo> list = ((MainPresenter)(((MainActivity) activity).getPresenter())).selectNoteInfoFromDb(2,2);
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
        // The empty-state layout is visible exactly when the query returned no notes.
        if (list.size()>0){
            mRcyNoneLayout.setVisibility(View.GONE);
        }else   {
            mRcyNoneLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.right_text:
                // The mode is read from the label: while it shows the select string the list is in
                // browse mode, so a tap enters select mode; any other text switches back to browse
                // mode.
                if(mRightText.getText().toString().equals(activity.getResources().getString(R.string.select))){
                    mAdapter.setSelectEnable(true);
                    mAdapter.notifyDataSetChanged();
                    mRightText.setText(activity.getResources().getString(R.string.cancel));
                    mDelBtn.setVisibility(View.VISIBLE);
                    mRecoverBtn.setVisibility(View.VISIBLE);
                }else{
                    mAdapter.setSelectEnable(false);
                    mAdapter.notifyDataSetChanged();
                    mRightText.setText(activity.getResources().getString(R.string.select));
                    mDelBtn.setVisibility(View.GONE);
                    mRecoverBtn.setVisibility(View.GONE);
                }
                break;
            case R.id.del_btn:

                // With nothing selected, a reminder toast is shown instead of the confirmation
                // dialog.
                List<MainNoteBeen> list = mAdapter.getSelectData();
                if (list.size() > 0) {
                    SimpleMessageDialog simpleMessageDialog = new SimpleMessageDialog(activity);
                    simpleMessageDialog.getMsgText().setText(activity.getResources().getString(R.string.delete_page_tip));
                    simpleMessageDialog.getLeftText().setText(activity.getResources().getString(R.string.cancel));
                    simpleMessageDialog.getRightText().setText(activity.getResources().getString(R.string.del));
                    simpleMessageDialog.getTitleText().setText(activity.getResources().getString(R.string.del_note));
                    simpleMessageDialog.getLeftText().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            simpleMessageDialog.dismiss();
                        }
                    });
                    simpleMessageDialog.getRightText().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each note is deleted through the presenter. Its index is found
                            // before removal, so notifyItemRemoved gets the position it had; a
                            // note no longer in the list gives -1 and is skipped.
                            for (MainNoteBeen note : list){
                                ((MainActivity)activity).getPresenter().delNote(note.getNoteInfo());
                                int index=mAdapter.getData().indexOf(note);
                                if(index!=-1){
                                    mAdapter.getData().remove(note);
                                    mAdapter.notifyItemRemoved(index);
                                }
                            }
                            simpleMessageDialog.dismiss();
                        }
                    });
                    simpleMessageDialog.show();
                }else {
                    ((MainActivity)activity).showToast(activity.getResources().getString(R.string.please_select));
                }
                break;
            case R.id.recover_btn:
                // Unlike delete, restore runs without confirmation, and it ends by refreshing the
                // main activity's note list so restored notes show up there.
                List<MainNoteBeen> list1 = mAdapter.getSelectData();
                if(list1.size()>0){

                    // The path depends on the target id in the note's data. A target id of 0 sets
                    // status 1 on the note loaded again by id. A target id whose note no longer
                    // exists gets the same status, plus a target id of 0. Any other note goes to
                    // the presenter's recoverInfo.
                    for (MainNoteBeen noteBeen:list1){
                        /**
                         * 原笔记为空，直接把该笔记的status 恢复成1
                         */
                        if(noteBeen.getNoteInfo().getNoteData().getTargetId() ==0){
                            NoteInfo noteInfo = ((MainActivity)activity).getPresenter().getNoteInfoById(noteBeen.getNoteInfo().getId());
                            noteInfo.setStatus(1);
                            ((MainActivity)activity).getPresenter().saveNoteInfo(noteInfo);
                        }else{
                            /**
                             * 原笔记不为空，先查原笔记是否存在
                             */
                            NoteInfo targetNoteInfo = ((MainActivity)activity).getPresenter().getNoteInfoById(noteBeen.getNoteInfo().getNoteData().getTargetId());
                            if(targetNoteInfo==null){
                                /**
                                 * 该笔记原笔记不存在，就直接恢复
                                 */
                                NoteInfo noteInfo = ((MainActivity)activity).getPresenter().getNoteInfoById(noteBeen.getNoteInfo().getId());
                                noteInfo.setStatus(1);
                                noteInfo.getNoteData().setTargetId(0);
                                ((MainActivity)activity).getPresenter().saveNoteInfo(noteInfo);
                            }else{
                                ((MainActivity)activity).getPresenter().recoverInfo(noteBeen.getNoteInfo());
                            }
                        }
                        // Uses the same index-then-remove order as delete, so each removal is
                        // reported at the position it currently holds.
                        int index=mAdapter.getData().indexOf(noteBeen);
                        if(index!=-1){
                            mAdapter.getData().remove(noteBeen);
                            mAdapter.notifyItemRemoved(index);
                        }
                    }
                    ((MainActivity)activity).refreshNote();
                }else {
                    ((MainActivity)activity).showToast(activity.getResources().getString(R.string.please_select));
                }
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    /**
     * Resets to browse mode on every show, whatever mode the dialog closed in, before the base
     * class displays it; the list itself is not reloaded here.
     */
    @Override
    public void show() {
        mAdapter.setSelectEnable(false);
        mAdapter.notifyDataSetChanged();
        mRightText.setText(activity.getResources().getString(R.string.select));
        mDelBtn.setVisibility(View.GONE);
        mRecoverBtn.setVisibility(View.GONE);
        super.show();
    }


    }

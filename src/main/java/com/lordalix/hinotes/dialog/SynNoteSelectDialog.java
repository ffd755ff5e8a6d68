/*
 * Lets the user pick exactly one notebook from a grid and hands the choice to a listener. The type
 * passed to the constructor fixes the mode. In bind mode the select layout is hidden and the saved
 * default sync notebook is left out of the list. In sync mode the switch decides whether the pick
 * is stored as the default sync notebook. show reloads notebooks from the activity's MainPresenter
 * each time, and the ok button reports the pick, updates shared preferences and refreshes an
 * attached DeviceInfoDialog.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.iielse.switchbutton.SwitchView;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.adapter.NoteSelectAdapter;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.NoteSelectBeen;
import com.lordalix.hinotes.presenter.MainPresenter;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步笔记本选择
 */
public class SynNoteSelectDialog extends BaseDialog implements View.OnClickListener{

    RecyclerView mNoteRecycler;
    SwitchView mDefaultSwitch;
    LinearLayout mSelectLayout;
    NoteSelectAdapter mAdapter;

    public static final int BINDER_TYPE = 1;//绑定
    public static final int SYN_TYPE = 2;//同步
    /**
     * Holds BINDER_TYPE or SYN_TYPE; with any other value the select layout keeps its layout
     * visibility, show removes nothing and ok writes no default.
     */
    int mType = 0;

    OnNoteSelectListener onNoteSelectListener;
    DeviceInfoDialog mDeviceInfoDialog;

    public interface OnNoteSelectListener{
        void onNoteSelect(NoteSelectBeen noteSelectBeen);//选择
    }

    public void bindView(){
        mNoteRecycler = findViewById(R.id.note_recycler);
        mDefaultSwitch = findViewById(R.id.switch_default);

        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        mDefaultSwitch.setOnClickListener(this);
        // The switch starts from the saved BIND_NOTE_SYN flag, or false if none is saved.
        mDefaultSwitch.setOpened(SPUtil.getBoolean(SPKey.BIND_NOTE_SYN,false));
        mSelectLayout = findViewById(R.id.select_layout);
    }

    public SynNoteSelectDialog(@NonNull BaseActivity activity,int mType) {
        super(activity);
        setContentView(R.layout.dialog_syn_note_select);
        if (BaseActivity.isPad()){
            setScreenBaseOnMM(523,701);
        } else {
            setScreenBaseOnMM(329,471);
        }
        bindView();
        this.mType = mType;

        if (mType == BINDER_TYPE){
            mSelectLayout.setVisibility(View.GONE);
        }else if (mType == SYN_TYPE){
            mSelectLayout.setVisibility(View.VISIBLE);
        }

        ArrayList<NoteInfo> noteInfoList = new ArrayList<>();
        mAdapter = new NoteSelectAdapter(activity,noteInfoList);
        mAdapter.setSingleSelect(true);
        // Four columns on a pad and three otherwise; the list stays empty until show supplies
        // data.
        mNoteRecycler.setLayoutManager(new GridLayoutManager(activity,BaseActivity.isPad()? 4:3));
        mNoteRecycler.setAdapter(mAdapter);
        mAdapter.setSingleSelect(true);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj, Object obj2) {
                // Marks the item by its notebook id rather than its adapter position, then
                // notifies a full data change so every row rebinds.
                mAdapter.setSelectPosition(((NoteSelectBeen) obj).getNoteInfo().getId());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void show(){
        // Example: with a saved default id of 5 and notebooks 3, 5 and 7, bind mode shows only 3
        // and 7; with no saved default (-1), nothing is removed.
        List<NoteInfo> noteInfoList =  ((MainPresenter)activity.getPresenter()).selectAllNote();
        if (mType == BINDER_TYPE){
            int defaultSynNoteId = SPUtil.getInt(SPKey.DEFAULT_SYN_NOTE_ID,-1);
            for (NoteInfo noteInfo : noteInfoList){
                if (noteInfo.getId() == defaultSynNoteId){
                    noteInfoList.remove(noteInfo);
                    // Leaving the loop right after remove avoids the
                    // ConcurrentModificationException that continuing the for-each would raise.
                    break;
                }
            }
        }

        // The switch is turned off on every show, but the BIND_NOTE_SYN preference is not
        // rewritten here.
        if (mDefaultSwitch.isOpened()){
            mDefaultSwitch.setOpened(false);
        }
        mAdapter.setData(noteInfoList);
        mAdapter.notifyDataSetChanged();
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.ok_btn:
                List<NoteSelectBeen> selectData = mAdapter.getSelectData();
                // Zero or several selected items only raise a toast and keep the dialog open.
                if (selectData.size() != 1){
                    activity.showToast(activity.getString(R.string.please_select_note_on_first_tip));
                    return;
                }

                // With no listener set, the pick is dropped and no preference is written, yet the
                // dialog still closes.
                if (onNoteSelectListener != null){
                    NoteSelectBeen noteSelectBeen = selectData.get(0);
                    onNoteSelectListener.onNoteSelect(noteSelectBeen);
                    if (mType == SYN_TYPE){ //同步的时候才记录同步笔记本
                        if (mDefaultSwitch.isOpened()){
                            SPUtil.putInt(SPKey.DEFAULT_SYN_NOTE_ID,noteSelectBeen.getNoteInfo().getId());//保存默认同步
                        }else {
                            // -1 clears the default; it is the same value show reads as "no
                            // default".
                            SPUtil.putInt(SPKey.DEFAULT_SYN_NOTE_ID,-1);
                        }
                    }

                    if (mDeviceInfoDialog != null){
                        mDeviceInfoDialog.refreshBondNoteText();
                    }
                }
                dismiss();
                break;
            case R.id.switch_default:
                // Saves the switch state as read at click time into BIND_NOTE_SYN.
                boolean isOpen = mDefaultSwitch.isOpened();
                SPUtil.putBoolean(SPKey.BIND_NOTE_SYN,isOpen);
                break;
        }
    }

    public void setOnNoteSelectListener(OnNoteSelectListener onNoteSelectListener) {
        this.onNoteSelectListener = onNoteSelectListener;
    }

    public void setmDeviceInfoDialog(DeviceInfoDialog mDeviceInfoDialog){
        this.mDeviceInfoDialog = mDeviceInfoDialog;
    }

}

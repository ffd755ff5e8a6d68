/*
 * Lists recordings through RecordManageAdapter in a RecyclerView with swipe support and switches
 * between a browse mode (adapter status 2) and a select mode (status 1). The cancel button flips
 * the mode, the select button toggles between checking all and clearing all, and the delete button
 * hands the adapter's checked items to OnDeleteListener. show(View, List) places the popup, loads
 * the data and resets to browse mode each time. isSelect and isSelectAll record what the next
 * cancel or select press will do, and a child-attach listener keeps the select icon in step with
 * whether every row is checked.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.we.swipe.helper.WeSwipe;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.adapter.RecordManageAdapter;
import com.lordalix.hinotes.been.RecordBeen;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.widget.SimpleImageButton;

import java.util.ArrayList;
import java.util.List;

//录音管理pop
public class RecordManageMenu extends BasePopupWindow {
    SimpleImageButton mCancelBtn, mSelectBtn;
    RecordManageAdapter mRecordManageAdapter;
    RecyclerView mRecordList;
    OnDeleteListener onDeleteListener;
    TextView mDelBtn;
    /**
     * True while in browse mode, meaning the next cancel press enters select mode.
     */
    boolean isSelect = true;

    /**
     * True means the next select press checks every item; false means it clears them.
     */
    boolean isSelectAll = true;

    public RecordManageMenu(BaseActivity act) {
        super(act);

        setContentView(R.layout.popup_record_manage);
        setScreen(DimeUtil.getDpSize(act, 280), FrameLayout.LayoutParams.WRAP_CONTENT);
        bindView();
        // The adapter starts with an empty list; show() supplies the real data.
        mRecordManageAdapter = new RecordManageAdapter(act, new ArrayList<RecordBeen>());
        mRecordList.setLayoutManager(new LinearLayoutManager(act));
        mRecordList.setAdapter(mRecordManageAdapter);
        //滑动删除支持
        WeSwipe weSwipe = WeSwipe.attach(mRecordList);
        // The adapter receives the swipe helper handle so its rows can work with swipe actions.
        mRecordManageAdapter.setWeSwipe(weSwipe);
        //检查是否有item添加or 删除
        mRecordList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Runs whenever a row view is attached, such as after items are added or rows
                // scroll in; with 3 of 3 rows checked the icon shows selected and the next press
                // clears, and when checks drop to 2 of 3 while isSelectAll is false the icon and
                // flag revert.
                if (mRecordManageAdapter.getCheckData().size() == mRecordManageAdapter.getItemCount()) {
                    mSelectBtn.setBackgroundResource(R.drawable.btn_record_manage_select);
                    isSelectAll = false;
                } else {
                    if (!isSelectAll) {
                        mSelectBtn.setBackgroundResource(R.drawable.btn_record_manage_unselect);
                        isSelectAll = true;
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    private void bindView() {
        mRecordList = getContentView().findViewById(R.id.record_list);
        mCancelBtn = getContentView().findViewById(R.id.cancel_btn);
        mSelectBtn = getContentView().findViewById(R.id.select_btn);
        mDelBtn = getContentView().findViewById(R.id.del_btn);
        getContentView().findViewById(R.id.select_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.cancel_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.del_btn).setOnClickListener(this::onClick);
    }

    public void onClick(View v) {
        activity.getResources().getString(R.string.select_all);
        switch (v.getId()) {
            case R.id.del_btn:
                // The checked list goes to the listener as returned by the adapter; the popup
                // itself neither removes items nor refreshes the list.
                List<RecordBeen> beenList = mRecordManageAdapter.getCheckData();
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(beenList);
                }
                break;
            case R.id.cancel_btn:
                if (!isSelect) {
                    // Leaving select mode clears every check and hides the select and delete
                    // buttons, so the next select press checks all again.
                    mRecordManageAdapter.setStatus(2);
                    mCancelBtn.setBackgroundResource(R.drawable.btn_record_manager_edit);
                    mSelectBtn.setVisibility(View.GONE);
                    mDelBtn.setVisibility(View.GONE);
                    mRecordManageAdapter.noneSelect();
                    isSelectAll = true;
                    isSelect = true;

                } else {
                    // Entering select mode starts with the unselect icon; isSelectAll is not
                    // changed in this branch.
                    mRecordManageAdapter.setStatus(1);
                    mCancelBtn.setBackgroundResource(R.drawable.btn_record_manage_close);
                    mSelectBtn.setBackgroundResource(R.drawable.btn_record_manage_unselect);
                    mSelectBtn.setVisibility(View.VISIBLE);
                    mCancelBtn.setVisibility(View.VISIBLE);
                    mDelBtn.setVisibility(View.VISIBLE);
                    isSelect = false;
                }
                break;
            case R.id.select_btn:
                if (isSelectAll) {
                    mRecordManageAdapter.allSelect();
                    mSelectBtn.setBackgroundResource(R.drawable.btn_record_manage_select);
                    isSelectAll = false;
                } else {
                    mRecordManageAdapter.noneSelect();
                    mSelectBtn.setBackgroundResource(R.drawable.btn_record_manage_unselect);
                    isSelectAll = true;
                }
                break;
        }
    }

    public void show(View parent, List<RecordBeen> data) {
        // Negative dp offsets place the popup to the left of and above the anchor's default
        // drop-down position.
        showAsDropDown(parent, -DimeUtil.getDpSize(activity, 243), -DimeUtil.getDpSize(activity, 10));
        mRecordManageAdapter.setData(data);
        mRecordManageAdapter.setStatus(2);
        mSelectBtn.setVisibility(View.GONE);
        mCancelBtn.setBackgroundResource(R.drawable.btn_record_manager_edit);
        isSelect = true;
        isSelectAll = true;
        if (mDelBtn.getVisibility() == View.VISIBLE) {
            mDelBtn.setVisibility(View.GONE);
        }
        // The refresh comes after setData and setStatus so the rows redraw with the new list in
        // browse mode.
        mRecordManageAdapter.notifyDataSetChanged();
    }

    public RecordManageAdapter getRecordManageAdapter() {
        return mRecordManageAdapter;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        void onDelete(List<RecordBeen> beens);
    }

}

/*
 * Shows a grid of a note's pages so the user can pick one and confirm it with the import button.
 * The chosen adapter position is reported to a listener, and the dialog stays open.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.adapter.PageSelectAdapter;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;

public class PageSelectDialog extends BaseDialog implements View.OnClickListener {

    RecyclerView mPageRcy;
    PageSelectAdapter mAdapter;
    OnPageSelectListener onPageSelectListener;

    public PageSelectDialog(BaseActivity activity, NoteInfo noteInfo) {
        super(activity);
        setContentView(R.layout.dialog_page_select);
        // On a pad the dialog is a fixed-size rounded card; otherwise it is a bottom sheet as tall
        // as the window minus the size DimeUtil gives for 80.
        if (MyApplication.isPad()) {
            getContentView().setBackgroundResource(R.drawable.bg_gray_radius_i);
            setScreenBaseOnMM(523, 701);
        } else {
            setScreen(ViewGroup.LayoutParams.MATCH_PARENT, (int) (WindowUtil.WINDOW_HEIGHT - DimeUtil.getDpSize(80)));
            setBottomOutStyle();
        }
        initView(noteInfo);
    }

    private void initView(NoteInfo noteInfo) {
        mPageRcy = findViewById(R.id.page_rcy);
        mAdapter = new PageSelectAdapter(activity, noteInfo);
        // The grid uses 4 columns on a pad and 3 otherwise, matching the page manager grid.
        mPageRcy.setLayoutManager(new GridLayoutManager(getContext(), BaseActivity.isPad() ? 4 : 3));
        mPageRcy.setAdapter(mAdapter);
        findViewById(R.id.imp_pdf_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                dismiss();
                break;
            case R.id.imp_pdf_btn:
                // Confirming does nothing until the adapter reports a selection other than -1 and
                // a listener is set. Dismissing is left to the listener.
                if (mAdapter.getSelectPosition() != -1 && onPageSelectListener != null) {
                    onPageSelectListener.onPageSelect(mAdapter.getSelectPosition());
                }
                break;
            default:
                break;
        }
    }

    public void setOnPageSelectListener(OnPageSelectListener onPageSelectListener) {
        this.onPageSelectListener = onPageSelectListener;
    }

    public interface OnPageSelectListener {
        void onPageSelect(int index);
    }
}

/*
 * Binds a list of MainNoteBeen entries into rows of the item_imp layout for an ImpActivity. Each
 * row shows a note's cover or first-page thumbnail, its size in KB, an editable name and a
 * selection icon. A rename is committed when Enter is pressed or the name field loses focus. Empty
 * names, and names the activity's presenter reports as already used, are rejected with a toast and
 * reverted; any other name is written to the NoteInfo and passed to the presenter. Selection state
 * lives on each MainNoteBeen, so getSelectData reads it straight from the list the adapter holds.
 */
package com.lordalix.hinotes.adapter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.ImpActivity;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.widget.NoteEditText;

import java.util.ArrayList;
import java.util.List;

public class ImpAdapter extends RecyclerView.Adapter<ImpAdapter.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    ImpActivity context;
    List<MainNoteBeen> data;

    public ImpAdapter(ImpActivity context, List<MainNoteBeen> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_imp, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the name field of the row bound most recently; every bind overwrites it, so it points
     * at whichever holder RecyclerView bound last, not necessarily a visible or focused row.
     */
    private EditText editText;

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The cast requires each entry's getNdInfo to return a NoteInfo; any other type throws
        // ClassCastException here.
        final NoteInfo mInfo = (NoteInfo) data.get(position).getNdInfo();
        final MainNoteBeen been = data.get(position);
        editText = holder.mNameText;
        holder.mNameText.setNoteInfo(mInfo);
        // Listeners are set again on every bind, replacing those from the position this holder
        // showed before, so the captured mInfo and been match the current row.
        holder.mNameText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down of Enter; the handler returns false, so the event
                // still goes on to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (holder.mNameText.getText().toString().length() > 0) {
                        // An unchanged name skips the presenter lookup, so keeping the note's own
                        // name is not reported as already used.
                        if (!mInfo.getDesc().equals(holder.mNameText.getText().toString())) {
                            if (context.getPresenter().isExitDesc(holder.mNameText.getText().toString())) {
                                context.showToast(context.getResources().getString(R.string.name_been_used_tip));
                                holder.mNameText.setText(mInfo.getDesc());
                            } else {
                                mInfo.setDesc(holder.mNameText.getText().toString());
                                context.getPresenter().updateNoteDesc(mInfo);
                            }
                        }
                    } else {
                        context.showToast(context.getResources().getString(R.string.note_name_can_not_empty));
                        holder.mNameText.setText(mInfo.getDesc());
                    }
                    // Runs after every Enter branch, accepted or reverted, to switch the input
                    // off.
                    InputUtil.showInputEnable(context, false, holder.mNameText);
                }
                return false;
            }
        });
        // Applies the same commit rules when focus leaves the field. If this follows an Enter
        // commit, the text already equals mInfo's desc, whether accepted or reverted, so the
        // presenter is not updated a second time.
        holder.mNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (holder.mNameText.getText().toString().length() > 0) {
                        if (!mInfo.getDesc().equals(holder.mNameText.getText().toString())) {
                            if (context.getPresenter().isExitDesc(holder.mNameText.getText().toString())) {
                                context.showToast(context.getResources().getString(R.string.name_been_used_tip));
                                holder.mNameText.setText(mInfo.getDesc());
                            } else {
                                mInfo.setDesc(holder.mNameText.getText().toString());
                                context.getPresenter().updateNoteDesc(mInfo);
                            }
                        }
                    } else {
                        context.showToast(context.getResources().getString(R.string.note_name_can_not_empty));
                        holder.mNameText.setText(mInfo.getDesc());
                    }
                    InputUtil.showInputEnable(context, false, holder.mNameText);
                }
            }
        });
        // The cover image is always requested, with empty_page shown if loading fails.
        Glide.with(context).load(mInfo.takeAbsoluteCoverPath()).error(R.drawable.empty_page).into(holder.mCoverImg);
        // A cover path counts as absent when it is null, empty or the literal text "null". With a
        // cover, mPageImg is reset to the placeholder on a transparent background. Without one, it
        // shows the first page's small image on that page's background colour, or the placeholder
        // when the note has no pages.
        if (mInfo.getCoverPath() != null && !mInfo.getCoverPath().equals("") && !mInfo.getCoverPath().equals("null")) {
            holder.mPageImg.setImageResource(R.drawable.empty_page);
            holder.mPageImg.setBackgroundColor(Color.TRANSPARENT);
        } else {
            if (mInfo.getNoteData().getPageInfos().size() > 0) {
                Glide.with(context).load(mInfo.getNoteData().getPageInfos().get(0).takePageSmallResources()).into(holder.mPageImg);
                holder.mPageImg.setBackgroundColor(mInfo.getNoteData().getPageInfos().get(0).getPageBgColor());
            } else {
                holder.mPageImg.setImageResource(R.drawable.empty_page);
                holder.mPageImg.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // Uses integer division by 1000: a size of 2500 shows "2KB", and any size below 1000 shows
        // "0KB".
        holder.mSizeText.setText(data.get(position).getSize() / 1000L + "KB");
        holder.mNameText.setText(mInfo.getDesc());
        if (been.isSelect()) {
            holder.mSelectView.setImageResource(R.drawable.icon_page_manage_select);
        } else {
            holder.mSelectView.setImageResource(R.drawable.icon_page_manage_unselect);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the data entry and redraws only this row's icon, without
                // notifying the adapter.
                been.setSelect(!been.isSelect());
                if (been.isSelect()) {
                    holder.mSelectView.setImageResource(R.drawable.icon_page_manage_select);
                } else {
                    holder.mSelectView.setImageResource(R.drawable.icon_page_manage_unselect);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoverImg, mSelectView, mPageImg;
        NoteEditText mNameText;
        TextView mSizeText;

        public ViewHolder(View view) {
            super(view);
            mNameText = view.findViewById(R.id.name_text);
            mSizeText = view.findViewById(R.id.size_text);
            mCoverImg = view.findViewById(R.id.cover_img);
            mSelectView = view.findViewById(R.id.select_img);
            mPageImg = view.findViewById(R.id.page_img);
        }
    }

    public List<MainNoteBeen> getData() {
        return data;
    }

    /**
     * Builds a new list on each call, in data order, holding the entries whose select flag is set;
     * it is empty when none are.
     */
    public List<MainNoteBeen> getSelectData() {
        List<MainNoteBeen> list = new ArrayList<>();
        for (MainNoteBeen been : data) {
            if (been.isSelect()) {
                list.add(been);
            }
        }
        return list;
    }

    /**
     * Only swaps the list reference; the rows refresh only once the adapter is notified of the
     * change.
     */
    public void setData(List<MainNoteBeen> data) {
        this.data = data;
    }
}

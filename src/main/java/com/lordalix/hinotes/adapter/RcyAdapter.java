/*
 * Shows the note list as cards with a cover, an editable name and a timestamp, and supports a
 * multi-select mode. Notes are wrapped in MainNoteBeen objects that carry the selection flag.
 * selectCount tracks how many are flagged, so the count can go to OnSelectCountChangListener
 * without rescanning. Tapping a cover either opens the note through OnItemClickListener or, while
 * selection is enabled, toggles that card. Name edits and generated default names are saved
 * through the hosting activity's presenter, which the code casts to MainPresenter, and the
 * activity itself is cast to MainActivity.
 */
package com.lordalix.hinotes.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.MainActivity;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.presenter.MainPresenter;
import com.lordalix.hinotes.util.DateUtil;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RcyAdapter extends RecyclerView.Adapter<RcyAdapter.ViewHolder> {


    /**
     * Holds one wrapper per note. initData rebuilds it each time the note list is replaced,
     * dropping the earlier wrappers and their flags.
     */
    List<MainNoteBeen> data;

    BaseActivity context;
    OnItemClickListener onItemClickListener;
    OnSelectCountChangListener onSelectCountChangListener;

    boolean selectEnable;//是否启用选择

    boolean isEnterUpdate = false;

    /**
     * Kept in step by the tap handler (+1 or -1), setAllSelect and initData. With 3 of 10
     * selected, tapping one more gives 4, which is then sent to the listener.
     */
    int selectCount = 0;

    public RcyAdapter(BaseActivity context, List<NoteInfo> data) {
        this.context = context;
        initData(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,final  int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcy, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        NoteInfo noteInfo = data.get(position).getNdInfo();
        MainNoteBeen mainNoteBeen = data.get(position);
        // The card's time is the note's delete time, printed on two lines: the date, then hour and
        // minute.
        holder.timeText.setText(DateUtil.format("yyyy/MM/dd\nHH:mm", new Date(noteInfo.getDeleteTime())));
        // An empty name is shown as the "unnamed document" text plus the note id, so id 12 gives
        // that text followed by 12. The block below saves that same name through saveNDInfo the
        // first time the row is bound, so the note keeps it.
        holder.descText.setText(noteInfo.getDesc().equals("") ? context.getResources().getString(R.string.unnamed_document) + noteInfo.getId() : noteInfo.getDesc());
        if (noteInfo.getDesc().equals("")) {
            noteInfo.setDesc(context.getResources().getString(R.string.unnamed_document) + noteInfo.getId());
            ((MainPresenter) context.getPresenter()).saveNDInfo(noteInfo);
        }

        holder.coverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside selection mode a tap opens the note, but only when a listener is set. In
                // selection mode a tap never opens it.
                if (onItemClickListener != null && !isSelectEnable()) {
                    onItemClickListener.onItemClick(position, noteInfo, holder);
                } else if (isSelectEnable()) {
                    //多选操作
                    mainNoteBeen.setSelect(!mainNoteBeen.isSelect());
                    if (mainNoteBeen.isSelect()) {
                        selectCount = selectCount + 1;
                    } else {
                        selectCount = selectCount - 1;
                    }
                    if (onSelectCountChangListener != null) {
                        onSelectCountChangListener.onSelectCountChang(selectCount);
                    }

                    // The full redraw makes the card's check icon show the new flag.
                    notifyDataSetChanged();
                }

            }
        });

        // Cards without a resolvable cover path show the empty page drawable instead.
        if (noteInfo.takeAbsoluteCoverPath() == null) {
            holder.coverImg.setImageResource(R.drawable.empty_page);
        } else {
            String path = noteInfo.takeAbsoluteCoverPath();
            Glide.with(context).load(path).into(holder.coverImg);
        }
        holder.descText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Enter on a focused name ends editing: the keyboard is hidden and the field made
                // unfocusable before the new name is checked.
                if (keyCode == KeyEvent.KEYCODE_ENTER && holder.descText.hasFocus()) {
                    //敲击回车键
                    InputUtil.showInputEnable(context, false, holder.descText);
                    holder.descText.setFocusableInTouchMode(false);
                    holder.descText.setFocusable(false);
                    holder.descText.clearFocus();
                    holder.descText.setCursorVisible(false);
                    isEnterUpdate = true;
                    // The presenter checks whether the typed name is already in use. If it is, a
                    // toast is shown and the old name restored; otherwise the name is stored on
                    // the note and saved.
                    if (((MainActivity) context).getPresenter().isExitDesc(holder.descText.getText().toString())) {
                        ((MainActivity) context).showToast(context.getResources().getString(R.string.name_been_used_tip));
                        holder.descText.setText(noteInfo.getDesc());
                    } else {
                        noteInfo.setDesc(holder.descText.getText().toString());
                        ((MainPresenter) context.getPresenter()).saveNDInfo(noteInfo);
                    }

                }
                // Returning false leaves the key event unconsumed, so the view's own handling
                // still runs.
                return false;
            }
        });
        // The page background image is used only when the note has no cover path. Otherwise the
        // image is cleared and the background reset to 0 so a recycled holder does not keep
        // another note's image or colour.
        if (noteInfo.getCoverPath() == null || noteInfo.getCoverPath().equals("")) {
            if (noteInfo.getNoteData().getPageInfos().size() > 0) {
                Glide.with(context).load(noteInfo.getNoteData().getPageInfos().get(0).takePageSmallResources()).into(holder.pageImg);
                holder.pageImg.setBackgroundColor(noteInfo.getNoteData().getPageInfos().get(0).getPageBgColor());
            } else {
                Glide.with(context).clear(holder.pageImg);
                holder.pageImg.setBackgroundColor(0);
            }
        } else {
            Glide.with(context).clear(holder.pageImg);
            holder.pageImg.setBackgroundColor(0);
        }
        // The check icon is visible only in selection mode, where it shows the wrapper's flag.
        if (selectEnable) {
            holder.selectImg.setVisibility(View.VISIBLE);
            if (mainNoteBeen.isSelect()) {
                holder.selectImg.setImageResource(R.drawable.icon_page_manage_select);
            } else {
                holder.selectImg.setImageResource(R.drawable.icon_page_manage_unselect);

            }
        } else {
            holder.selectImg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Each note gets a new wrapper, and the count is then recounted from the flags, so it matches
     * whatever state the new wrappers start with.
     */
    private void initData(List<NoteInfo> data) {
        this.data = new ArrayList<>();
        MainNoteBeen bean = null;
        for (NoteInfo noteInfo : data) {
            bean = new MainNoteBeen(noteInfo);
            this.data.add(bean);
        }
        selectCount = getSelectData().size();
    }

    public void setData(List<NoteInfo> data) {
        initData(data);
    }

    /**
     * Recounts the flagged wrappers. This brings selectCount back in line after flags are changed
     * by code that does not touch it, such as setSelectEnable.
     */
    public void refreshSelectCount(){
        selectCount = getSelectData().size();
    }

    /**
     * Sets every flag, and sets the count to the list size or 0. Nothing is redrawn here; rows
     * change only after a notify call.
     */
    public void setAllSelect(boolean all) {
        for (MainNoteBeen noteBeen : data) {
            noteBeen.setSelect(all);
        }
        if (all){
            selectCount = data.size();
        }else {
            selectCount = 0;
        }
    }

    /**
     * 获取选中的项
     */
    public List<MainNoteBeen> getSelectData() {
        // Builds a new list on each call, in adapter order, by scanning every wrapper.
        List<MainNoteBeen> selectData = new ArrayList<>();
        for (MainNoteBeen bean : data) {
            if (bean.isSelect()) {
                selectData.add(bean);
            }
        }
        return selectData;
    }

    public List<MainNoteBeen> getData() {
        return data;
    }

    public boolean isSelectEnable() {
        return selectEnable;
    }

    /**
     * Turning selection off clears every wrapper's flag without redrawing and without touching
     * selectCount.
     */
    public void setSelectEnable(boolean selectEnable) {
        this.selectEnable = selectEnable;
        if (!selectEnable) {
            for (MainNoteBeen mainNoteBeen : data) {
                mainNoteBeen.setSelect(false);
            }
        }
    }

    public void setOnSelectCountChangListener(OnSelectCountChangListener onSelectCountChangListener) {
        this.onSelectCountChangListener = onSelectCountChangListener;
    }

    public interface OnSelectCountChangListener {
        void onSelectCountChang(int count);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImg;
        TextView descText;
        TextView timeText;
        ImageView selectImg;
        ImageView pageImg;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImg = (ImageView) itemView.findViewById(R.id.cover_img);
            descText = (TextView) itemView.findViewById(R.id.desc_text);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            selectImg = (ImageView) itemView.findViewById(R.id.select_img);
            pageImg = itemView.findViewById(R.id.page_img);
        }
    }
}

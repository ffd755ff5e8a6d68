/*
 * Shows a grid of notes to pick from, each with a description, a cover and a tick icon, in one of
 * two modes. In multi-select mode each wrapper keeps its own selected flag. In single-select mode
 * one note id held by the adapter marks the choice. onBindViewHolder draws the tick from whichever
 * applies, and getSelectData reads selections back the same way. Cover taps go to the registered
 * listener, which must update selection and notify the adapter itself.
 */
package com.lordalix.hinotes.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.NoteSelectBeen;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NoteSelectAdapter extends RecyclerView.Adapter<NoteSelectAdapter.ViewHolder> {

    /**
     * Wrappers built by initData from the NoteInfo list, replaced with a new list on every
     * setData.
     */
    List<NoteSelectBeen> data;
    Context context;
    OnItemClickListener onItemClickListener;
    boolean singleSelect=false;
    /**
     * Holds a note id rather than an adapter position, and is compared with getId() in
     * single-select mode; -1 matches only a note whose id is -1.
     */
    int selectPosition=-1;

    public NoteSelectAdapter(Context context, List<NoteInfo> list){
        this.context =context;
        initData(list);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_note_select,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoteSelectBeen note = data.get(position);
        holder.descText.setText(note.getNoteInfo().getDesc());
        if(singleSelect){
            if(selectPosition==note.getNoteInfo().getId()){

                holder.selectImg.setImageResource(R.drawable.icon_page_manage_select);
            }
            else{
                holder.selectImg.setImageResource(R.drawable.icon_page_manage_unselect);
            }
        }
        else{
            if(note.isSelect()){
                holder.selectImg.setImageResource(R.drawable.icon_page_manage_select);
            }
            else{
                holder.selectImg.setImageResource(R.drawable.icon_page_manage_unselect);
            }
        }

        // The listener receives the bound position, the wrapper and the holder; with no listener
        // set, the tap does nothing.
        holder.coverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(position,note,holder);
                }
            }
        });
        /**
         * 如果封面路径为空，就使用页面内容里的缩略图作为封面
         */
        Glide.with(context).clear(holder.pageImg);
        // The page image is cleared just above because holders are reused; without that, a note
        // with a cover path would keep the previous note's thumbnail. A note with an empty cover
        // path and no pages also stays blank.
        if(note.getNoteInfo().getCoverPath() == null || note.getNoteInfo().getCoverPath().equals("")){
            if(note.getNoteInfo().getNoteData().getPageInfos().size()>0){
                Glide.with(context).load(note.getNoteInfo().getNoteData().getPageInfos().get(0).takePageSmallResources()).into(holder.pageImg);

            }

        }

        // A null absolute cover path, or a cover load that fails, shows the transparent drawable
        // instead of an image.
        if (note.getNoteInfo().takeAbsoluteCoverPath() == null) {
            holder.coverImg.setImageResource(R.drawable.trans);
        } else {
            /**
             * 取封面绝对路径
             */

            String path = note.getNoteInfo().takeAbsoluteCoverPath();
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(path).error(R.drawable.trans);
            drawableRequestBuilder.into(holder.coverImg);

        }
    }

    /**
     * Rebuilds the wrapper list from scratch, discarding earlier wrappers along with their
     * selected flags; callers must notify the adapter afterwards.
     */
    public void initData(List<NoteInfo> list) {
        data = new ArrayList<>();
        for (NoteInfo noteInfo : list)
            data.add(new NoteSelectBeen(noteInfo));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView coverImg;
        ImageView selectImg;
        TextView descText;
        ImageView pageImg;
        public ViewHolder(View itemView) {
            super(itemView);
            coverImg=itemView.findViewById(R.id.cover_img);
            selectImg=itemView.findViewById(R.id.select_img);
            descText=itemView.findViewById(R.id.desc_text);
            pageImg =itemView.findViewById(R.id.page_img);
        }
    }

    public List<NoteSelectBeen> getData() {
        return data;
    }
    /**
     * Example: in single-select mode with selectPosition 7, returns the wrappers whose note id is
     * 7, or an empty list if none match; in multi-select mode, returns every flagged wrapper in
     * list order.
     */
    public List<NoteSelectBeen> getSelectData(){
        List<NoteSelectBeen> list = new ArrayList<>();
        for(NoteSelectBeen n:data){
            if(isSingleSelect()){
                if(n.getNoteInfo().getId()==selectPosition){
                    list.add(n);
                }
            }
            else{
                if(n.isSelect())
                    list.add(n);
            }

        }
        return list;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Takes a note id, and the ticks change only after the adapter is notified.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setData(List<NoteInfo> list) {
        initData(list);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

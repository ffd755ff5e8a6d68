/*
 * Lists page background choices (PageBeen) and tracks one selection by resource id. Each choice is
 * drawn from its own resource over one shared background color. Landscape choices use a separate
 * layout through view type 1. A tap stores the tapped resource in selectRes, calls the listener,
 * and rebinds every row, so rows whose resource matches show the selected icon. During that rebind
 * the matching row caches its name for getName.
 */
package com.lordalix.hinotes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.PageBeen;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.List;

public class PageBgAdapter extends RecyclerView.Adapter<PageBgAdapter.ViewHolder>{

    Context context;
    List<PageBeen> data;
    /**
     * Resource id of the chosen background. It starts at 0 until setSelectRes or a tap changes it.
     */
    int selectRes;
    int width;
    int height;
    OnItemClickListener onItemClickListener;
    /**
     * Written only while the selected row is being bound. If that row is never bound, the older
     * value stays.
     */
    String name;
    /**
     * Applied behind every thumbnail. After setBgColor, rows already on screen only change when
     * they are rebound.
     */
    int bgColor = Color.WHITE;

    public PageBgAdapter(Context context, List<PageBeen> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        if(data.get(position).isLandscape()){
            return 1;
        }else{
            return 0;
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView;
        if (i == 1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_page_bg_landscape, viewGroup, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_page_bg, viewGroup, false);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        final PageBeen pageBeen = data.get(position);
        // Selection is matched by resource id rather than position, so it holds when the list is
        // reordered or replaced.
        if(selectRes == pageBeen.getRes()){
            viewHolder.selectImg.setImageResource(R.drawable.icon_page_manage_select);
            name = pageBeen.getName();
        }else{
            viewHolder.selectImg.setImageResource(R.drawable.icon_page_manage_unselect);
        }
        // Glide loads the resource into the image, and the shared color fills the area behind it.
        viewHolder.nameText.setText(pageBeen.getName());
        Glide.with(context).load(pageBeen.getRes()).into(viewHolder.pageImg);
        viewHolder.pageImg.setBackgroundColor(bgColor);
        viewHolder.pageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assigned before the listener runs, so a listener that calls getSelectRes sees
                // the new choice.
                selectRes = pageBeen.getRes();
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(position, pageBeen, viewHolder);
                }
                // A full refresh is needed because the previously selected row must switch back to
                // the unselected icon.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView pageImg;
        public ImageView selectImg;
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            pageImg = itemView.findViewById(R.id.page_img);
            selectImg = itemView.findViewById(R.id.select_img);
            nameText = itemView.findViewById(R.id.name_text);
        }

    }

    public void setSelectRes(int selectRes) {
        this.selectRes = selectRes;
    }

    public int getSelectRes() {
        return selectRes;
    }

    public String getName() {
        // Returns an empty string, not null, when no selected row has been bound yet.
        if(name == null){
            name = "";
        }
        return name;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}

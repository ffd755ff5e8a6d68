/*
 * Lists a chain of directories as tappable path entries, each showing its DirInfo name, or the
 * home page label when the name is null. A tap on an entry passes its position, DirInfo and holder
 * to the listener set through setOnItemClickListener, so the caller decides what moving to that
 * level means.
 */
package com.lordalix.hinotes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.List;

public class PathAdapter extends RecyclerView.Adapter<PathAdapter.ViewHolder> {

    Context context;
    List<DirInfo> data;
    OnItemClickListener onItemClickListener;

    public PathAdapter(Context context, List<DirInfo> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_path, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final  int position) {
        if (data.get(position).getName() == null) {
            holder.pathText.setText(context.getString(R.string.home_page));
        } else {
            holder.pathText.setText(data.get(position).getName());
        }

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a listener has been set.
                if (onItemClickListener != null){
                    // The position is the one captured at bind time, so it indexes data as it was
                    // when this row was last bound.
                    onItemClickListener.onItemClick(position,data.get(position),holder);
                }
            }
        });
    }

    /**
     * Only the list reference is swapped. Rows change on screen only after the adapter is
     * notified.
     */
    public void setData(List<DirInfo> data){
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView pathText;
        LinearLayout contentLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            pathText = (TextView) itemView.findViewById(R.id.path_text);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }
    }
}

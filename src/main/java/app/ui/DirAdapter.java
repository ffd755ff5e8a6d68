/*
 * RecyclerView adapter that shows one header row per element of items. Each row is titled with its
 * DirInfo name, or with the dir_default_name string when the name is null. Rows are inflated from
 * item_dir_header, and each bind attaches a ClickHandler2 carrying the row's position and holder.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;

import java.util.List;

/**
 * 目录列表适配器
 */
public final class DirAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * 绑定数据,名称为空时显示默认标题
     * @param viewHolder 目录视图
     * @param i 位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates HeaderViewHolder instances.
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        if (((DirInfo) this.items.get(i)).getName() == null) {
            holder.titleView.setText(this.context.getString(R.string.dir_default_name));
        } else {
            holder.titleView.setText(((DirInfo) this.items.get(i)).getName());
        }
        // A new click handler is set on each bind and replaces the one from any earlier bind, so a
        // recycled row carries the position it now shows.
        holder.container.setOnClickListener(new ClickHandler2(this, i, holder, 2));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        HeaderViewHolder holder;
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_dir_header, parent, false);
        holder = new HeaderViewHolder(inflate);
        holder.titleView = (TextView) inflate.findViewById(R.id.directoryTitle);
        holder.container = (LinearLayout) inflate.findViewById(R.id.directoryLayout);
        return holder;
    }


    public RefreshItemListener listener;
    public Context context;
    /**
     * Elements must be DirInfo, since onBindViewHolder casts each one.
     */
    public List items;

}

/*
 * Binds a list of ColorBeen entries to circular color items in a RecyclerView, tracking one
 * selected index and an edit mode. Each entry's color decides which of its three views show. Each
 * bound item gets click handlers that carry the adapter, position, entry and holder, plus a
 * long-click handler. Context and colors must be set before the list is shown, since item creation
 * and counting read them directly.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.ColorBeen;

import java.util.List;

public final class ColorAdapter extends RecyclerView.Adapter {

    public Context context;
    public int selectedPosition;
    public List<ColorBeen> colors;
    public boolean editMode;
    public ColorPickerCallbacks firstHolder;
    public ColorPickerCallbacks secondHolder;
    public ColorPickerCallbacks thirdHolder;

    /**
     * Returns null when nothing is selected (-1) or the index lies past the list end; for example,
     * three colors with selectedPosition 3 give null.
     */
    public final ColorBeen getSelectedColor() {
        if (selectedPosition != -1 && colors.size() > selectedPosition) {
            return colors.get(selectedPosition);
        } else {
            return null;
        }
    }

    @Override
    public final int getItemCount() {
        return colors.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder below.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        ColorBeen color = colors.get(position);

        // 设置选中状态
        if (position == selectedPosition) {
            viewHolder.primaryView.setSelect(true);
        } else {
            viewHolder.primaryView.setSelect(false);
        }

        // 处理颜色显示
        if (color.getColor() == Color.TRANSPARENT) {
            // 添加按钮
            if (editMode) {
                viewHolder.startAction.setVisibility(View.GONE);
            } else {
                viewHolder.startAction.setVisibility(View.VISIBLE);
            }
            viewHolder.primaryView.setVisibility(View.GONE);
        } else {
            // 颜色按钮
            viewHolder.startAction.setVisibility(View.GONE);
            viewHolder.primaryView.setVisibility(View.VISIBLE);
        }

        // 处理结束按钮
        if (editMode && color.getColor() != Color.TRANSPARENT) {
            viewHolder.endAction.setVisibility(View.VISIBLE);
        } else {
            viewHolder.endAction.setVisibility(View.GONE);
        }

        // 设置颜色
        viewHolder.primaryView.setColor(color.getColor());

        //点击事件
        viewHolder.primaryView.setOnClickListener(new ColorClickListener(this, position, color, viewHolder, 0));

        //添加点击事件
        viewHolder.startAction.setOnClickListener(new ColorClickListener(this, position, color, viewHolder, 1));
        // 长按事件
        viewHolder.primaryView.setOnLongClickListener(new ItemLongClickListener(this));

        //删除 点击事件
        viewHolder.endAction.setOnClickListener(new ColorClickListener(this, position, color, viewHolder, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context field, so that field must be set before the
        // first item is created.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_color_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        holder.primaryView = (ColorCircleView3) view.findViewById(R.id.color_view);
        holder.endAction = (TouchFadeView) view.findViewById(R.id.delete);
        holder.startAction = (TouchFadeView) view.findViewById(R.id.addColor);
        return holder;
    }
}

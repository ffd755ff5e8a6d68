/*
 * Builds every swatch cell in code, binds a drawable id and check mark per position, and attaches
 * a fresh ClickHandler2 on each bind. The checked row comes from currentSelection, which uses
 * selectedIndex while selectedPosition still holds UNSET, and selectedPosition after that.
 */
package app.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A horizontal row of drawable swatches (cover colours); the chosen one shows a check mark.
 * A tap reports (position, resource id, holder) to the callback.
 */
public final class ResourceListAdapter extends RecyclerView.Adapter<ImageHolder> {
    /** Marks selectedPosition as never written: the initial selectedIndex is shown then. */
    private static final int UNSET = Integer.MIN_VALUE;

    public final BaseActivity activity;
    /** The drawable ids shown; resources and items are the same list. */
    public final List<Integer> resources;
    public final List<Integer> items;
    /** Initial selection, used until a tap (through the select handler) sets selectedPosition. */
    public int selectedIndex = -1;
    /** Selected position; -1 shows no check mark in this row. */
    public int selectedPosition = UNSET;
    public ItemSelectHandler selectHandler;
    public ItemClickListener4 callback;

    public ResourceListAdapter(BaseActivity activity, List<Integer> resources) {
        this.activity = activity;
        this.resources = resources;
        this.items = resources;
    }

    /**
     * Integer.MIN_VALUE can never be a row position, so it tells an unwritten selectedPosition
     * apart from -1, which checks no row.
     */
    private int currentSelection() {
        return this.selectedPosition == UNSET ? this.selectedIndex : this.selectedPosition;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A 56dp square cell with 4dp margins on each side takes 64dp of the row.
        int size = DensityUtil.dpToPx(56);
        FrameLayout cell = new FrameLayout(parent.getContext());
        RecyclerView.LayoutParams cellParams = new RecyclerView.LayoutParams(size, size);
        int margin = DensityUtil.dpToPx(4);
        cellParams.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(cellParams);

        ImageView icon = new ImageView(parent.getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView check = new ImageView(parent.getContext());
        check.setImageResource(R.drawable.ic_check);
        int checkSize = DensityUtil.dpToPx(18);
        // Added after the icon, so the FrameLayout draws the 18dp check on top of it in the
        // bottom-end corner.
        cell.addView(check, new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.END | Gravity.BOTTOM));

        ImageHolder holder = new ImageHolder(cell);
        holder.iconView = icon;
        holder.checkView = check;
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // The select handler is the click callback when none was given separately.
        if (this.callback == null) {
            // Done only while callback is null, so a select handler set after the first bind does
            // not replace it.
            this.callback = this.selectHandler;
        }
        holder.iconView.setImageResource(this.resources.get(position));
        // Example: selectedIndex 2 with selectedPosition still UNSET checks row 2; once
        // selectedPosition is 0, only row 0 is checked. A change shows only when rows are bound
        // again.
        holder.checkView.setVisibility(position == currentSelection() ? View.VISIBLE : View.GONE);
        // Each bind sets a new handler with the current position and holder, replacing the old one
        // on this recycled view.
        holder.itemView.setOnClickListener(new ClickHandler2(this, position, holder, 0));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so get is never called on it.
        return this.resources == null ? 0 : this.resources.size();
    }
}

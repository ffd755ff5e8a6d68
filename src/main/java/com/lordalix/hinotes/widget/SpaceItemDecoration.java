/*
 * Adds spacing to grid items in a RecyclerView: a left offset that grows with the item's column,
 * and a 10dp top gap for every item outside the first row.
 */
package com.lordalix.hinotes.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.util.DimeUtil;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int mColumnCount;
    private Activity mContext;

    public SpaceItemDecoration(int space, Activity mContext, int mColumnCount) {
        this.space = space;
        this.mContext = mContext;
        this.mColumnCount = mColumnCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition =parent.getChildAdapterPosition(view);
        // The step uses integer division. With space 30 and 3 columns it is 30/2-30/3=5, so an
        // item in column index 1 gets left 5. A column count of 1 divides by zero.
        outRect.left = (itemPosition % mColumnCount)*(space/(mColumnCount-1)-space/mColumnCount);

        if(parent.getChildAdapterPosition(view) >= mColumnCount){
            outRect.top = DimeUtil.dip2px(mContext,10.0F);
        }else{
            outRect.top = 0;
        }
    }

}

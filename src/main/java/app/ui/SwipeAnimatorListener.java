/*
 * Drives one 0-to-1 ValueAnimator for a swiped or released item view of a ScrollState helper. The
 * constructor stores the start and end positions and creates the animator on the holder's view,
 * with an update listener and this object as listeners. When the animation ends, the holder is
 * made recyclable once. Unless canceled is set, a swipeFlags of zero or less then clears the
 * helper's selection and restores the view's elevation and translation. A positive value instead
 * records the holder as selected, adds its view to swipingViews and posts a DispatchTask3 to the
 * RecyclerView.
 */
package app.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.Oo;

import cn.we.swipe.helper.R;

import java.util.WeakHashMap;

public final class SwipeAnimatorListener implements Animator.AnimatorListener {
    /**
     * When true, onAnimationEnd only releases the holder and skips all selection handling.
     */
    public boolean canceled;
    /**
     * Starts at 0 and is forced to 1 by onAnimationCancel.
     */
    public float fraction;
    public float currentValue;
    public float lastValue;
    public final float endX;
    public final float endY;
    public final ValueAnimator animator;
    public final int swipeFlags;
    public final ScrollState helper;
    public final Oo holder;
    public boolean selected;
    public final Oo selectedHolder;
    public boolean recyclableSet;
    public final float startX;
    public final float startY;

    public SwipeAnimatorListener(ScrollState ScrollState, Oo holder2,
                                 int actionState, int direction,
                                 float startX, float startY, float endX, float endY,
                                 int swipeFlags, Oo selectedHolder) {
        helper = ScrollState;
        this.swipeFlags = swipeFlags;
        this.selectedHolder = selectedHolder;
        this.canceled = false;
        this.recyclableSet = false;
        this.holder = holder2;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.animator.addUpdateListener(new AnimationUpdateListener(this, 5));
        this.animator.setTarget(holder2.itemView);
        this.animator.addListener(this);
        this.fraction = 0.0f;
    }

    /**
     * The recyclableSet guard makes setIsRecyclable(true) run at most once, even when this method
     * is called again.
     */
    public final void releaseHolder(Animator animator) {
        if (!this.recyclableSet) {
            this.holder.setIsRecyclable(true);
        }
        this.recyclableSet = true;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Android's Animator calls onAnimationEnd after a cancel, so the holder is still released
        // there.
        this.fraction = 1.0f;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        releaseHolder(animator);
        if (!this.canceled) {
            int swipeFlags = this.swipeFlags;
            if (swipeFlags <= 0) {
                this.helper.selectedHolder = null;
                this.helper.callback.getClass();
                View selectedItemView = this.selectedHolder.itemView;
                int i = R.id.item_touch_helper_previous_elevation;
                // The previous elevation is restored only when the tag holds a Float, but the tag
                // is cleared either way, so a stale value is never reused.
                Object previousElevationObj = selectedItemView.getTag(i);
                if ((previousElevationObj != null) && (previousElevationObj instanceof Float)) {
                    float f2 = ((Float) previousElevationObj).floatValue();
                    WeakHashMap map = ViewCompatHelper2.animatorMap;
                    ViewUtils.setElevationCompat(selectedItemView, f2);
                }
                selectedItemView.setTag(i, null);
                WeakHashMap map = ViewCompatHelper2.animatorMap;
                // Zero translation puts the view back at its layout position.
                selectedItemView.setTranslationX(0.0f);
                selectedItemView.setTranslationY(0.0f);
            } else {
                this.helper.selectedHolder = selectedHolder;
                Log.e("ALDER", "WeSwipeHelper.select" + this.helper.selectedHolder.getAdapterPosition());
                ScrollState ScrollState = this.helper;
                View itemView = this.selectedHolder.itemView;
                // Adding the view to swipingViews and setting selected happen before the dispatch
                // task is posted, so that task runs after this state is in place.
                ScrollState.swipingViews.add(itemView);
                this.selected = true;
                if (swipeFlags > 0) {
                    this.helper.recyclerView.post(new DispatchTask3(this.helper, this, swipeFlags));
                }
            }
            View itemView2 = this.selectedHolder.itemView;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}

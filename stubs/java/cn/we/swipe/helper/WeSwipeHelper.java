// Stand-in for the WeSwipe library's WeSwipeHelper (cn.we.swipe.helper, not served by any registry
// here): a touch listener that slides an item's content view left by up to its swipe width,
// keeping at most one item open.
package cn.we.swipe.helper;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal drags on a holder that implements {@link SwipeLayoutTypeCallBack} move its
 * {@link SwipeLayoutTypeCallBack#needSwipeLayout()} view between 0 and -getSwipeWidth(). On release
 * the view settles open when dragged past half the width, closed otherwise. Touching another item
 * closes the open one.
 */
public class WeSwipeHelper implements RecyclerView.OnItemTouchListener {

    /** Implemented by view holders whose content can slide open. */
    public interface SwipeLayoutTypeCallBack {
        /** How far, in px, the content slides to reveal the actions behind it. */
        float getSwipeWidth();

        /** The view that slides. */
        View needSwipeLayout();

        /** The view that stays on screen (the item's content). */
        View onScreenView();
    }

    private static final long SETTLE_DURATION = 180L;

    private RecyclerView recyclerView;
    private int touchSlop;
    private SwipeLayoutTypeCallBack opened;
    private SwipeLayoutTypeCallBack current;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeOnItemTouchListener(this);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
            recyclerView.addOnItemTouchListener(this);
        }
    }

    /** Closes the item left open, animated or at once. */
    public void recoverPre(boolean animate) {
        if (opened != null) {
            settle(opened, 0f, animate);
            opened = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                dragging = false;
                downX = e.getX();
                downY = e.getY();
                current = holderUnder(rv, e.getX(), e.getY());
                // A touch on any other item closes the open one and is consumed.
                if (opened != null && opened != current) {
                    recoverPre(true);
                    current = null;
                    return true;
                }
                startTranslation = current != null && current.needSwipeLayout() != null
                        ? current.needSwipeLayout().getTranslationX() : 0f;
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (current == null) {
                    return false;
                }
                float dx = e.getX() - downX;
                float dy = e.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            }
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (current == null || current.needSwipeLayout() == null) {
            return;
        }
        View view = current.needSwipeLayout();
        float width = current.getSwipeWidth();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    return;
                }
                float t = startTranslation + (e.getX() - downX);
                view.setTranslationX(Math.max(-width, Math.min(0f, t)));
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (dragging) {
                    boolean open = view.getTranslationX() < -width / 2f;
                    settle(current, open ? -width : 0f, true);
                    opened = open ? current : null;
                }
                dragging = false;
                current = null;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private static void settle(SwipeLayoutTypeCallBack holder, float to, boolean animate) {
        View view = holder.needSwipeLayout();
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (animate) {
            view.animate().translationX(to).setDuration(SETTLE_DURATION).start();
        } else {
            view.setTranslationX(to);
        }
    }

    private static SwipeLayoutTypeCallBack holderUnder(RecyclerView rv, float x, float y) {
        View child = rv.findChildViewUnder(x, y);
        if (child == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
        return holder instanceof SwipeLayoutTypeCallBack ? (SwipeLayoutTypeCallBack) holder : null;
    }
}

/*
 * Base for transition helpers. Subclasses implement the abstract operations, which take
 * transitions as plain Object, and canHandle reports whether an implementation accepts a given
 * transition. Static helpers compute a view's on-screen bounds and collect views that carry
 * transition names.
 */
package app.ui;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewTransitionUtil
{
    /**
     * Leaves rect unchanged when the view is detached. Otherwise it maps the view's own box
     * through its matrix, then climbs the parents, undoing each parent's scroll, applying its
     * matrix and adding its position, and finally adds the root's screen location. Example: a
     * 100x50 view at 10,20 in a plain root at screen 0,60 gives 10,80,110,130.
     */
    public static void computeScreenBounds(final View view, final Rect rect) {
        if (!view.isAttachedToWindow()) {
            return;
        }
        final RectF rectF = new RectF();
        rectF.set(0.0f, 0.0f, (float)view.getWidth(), (float)view.getHeight());
        // The matrix carries the view's translation, scale and rotation, so the box is transformed
        // before the layout offset is added.
        view.getMatrix().mapRect(rectF);
        rectF.offset((float)view.getLeft(), (float)view.getTop());
        for (ViewParent viewParent = view.getParent(); viewParent instanceof View; viewParent = viewParent.getParent()) {
            final View view2 = (View)viewParent;
            rectF.offset((float)(-view2.getScrollX()), (float)(-view2.getScrollY()));
            view2.getMatrix().mapRect(rectF);
            rectF.offset((float)view2.getLeft(), (float)view2.getTop());
        }
        final int[] array = new int[2];
        view.getRootView().getLocationOnScreen(array);
        rectF.offset((float)array[0], (float)array[1]);
        // Each edge is rounded to the nearest whole pixel.
        rect.set(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }
    
    // Adds the view and its descendants that carry a transition name, skipping views already listed before the call.
    public static void captureTransitioningViews(final List<View> list, final View view) {
        // size marks where entries added by this call begin: only those entries are expanded, and
        // duplicates are checked only against the earlier ones.
        final int size = list.size();
        for (int i = 0; i < size; ++i) {
            if (list.get(i) == view) {
                return;
            }
        }
        if (ViewUtils.getTransitionNameCompat(view) != null) {
            list.add(view);
        }
        // list.size() is read on each pass, so children appended here are expanded in turn,
        // walking the tree breadth-first. An unnamed view is never added, so its descendants are
        // never reached. If view itself has no name, the loop body never runs.
        for (int i = size; i < list.size(); ++i) {
            final View view2 = list.get(i);
            if (view2 instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup)view2;
                for (int childCount = viewGroup.getChildCount(), j = 0; j < childCount; ++j) {
                    final View child = viewGroup.getChildAt(j);
                    boolean alreadyListed = false;
                    for (int k = 0; k < size; ++k) {
                        if (list.get(k) == child) {
                            alreadyListed = true;
                            break;
                        }
                    }
                    if (!alreadyListed && ViewUtils.getTransitionNameCompat(child) != null) {
                        list.add(child);
                    }
                }
            }
        }
    }
    
    /**
     * True for a null list as well as an empty one.
     */
    public static boolean isNullOrEmpty(final List<?> list) {
        return list == null || list.isEmpty();
    }
    
    public abstract void addTarget(final View view, final Object transition);
    
    public abstract void addTargets(final Object transition, final View view, final ArrayList<View> views);
    
    public abstract void beginDelayedTransition(final ViewGroup sceneRoot, final Object transition);
    
    /**
     * Reports whether this implementation accepts the given transition object.
     */
    public abstract boolean canHandle(final Object transition);
    
    public abstract Object cloneTransition(final Object transition);
    
    public abstract void mergeTransitions(final Object transition, final Object enterTransition, final ArrayList<View> enteringViews, final Object exitTransition, final ArrayList<View> exitingViews);
    
    public abstract Object mergeTransitionsOrdered(final Object first, final Object second, final Object third);
    
    public abstract Object mergeTransitionsTogether(final Object first, final Object second);
    
    public abstract void removeTarget(final View view, final Object transition);
    
    public abstract void removeTargets(final Object transition, final ArrayList<View> views);
    
    public abstract void replaceTargets(final Object transition, final ArrayList<View> oldTargets, final ArrayList<View> newTargets);
    
    public abstract void setEpicenter(final Object transition, final Rect epicenter);
    
    public abstract void setListenerForTransition(final Object transition, final TransitionListener listener, final TaskRunnable2 callback);
    
    public abstract void setSharedElementTargets(final Object transition, final View view, final ArrayList<View> sharedViews);
    
    public abstract Object wrapTransition(final Object transition);
}
